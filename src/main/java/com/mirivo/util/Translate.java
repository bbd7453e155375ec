package com.mirivo.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The library's texts, from the messages bundle.
 */
public class Translate {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.mirivo.util.messages");

	/**
	 * The text for the key; a key the bundle lacks gives the "unknown" text followed by the key.
	 */
	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return BUNDLE.getString("unknown") + " " + key;
		}
	}
}
