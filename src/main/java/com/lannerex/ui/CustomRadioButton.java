/*
 * A RadioButton that hides the stock indicator and paints its own ring, plus a center dot while
 * checked, in one color.
 */
package com.lannerex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;

import com.lannerex.utils.Utils;

/**
 * A radio drawn as a ring in the given color, filled in the middle while checked.
 */
public class CustomRadioButton extends RadioButton {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomRadioButton(Context context, int color) {
		super(context);
		// A transparent drawable hides the default indicator.
		setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPaint.setColor(color);
		mPaint.setStrokeWidth(Utils.getPxFromDip(context, 2));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Inset by the full stroke width so the ring stays inside the view: 48 by 48 px with a 4
		// px stroke gives radius 20 and a dot of radius 10.
		float radius = Math.min(cx, cy) - mPaint.getStrokeWidth();
		// Reset on each draw because the shared Paint is left in FILL after a checked draw.
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(cx, cy, radius, mPaint);
		if (isChecked()) {
			mPaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(cx, cy, radius / 2, mPaint);
		}
	}
}
