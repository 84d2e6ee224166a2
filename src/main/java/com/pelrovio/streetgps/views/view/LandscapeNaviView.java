/*
 * Builds a landscape navigation screen in code. Two full-screen street images sit under a turn
 * arrow, with an instruction bar across the top holding a step number and instruction text. Below
 * that bar are a right-hand column of next and previous buttons, a hint strip, a payment bar and a
 * hidden guide panel for when no street view is available. Each view is placed at fixed sizes
 * against a 960 by 640 picture base. onConfigurationChanged repeats the same placements when the
 * device turns to landscape, without touching visibility. enableStreetView and disableStreetView
 * toggle the street images and control column together and record the choice in a flag that
 * isStreetViewEnable reports.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.evlavan.utils.MonitorUtils;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

public class LandscapeNaviView extends FreeLayout {

	/**
	 * Records whether enableStreetView or disableStreetView ran last; it starts true because the
	 * constructor leaves the street images and control column visible.
	 */
	private boolean enable = true;

	public ImageView streetImage1;
	public ImageView streetImage2;
	public ImageView arrowImage2;

	public FreeLayout instructionLayout2;
	public FreeLayout instructionCenterLayout2;
	public FreeTextView stepText;
	public FreeTextView instructionText2;
	
	public FreeLayout noStreetViewLayout;
	private FreeLayout centerLayout;
	private FreeTextView noStreetViewText;
	private ImageView fingerImage;
	private FreeTextView guideText1;
	private ImageView rotateImage;
	private FreeTextView guideText2;

	public FreeLayout controlLayout;
	public FreeTextButton nextButton;
	public FreeTextButton preButton;
	public ImageView circleImage;
	public HintView2 hintView2;

	public FreeTextButton payButton;
	public FreeTextButton tryButton;
	public FreeTextView payText;
	public FreeLayout payLayout;
	public FreeLayout payPaddingLayout;

	public LandscapeNaviView(Context context) {
		super(context);

		this.setFreeLayoutWW();
		// The same picture size is set again on every nested FreeLayout below, so the fixed
		// numbers given to each container's children are read against one shared base.
		this.setPicSize(960, 640, FIT_WIDTH);

		{

			// streetImage2 is added first, so it lies beneath streetImage1; both fill the screen.
			streetImage2 = (ImageView) this.addFreeView(new ImageView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					new int[] { RelativeLayout.CENTER_IN_PARENT });
			streetImage2.setScaleType(ScaleType.FIT_XY);

			streetImage1 = (ImageView) this.addFreeView(new ImageView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					new int[] { RelativeLayout.CENTER_IN_PARENT });
			streetImage1.setScaleType(ScaleType.FIT_XY);

			// Aligned to the bottom edge of streetImage1 rather than to this layout, so the arrow
			// follows the bottom of the street picture.
			arrowImage2 = (ImageView) this
					.addFreeView(new ImageView(context), 438, 159,
							new int[] { RelativeLayout.CENTER_HORIZONTAL },
							streetImage1, new int[] { RelativeLayout.ALIGN_BOTTOM });
			arrowImage2.setScaleType(ScaleType.FIT_CENTER);

			// No placement rule is given, so in this RelativeLayout the bar sits at the top-left.
			// Every view below that uses BELOW instructionLayout2 starts from its 120-high bottom
			// edge.
			instructionLayout2 = (FreeLayout) this.addFreeView(
					new FreeLayout(context), LayoutParams.MATCH_PARENT, 120);
			instructionLayout2.setPicSize(960, 640, FIT_WIDTH);
			instructionLayout2.setBackgroundResource(R.drawable.board);
			{
				{
					// WRAP_CONTENT width plus CENTER_IN_PARENT keeps the step circle and the
					// instruction text together as one group centred in the bar, whatever the text
					// length.
					instructionCenterLayout2 = (FreeLayout) instructionLayout2.addFreeView(
							new FreeLayout(context), LayoutParams.WRAP_CONTENT, 120,
							new int[] { RelativeLayout.CENTER_IN_PARENT });
					instructionCenterLayout2.setPicSize(960, 640, FIT_WIDTH);
					{
						{
							stepText = (FreeTextView) instructionCenterLayout2
									.addFreeView(new FreeTextView(context), 60,
											60, new int[] { RelativeLayout.CENTER_VERTICAL });
							stepText.setTextColor(Color.BLACK);
							// The text size follows the circle's laid-out height at 90 percent in
							// integer math, so a height of 60 gives 60*9/10 = 54.
							stepText.setTextSizeFitPx(stepText.getLayoutParams().height*9/10);
							stepText.setGravity(Gravity.CENTER);
							stepText.setBackgroundResource(R.drawable.route_circle_big);

							instructionText2 = (FreeTextView) instructionCenterLayout2
									.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT,
											new int[] { RelativeLayout.CENTER_VERTICAL },
											stepText, new int[] { RIGHT_OF });
							instructionText2.setTextColor(getResources()
									.getColor(R.color.light_blue));
							instructionText2.setTextSizeFitSp(20);
							// With WRAP_CONTENT width the text grows until this cap from
							// MonitorUtils.resizeByMonitor(context, 900, 960) and then wraps,
							// which keeps the centred group bounded inside the bar.
							instructionText2
									.setMaxWidth(MonitorUtils.resizeByMonitor(
											context, 900, 960));
						}
					}
				}
			}
			{
				// Fills everything below the instruction bar and starts GONE; no method in this
				// class changes its visibility afterwards.
				noStreetViewLayout = (FreeLayout) this.addFreeView(new FreeLayout(
						context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, instructionLayout2,
						new int[] { RelativeLayout.BELOW });
				noStreetViewLayout.setPicSize(960, 640, FIT_WIDTH);
				noStreetViewLayout.setVisibility(View.GONE);
				{
					centerLayout = (FreeLayout) noStreetViewLayout.addFreeView(
							new FreeLayout(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
							new int[] { RelativeLayout.CENTER_IN_PARENT });
					centerLayout.setPicSize(960, 640, FIT_WIDTH);
					{
						// The guide rows below are chained to each other (noStreetViewText, finger, rotate),
						// so moving one moves every row placed relative to it.
						
						{

							noStreetViewText = (FreeTextView) centerLayout
									.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
							noStreetViewText.setTextColor(Color.WHITE);
							noStreetViewText.setTextSizeFitSp(16);
							noStreetViewText.setText(R.string.alarm_no_streetview);
							setMargin(noStreetViewText, 50, 0, 0, 0);

							
							fingerImage = (ImageView) centerLayout
									.addFreeView(new ImageView(context), 23, 51,
											noStreetViewText,
											new int[] { BELOW });
							fingerImage
									.setBackgroundResource(R.drawable.finger);
							setMargin(fingerImage, 28, 0, 0, 0);
							
							guideText1 = (FreeTextView) centerLayout
									.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT,
											fingerImage,
											new int[] { RIGHT_OF,ALIGN_TOP});
							guideText1.setTextColor(getResources().getColor(R.color.light_blue));
							guideText1.setTextSizeFitSp(16);
							guideText1.setText(R.string.alarm_guide1);
							

							// ALIGN_RIGHT makes the 51-wide rotate icon end where the 23-wide
							// finger ends. With the finger's left margin of 28, the finger spans
							// 28 to 51 and the rotate icon 0 to 51. As a result, guideText1 and
							// guideText2, each RIGHT_OF its icon, both start at 51 and line up.
							rotateImage = (ImageView) centerLayout
									.addFreeView(new ImageView(context), 51, 52,
											fingerImage,
											new int[] { BELOW,ALIGN_RIGHT});
							rotateImage
									.setBackgroundResource(R.drawable.noview_rotate);
							
							guideText2 = (FreeTextView) centerLayout
									.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT,
											rotateImage,
											new int[] { RIGHT_OF,ALIGN_TOP });
							guideText2.setTextColor(getResources().getColor(R.color.light_blue));
							guideText2.setTextSizeFitSp(16);
							guideText2.setText(R.string.alarm_guide2);

						}
					}
				}
			}

			// The column is 100 wide on the right edge and runs from the instruction bar to the
			// bottom. It is added after noStreetViewLayout, so it draws over that panel where they
			// overlap.
			controlLayout = (FreeLayout) this.addFreeView(new FreeLayout(
					context), 100, LayoutParams.MATCH_PARENT, new int[] { ALIGN_PARENT_RIGHT },
					instructionLayout2, new int[] { BELOW });
			controlLayout.setPicSize(960, 640, FIT_WIDTH);
			controlLayout.setBackgroundColor(getResources().getColor(
					R.color.light_white));
			{
				{
					nextButton = (FreeTextButton) controlLayout
							.addFreeView(
									new FreeTextButton(context),
									126,
									66,
									new int[] { ALIGN_PARENT_TOP,
											CENTER_HORIZONTAL });
					nextButton.setBackgroundResource(R.drawable.arrow_go);
				}
				{
					preButton = (FreeTextButton) controlLayout
							.addFreeView(
									new FreeTextButton(context),
									126,
									66,
									new int[] { ALIGN_PARENT_BOTTOM,
											CENTER_HORIZONTAL });
					preButton.setBackgroundResource(R.drawable.arrow_back);
				}
				{
					// Occupies the same top-centre slot as nextButton at a smaller 78 by 78 and,
					// being added later, draws above it. It starts GONE and nothing in this class
					// shows it.
					circleImage = (ImageView) controlLayout.addFreeView(
							new ImageView(context), 78, 78, new int[] {
									ALIGN_PARENT_TOP, CENTER_HORIZONTAL });
					circleImage.setScaleType(ScaleType.FIT_CENTER);
					circleImage
							.setImageResource(R.drawable.teach_circle);
					circleImage.setVisibility(View.GONE);
				}
			}
			{
				// Held only in a local variable, so onConfigurationChanged cannot reach it and
				// this 12-high shadow strip under the instruction bar keeps its constructor
				// layout.
				View view;
				view = this.addFreeView(new View(context), LayoutParams.MATCH_PARENT,
						12, instructionLayout2, new int[] { BELOW });
				view.setBackgroundResource(R.drawable.functionbar_shadow);
			}
			{
				// Two rules bound it: its top is the instruction bar's bottom and its right edge
				// is controlLayout's left edge, so it spans the width not taken by the control
				// column.
				hintView2 = (HintView2) this.addFreeView(new HintView2(
						context), LayoutParams.MATCH_PARENT, 100, instructionLayout2,
						new int[] { BELOW }, controlLayout, new int[] { LEFT_OF });
				hintView2.setPicSize(960, 640, FIT_WIDTH);
				hintView2.setVisibility(View.GONE);

			}
			{
				{
					// Added last, so this 960-wide strip draws above the hint strip, the shadow
					// and the top of the control column wherever they overlap. Unlike hintView2,
					// it has no LEFT_OF rule.
					payPaddingLayout = (FreeLayout) this.addFreeView(
							new FreeLayout(context), 960, 100,
							instructionLayout2, new int[] { BELOW });
					payPaddingLayout.setPicSize(960, 640, FIT_WIDTH);
					{
						payLayout = (FreeLayout) payPaddingLayout.addFreeView(
								new FreeLayout(context), 944, 93,
								new int[] { CENTER_IN_PARENT });
						payLayout.setPicSize(960, 640, FIT_WIDTH);
						payLayout.setBackgroundResource(R.drawable.paybar);
						{
							// Reading the four numbers as left, top, width and height, the row
							// runs payText 33 to 683, tryButton 704 to 797 and payButton 819 to
							// 912, all inside the 944-wide payLayout.
							payButton = (FreeTextButton) payLayout
									.addFreeView(new FreeTextButton(mContext),
											819, 20, 93, 54);
							payButton.setBackgroundResource(R.drawable.btn_pay);
							payButton.setTextColor(Color.WHITE);
							payButton.setText("NT90");
							// The text is 80 percent of the height in integer math, so a height of
							// 54 gives 54*8/10 = 43.
							payButton.setTextSizeFitPx(payButton.getLayoutParams().height*8/10);
							payButton.setGravity(Gravity.CENTER);
						}
						{
							tryButton = (FreeTextButton) payLayout
									.addFreeView(new FreeTextButton(mContext),
											704, 21, 93, 54);
							tryButton.setBackgroundResource(R.drawable.btn_try);
						}
						{
							payText = (FreeTextView) payLayout
									.addFreeView(new FreeTextView(mContext),
											33, 29, 650, 40);
							payText.setTextColor(Color.WHITE);
							payText.setText(R.string.text_try_n);
							payText.setTextSizeFitPx(payText.getLayoutParams().height);
							payText.setGravity(Gravity.RIGHT);
						}
					}
				}
			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any orientation other than landscape leaves the current layout as it is.
		if (!(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE))
			return;

		// Each setFreeView call below repeats the size and rules the constructor gave the same
		// view. A change in one place must be copied to the other, or the layout will differ after
		// rotation.
		setFreeView(arrowImage2, 438, 159, new int[] { RelativeLayout.CENTER_HORIZONTAL }, streetImage1, new int[] { RelativeLayout.ALIGN_BOTTOM });
					
		setFreeView(instructionLayout2, LayoutParams.MATCH_PARENT, 120);
		instructionLayout2.setPicSize(960, 640, FIT_WIDTH);
		{
			setFreeView(instructionCenterLayout2, LayoutParams.WRAP_CONTENT, 120, new int[] { RelativeLayout.CENTER_IN_PARENT });
			instructionCenterLayout2.setPicSize(960, 640, FIT_WIDTH);
			{
				setFreeView(stepText, 60, 60, new int[]{RelativeLayout.CENTER_VERTICAL});
				// Text sizes are recomputed from the reapplied heights with the same ratios as in
				// the constructor.
				stepText.setTextSizeFitPx(stepText.getLayoutParams().height*9/10);

				setFreeView(instructionText2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, new int[]{ RelativeLayout.CENTER_VERTICAL },
							stepText,new int[]{RIGHT_OF}); 
				instructionText2.setTextSizeFitSp(20);
						
			}
		}
					
		setFreeView(noStreetViewLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, instructionLayout2, new int[] { RelativeLayout.BELOW });
		noStreetViewLayout.setPicSize(960, 640, FIT_WIDTH);
		{
			setFreeView(centerLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			centerLayout.setPicSize(960, 640, FIT_WIDTH);
			{
				setFreeView(noStreetViewText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				noStreetViewText.setTextSizeFitSp(16);
				setMargin(noStreetViewText, 50, 0, 0, 0);
						
				setFreeView(fingerImage, 23, 51, noStreetViewText,
							new int[] { BELOW });
				// Only fingerImage has its drawable set again here; colours, texts and other
				// backgrounds keep the values from the constructor.
				fingerImage.setBackgroundResource(R.drawable.finger);
				setMargin(fingerImage, 28, 0, 0, 0);
				setFreeView(guideText1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, fingerImage,
						new int[] { RIGHT_OF, ALIGN_TOP });
				guideText1.setTextSizeFitSp(16);
						
				setFreeView(rotateImage, 51, 52, fingerImage,
							new int[] { BELOW, ALIGN_RIGHT });
				setFreeView(guideText2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, rotateImage, new int[] {
						RIGHT_OF, ALIGN_TOP });
				guideText2.setTextSizeFitSp(16);
							
			}
		}
				
		setFreeView(controlLayout, 100, LayoutParams.MATCH_PARENT,	new int[] { ALIGN_PARENT_RIGHT }, instructionLayout2,new int[] { BELOW });
		controlLayout.setPicSize(960, 640, FIT_WIDTH);
		{
			setFreeView(nextButton, 126, 66, new int[] { ALIGN_PARENT_TOP,
					CENTER_HORIZONTAL });
			setFreeView(preButton, 126, 66, new int[] {
					ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL });
			setFreeView(circleImage, 78, 78, new int[] { ALIGN_PARENT_TOP,
					CENTER_HORIZONTAL });
		}

		setFreeView(hintView2, LayoutParams.MATCH_PARENT, 100, instructionLayout2,
					new int[] { BELOW }, controlLayout, new int[] { LEFT_OF });
		hintView2.setPicSize(960, 640, FIT_WIDTH);
		// The configuration is passed on to hintView2's own handler only after its size and rules
		// have been reapplied here.
		hintView2.onConfigurationChanged(newConfig);
		
		{
			setFreeView(payPaddingLayout, 960, 100, instructionLayout2, new int[] { BELOW });
			payPaddingLayout.setPicSize(960, 640, FIT_WIDTH);
			{
				setFreeView(payLayout, 944, 93, new int[] { CENTER_IN_PARENT });
				payLayout.setPicSize(960, 640, FIT_WIDTH);
				{
					setFreeView(payButton, 819, 20, 93, 54);
				}
				{
					setFreeView(tryButton, 704, 21, 93, 54);
				}
				{
					setFreeView(payText, 33, 29, 650, 40);
					payText.setTextSizeFitPx(payText.getLayoutParams().height);
				}
			}
		}
		
	}

	/**
	 * Restores the street images and controls. It leaves noStreetViewLayout as it is.
	 */
	public void enableStreetView() {
		enable = true;
		streetImage1.setVisibility(View.VISIBLE);
		streetImage2.setVisibility(View.VISIBLE);
		controlLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the street images and the control column. Callers decide whether to show
	 * noStreetViewLayout.
	 */
	public void disableStreetView() {
		enable = false;
		streetImage1.setVisibility(View.GONE);
		streetImage2.setVisibility(View.GONE);
		controlLayout.setVisibility(View.GONE);
	}

	public boolean isStreetViewEnable() {
		return this.enable;
	}
	

}
