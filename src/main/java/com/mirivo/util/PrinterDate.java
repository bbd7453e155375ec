package com.mirivo.util;

/**
 * A date of the printer's clock.
 */
public class PrinterDate {
	public int Day;
	public int Month;
	public int Year;

	public PrinterDate(int day, int month, int year) {
		this.Day = day;
		this.Month = month;
		this.Year = year;
	}
}
