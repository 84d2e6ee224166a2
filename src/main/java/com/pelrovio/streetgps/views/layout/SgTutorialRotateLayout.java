/*
 * Builds the landscape last step of the tutorial: the same close button and step bars laid out at
 * 960 by 640 with the fourth bar lit, over a single page, TutorialView4_2. Clicking the page's
 * next button fades out the button and its hint and fades in the finish button. The finish
 * button's action is whatever listener was passed to setOnFinishClickListener.
 */
package com.pelrovio.streetgps.views.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.views.view.TutorialView4_2;

public class SgTutorialRotateLayout extends FreeLayout implements View.OnClickListener , View.OnLongClickListener{
	
	public Button closeButton;
	public ImageView stepView1;
	public ImageView stepView2;
	public ImageView stepView3;
	public ImageView stepView4;
	public TutorialView4_2 tutorialView4_2;
	public FreeLayout stepLayout;

	public SgTutorialRotateLayout(Context context) {
		super(context);
		setFreeLayoutFF();
		setPicSize(960, 640, FIT_WIDTH);
		setBackgroundColor(0xff526466);
		closeButton = (Button) addFreeView(new Button(mContext), 4, 8, 26, 26);
		closeButton.setBackgroundResource(R.drawable.teach_x);
		stepLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 500, 14, new int[]{ RelativeLayout.CENTER_HORIZONTAL });
		stepLayout.setPicSize(960, 640, FIT_WIDTH);
		setMargin(stepLayout, 0, 5, 0, 0);
		stepView1 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 17, 1, 110, 12);
		// The first three bars are dark and the fourth light, because this layout only ever shows
		// step four.
		stepView1.setBackgroundColor(SgConstants.Colors.STEP_DARK);
		stepView2 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 132, 1, 110, 12);
		stepView2.setBackgroundColor(SgConstants.Colors.STEP_DARK);
		stepView3 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 247, 1, 110, 12);
		stepView3.setBackgroundColor(SgConstants.Colors.STEP_DARK);
		stepView4 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 361, 1, 110, 12);
		stepView4.setBackgroundColor(SgConstants.Colors.STEP_LIGHT);
		
		// The only page; it is visible from the start, so there is nothing to switch between.
		tutorialView4_2 = (TutorialView4_2) addFreeView(new TutorialView4_2(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		setListeners();
	}
	
	private void setListeners(){
		tutorialView4_2.nextButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Swaps the next button and hint for the finish button. The finish button's action comes
		// from setOnFinishClickListener.
		if (v.equals(tutorialView4_2.nextButton)){
			tutorialView4_2.nextButton.startAnimation(EasyAnimation.getInstance().getAlphaOut(500));
			tutorialView4_2.nextButton.setVisibility(View.GONE);
			tutorialView4_2.hintText.startAnimation(EasyAnimation.getInstance().getAlphaOut(500));
			tutorialView4_2.hintText.setVisibility(View.GONE);
			tutorialView4_2.finishButton.setVisibility(View.VISIBLE);
			tutorialView4_2.finishButton.startAnimation(EasyAnimation.getInstance().getAlphaIn(500));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		 // Always returns false, so a long press is never consumed here.
		 return false;
	}
	
	/**
	 * Replaces any listener on the finish button; tutorialView4_2 exists from construction, so
	 * this can be called at any time after that.
	 */
	public void setOnFinishClickListener(View.OnClickListener listener){
		tutorialView4_2.finishButton.setOnClickListener(listener);
	}
	
	

}
