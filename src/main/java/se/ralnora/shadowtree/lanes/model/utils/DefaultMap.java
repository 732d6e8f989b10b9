/*
 * Wraps a String-to-String HashMap with typed getters that parse the stored text on each read. The
 * OrDefault getters go through lookupOrDefault, which puts the default's own text in place of a
 * missing key, so that text is simply parsed back to the default.
 */
package se.ralnora.shadowtree.lanes.model.utils;

import java.util.HashMap;

public class DefaultMap extends HashMap<String, String> {

	private static final long serialVersionUID = 1663307822112879914L;

	
	public final String getStringOrDefault (Object key, String defaultValue) {
        return lookupOrDefault(key, defaultValue);
    }

	
	/**
	 * A missing key or a null value throws NullPointerException, and text such as "3.5" throws
	 * NumberFormatException from the parse.
	 */
	public final int getInt (Object key) {
		final String value = super.get(key);
		if (value == null) throw new NullPointerException("No value with that key exist!");
		return  Integer.parseInt(value);
	}
	
	
	/**
	 * A missing key gives the text "7" for a default of 7, which parses back to 7. A stored "abc"
	 * throws inside the try, so the unchanged default is returned.
	 */
	public final int getIntOrDefault (Object key, int defaultValue) {
		try {
			defaultValue =  Integer.parseInt( lookupOrDefault(key, defaultValue) );
		} catch (Exception e) {}
        return defaultValue;
    }
	
	
	public final float getFloatOrDefault (Object key, float defaultValue) {
		try {
			defaultValue = Float.parseFloat( lookupOrDefault(key, defaultValue) );
		} catch (Exception e) {}
        return defaultValue;
	}
	
	
	/**
	 * Boolean.parseBoolean never throws, so stored text other than a case-insensitive "true", such
	 * as "yes", gives false rather than the default.
	 */
	public final boolean getBooleanOrDefault (Object key, boolean defaultValue) {
		try {
			defaultValue = Boolean.parseBoolean( lookupOrDefault(key, defaultValue) );
		} catch (Exception e) {}
        return defaultValue;
	}

	
	/** Special version that doesn't throw exception when value is NULL */
	private String lookupOrDefault (Object key, Object defaultValue) {
		// Returns the stored text, or String.valueOf(defaultValue) when the key is absent or maps
		// to null. A null default gives null, which getStringOrDefault passes straight back.
		String value = super.get(key);
		if (value == null) {
			if (defaultValue == null) value = null; else value = String.valueOf(defaultValue);
		}
		return value;
	}
	
}
