/*
 * Shows a single-line hint bar with an optional finish button placed right of the text. The button
 * starts GONE and is shown or hidden by callers through the public field. A change to landscape
 * re-applies the bar's layout with a 960x640 design size, while a change to portrait leaves the
 * last layout in place.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

public class HintView2 extends FreeLayout{
	private FreeLayout baseLayout;
	private FreeTextView hintText;
	public FreeTextButton finishButton;
	public HintView2(Context context) {
		super(context);
		
		setFreeLayoutWW();
		// The outer layout uses a 960x640 design size, while baseLayout below first uses 640x960
		// until a landscape change switches it.
		setPicSize(960, 640, FIT_WIDTH);

		baseLayout = (FreeLayout) addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 100);
		baseLayout.setPicSize(640, 960, FIT_WIDTH);
		baseLayout.setBackgroundResource(R.drawable.teach_board);
		
		// The text wraps its width within a fixed 80-unit height and is centred in the 100-unit
		// bar.
		hintText = (FreeTextView) baseLayout.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT, 80, new int[]{CENTER_IN_PARENT});
		hintText.setTextColor(Color.WHITE);
		hintText.setGravity(Gravity.CENTER);
		hintText.setTextSizeFitSp(22);
		
		// Placed right of the text and centred vertically, so the pair shifts as the text width
		// changes.
		finishButton = (FreeTextButton) baseLayout.addFreeView(new FreeTextButton(context), LayoutParams.WRAP_CONTENT, 80, new int[]{CENTER_VERTICAL}, hintText, new int[]{RIGHT_OF});
		finishButton.setTextSizeFitSp(22);
		finishButton.setTextColor(Color.WHITE);
		finishButton.setGravity(Gravity.CENTER);
		finishButton.setBackgroundResource(R.drawable.btn_clear);
		finishButton.setText(R.string.button_finish);
		finishButton.setVisibility(View.GONE);
		setPadding(finishButton, 12, 5, 12, 5);
	} 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setFreeView(baseLayout, LayoutParams.MATCH_PARENT, 100);
			baseLayout.setPicSize(960, 640, FIT_WIDTH);
		
			setFreeView(hintText, LayoutParams.WRAP_CONTENT, 80, new int[]{CENTER_IN_PARENT});
			hintText.setTextSizeFitSp(22);
			
			setFreeView(finishButton, LayoutParams.WRAP_CONTENT, 80, new int[]{CENTER_VERTICAL}, hintText, new int[]{RIGHT_OF});
			finishButton.setTextSizeFitSp(22);
			setPadding(finishButton, 12, 5, 12, 5);
		}
	}
	
	public void setText(String str){
		hintText.setText(str);
	}
	
	public void setText(int resid){
		hintText.setText(resid);
	}
	
	public FreeTextView getTextView(){
		return hintText;
	}
}
