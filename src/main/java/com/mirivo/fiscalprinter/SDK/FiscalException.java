package com.mirivo.fiscalprinter.SDK;

import com.mirivo.util.Translate;

/**
 * A device error code or a critical status, with its text.
 */
public class FiscalException extends Exception {
	/**
	 * Put between the parts of a message built from several errors.
	 */
	public static String msgSeparator = "; ";

	private final int errorCode;

	public FiscalException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The text for the error code. One language ships and serves every country code.
	 */
	public static String locale(int errorCode, int countryCode) {
		return Translate.getString(String.valueOf(errorCode));
	}
}
