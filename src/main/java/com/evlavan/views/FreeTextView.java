/*
 * Sizes TextView text to the screen, and both helpers set the size in raw px. fitPx picks the font
 * size whose line height equals a given pixel count. fitSp scales a design sp by the screen's
 * short side.
 */
package com.evlavan.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView with text sizes that follow the screen. The static helpers are shared with
 * FreeTextButton and FreeEditText.
 */
public class FreeTextView extends TextView {

	public FreeTextView(Context context) {
		super(context);
	}

	public void setTextSizeFitPx(float px) {
		fitPx(this, px);
	}

	public void setTextSizeFitSp(float sp) {
		fitSp(this, sp);
	}

	/** Shows text with the first occurrence of subText in color. */
	public void setSubTextColor(String text, String subText, int color) {
		SpannableString span = new SpannableString(text);
		// With no match, the text is shown uncoloured.
		int start = text.indexOf(subText);
		if (start >= 0) {
			span.setSpan(new ForegroundColorSpan(color), start, start + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(span);
	}

	/** Sets the text size so that one line of text, font padding included, is px high. */
	static void fitPx(TextView view, float px) {
		// A copy of the view's paint, so measuring at a trial size leaves the view untouched.
		Paint paint = new Paint(view.getPaint());
		paint.setTextSize(px);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float line = view.getIncludeFontPadding() ? fm.bottom - fm.top : fm.descent - fm.ascent;
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, line > 0 ? px * px / line : px);
	}

	/**
	 * sp as on the 640-pixel-wide design screen (2 px per sp), scaled to this screen's short side,
	 * so text keeps its size relative to the FreeLayout boxes.
	 */
	static void fitSp(TextView view, float sp) {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		// For example, 14 sp on a 1080 x 1920 screen gives 14 * 1080 / 320 = 47.25 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp * Math.min(dm.widthPixels, dm.heightPixels) / 320f);
	}
}
