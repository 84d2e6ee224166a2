/*
 * Draws a white 544x88 row with a black description on the left and a goto arrow on the right.
 * Callers set the text and can hide the arrow through the public fields, as the menu's version row
 * does.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

public class GotoButton extends FreeLayout{
	public FreeLayout itemLayout;
	public FreeTextView descriptionText;
	public ImageView gotoIcon;

	
	public GotoButton(Context context) {
		super(context);
		setFreeLayoutFF();
		setPicSize(640, 960, FIT_WIDTH);
		
		itemLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 544, 88);
		itemLayout.setPicSize(640, 960, FIT_WIDTH);
		itemLayout.setBackgroundColor(Color.WHITE);
		
		// 7 + 75 leaves 6 units below the text within the 88 height; the text spans x 42 to 492,
		// before the icon.
		descriptionText = (FreeTextView) itemLayout.addFreeView(new FreeTextView(mContext), 42, 7, 450, 75);
		descriptionText.setTextSizeFitSp(25);
		descriptionText.setTextColor(Color.BLACK);
		descriptionText.setGravity(Gravity.CENTER_VERTICAL);
		
		// The icon spans 498 to 530; with y 15 and height 58 it is centred vertically, leaving 15
		// above and below.
		gotoIcon = (ImageView) itemLayout.addFreeView(new ImageView(mContext), 498, 15, 32, 58);
		gotoIcon.setBackgroundResource(R.drawable.img_goto);
	}
}
