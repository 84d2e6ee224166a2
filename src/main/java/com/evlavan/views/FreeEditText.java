/*
 * EditText with no padding, whose text size is set to fill a given line height through
 * FreeTextView's helper.
 */
package com.evlavan.views;

import android.content.Context;
import android.widget.EditText;

/** EditText sized by its FreeLayout box: no padding of its own, so the text keeps the whole box. */
public class FreeEditText extends EditText {

	public FreeEditText(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
	}

	public void setTextSizeFitPx(float px) {
		FreeTextView.fitPx(this, px);
	}
}
