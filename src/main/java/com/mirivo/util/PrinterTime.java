package com.mirivo.util;

/**
 * A time of the printer's clock.
 */
public class PrinterTime {
	public int Hour;
	public int Min;
	public int Sec;

	public PrinterTime(int hour, int min, int sec) {
		this.Hour = hour;
		this.Min = min;
		this.Sec = sec;
	}
}
