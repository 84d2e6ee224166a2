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

/**
 * Landscape navigation screen. All sizes are design pixels against a 960x640 reference
 * (setPicSize). Children added later draw above earlier ones, so the order of the addFreeView
 * calls is the stacking order.
 */
public class LandscapeNaviView extends FreeLayout {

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
	private FreeTextView text1;
	private ImageView fingerImage;
	private FreeTextView text2;
	private ImageView rotateImage;
	private FreeTextView text3;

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
		FreeLayout freeLayout;

		this.setFreeLayoutWW();
		this.setPicSize(960, 640, FIT_WIDTH);

		{

			// The first view created here ends up in streetImage2, and streetImage1 is then
			// re-bound to a second view added after it. So streetImage2 lies beneath streetImage1,
			// and both fill the screen.
			streetImage1 = new ImageView(context);
			streetImage2 = (ImageView) this.addFreeView(streetImage1, -1, -1,
					new int[] { RelativeLayout.CENTER_IN_PARENT });
			streetImage2.setScaleType(ScaleType.FIT_XY);

			streetImage1 = new ImageView(context);
			streetImage1 = (ImageView) this.addFreeView(streetImage1, -1, -1,
					new int[] { RelativeLayout.CENTER_IN_PARENT });
			streetImage1.setScaleType(ScaleType.FIT_XY);

			// Anchored to the bottom edge of the upper street image, so the arrow sits over the
			// picture rather than the instruction bar.
			arrowImage2 = (ImageView) this
					.addFreeView(new ImageView(context), 438, 159,
							new int[] { RelativeLayout.CENTER_HORIZONTAL },
							streetImage1, new int[] { RelativeLayout.ALIGN_BOTTOM });
			arrowImage2.setScaleType(ScaleType.FIT_CENTER);

			instructionLayout2 = (FreeLayout) this.addFreeView(
					new FreeLayout(context), -1, 120);
			instructionLayout2.setPicSize(960, 640, FIT_WIDTH);
			instructionLayout2.setBackgroundResource(R.drawable.board);
			{
				FreeLayout freeLayout2;
				{
					freeLayout2 = (FreeLayout) instructionLayout2.addFreeView(
							new FreeLayout(context), -2, 120,
							new int[] { RelativeLayout.CENTER_IN_PARENT });
					freeLayout2.setPicSize(960, 640, FIT_WIDTH);
					instructionCenterLayout2 = freeLayout2;
					{
						{
							stepText = (FreeTextView) freeLayout2
									.addFreeView(new FreeTextView(context), 60,
											60, new int[] { RelativeLayout.CENTER_VERTICAL });
							stepText.setTextColor(Color.BLACK);
							// The text size is taken from the laid-out height, so it must run
							// after addFreeView. Integer math: a height of 60 gives 54.
							stepText.setTextSizeFitPx(stepText.getLayoutParams().height*9/10);
							stepText.setGravity(Gravity.CENTER);
							stepText.setBackgroundResource(R.drawable.route_circle_big);

							instructionText2 = (FreeTextView) freeLayout2
									.addFreeView(new FreeTextView(context), -2,
											-2,
											new int[] { RelativeLayout.CENTER_VERTICAL },
											stepText, new int[] { RIGHT_OF });
							instructionText2.setTextColor(getResources()
									.getColor(R.color.light_blue));
							instructionText2.setTextSizeFitSp(20);
							// Caps the instruction width at 900 of 960 reference pixels, scaled to
							// the screen, so long text wraps instead of pushing past the bar.
							instructionText2
									.setMaxWidth(MonitorUtils.resizeByMonitor(
											context, 900, 960));
						}
					}
				}
			}
			{
				FreeLayout freeLayout2;
				freeLayout = (FreeLayout) this.addFreeView(new FreeLayout(
						context), -1, -1, instructionLayout2,
						new int[] { RelativeLayout.BELOW });
				freeLayout.setPicSize(960, 640, FIT_WIDTH);
				this.noStreetViewLayout = freeLayout;
				// Starts hidden; it overlays the street images below the instruction bar.
				freeLayout.setVisibility(View.GONE);
				{
					centerLayout = (FreeLayout) freeLayout.addFreeView(
							new FreeLayout(context), -2, -2,
							new int[] { RelativeLayout.CENTER_IN_PARENT });
					centerLayout.setPicSize(960, 640, FIT_WIDTH);
					{
						// The guide rows below are chained to each other (text1, finger, rotate),
						// so moving one moves every row placed relative to it.
						freeLayout2 = centerLayout;
						
						{

							text1 = (FreeTextView) freeLayout2
									.addFreeView(new FreeTextView(context), -2,
											-2);
							text1.setTextColor(Color.WHITE);
							text1.setTextSizeFitSp(16);
							text1.setText(R.string.alarm_no_streetview);
							setMargin(text1, 50, 0, 0, 0);

							
							fingerImage = (ImageView) freeLayout2
									.addFreeView(new ImageView(context), 23, 51,
											text1,
											new int[] { BELOW });
							fingerImage
									.setBackgroundResource(R.drawable.finger);
							setMargin(fingerImage, 28, 0, 0, 0);
							
							text2 = (FreeTextView) freeLayout2
									.addFreeView(new FreeTextView(context), -2,
											-2,
											fingerImage,
											new int[] { RIGHT_OF,ALIGN_TOP});
							text2.setTextColor(getResources().getColor(R.color.light_blue));
							text2.setTextSizeFitSp(16);
							text2.setText(R.string.alarm_guide1);
							

							rotateImage = (ImageView) freeLayout2
									.addFreeView(new ImageView(context), 51, 52,
											fingerImage,
											new int[] { BELOW,ALIGN_RIGHT});
							rotateImage
									.setBackgroundResource(R.drawable.noview_rotate);
							
							text3 = (FreeTextView) freeLayout2
									.addFreeView(new FreeTextView(context), -2,
											-2,
											rotateImage,
											new int[] { RIGHT_OF,ALIGN_TOP });
							text3.setTextColor(getResources().getColor(R.color.light_blue));
							text3.setTextSizeFitSp(16);
							text3.setText(R.string.alarm_guide2);

						}
					}
				}
			}

			// Fixed-width control column on the right, from under the instruction bar to the
			// bottom.
			controlLayout = (FreeLayout) this.addFreeView(new FreeLayout(
					context), 100, -1, new int[] { ALIGN_PARENT_RIGHT },
					instructionLayout2, new int[] { BELOW });
			controlLayout.setPicSize(960, 640, FIT_WIDTH);
			controlLayout.setBackgroundColor(getResources().getColor(
					R.color.light_white));
			{
				FreeTextButton freeTextButton;
				ImageView imageView;
				{
					freeTextButton = (FreeTextButton) controlLayout
							.addFreeView(
									new FreeTextButton(context),
									126,
									66,
									new int[] { ALIGN_PARENT_TOP,
											CENTER_HORIZONTAL });
					freeTextButton.setBackgroundResource(R.drawable.arrow_go);
					nextButton = freeTextButton;
				}
				{
					freeTextButton = (FreeTextButton) controlLayout
							.addFreeView(
									new FreeTextButton(context),
									126,
									66,
									new int[] { ALIGN_PARENT_BOTTOM,
											CENTER_HORIZONTAL });
					freeTextButton.setBackgroundResource(R.drawable.arrow_back);
					preButton = freeTextButton;
				}
				{
					// Shares the top spot of nextButton and is added after it, so when made
					// visible it draws over that button. Starts hidden.
					imageView = (ImageView) controlLayout.addFreeView(
							new ImageView(context), 78, 78, new int[] {
									ALIGN_PARENT_TOP, CENTER_HORIZONTAL });
					imageView.setScaleType(ScaleType.FIT_CENTER);
					imageView
							.setImageResource(R.drawable.teach_circle);
					imageView.setVisibility(View.GONE);
					circleImage = imageView;
				}
			}
			{
				View view;
				// Shadow strip under the instruction bar. It is added after controlLayout so it
				// draws across the top of the column too.
				view = this.addFreeView(new View(context), -1,
						12, instructionLayout2, new int[] { BELOW });
				view.setBackgroundResource(R.drawable.functionbar_shadow);
			}
			{
				FreeLayout freeLayout2;
				// Hint bar spans from the left edge to the control column, just under the
				// instruction bar. Starts hidden.
				freeLayout2 = (FreeLayout) this.addFreeView(new HintView2(
						context), -1, 100, instructionLayout2,
						new int[] { BELOW }, controlLayout, new int[] { LEFT_OF });
				freeLayout2.setPicSize(960, 640, FIT_WIDTH);
				freeLayout2.setVisibility(View.GONE);
				hintView2 = (HintView2) freeLayout2;

			}
			{
				FreeLayout freeLayout2;
				FreeTextButton freeTextButton;
				FreeTextView freeTextView;
				{
					// Pay bar is added last, so while visible it covers everything below the
					// instruction bar in its 100-pixel strip.
					freeLayout2 = (FreeLayout) this.addFreeView(
							new FreeLayout(context), 960, 100,
							instructionLayout2, new int[] { BELOW });
					freeLayout2.setPicSize(960, 640, FIT_WIDTH);
					this.payPaddingLayout = freeLayout2;
					{
						freeLayout = (FreeLayout) freeLayout2.addFreeView(
								new FreeLayout(context), 944, 93,
								new int[] { CENTER_IN_PARENT });
						freeLayout.setPicSize(960, 640, FIT_WIDTH);
						freeLayout.setBackgroundResource(R.drawable.paybar);
						payLayout = freeLayout;
						{
							// Read as left, top, width, height inside the 944x93 bar: 819 + 93 =
							// 912 keeps the button within the bar.
							freeTextButton = (FreeTextButton) freeLayout
									.addFreeView(new FreeTextButton(mContext),
											819, 20, 93, 54);
							freeTextButton.setBackgroundResource(R.drawable.btn_pay);
							freeTextButton.setTextColor(Color.WHITE);
							freeTextButton.setText("NT90");
							// Label size is 8/10 of the button height: 54 gives 43 with integer
							// division.
							freeTextButton.setTextSizeFitPx(freeTextButton.getLayoutParams().height*8/10);
							freeTextButton.setGravity(Gravity.CENTER);
							payButton = freeTextButton;
						}
						{
							freeTextButton = (FreeTextButton) freeLayout
									.addFreeView(new FreeTextButton(mContext),
											704, 21, 93, 54);
							freeTextButton.setBackgroundResource(R.drawable.btn_try);
							tryButton = freeTextButton;
						}
						{
							freeTextView = (FreeTextView) freeLayout
									.addFreeView(new FreeTextView(mContext),
											33, 29, 650, 40);
							freeTextView.setTextColor(Color.WHITE);
							freeTextView.setText(R.string.text_try_n);
							// Text size equals the full box height, with no margin for descenders.
							freeTextView.setTextSizeFitPx(freeTextView.getLayoutParams().height);
							freeTextView.setGravity(Gravity.RIGHT);
							payText = freeTextView;
						}
					}
				}
			}

		}

	}

	/**
	 * Re-applies the constructor's geometry so sizes are recomputed for the new screen metrics.
	 * Every value here must match the constructor, or layout after rotation will differ from first
	 * layout. Portrait changes are ignored.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (!(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE))
			return;

		setFreeView(arrowImage2, 438, 159, new int[] { RelativeLayout.CENTER_HORIZONTAL }, streetImage1, new int[] { RelativeLayout.ALIGN_BOTTOM });
					
		setFreeView(instructionLayout2, -1, 120);
		instructionLayout2.setPicSize(960, 640, FIT_WIDTH);
		{
			FreeLayout freeLayout2 = instructionCenterLayout2;
			setFreeView(freeLayout2, -2, 120, new int[] { RelativeLayout.CENTER_IN_PARENT });
			freeLayout2.setPicSize(960, 640, FIT_WIDTH);
			{
				setFreeView(stepText, 60, 60, new int[]{RelativeLayout.CENTER_VERTICAL});
				// Recomputed after setFreeView because it reads the freshly set height.
				stepText.setTextSizeFitPx(stepText.getLayoutParams().height*9/10);

				setFreeView(instructionText2, -2, -2, new int[]{ RelativeLayout.CENTER_VERTICAL },
							stepText,new int[]{RIGHT_OF}); 
				instructionText2.setTextSizeFitSp(20);
						
			}
		}
					
		setFreeView(noStreetViewLayout, -1, -1, instructionLayout2, new int[] { RelativeLayout.BELOW });
		noStreetViewLayout.setPicSize(960, 640, FIT_WIDTH);
		{
			FreeLayout freeLayout2 = centerLayout;
			setFreeView(freeLayout2, -2, -2, new int[]{RelativeLayout.CENTER_IN_PARENT});
			freeLayout2.setPicSize(960, 640, FIT_WIDTH);
			{
				setFreeView(text1, -2, -2);
				text1.setTextSizeFitSp(16);
				setMargin(text1, 50, 0, 0, 0);
						
				setFreeView(fingerImage, 23, 51, text1,
							new int[] { BELOW });
				fingerImage.setBackgroundResource(R.drawable.finger);
				setMargin(fingerImage, 28, 0, 0, 0);
				setFreeView(text2, -2, -2, fingerImage,
						new int[] { RIGHT_OF, ALIGN_TOP });
				text2.setTextSizeFitSp(16);
						
				setFreeView(rotateImage, 51, 52, fingerImage,
							new int[] { BELOW, ALIGN_RIGHT });
				setFreeView(text3, -2, -2, rotateImage, new int[] {
						RIGHT_OF, ALIGN_TOP });
				text3.setTextSizeFitSp(16);
							
			}
		}
				
		setFreeView(controlLayout, 100, -1,	new int[] { ALIGN_PARENT_RIGHT }, instructionLayout2,new int[] { BELOW });
		controlLayout.setPicSize(960, 640, FIT_WIDTH);
		{
			setFreeView(nextButton, 126, 66, new int[] { ALIGN_PARENT_TOP,
					CENTER_HORIZONTAL });
			setFreeView(preButton, 126, 66, new int[] {
					ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL });
			setFreeView(circleImage, 78, 78, new int[] { ALIGN_PARENT_TOP,
					CENTER_HORIZONTAL });
		}

		setFreeView(hintView2, -1, 100, instructionLayout2,
					new int[] { BELOW }, controlLayout, new int[] { LEFT_OF });
		hintView2.setPicSize(960, 640, FIT_WIDTH);
		// HintView2 gets the same configuration so it can lay out its own children again.
		hintView2.onConfigurationChanged(newConfig);
		
		{
			FreeLayout freeLayout;
			FreeLayout freeLayout2;
			FreeTextButton freeTextButton;
			FreeTextView freeTextView;
			freeLayout2 = payPaddingLayout;
			setFreeView(freeLayout2, 960, 100, instructionLayout2, new int[] { BELOW });
			freeLayout2.setPicSize(960, 640, FIT_WIDTH);
			{
				freeLayout = payLayout;
				setFreeView(freeLayout, 944, 93, new int[] { CENTER_IN_PARENT });
				freeLayout.setPicSize(960, 640, FIT_WIDTH);
				{
					freeTextButton = payButton;
					setFreeView(freeTextButton, 819, 20, 93, 54);
				}
				{
					freeTextButton = tryButton;
					setFreeView(freeTextButton, 704, 21, 93, 54);
				}
				{
					freeTextView = payText;
					setFreeView(freeTextView, 33, 29, 650, 40);
					freeTextView.setTextSizeFitPx(freeTextView.getLayoutParams().height);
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

	/**
	 * Reports the last enable/disable call; true before either is called.
	 */
	public boolean isStreetViewEnable() {
		return this.enable;
	}
	

}
