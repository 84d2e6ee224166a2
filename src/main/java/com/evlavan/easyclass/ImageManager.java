/*
 * Scales bitmaps; getDefault hands out one shared instance, while resize is static and needs none.
 */
package com.evlavan.easyclass;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImageManager {
	private static ImageManager instance;

	public static ImageManager getDefault(Activity activity) {
		if (instance == null)
			instance = new ImageManager();
		return instance;
	}

	/** The bitmap scaled by scale; null stays null. */
	public static Bitmap resize(Bitmap bitmap, float scale) {
		if (bitmap == null)
			return null;
		// Each side keeps at least one pixel: a 3-pixel side at scale 0.1 rounds to 0 and becomes
		// 1.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
