/*
 * Shows a hint message in white centred text on a teaching-board background, in a 640x250 box.
 * Callers change the text with the setText overloads or style it through getTextView.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

public class HintView extends FreeLayout{
	private FreeLayout baseLayout;
	private FreeTextView hintText;
	public HintView(Context context) {
		super(context);
		
		setFreeLayoutWW();
		setPicSize(640, 960, FIT_WIDTH);

		baseLayout = (FreeLayout) addFreeView(new FreeLayout(context), 640, 250);
		baseLayout.setPicSize(640, 960, FIT_WIDTH);
		
		// A 600x230 centred text area inside 640x250 leaves 20 units on each side and 10 above and
		// below.
		hintText = (FreeTextView) baseLayout.addFreeView(new FreeTextView(context), 600, 230, new int[]{CENTER_IN_PARENT});
		hintText.setTextColor(Color.WHITE);
		hintText.setGravity(Gravity.CENTER);
		hintText.setTextSizeFitSp(30);
		hintText.setBackgroundResource(R.drawable.teach_board);
	}
	
	/**
	 * Takes a literal string; the overload below takes a string resource id.
	 */
	public void setText(String str){
		hintText.setText(str);
	}
	
	public void setText(int resid){
		hintText.setText(resid);
	}
	
	/**
	 * Exposes the inner text view so callers can restyle it directly.
	 */
	public FreeTextView getTextView(){
		return hintText;
	}
}
