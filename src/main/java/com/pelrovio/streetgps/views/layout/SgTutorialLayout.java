/*
 * Builds the portrait tutorial: a close button, a row of four step bars and seven full-size pages,
 * of which only tutorialView1 starts visible. Each next button swaps the current page for the next
 * one with an animation; tutorialView2 moves on by long press and every other wired page by click.
 * When a move enters a new numbered step, the light colour moves to that step's bar. Entering
 * tutorialView4 starts a blinking arrow, then turns the phone image, then sends message 0 to the
 * handler given to setOnRotateHandler, if any.
 */
package com.pelrovio.streetgps.views.layout;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.views.view.TutorialView1;
import com.pelrovio.streetgps.views.view.TutorialView1_2;
import com.pelrovio.streetgps.views.view.TutorialView2;
import com.pelrovio.streetgps.views.view.TutorialView2_2;
import com.pelrovio.streetgps.views.view.TutorialView3;
import com.pelrovio.streetgps.views.view.TutorialView3_2;
import com.pelrovio.streetgps.views.view.TutorialView4;

/**
 * Portrait tutorial whose pages are all stacked full-size, with only one visible at a time. The
 * four step bars show progress: the orange bar (STEP_LIGHT) marks the current step and the brown
 * ones (STEP_DARK) mark the rest.
 */
public class SgTutorialLayout extends FreeLayout implements View.OnClickListener , View.OnLongClickListener{
	
	public Button closeButton;
	public ImageView stepView1;
	public ImageView stepView2;
	public ImageView stepView3;
	public ImageView stepView4;
	public TutorialView1 tutorialView1;
	public TutorialView1_2 tutorialView1_2;
	public TutorialView2 tutorialView2;
	public TutorialView2_2 tutorialView2_2;
	public TutorialView3 tutorialView3;
	public TutorialView3_2 tutorialView3_2;
	public TutorialView4 tutorialView4;
	public FreeLayout stepLayout;
	/**
	 * Receives an empty message once the phone rotation on the last page ends; null means nobody
	 * is told.
	 */
	private Handler mOnRotateHandler;

