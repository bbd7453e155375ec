/*
 * Holds the SDK's version string as a compile-time constant.
 */
package com.mirivo.fiscalprinter.SDK;

public class BuildInfo {
	public static final String VERSION = "2.0.2.3";
}
