package com.evlavan.views;

import android.content.Context;
import android.widget.EditText;

public class FreeEditText extends EditText {

	public FreeEditText(Context context) {
		super(context);
	}

	public void setTextSizeFitPx(float px) {
		FreeTextView.fitPx(this, px);
	}
}
