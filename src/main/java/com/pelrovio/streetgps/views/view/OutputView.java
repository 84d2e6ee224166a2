/*
 * Builds a bottom sheet of two full-width buttons on a translucent dark strip, with a transparent
 * area above it that dismisses the sheet. The buttons are public so callers attach their own click
 * handlers; only dismissal is handled here. show makes the view visible and slides the strip in
 * from the bottom, and hide slides it out and sets the view GONE when that animation ends.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;

public class OutputView extends FreeLayout implements OnTouchListener {
    private FreeLayout baseLayout;
    public FreeTextButton outputmapButton;
    public FreeTextButton outputfbButton;
    private View dismissView;


    public OutputView(Context context) {
        super(context);
        setFreeLayoutFF();
        setPicSize(640, 960, FIT_WIDTH);

        // A 300-unit strip anchored to the bottom edge and centred horizontally; only this strip
        // is animated.
        baseLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 640, 300,
                new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL});
        baseLayout.setPicSize(640, 960, FIT_WIDTH);
        baseLayout.setBackgroundColor(SgConstants.Colors.TRANS_DARK);
        {
            // Both buttons are 546 wide from x 54, leaving 40 units on the right (640 - 600); they
            // sit at y 58 and y 184, 46 units apart (184 - 138).
            outputmapButton = (FreeTextButton) baseLayout.addFreeView(new FreeTextButton(mContext), 54, 58, 546, 80);
            outputmapButton.setBackgroundResource(R.drawable.btn_outputmap);
            outputmapButton.setText(R.string.button_cache_map);
            outputmapButton.setTextSizeFitPx(outputmapButton.getLayoutParams().height * 8 / 10);
            outputmapButton.setTextColor(0xFFFFFFFF);
            outputmapButton.setGravity(Gravity.CENTER);

            outputfbButton = (FreeTextButton) baseLayout.addFreeView(new FreeTextButton(mContext), 54, 184, 546, 80);
            outputfbButton.setBackgroundResource(R.drawable.btn_fboutput);
            outputfbButton.setText(R.string.button_fb_share_map);
            outputfbButton.setTextSizeFitPx(outputfbButton.getLayoutParams().height * 8 / 10);
            outputfbButton.setTextColor(0xFFFFFFFF);
            outputfbButton.setGravity(Gravity.CENTER);
        }

        // ABOVE baseLayout makes the catcher fill from the top of this view down to the strip's
        // top edge.
        dismissView = addFreeView(new FreeLayout(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, baseLayout, new int[]{RelativeLayout.ABOVE});
        dismissView.setBackgroundColor(0x00000000);

        setListener();
    }

    private void setListener() {
        dismissView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every event on dismissView, but only ACTION_DOWN calls hide; touches on other
        // views return false.
        boolean resumeTouch = false;
        if (v.equals(dismissView)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                hide();
            resumeTouch = true;
        }
        return resumeTouch;
    }

    public void show() {
        setVisibility(VISIBLE);
        baseLayout.startAnimation(EasyAnimation.getInstance().getBottomIn(500));
    }


    public void hide() {
        // The view remains VISIBLE while the strip slides out and becomes GONE only in
        // onAnimationEnd.
        TranslateAnimation outAnimation = EasyAnimation.getInstance().getBottomOut(500);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }
        });
        baseLayout.startAnimation(outAnimation);
    }

}
