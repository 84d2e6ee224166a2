/*
 * Builds a report bar pinned to the top of the screen, with a collapsed and an expanded state.
 * Collapsed, a tab (baseLayout) shows, with a small invisible tap area, openView. Expanded, a bar
 * (baseLayout2) holds an icon, a message and a confirm button, and closeView is a transparent
 * catcher filling the screen below. A click on openView runs showReportView, which logs an
 * analytics event, resets the content, swaps the tab for the bar and slides it in. Releasing a
 * touch on closeView runs dismissReportView, which restores the tab. resetReport and setReport
 * switch the content between the problem prompt and the acknowledged state; onConfigurationChanged
 * re-applies the portrait geometry.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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

public class PortraitReportView extends FreeLayout implements OnTouchListener, OnClickListener {
    public FreeLayout baseLayout;
    public View openView;
    public FreeLayout baseLayout2;
    public View closeView;
    public ImageView reportImage;
    public FreeTextView reportText;
    public FreeTextButton confirmButton;

    public PortraitReportView(Context context) {
        super(context);
        setFreeLayoutFW();
        setPicSize(640, 960, FIT_WIDTH);

        baseLayout = (FreeLayout) addFreeView(new FreeLayout(context), 640, 43,
                new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL});
        baseLayout.setPicSize(640, 960, FIT_WIDTH);
        baseLayout.setBackgroundResource(R.drawable.report_open_button);
        baseLayout.setVisibility(VISIBLE);
        {
            // An invisible 80 by 43 hit area at x 100 of the tab; only clicks here open the bar,
            // not the whole tab.
            openView = baseLayout.addFreeView(new View(context), 100, 0, 80, 43);
            openView.setBackgroundColor(0x00000000);
        }

        baseLayout2 = (FreeLayout) addFreeView(new FreeLayout(mContext), 640, 213,
                new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL});
        baseLayout2.setPicSize(640, 960, FIT_WIDTH);
        baseLayout2.setBackgroundResource(R.drawable.report_bar);
        // Starts collapsed: only the tab is visible.
        baseLayout2.setVisibility(GONE);
        {
            // Added to this view, not to baseLayout2, and placed BELOW it so it covers the rest of
            // the screen under the expanded bar; as a Button it is clickable, so it takes touches
            // that would otherwise reach views beneath.
            closeView = addFreeView(new Button(context), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, baseLayout2, new int[]{RelativeLayout.BELOW});
            closeView.setBackgroundColor(0x00000000);
            closeView.setVisibility(GONE);

            reportImage = (ImageView) baseLayout2.addFreeView(new ImageView(mContext), 53, 33, 109, 109);
            reportImage.setBackgroundResource(R.drawable.wrongway_icon);

            reportText = (FreeTextView) baseLayout2.addFreeView(new FreeTextView(mContext)
                    , 215, 26, ViewGroup.LayoutParams.WRAP_CONTENT, 55);
            reportText.setTextColor(0xFF000000);
            reportText.setText(R.string.text_report_broblem);

            // Locale.equals needs an exact match, so only a default locale equal to Locale.TAIWAN
            // gets size 30; every other locale, including other Chinese ones, gets 16.
            if(Locale.getDefault().equals(Locale.TAIWAN)){
                reportText.setTextSizeFitSp(30);
            }else{
                reportText.setTextSizeFitSp(16);
            }

            confirmButton = (FreeTextButton) baseLayout2.addFreeView(new FreeTextButton(mContext), 465, 87, ViewGroup.LayoutParams
                    .WRAP_CONTENT, 61);
            confirmButton.setBackgroundResource(R.drawable.btn_clear);
            // Text size is 70% of the button's 61-unit layout height, truncated by integer
            // division.
            confirmButton.setTextSizeFitPx(confirmButton.getLayoutParams().height * 7 / 10);
            confirmButton.setTextColor(getResources().getColor(R.color.light_blue));
            confirmButton.setGravity(Gravity.CENTER);
            confirmButton.setText(R.string.dialog_confirm_button);
            // Ten units of horizontal padding on each side give the wrap-content button room
            // around its text.
            setPadding(confirmButton, 10, 0, 10, 0);
        }

        setListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setFreeLayoutFW();
            setPicSize(640, 960, FIT_WIDTH);

            setFreeView(baseLayout, 640, 43, new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL});
            baseLayout.setPicSize(640, 960, FIT_WIDTH);
            baseLayout.setVisibility(VISIBLE);
            {
                setFreeView(openView, 100, 0, 80, 43);
            }

            setFreeView(baseLayout2, 640, 213, new int[]{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL});
            baseLayout2.setPicSize(640, 960, FIT_WIDTH);
            baseLayout2.setVisibility(GONE);
            {
                setFreeView(closeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        baseLayout2, new int[]{RelativeLayout.BELOW});
                closeView.setVisibility(GONE);

                setFreeView(reportImage, 53, 33, 109, 109);
                reportImage.setBackgroundResource(R.drawable.wrongway_icon);

                setFreeView(reportText
                        , 215, 26, ViewGroup.LayoutParams.WRAP_CONTENT, 55);
                reportText.setTextSizeFitSp(30);
                if(Locale.getDefault().equals(Locale.TAIWAN)){
                    reportText.setTextSizeFitSp(30);
                }else{
                    reportText.setTextSizeFitSp(16);
                }

                setFreeView(confirmButton, 465, 87, ViewGroup.LayoutParams
                        .WRAP_CONTENT, 61);
                confirmButton.setTextSizeFitPx(confirmButton.getLayoutParams().height * 7 / 10);
                setPadding(confirmButton, 10, 0, 10, 0);
            }
        }
    }


    /**
     * Restores the problem prompt, including the confirm button; setReport is its counterpart.
     */
    public void resetReport() {
        reportText.setText(R.string.text_report_broblem);
        reportImage.setBackgroundResource(R.drawable.wrongway_icon);
        confirmButton.setVisibility(VISIBLE);
    }

    /**
     * Switches to the acknowledged state and hides confirmButton so the report cannot be confirmed
     * twice from this bar.
     */
    public void setReport() {
        reportText.setText(R.string.text_report_broblem_ok);
        reportImage.setBackgroundResource(R.drawable.fix_icon);
        confirmButton.setVisibility(GONE);
    }

    public void showReportView() {
        FlurryAgent.logEvent("Report_Map");
        // Reset runs before the bar appears, so a previous acknowledged state is never shown on
        // reopening; closeView becomes visible so a touch outside the bar can collapse it.
        resetReport();
        baseLayout.setVisibility(GONE);
        closeView.setVisibility(VISIBLE);
        baseLayout2.setVisibility(VISIBLE);
        baseLayout2.startAnimation(EasyAnimation.getInstance().getTopIn(500));
    }

    public void dismissReportView() {
        // isShown is false while the tab or one of its ancestors is not visible, so a call while
        // the tab is already showing does nothing.
        if (!baseLayout.isShown()) {
            baseLayout.setVisibility(VISIBLE);
            closeView.setVisibility(GONE);
            baseLayout2.setVisibility(GONE);
        }
    }

    private void setListener() {
        openView.setOnClickListener(this);
        closeView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reacts on ACTION_UP, unlike the other overlays, which react on ACTION_DOWN; returning
        // false leaves the events to the Button's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.equals(closeView)) {
                dismissReportView();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(openView)) {
            showReportView();
        }
    }
}
