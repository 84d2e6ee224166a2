/*
 * Button with no padding and text sized through FreeTextView's helpers, either to fill a line
 * height in px or scaled from design sp.
 */
package com.evlavan.views;

import android.content.Context;
import android.widget.Button;

/** Button sized by its FreeLayout box: no padding of its own, so the text keeps the whole box. */
public class FreeTextButton extends Button {

	public FreeTextButton(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
	}

	public void setTextSizeFitPx(float px) {
		FreeTextView.fitPx(this, px);
	}

	public void setTextSizeFitSp(float sp) {
		FreeTextView.fitSp(this, sp);
	}
}
