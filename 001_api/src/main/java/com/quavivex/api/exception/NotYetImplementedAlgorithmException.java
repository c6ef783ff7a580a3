/*
 * Checked exception that Seed raises when a transformation names an operation mode it does not
 * support.
 */
package com.quavivex.api.exception;

public class NotYetImplementedAlgorithmException extends Exception {
	private static final long serialVersionUID = 42L;

	public NotYetImplementedAlgorithmException() {
		super();
	}

	public NotYetImplementedAlgorithmException(String msg) {
		super(msg);
	}
}
