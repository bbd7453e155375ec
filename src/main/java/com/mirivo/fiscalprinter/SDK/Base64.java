package com.mirivo.fiscalprinter.SDK;

/**
 * Base64 text of the data files sent to the device.
 */
public class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
