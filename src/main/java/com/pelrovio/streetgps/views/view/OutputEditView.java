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

/**
 * Save-map sheet laid out against a 640x960 portrait reference. It has a top bar, a save panel
 * below it, and a transparent area under that which closes the sheet.
 */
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
		FreeLayout freeLayout;
		FreeEditText freeEditText;
		FreeTextView freeTextView;
		FreeTextButton freeTextButton;
		ImageView imageView;
		
		this.setFreeLayoutFF();
		this.setPicSize(640, 960, FIT_WIDTH);

		freeLayout = (FreeLayout) this.addFreeView(
				new FreeLayout(mContext), 640, 88);
		freeLayout.setPicSize(640, 960, FIT_WIDTH);
		freeLayout.setBackgroundResource(R.drawable.functionbar);
		this.topLayout = freeLayout;
		{
			freeTextButton = (FreeTextButton) freeLayout.addFreeView(
					new FreeTextButton(mContext), 12, 15, 102, 59);
			freeTextButton.setBackgroundResource(R.drawable.btn_clear);
			freeTextButton.setTextSizeFitPx(freeTextButton.getLayoutParams().height*8/10);
			freeTextButton.setTextColor(0xFF26869E);
			freeTextButton.setText(R.string.dialog_cancel_button);
			freeTextButton.setGravity(Gravity.CENTER);
			this.cancelButton = freeTextButton;
		}
		{
			freeTextButton = (FreeTextButton) freeLayout.addFreeView(
					new FreeTextButton(mContext), 524, 15, 102, 59);
			freeTextButton.setBackgroundResource(R.drawable.btn_sure_savemap);
			freeTextButton.setTextSizeFitPx(freeTextButton.getLayoutParams().height*8/10);
			freeTextButton.setTextColor(Color.WHITE);
			freeTextButton.setText(R.string.dialog_confirm_button);
			freeTextButton.setGravity(Gravity.CENTER);
			this.saveButton = freeTextButton;
		}
		{
			freeTextView = (FreeTextView) freeLayout.addFreeView(
					new FreeTextView(mContext), 
					-2, 60, new int[] { RelativeLayout.CENTER_IN_PARENT });
			freeTextView.setTextSizeFitPx(freeTextView.getLayoutParams().height);
			freeTextView.setTextColor(Color.BLACK);
			freeTextView.setText(R.string.text_title_cache_map_2);
			freeTextView.setGravity(Gravity.CENTER);

			this.titleText = freeTextView;
		}

		saveLayout = (FreeLayout) this.addFreeView(
				new FreeLayout(mContext), 640, 411, freeLayout,
				new int[] { RelativeLayout.BELOW });
		saveLayout.setPicSize(640, 960, FIT_WIDTH);
		saveLayout.setBackgroundResource(R.drawable.bg_savemap);
		{
			{
				freeLayout = saveLayout;
				{
					{
						// Frame, map, then clip, in that stacking order. The 180x120 map sits
						// inset 12 and 13 pixels inside the 204x145 frame (62-50, 257-244). The
						// clip overlaps the frame's left edge.
						imageView = (ImageView) freeLayout.addFreeView(
								new ImageView(mContext), 50, 244, 204, 145);
						imageView.setBackgroundResource(R.drawable.streetview_photo);
						cacheBgImage = imageView;
					}
					{
						imageView = (ImageView) freeLayout.addFreeView(
								new ImageView(mContext), 62, 257, 180, 120);
						imageView.setScaleType(ScaleType.FIT_XY);
						mapImage = imageView;
					}
					{
						imageView = (ImageView) freeLayout.addFreeView(
								new ImageView(mContext), 35, 281, 111, 55);
						imageView.setBackgroundResource(R.drawable.clip);
						clipImage = imageView;
					}
					{
						freeEditText = (FreeEditText) freeLayout.addFreeView(
								new FreeEditText(mContext), 61, 27, 500, 45);
						freeEditText.setBackgroundColor(Color.TRANSPARENT);
						// Text size equals the 45-pixel field height.
						freeEditText.setTextSizeFitPx(freeEditText.getLayoutParams().height);
						freeEditText.setTextColor(Color.BLACK);
						freeEditText.setGravity(Gravity.CENTER_VERTICAL);
						freeEditText.setHint(R.string.hint_output_name);
						freeEditText.setHintTextColor(0xFF3DC7EA);
						nameEdit = freeEditText;
					}
					{
						freeTextView = (FreeTextView) freeLayout.addFreeView(
								new FreeTextView(mContext), 100, 115, 450, 45);
						freeTextView.setTextSizeFitPx(freeTextView.getLayoutParams().height);
						freeTextView.setTextColor(Color.WHITE);
						freeTextView.setGravity(Gravity.CENTER_VERTICAL);
						startText = freeTextView;
					}
					{
						freeTextView = (FreeTextView) freeLayout.addFreeView(
								new FreeTextView(mContext), 100, 185, 450, 45);
						freeTextView.setTextSizeFitPx(freeTextView.getLayoutParams().height);
						freeTextView.setTextColor(Color.WHITE);
						freeTextView.setGravity(Gravity.CENTER_VERTICAL);
						endText = freeTextView;
					}
				}
			}
		}
		{
			// Fills everything below the save panel; touches here dismiss the sheet.
			freeLayout = (FreeLayout) this.addFreeView(
					new FreeLayout(mContext), -1, -1, saveLayout,
					new int[] { RelativeLayout.BELOW });
			freeLayout.setBackgroundColor(Color.TRANSPARENT);
			this.dismissView = freeLayout;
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
            if(v.equals(dismissView)){
            	if(event.getAction() == MotionEvent.ACTION_DOWN)
            		hide();
            	flag = true;
            }
            return flag;
	}
	
	/**
	 * Only the save panel animates; the top bar appears at once.
	 */
	public void show(){
		setVisibility(View.VISIBLE);
		saveLayout.startAnimation(EasyAnimation.getInstance().getSlideDownIn(500));
	}
	
	public void hide(){
		
		// The view is set GONE only once the 500 ms slide-up ends, so the animation stays visible
		// while it runs.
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
