/*
 * Builds a panel that lists place suggestions, with a fixed header, a scrolling list and a bottom
 * strip carrying a logo. Callers give placeList its adapter. show fades the whole view in; gone
 * starts a fade-out and sets the view GONE.
 */
package com.pelrovio.streetgps.views.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

public class PlaceView extends FreeLayout {
    private FreeLayout placeLayout;
    private FreeTextView placeText;
    public FreeLayout placeBottomLayout;
    public ListView placeList;

    public PlaceView(Context context) {
        super(context);
        setFreeLayoutFF();
        setPicSize(640, 960, FIT_WIDTH);

        // No vertical rule is given, so the 632 by 751 panel sits at the top and is centred
        // horizontally.
        placeLayout = (FreeLayout) addFreeView(new FreeLayout(mContext), 632, 751, new int[]{RelativeLayout.CENTER_HORIZONTAL});
        placeLayout.setPicSize(640, 960, FIT_WIDTH);
        placeLayout.setBackgroundResource(R.drawable.search_bg);
        {
            placeText = (FreeTextView) placeLayout.addFreeView(new FreeTextView(mContext), 26, 4, 580, 90);
            placeText.setTextColor(0xFF000000);
            // Header text size is half its 90-unit height, truncated by integer division.
            placeText.setTextSizeFitPx(placeText.getLayoutParams().height / 2);
            placeText.setGravity(Gravity.CENTER_VERTICAL);
            // A literal string rather than a resource, so it does not change with the device
            // locale.
            placeText.setText("你要找的是不是:");

            placeBottomLayout = (FreeLayout) placeLayout.addFreeView(new FreeLayout(mContext), 600, 90,
                    new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL});
            placeBottomLayout.setPicSize(640, 960, FIT_WIDTH);
            {
                ImageView logoImage = (ImageView) placeBottomLayout.addFreeView(new ImageView(mContext), 392, 51, 206
                        , 31);
                logoImage.setBackgroundResource(R.drawable.google_place_api_logo);
            }


            // MATCH_PARENT height bounded by BELOW placeText and ABOVE placeBottomLayout makes the
            // list fill exactly the gap between header and logo strip; both must already be added
            // because they are referenced here.
            placeList = (ListView) placeLayout.addFreeView(new ListView(mContext), 600, ViewGroup.LayoutParams.MATCH_PARENT,
                    new int[]{RelativeLayout.CENTER_HORIZONTAL}, placeText, new int[]{RelativeLayout.BELOW},
                    placeBottomLayout, new int[]{RelativeLayout.ABOVE});
            // A transparent cache colour hint stops the list drawing an opaque background while it
            // scrolls over the panel artwork.
            placeList.setCacheColorHint(0x00000000);
            // The framework will not save or restore this list's state, such as its scroll
            // position.
            placeList.setSaveEnabled(false);
        }
    }


    public void show() {
        setVisibility(VISIBLE);
        startAnimation(EasyAnimation.getInstance().getAlphaIn(500));
    }

    public void gone() {
        startAnimation(EasyAnimation.getInstance().getAlphaOut(500));
        setVisibility(GONE);
    }
}
