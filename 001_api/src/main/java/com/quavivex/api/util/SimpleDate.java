/*
 * Mutable holder for a year, month and day plus a leap-month flag, with plain getters and setters
 * and no checks on any value.
 */
package com.quavivex.api.util;

public class SimpleDate {
	
	private int year;
	private int month;
	private int day;
	/**
	 * Stored as given; nothing here reads it except its accessors.
	 */
	private boolean leapMonth;

	public SimpleDate(int year, int month, int day, boolean leapMonth) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.leapMonth = leapMonth;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean getLeapMonth() {
		return leapMonth;
	}

	public void setLeapMonth(boolean leapMonth) {
		this.leapMonth = leapMonth;
	}

}
