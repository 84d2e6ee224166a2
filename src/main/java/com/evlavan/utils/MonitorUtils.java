/*
 * Reads screen metrics and converts design lengths to pixels by screen width.
 */
package com.evlavan.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * Screen size helpers. Design lengths are scaled by screen width / base width (640 by default).
 */
public class MonitorUtils {

	public static DisplayMetrics getMonitorDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getMonitorWidth(Context context) {
		return getMonitorDisplayMetrics(context).widthPixels;
	}

	/** Call before setContentView. */
	public static void requestNoTitle(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static int resizeByMonitor(Context context, int value) {
		return resizeByMonitor(context, value, 640);
	}

	public static int resizeByMonitor(Context context, int value, int base) {
		// Multiplies before dividing so integer division loses only the final fraction: 300 on a
		// 1080-pixel-wide screen gives 324000 / 640 = 506.
		return value * getMonitorWidth(context) / base;
	}
}