	public SgTutorialLayout(Context context) {
		super(context);
		setFreeLayoutFF();
		// Portrait 640 by 960 picture size; SgTutorialRotateLayout uses the swapped 960 by 640 for
		// its landscape step.
		setPicSize(640, 960, FIT_WIDTH);
		setBackgroundColor(0xff526466);
		closeButton = (Button) addFreeView(new Button(mContext), 4, 8, 26, 26);
		closeButton.setBackgroundResource(R.drawable.teach_x);
		// Step bar strip 500 wide and 14 high, centred horizontally and pushed 5 down by the
		// margin below.
		stepLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 500, 14, new int[]{ RelativeLayout.CENTER_HORIZONTAL });
		stepLayout.setPicSize(640, 960, FIT_WIDTH);
		setMargin(stepLayout, 0, 5, 0, 0);
		// The four bars are 110 wide and start about 115 apart (17, 132, 247, 361), so they sit
		// side by side with small gaps; only the first starts lit.
		stepView1 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 17, 1, 110, 12);
		stepView1.setBackgroundColor(SgConstants.Colors.STEP_LIGHT);
		stepView2 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 132, 1, 110, 12);
		stepView2.setBackgroundColor(SgConstants.Colors.STEP_DARK);
		stepView3 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 247, 1, 110, 12);
		stepView3.setBackgroundColor(SgConstants.Colors.STEP_DARK);
		stepView4 = (ImageView) stepLayout.addFreeView(new ImageView(mContext), 361, 1, 110, 12);
		stepView4.setBackgroundColor(SgConstants.Colors.STEP_DARK);
		
		// Every page fills the whole layout; all but tutorialView1 are hidden so each page only
		// has to be made visible in onClick or onLongClick.
		tutorialView1 = (TutorialView1) addFreeView(new TutorialView1(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tutorialView1_2 = (TutorialView1_2) addFreeView(new TutorialView1_2(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tutorialView1_2.setVisibility(View.GONE);
		tutorialView2 = (TutorialView2) addFreeView(new TutorialView2(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tutorialView2.setVisibility(View.GONE);
		tutorialView2_2 = (TutorialView2_2) addFreeView(new TutorialView2_2(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tutorialView2_2.setVisibility(View.GONE);
		tutorialView3 = (TutorialView3) addFreeView(new TutorialView3(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tutorialView3.setVisibility(View.GONE);
		tutorialView3_2 = (TutorialView3_2) addFreeView(new TutorialView3_2(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tutorialView3_2.setVisibility(View.GONE);
		tutorialView4 = (TutorialView4) addFreeView(new TutorialView4(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tutorialView4.setVisibility(View.GONE);
		
		setListeners();
	}
	
	/**
	 * Wires six next buttons; tutorialView2 takes a long press instead of a click, so its page is
	 * left only through onLongClick.
	 */
	private void setListeners(){
		tutorialView1.nextButton.setOnClickListener(this);
		tutorialView1_2.nextButton.setOnClickListener(this);
		tutorialView2.nextButton.setOnLongClickListener(this);
		tutorialView2_2.nextButton.setOnClickListener(this);
		tutorialView3.nextButton.setOnClickListener(this);
		tutorialView3_2.nextButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(tutorialView1.nextButton)){
			tutorialView1.startAnimation(EasyAnimation.getInstance().getAlphaOut(500));
			tutorialView1.setVisibility(View.GONE);
			tutorialView1_2.setVisibility(View.VISIBLE);
			tutorialView1_2.startAnimation(EasyAnimation.getInstance().getAlphaIn(500));
		} else if (v.equals(tutorialView1_2.nextButton)) {
			tutorialView1_2.startAnimation(EasyAnimation.getInstance().getLeftOut(500));
			tutorialView1_2.setVisibility(View.GONE);
			tutorialView2.setVisibility(View.VISIBLE);
			tutorialView2.startAnimation(EasyAnimation.getInstance().getRightIn(500));
			stepView1.setBackgroundColor(SgConstants.Colors.STEP_DARK);
			stepView2.setBackgroundColor(SgConstants.Colors.STEP_LIGHT);
		} else if (v.equals(tutorialView2_2.nextButton)) {
			tutorialView2_2.startAnimation(EasyAnimation.getInstance().getLeftOut(500));
			tutorialView2_2.setVisibility(View.GONE);
			tutorialView3.setVisibility(View.VISIBLE);
			tutorialView3.startAnimation(EasyAnimation.getInstance().getRightIn(500));
			stepView2.setBackgroundColor(SgConstants.Colors.STEP_DARK);
			stepView3.setBackgroundColor(SgConstants.Colors.STEP_LIGHT);
		}
		
		// Starts a second if chain, but every button is matched by at most one branch across both
		// chains, so each click makes at most one page change.
		if (v.equals(tutorialView3.nextButton)){
			tutorialView3.startAnimation(EasyAnimation.getInstance().getAlphaOut(500));
			tutorialView3.setVisibility(View.GONE);
			tutorialView3_2.setVisibility(View.VISIBLE);
			tutorialView3_2.startAnimation(EasyAnimation.getInstance().getAlphaIn(500));
			// The output panel slides in from the bottom while its page fades in.
			tutorialView3_2.outputLayout.startAnimation(EasyAnimation.getInstance().getBottomIn(500));
		} else if (v.equals(tutorialView3_2.nextButton)) {
			tutorialView3_2.startAnimation(EasyAnimation.getInstance().getLeftOut(500));
			tutorialView3_2.setVisibility(View.GONE);
			tutorialView4.setVisibility(View.VISIBLE);
			tutorialView4.startAnimation(EasyAnimation.getInstance().getRightIn(500));
			stepView3.setBackgroundColor(SgConstants.Colors.STEP_DARK);
			stepView4.setBackgroundColor(SgConstants.Colors.STEP_LIGHT);
			
			// Blinks the arrow from 30% to full opacity: a repeat count of 2 gives three 800 ms
			// runs, so the rotation below starts about 2.4 s after the click.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
			alphaAnimation.setDuration(800);
			alphaAnimation.setRepeatCount(2);
			alphaAnimation.setRepeatMode(Animation.RESTART);
			tutorialView4.arrowImage.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Turns the phone layout 90 degrees counterclockwise about its own centre over
					// 1 s; fill-after keeps it turned once the animation ends.
					RotateAnimation rotateAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF , 0.5f, Animation.RELATIVE_TO_SELF , 0.5f);
					rotateAnimation.setDuration(1000);
					rotateAnimation.setFillEnabled(true);
					rotateAnimation.setFillAfter(true);
					tutorialView4.phoneLayout.startAnimation(rotateAnimation);
					rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							// Fires about 3.4 s after the click (2.4 s of blinking plus the 1 s
							// turn); no message is sent if no handler was set.
							if(mOnRotateHandler != null){
								mOnRotateHandler.sendEmptyMessage(0);
							}
						}
					});
					
				}
			});
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.equals(tutorialView2.nextButton)){
			tutorialView2.startAnimation(EasyAnimation.getInstance().getAlphaOut(500));
			tutorialView2.setVisibility(View.GONE);
			tutorialView2_2.setVisibility(View.VISIBLE);
			tutorialView2_2.startAnimation(EasyAnimation.getInstance().getAlphaIn(500));
			return true;
		}
		return false;
	}
	
	public void setOnRotateHandler(Handler handler) {
		mOnRotateHandler = handler;
	}
	

}
