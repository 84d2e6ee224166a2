/*
 * Forwards verbose and error logs to android.util.Log only after enable(); String.valueOf turns a
 * null message into the text null.
 */
package com.evlavan.utils;

import android.util.Log;

/**
 * android.util.Log, silent until enable() is called.
 */
public class LogUtils {
	private static boolean enabled;

	public static void enable() {
		enabled = true;
	}

	public static void v(String tag, String msg) {
		if (enabled)
			Log.v(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (enabled)
			Log.e(tag, String.valueOf(msg));
	}
}
