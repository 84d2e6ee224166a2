/*
 * Builds a tutorial step with the same phone frame anchored at the bottom, here covered completely
 * by a second image. Above the phone is a text row with the hint on the left and an orange next
 * button on the right. The advance control is a text button in that row rather than a highlight on
 * the phone; nextButton is public so the caller supplies its click handler.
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
import com.pelrovio.streetgps.model.SgConstants;

public class TutorialView1_2 extends FreeLayout {
    public FreeLayout phoneLayout;
    public FreeLayout textLayout;
    public FreeTextButton nextButton;
    public FreeTextView hintText;


    public TutorialView1_2(Context context) {
        super(context);
        setFreeLayoutFF();
        setPicSize(640, 960, FIT_WIDTH);

        phoneLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 541, 740,
                new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL});
        phoneLayout.setPicSize(640, 960, FIT_WIDTH);
        phoneLayout.setBackgroundResource(R.drawable.teach_bg1);

        {
            // With only a size given, the image fills the whole 541 by 740 phone layout from its
            // origin and covers the teach_bg1 background.
            ImageView mapImage = (ImageView) phoneLayout.addFreeView(new ImageView(mContext), 541, 740);
            mapImage.setBackgroundResource(R.drawable.teach_bg2);

        }

        // ABOVE phoneLayout keeps the 100-unit text row directly on top of the phone.
        textLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 640, 100, new int[]{RelativeLayout.CENTER_HORIZONTAL},
                phoneLayout, new int[]{RelativeLayout.ABOVE});
        textLayout.setPicSize(640, 960, FIT_WIDTH);
        {
            // Added before hintText because hintText is positioned relative to it; it is
            // right-aligned and vertically centred in the row.
            nextButton = (FreeTextButton) textLayout.addFreeView(new FreeTextButton(mContext), 151, 60,
                    new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
            nextButton.setBackgroundColor(SgConstants.Colors.BUTTON_ORANGE);
            nextButton.setTextColor(0xFFFFFFFF);
            nextButton.setGravity(Gravity.CENTER);
            nextButton.setTextSizeFitPx(nextButton.getLayoutParams().height * 8 / 10);
            nextButton.setText(R.string.button_tutorial_next);

            // LEFT_OF nextButton ends the hint where the button begins; together they take 465 +
            // 151 = 616 of the 640-unit row.
            hintText = (FreeTextView) textLayout.addFreeView(new FreeTextView(mContext), 465, 60,
                    new int[]{RelativeLayout.CENTER_VERTICAL}, nextButton, new int[]{RelativeLayout.LEFT_OF});
            hintText.setTextColor(0xFFFFFFFF);
            hintText.setGravity(Gravity.CENTER);
            // Both texts use 80% of their 60-unit height, truncated by integer division.
            hintText.setTextSizeFitPx(hintText.getLayoutParams().height * 8 / 10);
            hintText.setText(R.string.text_hint_tutorial_step_1_2);
        }
    }
}
