package com.fenlerio.utils;

import android.util.Log;

/**
 * Log wrapper; DEBUG switches all output off at once.
 */
public class LogUtil {

	public static boolean DEBUG = true;

	public static void e(String tag, String msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}
}
