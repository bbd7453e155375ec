/*
 * Stores a reply as string key/value pairs and converts values back to numbers or booleans when
 * they are read. Put and the String set overload replace an existing entry. Each typed set
 * overload stores only when the key is absent, so the first typed value wins. Typed getters fall
 * back to the caller's default, or to -1 or false, when the key is missing or its text does not
 * parse.
 */
package com.mirivo.fiscalprinter.SDK;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FiscalResponse {
	private final Map<String, String> parameters = new HashMap<String, String>();

	public FiscalResponse(int bufferSize) {
	}

	public void put(String key, String value) {
		parameters.put(key, value);
	}

	public void set(String key, String value) {
		parameters.put(key, value);
	}

	/**
	 * Example: set("n", 1) then set("n", 2) leaves "1", but a later set("n", "2") replaces it.
	 */
	public void set(String key, int value) {
		if (!parameters.containsKey(key)) {
			parameters.put(key, Integer.toString(value));
		}
	}

	public void set(String key, float value) {
		if (!parameters.containsKey(key)) {
			parameters.put(key, Float.toString(value));
		}
	}

	public void set(String key, double value) {
		if (!parameters.containsKey(key)) {
			parameters.put(key, Double.toString(value));
		}
	}

	public void set(String key, char value) {
		if (!parameters.containsKey(key)) {
			parameters.put(key, Character.toString(value));
		}
	}

	public void set(String key, boolean value) {
		if (!parameters.containsKey(key)) {
			parameters.put(key, Boolean.toString(value));
		}
	}

	public String get(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		String res;
		if (parameters.containsKey(key)) {
			res = parameters.get(key);
		} else {
			res = defaultValue;
		}
		return res;
	}

	public String getString(String key) {
		return getString(key, null);
	}

	public int getInt(String key, int defaultValue) {
		// A key mapped to null still passes this check, and parseInt(null) then throws
		// NumberFormatException, so the default is returned.
		if (!parameters.containsKey(key)) {
			return defaultValue;
		}

		int res;
		try {
			res = Integer.parseInt(parameters.get(key));
		} catch (NumberFormatException e) {
			res = defaultValue;
		}

		return res;
	}

	public int getInt(String key) {
		return getInt(key, -1);
	}

	public long getLong(String key, long defaultValue) {
		if (!parameters.containsKey(key)) {
			return defaultValue;
		}

		long res;
		try {
			res = Long.parseLong(parameters.get(key));
		} catch (Exception e) {
			res = defaultValue;
		}

		return res;
	}

	public long getLong(String key) {
		return getLong(key, -1L);
	}

	public double getDouble(String key, double defaultValue) {
		if (!parameters.containsKey(key)) {
			return defaultValue;
		}

		double res;
		try {
			// parseDouble also accepts text such as "NaN", "1e3" or "2d", so these parse instead
			// of giving the default. A null value throws NullPointerException, which the broad
			// catch also turns into the default.
			res = Double.parseDouble(parameters.get(key));
		} catch (Exception e) {
			res = defaultValue;
		}

		return res;
	}

	public double getDouble(String key) {
		// -1F widens to -1.0, the same default that getFloat uses.
		return getDouble(key, -1F);
	}

	public float getFloat(String key, float defaultValue) {
		if (!parameters.containsKey(key)) {
			return defaultValue;
		}

		float res;
		try {
			res = Float.parseFloat(parameters.get(key));
		} catch (Exception e) {
			res = defaultValue;
		}

		return res;
	}

	public float getFloat(String key) {
		return getFloat(key, -1F);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		if (!parameters.containsKey(key)) {
			return defaultValue;
		}

		boolean res;
		try {
			// parseBoolean never throws. Any stored text other than "true" in any letter case
			// gives false, not defaultValue, so getBoolean("k", true) on "yes" returns false.
			res = Boolean.parseBoolean(parameters.get(key));
		} catch (Exception e) {
			res = defaultValue;
		}

		return res;
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean contains(String key) {
		return parameters.containsKey(key);
	}

	public Set<String> getKeys() {
		// This is the map's live key view, so removing a key through it also removes that entry
		// from the response.
		return parameters.keySet();
	}

	public Collection<String> getValues() {
		return parameters.values();
	}

	public int size() {
		return parameters.size();
	}

	public boolean isEmpty() {
		return parameters.isEmpty();
	}
}
