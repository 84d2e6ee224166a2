package com.evlavan.views;

import android.content.Context;
import android.widget.Button;

public class FreeTextButton extends Button {

	public FreeTextButton(Context context) {
		super(context);
	}

	public void setTextSizeFitPx(float px) {
		FreeTextView.fitPx(this, px);
	}

	public void setTextSizeFitSp(float sp) {
		FreeTextView.fitSp(this, sp);
	}
}
