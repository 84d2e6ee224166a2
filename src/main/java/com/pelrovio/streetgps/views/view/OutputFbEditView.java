/*
 * Builds a full-screen overlay for sharing a route image. It has a top bar with cancel and share
 * buttons and a title. Below that sits a panel with a framed map thumbnail, an editable name field
 * and two text lines, and under the panel a transparent touch area. Callers fill mapImage,
 * nameEdit, startText and endText and attach their own handler to saveButton, because only
 * cancelling and touching outside the panel are wired here. show makes the view visible and slides
 * the panel in; hide runs from cancel or a touch below the panel, animates the panel out and only
 * then sets the whole view GONE.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeEditText;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;

public class OutputFbEditView extends FreeLayout implements OnTouchListener {
    private FreeLayout topLayout;
    private FreeTextButton cancelButton;
    public FreeTextButton saveButton;
    private FreeTextView titleText;
    private FreeLayout saveLayout;
    private ImageView cacheBgImage;
    public ImageView mapImage;
    private ImageView clipImage;
    /**
     * Transparent catcher that fills the space below saveLayout; a touch on it dismisses the
     * overlay.
     */
    private View dismissView;

    public FreeEditText nameEdit;
    public FreeTextView startText;
    public FreeTextView endText;


    public OutputFbEditView(Context context) {
        super(context);
        setFreeLayoutFF();
        setPicSize(640, 960, FIT_WIDTH);

        // The bar is 88 units tall on the 640-wide reference; the setPicSize call that follows
        // makes its children use the same 640 by 960 reference.
        topLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 640, 88);
        topLayout.setPicSize(640, 960, FIT_WIDTH);
        topLayout.setBackgroundResource(R.drawable.functionbar);
        {
            cancelButton = (FreeTextButton) topLayout.addFreeView(new FreeTextButton(mContext), 12, 15, 102, 59);
            cancelButton.setBackgroundResource(R.drawable.btn_clear);
            // Text size is 80% of the button's layout height, truncated by integer division: a
            // height of 59 gives 59 * 8 / 10 = 47.
            cancelButton.setTextSizeFitPx(cancelButton.getLayoutParams().height * 8 / 10);
            cancelButton.setTextColor(SgConstants.Colors.LIGHT_BLUE_V2);
            cancelButton.setText(R.string.dialog_cancel_button);
            cancelButton.setGravity(Gravity.CENTER);

            // Same size as cancelButton but at x 524, so its right edge lands at 626 of the
            // 640-wide bar.
            saveButton = (FreeTextButton) topLayout.addFreeView(new FreeTextButton(mContext), 524, 15, 102, 59);
            saveButton.setBackgroundResource(R.drawable.btn_fbshare);
            saveButton.setTextSizeFitPx(saveButton.getLayoutParams().height * 8 / 10);
            saveButton.setTextColor(0xFFFFFFFF);
            saveButton.setText(R.string.button_fb_share);
            saveButton.setGravity(Gravity.CENTER);

            // WRAP_CONTENT plus CENTER_IN_PARENT keeps the title centred in the bar whatever the
            // string length; its text size equals its full 60-unit height.
            titleText = (FreeTextView) topLayout.addFreeView(new FreeTextView(mContext), ViewGroup.LayoutParams.WRAP_CONTENT, 60
                    , new int[]{RelativeLayout.CENTER_IN_PARENT});
            titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
            titleText.setTextColor(0xFF000000);
            titleText.setText(R.string.text_title_cache_map_2);
            titleText.setGravity(Gravity.CENTER);
        }

        // BELOW topLayout puts the panel directly under the bar, so the bar stays fixed while only
        // this panel is animated by show and hide.
        saveLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 640, 542, topLayout, new int[]{RelativeLayout.BELOW});
        saveLayout.setPicSize(640, 960, FIT_WIDTH);
        saveLayout.setBackgroundResource(R.drawable.bg_fb_share);
        {
            // Adding order sets drawing order: the photo frame goes first, then mapImage sits on
            // top of it, inset by 12 units (62 - 50 and 257 - 244), and clipImage comes last so it
            // overlaps the frame's left edge.
            cacheBgImage = (ImageView) saveLayout.addFreeView(new ImageView(mContext), 50, 244, 204, 145);
            cacheBgImage.setBackgroundResource(R.drawable.streetview_photo);

            mapImage = (ImageView) saveLayout.addFreeView(new ImageView(mContext), 62, 257, 180, 120);
            // FIT_XY stretches whatever bitmap a caller sets to exactly the 180 by 120 box,
            // ignoring its aspect ratio.
            mapImage.setScaleType(ImageView.ScaleType.FIT_XY);

            clipImage = (ImageView) saveLayout.addFreeView(new ImageView(mContext), 35, 281, 111, 55);
            clipImage.setBackgroundResource(R.drawable.clip);


            nameEdit = (FreeEditText) saveLayout.addFreeView(new FreeEditText(mContext), 61, 27, 500, 45);
            // A fully transparent background lets the panel artwork show through behind the typed
            // name.
            nameEdit.setBackgroundColor(0x00000000);
            nameEdit.setTextSizeFitPx(nameEdit.getLayoutParams().height);
            nameEdit.setTextColor(0xFF000000);
            nameEdit.setGravity(Gravity.CENTER_VERTICAL);
            nameEdit.setHint(R.string.hint_output_name);
            nameEdit.setHintTextColor(SgConstants.Colors.LIGHT_BLUE);

            startText = (FreeTextView) saveLayout.addFreeView(new FreeTextView(mContext), 100, 115, 450, 45);
            startText.setTextSizeFitPx(startText.getLayoutParams().height);
            startText.setTextColor(0xFFFFFFFF);
            startText.setGravity(Gravity.CENTER_VERTICAL);

            endText = (FreeTextView) saveLayout.addFreeView(new FreeTextView(mContext), 100, 185, 450, 45);
            endText.setTextSizeFitPx(endText.getLayoutParams().height);
            endText.setTextColor(0xFFFFFFFF);
            endText.setGravity(Gravity.CENTER_VERTICAL);
        }


        // MATCH_PARENT with BELOW saveLayout fills everything from the panel's bottom edge to the
        // bottom of this view.
        dismissView = addFreeView(new FreeLayout(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, saveLayout, new int[]{RelativeLayout.BELOW});
        dismissView.setBackgroundColor(0x00000000);

        // Must run last, after dismissView and cancelButton have been created.
        setListener();
    }

    private void setListener() {
        dismissView.setOnTouchListener(this);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean resumeTouch = false;
        if (v.equals(dismissView)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                hide();
            resumeTouch = true;
        }
        return resumeTouch;
    }

    public void show() {
        // Visibility is set before the animation starts so the slide-in is drawn.
        setVisibility(VISIBLE);
        saveLayout.startAnimation(EasyAnimation.getInstance().getSlideDownIn(500));
    }

    public void hide() {
        // The overlay stays VISIBLE, and dismissView stays touchable, until the slide-out ends and
        // onAnimationEnd sets GONE.
        ScaleAnimation outAnimation = EasyAnimation.getInstance().getSlideUpOut(500);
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
        saveLayout.startAnimation(outAnimation);
    }
}
