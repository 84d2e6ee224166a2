/*
 * Builds the page after step 3: the same phone frame and route picture as TutorialView3, with the
 * output panel image laid over the lower part of the screen and the usual hint and Next bar above
 * the phone. outputLayout is a public ImageView so the code that animates it can reach it. The bar
 * is built exactly as in TutorialView2_2; only the hint string differs.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

/**
 * Step 3, second page: the output panel (outputLayout) at the foot of the phone screen, which
 * SgTutorialLayout slides in from the bottom. Next goes on to step 4.
 */
public class TutorialView3_2 extends FreeLayout {
	public FreeLayout phoneLayout;
	public ImageView outputLayout;
	public FreeLayout textLayout;
	public FreeTextButton nextButton;
	public FreeTextView hintText;

	public TutorialView3_2(Context context) {
		super(context);
		setFreeLayoutFF();
		setPicSize(640, 960, FIT_WIDTH);

		// 541 by 740 and aligned to the bottom, as on the earlier pages, so the route picture sits
		// where step 3 left it.
		phoneLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 541, 740,
				new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL});
		phoneLayout.setPicSize(640, 960, FIT_WIDTH);
		phoneLayout.setBackgroundResource(R.drawable.teach_bg1);
		{
			// The same picture and placement as in TutorialView3; it has to be added before
			// outputLayout so the panel draws over it.
			ImageView routeImage = (ImageView) phoneLayout.addFreeView(new ImageView(mContext), 30, 169, 481, 715);
			routeImage.setBackgroundResource(R.drawable.teach_route);

			// Added last so it covers the bottom 300 of the visible screen (y 440 to the phone's
			// 740 bottom edge).
			outputLayout = (ImageView) phoneLayout.addFreeView(new ImageView(mContext), 30, 440, 481, 300);
			outputLayout.setBackgroundResource(R.drawable.teach_output);
		}

		textLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 640, 100, new int[]{RelativeLayout.CENTER_HORIZONTAL},
				phoneLayout, new int[]{RelativeLayout.ABOVE});
		textLayout.setPicSize(640, 960, FIT_WIDTH);
		{
			// Right-aligned and 151 wide; hintText below is anchored to it.
			nextButton = (FreeTextButton) textLayout.addFreeView(new FreeTextButton(mContext), 151, 60,
					new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
			nextButton.setBackgroundResource(R.drawable.teach_btn_next);
			nextButton.setTextColor(0xFFFFFFFF);
			nextButton.setGravity(Gravity.CENTER);
			// Text is 8/10 of the button's laid-out height, integer arithmetic, so a height of 60
			// gives 48.
			nextButton.setTextSizeFitPx(nextButton.getLayoutParams().height * 8 / 10);
			nextButton.setText(R.string.button_tutorial_next);

			// 465 wide to the button's left, so the two fill 616 of the bar's 640 units.
			hintText = (FreeTextView) textLayout.addFreeView(new FreeTextView(mContext), 465, 60,
					new int[]{RelativeLayout.CENTER_VERTICAL}, nextButton, new int[]{RelativeLayout.LEFT_OF});
			hintText.setTextColor(0xFFFFFFFF);
			hintText.setGravity(Gravity.CENTER);
			hintText.setTextSizeFitPx(hintText.getLayoutParams().height * 8 / 10);
			hintText.setText(R.string.text_hint_tutorial_step_3_2);
		}
	}
}
