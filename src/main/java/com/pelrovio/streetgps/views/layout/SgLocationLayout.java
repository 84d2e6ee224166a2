/*
 * Builds the main route-entry screen: a top bar with menu, clear, title and navigation buttons; a
 * start row and an end row for addresses; a map inflated from a layout resource; and a history
 * list and a place view that can cover the map. An ExtendView panel sits outside the navigation
 * layer. Public fields let the activity attach listeners and read the text fields. The public
 * methods move the screen between states: reset returns to the destination-only start state,
 * showStartEditLayout adds the start row and route controls, showNaviButton reveals navigation,
 * and showExtendView and hideExtendView lock or unlock the navigation layer while sliding it
 * aside. The context must be an SgBaseActivity whose fragment manager can find the map fragment by
 * id once the map layout is inflated.
 */
package com.pelrovio.streetgps.views.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.evlavan.easydatabase.EasySharedPreference;
import com.evlavan.views.FreeEditText;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.SgBaseActivity;
import com.pelrovio.streetgps.views.view.ExtendView;
import com.pelrovio.streetgps.views.view.HistoryListView;
import com.pelrovio.streetgps.views.view.PlaceView;

public class SgLocationLayout extends FreeLayout {
    public FreeLayout naviLayout;
    public FreeTextButton aboutOpenButton;
    public FreeLayout naviTopLayout;
    public FreeTextView noticeText;
    public FreeTextButton aboutCloseButton;
    public FreeTextView titleText;
    public FreeTextButton clearButton;
    public FreeTextButton naviButton;
    public FreeLayout editLayout;
    public FreeLayout startEditLayout;
    public FreeLayout endEditLayout;
    public LinearLayout naviView;
    public PlaceView placeView;
    public HistoryListView historyView;
    public ImageView startImage;
    public ImageView endImage;
    public FreeEditText startEdit;
    public FreeEditText endEdit;
    public ExtendView extendView;
    public Button switchButton;
    public Button startClearButton;
    public Button endClearButton;
    public GoogleMap googleMap;
    public FreeTextButton positionButton;

    public SgLocationLayout(Context context) {
        super(context);

        this.setFreeLayoutFF();
        this.setPicSize(640, 960, FIT_WIDTH);
        this.setBackgroundColor(0xFF000000);

        // Every view except extendView goes inside naviLayout, so the slide animations move the
        // whole navigation layer together and leave extendView in place.
        naviLayout = (FreeLayout)this.addFreeView(new FreeLayout(context), 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        naviLayout.setPicSize(640, 960, FIT_WIDTH);
        naviLayout.setVisibility(View.VISIBLE);

        naviTopLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 88, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
        naviTopLayout.setPicSize(640, 960, FIT_WIDTH);
        naviTopLayout.setBackgroundResource(R.drawable.menubar);
        naviTopLayout.setFocusable(true);
        naviTopLayout.setFocusableInTouchMode(true);

        // The clear button starts GONE; only showStartEditLayout reveals it, and reset hides it
        // again.
        clearButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 16, 13, 102, 59);
        clearButton.setText(R.string.button_clear);
        clearButton.setTextColor(SgConstants.Colors.LIGHT_BLUE_V2);
        clearButton.setTextSizeFitSp(23.0f);
        clearButton.setGravity(Gravity.CENTER);
        clearButton.setBackgroundResource(R.drawable.btn_clear);
        clearButton.setVisibility(View.GONE);

        // Added with no position rules, so the menu button takes the top-left corner of the
        // 88-high bar.
        aboutOpenButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 82, 88);
        aboutOpenButton.setBackgroundResource(R.drawable.btn_manu);

        // Anchored to the menu button's top-right corner as a badge. reset hides it once
        // LanneRex_Complete is true.
        noticeText = (FreeTextView)naviTopLayout.addFreeView(new FreeTextView(context), 42, 39, aboutOpenButton, new int[]{RelativeLayout.ALIGN_RIGHT, RelativeLayout.ALIGN_TOP});
        noticeText.setTextSizeFitPx(noticeText.getLayoutParams().height * 7 / 10);
        noticeText.setTextColor(0xFFFFFFFF);
        noticeText.setGravity(Gravity.CENTER);
        noticeText.setText("1");
        noticeText.setBackgroundResource(R.drawable.noti);

