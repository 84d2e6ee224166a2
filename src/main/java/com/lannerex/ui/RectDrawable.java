/*
 * Solid-color fill whose corners are rounded with a five-pixel radius.
 */
package com.lannerex.ui;

import android.graphics.drawable.PaintDrawable;

public class RectDrawable extends PaintDrawable {
	public RectDrawable(int color) {
		super(color);
		setCornerRadius(5);
	}
}
