package com.woload.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad library's preference store: int values in the app's SharedPreferences
 * named "teltanexpre".
 */
public class TeltanexPre {
	private final SharedPreferences preferences;

	private TeltanexPre(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * A new wrapper each call over the one preference file of the context's application.
	 */
	public static TeltanexPre getInstance(Context context) {
		return new TeltanexPre(context.getSharedPreferences("teltanexpre", Context.MODE_PRIVATE));
	}

	public int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	public void saveInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
