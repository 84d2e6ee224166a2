/*
 * Builds the landscape end page of the tutorial in a 960 by 640 reference: a smaller phone frame
 * holding the street picture, and above it a bar with hint and Next, plus a Finish button centred
 * in the same bar. Since finishButton starts GONE, its centring rule takes no space and the bar
 * shows only hint and Next until the visibility is swapped.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

/**
 * Step 4, landscape page: the turned phone shows street view. SgTutorialRotateLayout swaps
 * nextButton and hintText for finishButton, which starts GONE in the same bar.
 */
public class TutorialView4_2 extends FreeLayout {
	public FreeLayout phoneLayout;
	public FreeLayout textLayout;
	public FreeTextButton nextButton;
	public FreeTextView hintText;
	public FreeTextButton finishButton;

	public TutorialView4_2(Context context) {
		super(context);
		setFreeLayoutFF();
		// Width and height are swapped against the portrait pages so that units follow the
		// landscape screen.
		setPicSize(960, 640, FIT_WIDTH);

		// 600 by 400 and aligned to the bottom, which leaves 240 of the 640 units free above it.
		phoneLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 600, 400,
				new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL});
		phoneLayout.setPicSize(960, 640, FIT_WIDTH);
		phoneLayout.setBackgroundResource(R.drawable.teach_bg8);
		{
			// At x 40 and y 30, 520 by 370, it ends at x 560 and y 400: 40-unit side borders, 30
			// at the top, flush with the bottom.
			ImageView cityImage = (ImageView) phoneLayout.addFreeView(new ImageView(mContext), 40, 30, 520, 370);
			cityImage.setBackgroundResource(R.drawable.teach_citypic);
		}

		textLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 960, 100, new int[]{RelativeLayout.CENTER_HORIZONTAL},
				phoneLayout, new int[]{RelativeLayout.ABOVE});
		textLayout.setPicSize(960, 640, FIT_WIDTH);
		{
			nextButton = (FreeTextButton) textLayout.addFreeView(new FreeTextButton(mContext), 151, 60,
					new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
			nextButton.setBackgroundResource(R.drawable.teach_btn_next);
			nextButton.setTextColor(0xFFFFFFFF);
			nextButton.setGravity(Gravity.CENTER);
			nextButton.setTextSizeFitPx(nextButton.getLayoutParams().height * 8 / 10);
			nextButton.setText(R.string.button_tutorial_next);
			// An 80-unit right margin puts the button between x 729 and 880 of the 960-wide bar.
			setMargin(nextButton, 0, 0, 80, 0);

			// 680 wide to the left of the button, so it starts at x 49 and the row takes 911 of
			// the 960 units.
			hintText = (FreeTextView) textLayout.addFreeView(new FreeTextView(mContext), 680, 60,
					new int[]{RelativeLayout.CENTER_VERTICAL}, nextButton, new int[]{RelativeLayout.LEFT_OF});
			hintText.setTextColor(0xFFFFFFFF);
			hintText.setGravity(Gravity.CENTER);
			hintText.setTextSizeFitPx(hintText.getLayoutParams().height * 8 / 10);
			hintText.setText(R.string.text_hint_tutorial_step_4_2);

			// 200 wide and centred (x 380 to 580), so it overlaps the hint's area; that is why it
			// starts hidden and the other two are hidden when it is shown.
			finishButton = (FreeTextButton) textLayout.addFreeView(new FreeTextButton(mContext), 200, 60,
					new int[]{RelativeLayout.CENTER_IN_PARENT});
			finishButton.setBackgroundResource(R.drawable.teach_btn_finish);
			finishButton.setTextColor(0xFFFFFFFF);
			finishButton.setGravity(Gravity.CENTER);
			finishButton.setTextSizeFitPx(finishButton.getLayoutParams().height * 8 / 10);
			finishButton.setText(R.string.button_tutorial_finish);
			// GONE rather than INVISIBLE, so it is neither drawn nor touchable until shown.
			finishButton.setVisibility(View.GONE);
		}
	}
}
