package com.teltanex.loginreward;

import android.content.SharedPreferences;

/**
 * Reads and writes the login reward's boolean and int values in one SharedPreferences file.
 */
public class PreferencesHelper {
	private SharedPreferences preferences;

	public PreferencesHelper(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/** False when the key was never written. */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	public void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void put(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
