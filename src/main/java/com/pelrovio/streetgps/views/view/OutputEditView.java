/*
 * Builds a full-screen portrait editor for saving a map. It has a top bar with cancel, confirm and
 * a title, a panel below holding a framed map preview, a name field and start and end texts, and a
 * transparent area filling the rest of the screen. show makes the view visible and slides the
 * panel down; hide slides it up and sets the view GONE only when that animation ends. Touching the
 * transparent area or pressing cancel calls hide. The confirm button, map image and two texts are
 * public and get no listener, image or text here.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeEditText;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;

public class OutputEditView extends FreeLayout implements View.OnTouchListener{

	
	private FreeLayout topLayout;
	private FreeTextButton cancelButton;
	public FreeTextButton saveButton;
	private FreeTextView titleText;
	private FreeLayout saveLayout;
	private ImageView cacheBgImage;
	public ImageView mapImage;
	private ImageView clipImage;
	public FreeEditText nameEdit;
	public FreeTextView startText;
	public FreeTextView endText;
	private View dismissView;
	
	public OutputEditView(Context context){
		super(context);
		
		this.setFreeLayoutFF();
		this.setPicSize(640, 960, FIT_WIDTH);

		topLayout = (FreeLayout) this.addFreeView(
				new FreeLayout(mContext), 640, 88);
		topLayout.setPicSize(640, 960, FIT_WIDTH);
		topLayout.setBackgroundResource(R.drawable.functionbar);
		{
			cancelButton = (FreeTextButton) topLayout.addFreeView(
					new FreeTextButton(mContext), 12, 15, 102, 59);
			cancelButton.setBackgroundResource(R.drawable.btn_clear);
			// The text is 80 percent of the height in integer math, so 59 gives 59*8/10 = 47;
			// saveButton below uses the same ratio.
			cancelButton.setTextSizeFitPx(cancelButton.getLayoutParams().height*8/10);
			cancelButton.setTextColor(SgConstants.Colors.LIGHT_BLUE_V2);
			cancelButton.setText(R.string.dialog_cancel_button);
			cancelButton.setGravity(Gravity.CENTER);
		}
		{
			saveButton = (FreeTextButton) topLayout.addFreeView(
					new FreeTextButton(mContext), 524, 15, 102, 59);
			saveButton.setBackgroundResource(R.drawable.btn_sure_savemap);
			saveButton.setTextSizeFitPx(saveButton.getLayoutParams().height*8/10);
			saveButton.setTextColor(Color.WHITE);
			saveButton.setText(R.string.dialog_confirm_button);
			saveButton.setGravity(Gravity.CENTER);
		}
		{
			// Centred in the bar, which puts it between cancelButton (12 to 114) and saveButton
			// (524 to 626) when their four numbers are read as left, top, width and height.
			titleText = (FreeTextView) topLayout.addFreeView(
					new FreeTextView(mContext), 
					LayoutParams.WRAP_CONTENT, 60, new int[] { RelativeLayout.CENTER_IN_PARENT });
			titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
			titleText.setTextColor(Color.BLACK);
			titleText.setText(R.string.text_title_cache_map_2);
			titleText.setGravity(Gravity.CENTER);
		}

		saveLayout = (FreeLayout) this.addFreeView(
				new FreeLayout(mContext), 640, 411, topLayout,
				new int[] { RelativeLayout.BELOW });
		saveLayout.setPicSize(640, 960, FIT_WIDTH);
		saveLayout.setBackgroundResource(R.drawable.bg_savemap);
		{
			{
				{
					{
						// Read as left, top, width and height, the map preview (62 to 242 across,
						// 257 to 377 down) sits inside this photo frame (50 to 254, 244 to 389).
						// That leaves a margin of 12 on the left, right and bottom and 13 on top.
						cacheBgImage = (ImageView) saveLayout.addFreeView(
								new ImageView(mContext), 50, 244, 204, 145);
						cacheBgImage.setBackgroundResource(R.drawable.streetview_photo);
					}
					{
						mapImage = (ImageView) saveLayout.addFreeView(
								new ImageView(mContext), 62, 257, 180, 120);
						mapImage.setScaleType(ScaleType.FIT_XY);
					}
					{
						// Added after the preview, so the clip draws over it; starting at 35, it
						// sticks out past the frame's left edge at 50.
						clipImage = (ImageView) saveLayout.addFreeView(
								new ImageView(mContext), 35, 281, 111, 55);
						clipImage.setBackgroundResource(R.drawable.clip);
					}
					{
						nameEdit = (FreeEditText) saveLayout.addFreeView(
								new FreeEditText(mContext), 61, 27, 500, 45);
						nameEdit.setBackgroundColor(Color.TRANSPARENT);
						nameEdit.setTextSizeFitPx(nameEdit.getLayoutParams().height);
						nameEdit.setTextColor(Color.BLACK);
						nameEdit.setGravity(Gravity.CENTER_VERTICAL);
						nameEdit.setHint(R.string.hint_output_name);
						nameEdit.setHintTextColor(SgConstants.Colors.LIGHT_BLUE);
					}
					{
						startText = (FreeTextView) saveLayout.addFreeView(
								new FreeTextView(mContext), 100, 115, 450, 45);
						startText.setTextSizeFitPx(startText.getLayoutParams().height);
						startText.setTextColor(Color.WHITE);
						startText.setGravity(Gravity.CENTER_VERTICAL);
					}
					{
						endText = (FreeTextView) saveLayout.addFreeView(
								new FreeTextView(mContext), 100, 185, 450, 45);
						endText.setTextSizeFitPx(endText.getLayoutParams().height);
						endText.setTextColor(Color.WHITE);
						endText.setGravity(Gravity.CENTER_VERTICAL);
					}
				}
			}
		}
		{
			// A transparent FreeLayout taking all the height left under the panel, so it shows
			// nothing but receives the touches made below the panel.
			dismissView = this.addFreeView(
					new FreeLayout(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, saveLayout,
					new int[] { RelativeLayout.BELOW });
			dismissView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		setListener();
		
	}
	
	private void setListener(){
		dismissView.setOnTouchListener(this);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				
			}
		});
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch event so nothing beneath receives it; only ACTION_DOWN starts the
		// slide-up.
		boolean flag = false;
            // Touches on any other view fall through with false.
            if(v.equals(dismissView)){
            	if(event.getAction() == MotionEvent.ACTION_DOWN)
            		hide();
            	flag = true;
            }
            return flag;
	}
	
	public void show(){
		setVisibility(View.VISIBLE);
		// Only saveLayout is animated; the top bar appears at once.
		saveLayout.startAnimation(EasyAnimation.getInstance().getSlideDownIn(500));
	}
	
	public void hide(){
		
		// The view stays VISIBLE for the 500 ms of the slide, so the top bar and dismissView keep
		// showing and receiving touches until onAnimationEnd hides it.
		Animation animation = EasyAnimation.getInstance().getSlideUpOut(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
					setVisibility(View.GONE);
				
			}
		});
		saveLayout.startAnimation(animation);
		

	}

	
	
	
}
