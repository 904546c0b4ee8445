package com.valrelia.driver.app.utils;

import android.util.Log;

import com.valrelia.driver.app.AppConfig;

/**
 * App log. Prints only in debug builds (AppConfig.isDebug); the one-argument forms use a fixed tag.
 */
public class Logger {
	private static final String TAG = "valrelia_driver";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (AppConfig.isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (AppConfig.isDebug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
