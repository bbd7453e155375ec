package com.mirivo.fiscalprinter.SDK;

/**
 * Measures the time since it was created.
 */
public class StopWatch {
	private final long start = System.currentTimeMillis();

	public long getElapsedTime() {
		return System.currentTimeMillis() - start;
	}
}
