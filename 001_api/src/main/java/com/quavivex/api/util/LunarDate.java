/*
 * SimpleDate subtype marking a date as lunar; it adds no fields or behavior.
 */
package com.quavivex.api.util;

public class LunarDate extends SimpleDate {
	public LunarDate(int year, int month, int day, boolean leapMonth) {
		super(year, month, day, leapMonth);
	}
}
