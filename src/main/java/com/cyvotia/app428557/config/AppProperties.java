/*
 * Holds one process-wide Properties set read from the app.conf asset. Until loadConfig succeeds,
 * the getters return null or their fallbacks. The numeric getters parse the raw string on every
 * call and throw NumberFormatException on malformed text.
 */
package com.cyvotia.app428557.config;

import android.content.Context;

import com.cyvotia.app428557.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Singleton access to the properties bundled in the app.conf asset.
 */
public final class AppProperties {
	private static final AppProperties instance = new AppProperties();
	private final Properties properties = new Properties();
	private boolean loaded = false;

	public static final AppProperties getInstance() {
		return instance;
	}

	/**
	 * Blank values, as judged by StringUtil.isBlank, fall back to defaultValue just as missing
	 * keys do.
	 */
	public final String getProperty(final String key, final String defaultValue) {
		String value = properties.getProperty(key);
		if (StringUtil.isBlank(value)) value = defaultValue;
		return value;
	}

	public final String getProperty(final String key) {
		return properties.getProperty(key);
	}
	
	public final float getFloat(String key) {
		final String s = getProperty(key);
		if (s == null) return 0f;
		return Float.parseFloat(s);
	}
	
	public final int getInt(String key, int defaultValue) {
		final String s = getProperty(key);
		if (s != null) return Integer.parseInt(s);
		else return defaultValue;
	}
	
	public final long getLong(String key, long defaultValue) {
		final String s = getProperty(key);
		if (s != null) return Long.parseLong(s);
		else return defaultValue;
	}
	
	/**
	 * A missing key reads as true; any present value other than "true" (ignoring case) reads as
	 * false.
	 */
	public final boolean getBoolean(String key) {
		final String s = getProperty(key);
		if (s == null) return true;
		return Boolean.parseBoolean(s);
	}
	
	/**
	 * Synchronized and guarded by loaded, so the asset is read once. If opening or loading throws,
	 * loaded stays false and a later call tries again.
	 */
	public final synchronized void loadConfig(final Context context) throws IOException {
		if (!loaded) {
			InputStream inStream = null;
			try {
				inStream = context.getAssets().open("app.conf");
				properties.load(inStream);
			} finally {
				if (inStream != null) inStream.close();
			}
			loaded = true;
		}
	}
}
