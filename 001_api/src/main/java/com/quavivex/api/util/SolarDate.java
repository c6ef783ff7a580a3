/*
 * SimpleDate subtype marking a solar date; all four values, the leap-month flag included, pass to
 * the parent unchanged.
 */
package com.quavivex.api.util;

public class SolarDate extends SimpleDate {
	public SolarDate(int year, int month, int day, boolean leapMonth) {
		super(year, month, day, leapMonth);
	}
}