        // This button is transparent and disabled, and sits at the bar's right edge at the menu
        // button's size. Only showExtendView enables it, which makes it an invisible tap area
        // while the panel is open.
        aboutCloseButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 82, 88, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT});
        aboutCloseButton.setBackgroundColor(0x00000000);
        aboutCloseButton.setEnabled(false);

        titleText = (FreeTextView)naviTopLayout.addFreeView(new FreeTextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, 62, new int[]{RelativeLayout.CENTER_IN_PARENT});
        titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
        titleText.setTextColor(0xFF000000);
        titleText.setText(R.string.text_where_to_go);

        // Shares the right edge with aboutCloseButton but is added later, so it draws above it;
        // the 10-unit right margin insets it from the edge.
        naviButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 101, 58, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
        naviButton.setBackgroundResource(R.drawable.btn_blueman);
        naviButton.setVisibility(View.GONE);
        setMargin(naviButton, 0, 0, 10, 0);

        // WRAP_CONTENT height follows the visible rows: 88 with only the end row, 176 once the
        // start row is shown.
        editLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, naviTopLayout, new int[]{RelativeLayout.BELOW});
        editLayout.setPicSize(640, 960, FIT_WIDTH);

        // The start row starts GONE. While it is gone, RelativeLayout places the end row, which is
        // anchored BELOW it, at the top of editLayout.
        startEditLayout = (FreeLayout)editLayout.addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 88);
        startEditLayout.setPicSize(640, 960, FIT_WIDTH);
        startEditLayout.setBackgroundResource(R.drawable.functionbar);
        startEditLayout.setVisibility(View.GONE);

        startImage = (ImageView)startEditLayout.addFreeView(new ImageView(context), 18, 10, 78, 76);
        startImage.setBackgroundResource(R.drawable.blueman);

        // The search bar image is added before the clear button, label and edit field, so those
        // draw on top of it.
        startEditLayout.addFreeView(new ImageView(mContext), 87, 13, 481, 62).setBackgroundResource(R.drawable.searchbar);

        startClearButton = (Button)startEditLayout.addFreeView(new Button(mContext), 515, 24, 85, 44);
        startClearButton.setBackgroundResource(R.drawable.x);

        // The label spans x 120 to 270 and the edit field starts at 269, so the typed text follows
        // the label directly; the clear button begins at 515.
        FreeTextView startText = (FreeTextView)startEditLayout.addFreeView(new FreeTextView(mContext), 120, 18, 150, 51);
        startText.setTextColor(getResources().getColor(R.color.light_blue));
        startText.setTextSizeFitPx(startText.getLayoutParams().height);
        startText.setText(R.string.text_start_point);

        startEdit = (FreeEditText)startEditLayout.addFreeView(new FreeEditText(context), 269, 18, 230, 51);
        startEdit.setTextColor(getResources().getColor(R.color.light_blue));
        startEdit.setTextSizeFitPx(startEdit.getLayoutParams().height);
        startEdit.setBackgroundColor(0x00000000);
        startEdit.setSingleLine(true);
        startEdit.setEllipsize(TextUtils.TruncateAt.END);
        // The keyboard shows a Go action for this field; what happens on Go depends on the
        // listener the caller attaches to the public field.
        startEdit.setImeOptions(EditorInfo.IME_ACTION_GO);

        endEditLayout = (FreeLayout)editLayout.addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 88, startEditLayout, new int[]{RelativeLayout.BELOW});
        endEditLayout.setPicSize(640, 960, FIT_WIDTH);
        endEditLayout.setBackgroundResource(R.drawable.functionbar);

        endImage = (ImageView)endEditLayout.addFreeView(new ImageView(context), 18, 10, 78, 76);
        endImage.setBackgroundResource(R.drawable.blueflag);

        endEditLayout.addFreeView(new ImageView(mContext), 87, 13, 481, 62).setBackgroundResource(R.drawable.searchbar);

        endClearButton = (Button)endEditLayout.addFreeView(new Button(mContext), 515, 24, 85, 44);
        endClearButton.setBackgroundResource(R.drawable.x);

        FreeTextView endText = (FreeTextView)endEditLayout.addFreeView(new FreeTextView(mContext), 120, 18, 150, 51);
        endText.setTextColor(getResources().getColor(R.color.light_blue));
        endText.setTextSizeFitPx(endText.getLayoutParams().height);
        endText.setText(R.string.text_end_point);

        endEdit = (FreeEditText)endEditLayout.addFreeView(new FreeEditText(context), 269, 18, 230, 51);
        endEdit.setTextColor(getResources().getColor(R.color.light_blue));
        endEdit.setTextSizeFitPx(endEdit.getLayoutParams().height);
        endEdit.setBackgroundColor(0x00000000);
        endEdit.setSingleLine(true);
        endEdit.setEllipsize(TextUtils.TruncateAt.END);
        endEdit.setImeOptions(EditorInfo.IME_ACTION_GO);

        // Placed at y 61 with height 53, so it spans 61 to 114 and straddles the 88-unit boundary
        // between the two rows. Because it is added after both rows, it draws above them.
        switchButton = (Button)editLayout.addFreeView(new Button(mContext), 570, 61, 60, 53);
        switchButton.setBackgroundResource(R.drawable.btn_switch);
        switchButton.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The map layout is inflated with no parent; addFreeView then gives it its layout params
        // and attaches it below the edit rows.
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.google_map, null);
        naviView = (LinearLayout)naviLayout.addFreeView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, editLayout, new int[]{RelativeLayout.BELOW});

        // The lookup works only after the inflation above, and only through the activity's support
        // fragment manager. The stored map is the one showExtendView later locks.
        SupportMapFragment supportMapFragment = (SupportMapFragment)(((SgBaseActivity)getContext()).getSupportFragmentManager().findFragmentById(R.id.map));
        googleMap = supportMapFragment.getMap();

        // Pinned bottom-left, with margins of 15 from the left and 50 from the bottom.
        positionButton = (FreeTextButton)naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
        positionButton.setBackgroundResource(R.drawable.btn_iam);
        setMargin(positionButton, 15, 0, 0, 50);

        // The history list and the place view are both anchored below the edit rows and added
        // after the map, so when shown they cover it. A cache colour hint of 0 keeps the list
        // background transparent while it scrolls.
        historyView = (HistoryListView)naviLayout.addFreeView(new HistoryListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, editLayout, new int[]{RelativeLayout.BELOW});
        historyView.setCacheColorHint(0);
        historyView.setVisibility(View.GONE);

        placeView = (PlaceView)naviLayout.addFreeView(new PlaceView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, editLayout, new int[]{RelativeLayout.BELOW});
        placeView.setVisibility(View.GONE);

        // Added last in naviLayout, so this 12-high shadow draws over the map, history and place
        // view right under the edit rows.
        View shadowView = naviLayout.addFreeView(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, 12, editLayout, new int[]{RelativeLayout.BELOW});
        shadowView.setBackgroundResource(R.drawable.functionbar_shadow);

        // extendView is attached to the root, not to naviLayout, so the slide does not move it; it
        // stays GONE until extendView.show is called.
        extendView = (ExtendView)this.addFreeView(new ExtendView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, naviTopLayout, new int[]{RelativeLayout.BELOW});
        extendView.setPicSize(640, 960, FIT_WIDTH);
        extendView.setVisibility(View.GONE);
    }

    public void reset(EasySharedPreference easySharedPreference) {
        // Restores the destination-only state: menu visible, start row and route controls hidden,
        // title reset and both fields emptied.
        aboutOpenButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        naviButton.setVisibility(View.GONE);
        switchButton.setVisibility(View.GONE);
        startEditLayout.setVisibility(View.GONE);
        titleText.setText(R.string.text_where_to_go);
        startEdit.setText("");
        endEdit.setText("");

        // A missing key reads as false, so on a fresh install the badge and lannerexButton are
        // shown and lannerexText is hidden.
        if (easySharedPreference.getBoolean(SgConstants.SP_KEY_LANNEREX_COMPLETE, false)) {
            noticeText.setVisibility(View.GONE);
            extendView.lannerexButton.setVisibility(View.GONE);
            extendView.lannerexText.setVisibility(View.VISIBLE);
        }
        else {
            noticeText.setVisibility(View.VISIBLE);
            extendView.lannerexButton.setVisibility(View.VISIBLE);
            extendView.lannerexText.setVisibility(View.GONE);
        }
    }

    public void showStartEditLayout() {
        // The menu button and badge give way to the clear button. The navi button is not revealed
        // here; callers use showNaviButton for that separately.
        aboutOpenButton.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
        startEditLayout.setVisibility(View.VISIBLE);
        titleText.setText(R.string.text_where_form);
        switchButton.setVisibility(View.VISIBLE);
    }

    public void showNaviButton() {
        naviButton.setVisibility(View.VISIBLE);
    }

    public void showExtendView() {
        // Disables every control in the navigation layer and enables only aboutCloseButton, so
        // while the panel is open, the close area and the panel are the only parts that react.
        aboutOpenButton.setEnabled(false);
        aboutCloseButton.setEnabled(true);
        clearButton.setEnabled(false);
        naviButton.setEnabled(false);
        startImage.setEnabled(false);
        endImage.setEnabled(false);
        startEdit.setEnabled(false);
        endEdit.setEnabled(false);
        switchButton.setEnabled(false);
        startClearButton.setEnabled(false);
        endClearButton.setEnabled(false);

        // Map pans, zooms and other gestures are turned off along with the zoom controls, so the
        // shifted map cannot be moved.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // Moves the layer from 0 to 0.85 of its own width, with no vertical change. For example, a
        // 640-wide layer shifts 544 right and leaves a 96-wide strip visible. A view animation
        // moves only the drawing, so the controls keep their original touch areas, which is why
        // they are disabled above.
        TranslateAnimation show = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.85f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        show.setDuration(200);
        show.setFillEnabled(true);
        // Fill-after keeps the layer at its shifted position once the 200 ms run ends, instead of
        // snapping back.
        show.setFillAfter(true);
        // Returns the input unchanged, so the slide moves at constant speed.
        show.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        naviLayout.startAnimation(show);

        extendView.show();
    }

    public void hideExtendView() {
        // Reverses each enable and disable from showExtendView, one for one.
        aboutOpenButton.setEnabled(true);
        aboutCloseButton.setEnabled(false);
        clearButton.setEnabled(true);
        naviButton.setEnabled(true);
        startImage.setEnabled(true);
        endImage.setEnabled(true);
        startEdit.setEnabled(true);
        endEdit.setEnabled(true);
        switchButton.setEnabled(true);
        startClearButton.setEnabled(true);
        endClearButton.setEnabled(true);

        // The map is fetched again through the same fragment lookup the constructor uses, then
        // gestures and zoom controls are restored on it.
        GoogleMap googleMap1 = ((SupportMapFragment)(((SgBaseActivity)getContext()).getSupportFragmentManager().findFragmentById(R.id.map))).getMap();
        googleMap1.getUiSettings().setAllGesturesEnabled(true);
        googleMap1.getUiSettings().setZoomControlsEnabled(true);

        // Runs the slide in reverse, from 0.85 of the layer's width back to 0. Fill-after then
        // holds the layer at rest in its normal place.
        TranslateAnimation hide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        hide.setDuration(200);
        hide.setFillEnabled(true);
        hide.setFillAfter(true);
        hide.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        naviLayout.startAnimation(hide);

        extendView.hide();
    }
}
