/*
 * Plain checked exception with an optional message, separate from java.net.SocketTimeoutException.
 */
package com.quavivex.api.exception;

public class SocketTimeoutException extends Exception {
	private static final long serialVersionUID = 41L;

	public SocketTimeoutException() {
		super();
	}
	
	public SocketTimeoutException(String msg) {
		super(msg);
	}
}
