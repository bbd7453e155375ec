/*
 * Exposes a fixed version string as a compile-time constant for other code to read.
 */
package com.mirivo.fiscalprinter;

public class BuildInfo {

	public final static String VERSION = "1.1.15";
}
