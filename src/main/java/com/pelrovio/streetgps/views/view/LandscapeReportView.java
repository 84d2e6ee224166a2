/*
 * Builds a report bar pinned to the bottom of a landscape screen in two states. One is a 45-high
 * collapsed strip with a transparent open button; the other is a 179-high expanded panel showing a
 * prompt, an icon and a confirm button. Clicking the open button logs an analytics event and
 * expands the panel with a slide-in. A transparent cover over everything above the panel collapses
 * it again when a touch is released. resetReport and setReport swap the panel between its prompt
 * and its done state, and a landscape configuration change re-applies the layout and returns to
 * the collapsed state.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

import java.util.Locale;

public class LandscapeReportView extends FreeLayout implements
		View.OnTouchListener, View.OnClickListener {

	private FreeLayout baseLayout;
	private View openView;
	public FreeLayout baseLayout2;
	private View closeView;
	public FreeTextView reportText;
	public ImageView reportImage;
	public FreeTextButton confirmButton;

	public LandscapeReportView(Context context) {
		super(context);

		this.setFreeLayoutFW();
		this.setPicSize(960, 640, FIT_WIDTH);
		
		{
			baseLayout = (FreeLayout) this.addFreeView(new FreeLayout(context),
					960, 45, new int[] { RelativeLayout.ALIGN_PARENT_BOTTOM,
							CENTER_HORIZONTAL });
			baseLayout.setPicSize(960, 640, FIT_WIDTH);
			baseLayout.setBackgroundResource(R.drawable.report_open_button2);
			baseLayout.setVisibility(View.VISIBLE);
			{
				// A transparent Button over one part of the strip's background image, so only that
				// part opens the panel.
				openView = baseLayout.addFreeView(new Button(context), 150, 0, 75, 45);
				openView.setBackgroundColor(Color.TRANSPARENT);
			}
			
		}
		{
			baseLayout2 = (FreeLayout) this.addFreeView(new FreeLayout(context),
					960, 179, new int[] { RelativeLayout.ALIGN_PARENT_BOTTOM,
							CENTER_HORIZONTAL });
			baseLayout2.setPicSize(960, 640, FIT_WIDTH);
			baseLayout2.setBackgroundResource(R.drawable.sv_report_bar);
			baseLayout2.setVisibility(View.GONE);
			
			{
				// Added to this layout rather than to baseLayout2 and sized to fill all space
				// ABOVE the panel. While the panel is open, a touch anywhere above it reaches this
				// cover and closes the panel.
				closeView = this.addFreeView(new Button(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, baseLayout2, new int[] { ABOVE });
				closeView.setBackgroundColor(Color.TRANSPARENT);
				closeView.setVisibility(View.GONE);
				
			}
			{
				

				{
					reportText = (FreeTextView) baseLayout2.addFreeView(
							new FreeTextView(context), 287, 52, 350, 110);
					reportText.setTextColor(Color.BLACK);
					reportText.setGravity(Gravity.CENTER_VERTICAL);
					reportText.setText(R.string.text_report_broblem2);
					// Locale.equals compares the whole locale, so only a default of exactly zh_TW
					// gets 18. Every other locale, other Chinese ones included, gets 16.
					if(Locale.getDefault().equals(Locale.TAIWAN))
						reportText.setTextSizeFitSp(18);
					else
						reportText.setTextSizeFitSp(16);
				}
				{
					reportImage = (ImageView) baseLayout2.addFreeView(new ImageView(context), 146, 52, 109, 109);
					reportImage.setBackgroundResource(R.drawable.sv_wrong_icon);
				}
				
				{
					confirmButton = (FreeTextButton) baseLayout2
							.addFreeView(new FreeTextButton(context), 686, 80, LayoutParams.WRAP_CONTENT, 61);
					confirmButton.setBackgroundResource(R.drawable.btn_clear);
					// The text is 70 percent of the height in integer math, so a height of 61
					// gives 61*7/10 = 42.
					confirmButton.setTextSizeFitPx(confirmButton.getLayoutParams().height*7/10);
					confirmButton.setTextColor(getResources().getColor(R.color.light_blue));
					confirmButton.setGravity(Gravity.CENTER);
					confirmButton.setText(R.string.dialog_confirm_button);
					setPadding(confirmButton, 10, 0, 10, 0);
					
				}
			}
		

		}
		
		setListener();

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			this.setFreeLayoutFW();
			this.setPicSize(960, 640, FIT_WIDTH);
			{
				{
					setFreeView(baseLayout, 960, 45, new int[] { RelativeLayout.ALIGN_PARENT_BOTTOM,CENTER_HORIZONTAL });
					baseLayout.setPicSize(960, 640, FIT_WIDTH);
					// Visibility is forced back to the collapsed state, so rotating while the
					// panel is open closes it without animation and closeView stops catching
					// touches.
					baseLayout.setVisibility(View.VISIBLE);
					{
						setFreeView(openView, 150, 0, 75, 45);
					}
					
				}	
				{
					setFreeView(baseLayout2, 960, 179, new int[] { RelativeLayout.ALIGN_PARENT_BOTTOM,
							CENTER_HORIZONTAL });
					baseLayout2.setPicSize(960, 640, FIT_WIDTH);
					baseLayout2.setBackgroundResource(R.drawable.sv_report_bar);
					baseLayout2.setVisibility(View.GONE);
					{
						setFreeView(closeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, baseLayout2, new int[] { ABOVE });
						closeView.setVisibility(View.GONE);
					}
					{
						setFreeView(reportText, 287, 52, 350, 110);
						if(Locale.getDefault().equals(Locale.TAIWAN))
							reportText.setTextSizeFitSp(18);
						else
							reportText.setTextSizeFitSp(16);
					}
					{
						setFreeView(reportImage, 146, 52, 109, 109);
						reportImage.setBackgroundResource(R.drawable.sv_wrong_icon);
					}
					
					{
						setFreeView(confirmButton, 686, 80, LayoutParams.WRAP_CONTENT, 61);
						confirmButton.setTextSizeFitPx(confirmButton.getLayoutParams().height*7/10);
						setPadding(confirmButton, 10, 0, 10, 0);
					}
				}
			}
		}
		
	}
	
	public void resetReport(){
		reportText.setText(R.string.text_report_broblem2);
		reportImage.setBackgroundResource(R.drawable.sv_wrong_icon);
		confirmButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Switches the panel to its done state. With the confirm button hidden, the panel stays until
	 * closeView is touched or resetReport runs.
	 */
	public void setReport(){
		reportText.setText(R.string.text_report_broblem_ok);
		reportImage.setBackgroundResource(R.drawable.fix_icon);
		confirmButton.setVisibility(View.GONE);
	}

	/**
	 * resetReport runs first, so every opening starts from the prompt with the confirm button
	 * visible, even after setReport. The strip is hidden before the panel appears, and
	 * dismissReportView checks for exactly that.
	 */
	public void showReportView() {
		resetReport();
		baseLayout.setVisibility(View.GONE);
		closeView.setVisibility(View.VISIBLE);
		baseLayout2.setVisibility(View.VISIBLE);
		baseLayout2.startAnimation(EasyAnimation.getInstance().getBottomIn(500));
	}

	public void dismissReportView() {
		// isShown is false while baseLayout or any ancestor is hidden, so the reset also runs when
		// this whole view is hidden. When the strip is already showing, the call does nothing.
		if (!baseLayout.isShown()) {
			baseLayout.setVisibility(View.VISIBLE);
			closeView.setVisibility(View.GONE);
			baseLayout2.setVisibility(View.GONE);
		}
	}

	private void setListener(){
		openView.setOnClickListener(this);
		closeView.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only the release of a touch closes the panel. Returning false in every case lets the
		// button's own touch handling run as well.
		if (event.getAction() != MotionEvent.ACTION_UP)
			return false;
		if (v.equals(closeView))
			dismissReportView();
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(openView)) {
			FlurryAgent.logEvent("Report_Street");
			showReportView();
		}
	}
}
