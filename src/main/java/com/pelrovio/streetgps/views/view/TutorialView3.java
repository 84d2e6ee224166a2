/*
 * Builds the step-3 page on the same phone frame as the other tutorial pages, but here the way
 * forward is an unlabelled Button laid over the route picture. The text bar above the phone holds
 * only a centred hint. Sizes are in the 640 by 960 units given to setPicSize.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

/**
 * Step 3: the route screen. The highlight over the output button, top right, is the way on.
 */
public class TutorialView3 extends FreeLayout {
	public FreeLayout phoneLayout;
	public Button nextButton;

	public FreeLayout textLayout;
	public FreeTextView hintText;

	public TutorialView3(Context context) {
		super(context);
		setFreeLayoutFF();
		setPicSize(640, 960, FIT_WIDTH);

		phoneLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 541, 740,
				new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL});
		phoneLayout.setPicSize(640, 960, FIT_WIDTH);
		phoneLayout.setBackgroundResource(R.drawable.teach_bg1);
		{
			// Added before the button, so the button draws on top of it.
			ImageView routeImage = (ImageView) phoneLayout.addFreeView(new ImageView(mContext), 30, 169, 481, 715);
			routeImage.setBackgroundResource(R.drawable.teach_route);

			// At x 416 and y 134 and 125 units square, it ends at x 541, the phone's right edge,
			// and starts above the screen picture, which begins at y 169.
			nextButton = (Button) phoneLayout.addFreeView(new Button(mContext), 416, 134, 125, 125);
			nextButton.setBackgroundResource(R.drawable.teach_highlight);
		}

		textLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 640, 100, new int[]{RelativeLayout.CENTER_HORIZONTAL},
				phoneLayout, new int[]{RelativeLayout.ABOVE});
		textLayout.setPicSize(640, 960, FIT_WIDTH);
		{
			// 500 wide and centred, because no button shares this bar.
			hintText = (FreeTextView) textLayout.addFreeView(new FreeTextView(mContext), 500, 60, new int[]{RelativeLayout.CENTER_IN_PARENT});
			hintText.setTextColor(0xFFFFFFFF);
			hintText.setGravity(Gravity.CENTER);
			hintText.setTextSizeFitPx(hintText.getLayoutParams().height * 8 / 10);
			hintText.setText(R.string.text_hint_tutorial_step_3);
		}
	}
}
