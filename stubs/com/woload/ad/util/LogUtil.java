package com.woload.ad.util;

import android.util.Log;

/**
 * Stand-in for the ad library's log helper: writes info and error lines to android.util.Log.
 */
public class LogUtil {
	private static final String TAG = "woload";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
