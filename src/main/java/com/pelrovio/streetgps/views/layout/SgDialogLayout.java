/*
 * Builds a full-screen dimmed overlay that holds a centred message panel and a hidden image slot
 * below the panel. The panel has an address line, a distance line, a progress line and a confirm
 * button. The text views, button and image are public, so the caller sets their text, content,
 * visibility and click handling; this class only arranges them. showDialog animates only the
 * panel, so the dimmed backdrop appears without motion.
 */
package com.pelrovio.streetgps.views.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;

public class SgDialogLayout extends FreeLayout {
    private FreeLayout baseLayout;
    private FreeLayout dialogLayout;

    public FreeTextView addressText;
    public FreeTextView distanceText;
    public FreeTextView progressText;
    public FreeTextButton confirmButton;
    public ImageView cacheImage;

    public SgDialogLayout(Context context) {
        super(context);

        this.setFreeLayoutFF();
        this.setPicSize(640, 960, FIT_WIDTH);

        // The backdrop fills the whole overlay and is the parent of both the panel and the image,
        // so its translucent colour sits behind everything else.
        baseLayout = (FreeLayout)this.addFreeView(new FreeLayout(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        baseLayout.setPicSize(640, 960, FIT_WIDTH);
        baseLayout.setBackgroundColor(SgConstants.Colors.TRANS_DARK);

        // The panel is 620 by 209 and centred in the backdrop; the four children below are placed
        // inside it with x, y, width and height numbers in the same 640-by-960 picture size.
        dialogLayout = (FreeLayout)baseLayout.addFreeView(new FreeLayout(mContext), 620, 209, new int[]{RelativeLayout.CENTER_IN_PARENT});
        dialogLayout.setPicSize(640, 960, FIT_WIDTH);
        dialogLayout.setBackgroundResource(R.drawable.bg_savemap_message);

        addressText = (FreeTextView)dialogLayout.addFreeView(new FreeTextView(mContext), 101, 23, 500, 50);
        // The text size is taken from the view's own layout height, so the address fills its
        // 50-high row; the distance line does the same with its 20-high row.
        addressText.setTextSizeFitPx(addressText.getLayoutParams().height);
        addressText.setSingleLine(true);
        addressText.setTextColor(0xFFFFFFFF);
        addressText.setGravity(Gravity.CENTER_VERTICAL);

        distanceText = (FreeTextView)dialogLayout.addFreeView(new FreeTextView(mContext), 23, 82, 62, 20);
        distanceText.setTextSizeFitPx(distanceText.getLayoutParams().height);
        distanceText.setSingleLine(true);
        distanceText.setTextColor(0xFFFFFFFF);
        distanceText.setGravity(Gravity.CENTER_VERTICAL);

        progressText = (FreeTextView)dialogLayout.addFreeView(new FreeTextView(mContext), 11, 119, 436, 80);
        // Only half the height is used here (80 / 2 = 40), and this view is not single-line, so
        // there is room for two lines of progress text.
        progressText.setTextSizeFitPx(progressText.getLayoutParams().height / 2);
        progressText.setTextColor(SgConstants.Colors.LIGHT_BLUE_V2);
        progressText.setGravity(Gravity.CENTER_VERTICAL);

        confirmButton = (FreeTextButton)dialogLayout.addFreeView(new FreeTextButton(mContext), 458, 130, 139, 59);
        confirmButton.setBackgroundResource(R.drawable.btn_blue);
        confirmButton.setTextSizeFitPx(confirmButton.getLayoutParams().height);
        confirmButton.setSingleLine(true);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setText(R.string.dialog_confirm_button);

        // The image is a child of the backdrop, not the panel, and is placed BELOW the panel and
        // centred across it. It starts GONE, so it takes no space until the caller shows it.
        cacheImage = (ImageView)baseLayout.addFreeView(new ImageView(context), 620, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.CENTER_HORIZONTAL}, dialogLayout, new int[]{RelativeLayout.BELOW});
        cacheImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cacheImage.setVisibility(View.GONE);
    }

    public void showDialog() {
        // Runs a 500 ms left-in animation on the panel only; repeated calls restart the animation.
        dialogLayout.startAnimation(EasyAnimation.getInstance().getLeftIn(500));
    }
}
