/*
 * Builds the navigation screen's view tree in code and re-lays it out when the device rotates. The
 * constructor reads the current orientation and fills two full-size sibling containers. naviLayout
 * holds the top bar, instruction board, inflated map view, map buttons, rotate hint, report and
 * output views; streetLayout holds the landscape navigation and report views. Portrait shows
 * naviLayout and hides streetLayout, and landscape does the reverse. onConfigurationChanged reuses
 * the same view instances, resizing them for the new orientation and swapping which container is
 * visible, while showHint fades the rotate hint in and out on a timer.
 */
package com.pelrovio.streetgps.views.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.views.view.LandscapeNaviView;
import com.pelrovio.streetgps.views.view.LandscapeReportView;
import com.pelrovio.streetgps.views.view.OutputEditView;
import com.pelrovio.streetgps.views.view.OutputFbEditView;
import com.pelrovio.streetgps.views.view.OutputView;
import com.pelrovio.streetgps.views.view.PortraitReportView;

/**
 * The public fields hand the built views to the caller. All but naviView are assigned only inside
 * an orientation branch of the constructor, so they stay null if the starting orientation is
 * neither portrait nor landscape.
 */
public class SgNaviLayout extends FreeLayout {
	/**
	 * Container shown in portrait. In landscape it is built but set GONE, and a later rotation to
	 * portrait makes it visible again.
	 */
	public FreeLayout naviLayout;
	/**
	 * Holds the map content inflated from R.layout.google_map. It is inflated before the
	 * orientation test, then attached under the instruction board in either branch.
	 */
	public LinearLayout naviView;
	/**
	 * Container shown in landscape. It is added to the root after naviLayout, so it draws above
	 * naviLayout when both are visible; portrait builds it GONE.
	 */
	public FreeLayout streetLayout;
	/** MainLayout contents */
	public FreeLayout naviTopLayout;
	
	public FreeTextButton backButton;
	public Button outputButton;
	/**
	 * Starts as "--/--" until other code sets a title.
	 */
	public FreeTextView titleText;
	
	// Instruction Layout
	public FreeLayout instructionLayout;
	public Button leftButton;
	public Button rightButton;
	public ImageView arrowImage1;
	public FreeTextView instructionText1;
	
	// Center Layout
	public FreeTextButton positionButton;
	public FreeTextButton compassButton;
	
	/**
	 * centerLayout fills the area under the instruction board, and hintLayout sits centred in it;
	 * showHint shows and hides hintLayout.
	 */
	public FreeLayout centerLayout;
	public FreeLayout hintLayout;
	public FreeTextView hintText;
	
	/** Report Layout */
	public PortraitReportView portraitReportView;
	public LandscapeReportView landscapeReportView;
	public OutputView outputView;
	public OutputEditView outputEditView;
	public OutputFbEditView outputFbEditView;
	public LandscapeNaviView landscapeNaviView;

	public SgNaviLayout(Context context) {
		super(context);
		
		setFreeLayoutFF();
		setBackgroundColor(Color.BLACK);
		// Inflated with a null root, so no layout params come from the XML root; addFreeView
		// supplies them when the view is attached in a branch below.
		LayoutInflater inflateLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		naviView = (LinearLayout)inflateLayout.inflate(R.layout.google_map, null);
		
		// Only portrait and landscape are handled. Any other value adds no children, leaving
		// naviView unattached and every other view field null.
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 1. Top bar
			setPicSize(640, 960, FIT_WIDTH);
			// naviLayout fills the root and is added first, so streetLayout, added later, draws
			// over it.
			naviLayout = (FreeLayout)addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			naviLayout.setPicSize(640, 960, FIT_WIDTH);
			naviLayout.setVisibility(View.VISIBLE);
			
			// An 88-unit top bar; the back, output and title views are placed inside it, not
			// directly in naviLayout.
			naviTopLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 88, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
			naviTopLayout.setPicSize(640, 960, FIT_WIDTH);
			naviTopLayout.setBackgroundResource(R.drawable.menubar);
			
			// 1-1. Back button
			backButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 113, 58, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
			backButton.setText(R.string.button_back);
			backButton.setTextColor(SgConstants.Colors.LIGHT_BLUE_V2);
			backButton.setTextSizeFitSp(23.0f);
			backButton.setGravity(Gravity.CENTER);
			backButton.setBackgroundResource(R.drawable.btn_back);
			
			// 1-2. Data output button
			outputButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 87, 88, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
			outputButton.setBackgroundResource(R.drawable.output);
			
			// 1-3. Title bar
			titleText = (FreeTextView)naviTopLayout.addFreeView(new FreeTextView(context),  ViewGroup.LayoutParams.WRAP_CONTENT, 62, new int[]{RelativeLayout.CENTER_IN_PARENT});
			// Text size is taken from the height the layout params hold after addFreeView, so the
			// title follows its 62-unit slot rather than a fixed sp size.
			titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
			titleText.setTextColor(Color.BLACK);
			titleText.setText("--/--");
			
			// 2. Instruction layout
			instructionLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(mContext), 640, 169, naviTopLayout, new int[]{RelativeLayout.BELOW});
			instructionLayout.setPicSize(640, 960, FIT_WIDTH);
			instructionLayout.setBackgroundResource(R.drawable.board);
			
			// Both side buttons are 60 wide and as tall as the 169 board, which leaves 640 - 2 ×
			// 60 = 520 units between them for the arrow and the text.
			leftButton = (Button)instructionLayout.addFreeView(new Button(mContext), 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
			leftButton.setBackgroundResource(R.drawable.btn_left);
			
			rightButton = (Button)instructionLayout.addFreeView(new Button(mContext), 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
			rightButton.setBackgroundResource(R.drawable.btn_right);
			
			arrowImage1 = (ImageView)instructionLayout.addFreeView(new ImageView(mContext), 66, 12, 142, 146);
			arrowImage1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			arrowImage1.setBackgroundResource(R.drawable.forward);
			// The text is placed RIGHT_OF the arrow rather than at a fixed position, so moving or
			// resizing the arrow moves the text with it.
			instructionText1 = (FreeTextView)instructionLayout.addFreeView(new FreeTextView(mContext), 300, 169, arrowImage1, new int[]{RelativeLayout.RIGHT_OF});
			instructionText1.setTextColor(getResources().getColor(R.color.light_blue));
			instructionText1.setTextSizeFitSp(25.0f);
			instructionText1.setGravity(Gravity.CENTER);
	
			// 3. Navigator
			naviView = (LinearLayout)naviLayout.addFreeView(naviView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
			
			// 4. Bottom
			positionButton = (FreeTextButton)naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
			positionButton.setBackgroundResource(R.drawable.btn_iam);
			setMargin(positionButton, 15, 0, 0, 50);
			
			compassButton = (FreeTextButton)naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
			compassButton.setBackgroundResource(R.drawable.btn_compass);
			// 87 = 15 (the position button's margin) + 65 (its width) + 7, which leaves a 7-unit
			// gap between the two buttons. Changing either that width or that margin shifts the
			// gap.
			setMargin(compassButton, 87, 0, 0, 50);
			
			// Center Layout
			centerLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
			centerLayout.setPicSize(640, 960, FIT_WIDTH);
			hintLayout = (FreeLayout)centerLayout.addFreeView(new FreeLayout(mContext), 240, 240, new int[]{RelativeLayout.CENTER_IN_PARENT});
			hintLayout.setPicSize(640, 960, FIT_WIDTH);
			hintLayout.setBackgroundResource(R.drawable.rotate);
			// The text size follows the layout-param height here too, as with the title.
			hintText = (FreeTextView)hintLayout.addFreeView(new FreeTextView(mContext), 30, 152, 180, 50);
			hintText.setText(R.string.text_rotate_phone);
			hintText.setTextSizeFitPx(hintText.getLayoutParams().height);
			hintText.setGravity(Gravity.CENTER);
			hintText.setTextColor(Color.WHITE);
			
			// The 12-unit shadow strip under the board is a local view, not a field, so
			// onConfigurationChanged never re-lays it. A layout built in landscape has no shadow
			// at all.
			View shadow = naviLayout.addFreeView(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, 12, instructionLayout, new int[]{RelativeLayout.BELOW});
			shadow.setBackgroundResource(R.drawable.functionbar_shadow);
			
			// Portrait places the report directly under the board, while landscape pins it to the
			// bottom of naviLayout instead.
			portraitReportView = (PortraitReportView)naviLayout.addFreeView(new PortraitReportView(context), 640, ViewGroup.LayoutParams.WRAP_CONTENT, instructionLayout, new int[]{RelativeLayout.BELOW});
			portraitReportView.setPicSize(640, 960, FIT_WIDTH);
			// Output Layout
			outputView = (OutputView)naviLayout.addFreeView(new OutputView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			outputView.setVisibility(View.GONE);
			outputEditView = (OutputEditView)naviLayout.addFreeView( new OutputEditView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			outputEditView.setVisibility(View.GONE);
			outputFbEditView = (OutputFbEditView)naviLayout.addFreeView( new OutputFbEditView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			outputFbEditView.setVisibility(View.GONE);
			
			// Street layout
			streetLayout = (FreeLayout)addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			streetLayout.setPicSize(640, 960, FIT_WIDTH);
			streetLayout.setVisibility(View.GONE);
			landscapeNaviView = (LandscapeNaviView)streetLayout.addFreeView(new LandscapeNaviView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			landscapeNaviView.setPicSize(640, 960, FIT_WIDTH);
			landscapeReportView = (LandscapeReportView)streetLayout.addFreeView(new LandscapeReportView(context), 640, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
			landscapeReportView.setPicSize(640, 960, FIT_WIDTH);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Main Layout
			setPicSize(960, 640, FIT_HEIGHT);
			
			// Landscape uses a 960 by 640 reference and fits the root by height, while naviLayout
			// still fits by width. naviLayout is built but hidden, since streetLayout is what
			// shows in landscape.
			naviLayout = (FreeLayout)addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			naviLayout.setPicSize(960, 640, FIT_WIDTH);
			naviLayout.setVisibility(View.GONE);
			
			naviTopLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, 88, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
			naviTopLayout.setPicSize(960, 640, FIT_WIDTH);
			naviTopLayout.setBackgroundResource(R.drawable.menubar);
			
			backButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 113, 58, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
			backButton.setText(R.string.button_back);
			backButton.setTextColor(SgConstants.Colors.LIGHT_BLUE_V2);
			backButton.setTextSizeFitSp(23.0f);
			backButton.setGravity(Gravity.CENTER);
			backButton.setBackgroundResource(R.drawable.btn_back);
			
			outputButton = (FreeTextButton)naviTopLayout.addFreeView(new FreeTextButton(context), 87, 88, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
			outputButton.setBackgroundResource(R.drawable.output);
			
			titleText = (FreeTextView)naviTopLayout.addFreeView(new FreeTextView(context),  ViewGroup.LayoutParams.WRAP_CONTENT, 62, new int[]{RelativeLayout.CENTER_IN_PARENT});
			titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
			titleText.setTextColor(Color.BLACK);
			titleText.setText("--/--");
			
			// The landscape board is 640 by 240 under a FIT_HEIGHT reference and starts hidden,
			// with narrower 22 by 56 side buttons. A later rotation to portrait restores the
			// portrait sizes and visibility.
			instructionLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(mContext), 640, 240, naviTopLayout, new int[]{RelativeLayout.BELOW});
			instructionLayout.setPicSize(960, 640, FIT_HEIGHT);
			instructionLayout.setBackgroundResource(R.drawable.board);
			instructionLayout.setVisibility(View.GONE);
			
			leftButton = (Button)instructionLayout.addFreeView(new Button(mContext), 22, 56, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
			leftButton.setBackgroundResource(R.drawable.btn_left);
			
			rightButton = (Button)instructionLayout.addFreeView(new Button(mContext), 22, 56, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
			rightButton.setBackgroundResource(R.drawable.btn_right);
			
			arrowImage1 = (ImageView)instructionLayout.addFreeView(new ImageView(mContext), 66, 12, 142, 146);
			arrowImage1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			arrowImage1.setBackgroundResource(R.drawable.forward);
			// The text is 210 tall here against the board's 240, unlike portrait, where it matches
			// the board's 169.
			instructionText1 = (FreeTextView)instructionLayout.addFreeView(new FreeTextView(mContext), 300, 210, arrowImage1, new int[]{RelativeLayout.RIGHT_OF});
			instructionText1.setTextColor(getResources().getColor(R.color.light_blue));
			instructionText1.setTextSizeFitSp(25.0f);
			instructionText1.setGravity(Gravity.CENTER);
	
			// 2. Navigator
			naviView = (LinearLayout)naviLayout.addFreeView(naviView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
			
			positionButton = (FreeTextButton)naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
			positionButton.setBackgroundResource(R.drawable.btn_iam);
			setMargin(positionButton, 15, 0, 0, 50);
			
			compassButton = (FreeTextButton)naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
			compassButton.setBackgroundResource(R.drawable.btn_compass);

			setMargin(compassButton, 87, 0, 0, 50);
			
			// Center Layout
			centerLayout = (FreeLayout)naviLayout.addFreeView(new FreeLayout(mContext), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
			// The centre and hint layouts keep the portrait 640 by 960 reference even in this
			// branch.
			centerLayout.setPicSize(640, 960, FIT_WIDTH);
			hintLayout = (FreeLayout)centerLayout.addFreeView(new FreeLayout(mContext), 240, 240, new int[]{RelativeLayout.CENTER_IN_PARENT});
			hintLayout.setPicSize(640, 960, FIT_WIDTH);
			hintLayout.setBackgroundResource(R.drawable.rotate);
			hintText = (FreeTextView)hintLayout.addFreeView(new FreeTextView(mContext), 30, 152, 180, 50);
			hintText.setText(R.string.text_rotate_phone);
			hintText.setTextSizeFitPx(hintText.getLayoutParams().height);
			hintText.setGravity(Gravity.CENTER);
			hintText.setTextColor(Color.WHITE);
			
			// No shadow strip is added in this branch, and the report aligns to the bottom instead
			// of under the board.
			portraitReportView = (PortraitReportView)naviLayout.addFreeView(new PortraitReportView(context), 960, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
			portraitReportView.setPicSize(960, 640, FIT_WIDTH);
			// Output Layout, as in portrait: the activity sets up these views in either orientation.
			outputView = (OutputView)naviLayout.addFreeView(new OutputView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			outputView.setVisibility(View.GONE);
			outputEditView = (OutputEditView)naviLayout.addFreeView( new OutputEditView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			outputEditView.setVisibility(View.GONE);
			outputFbEditView = (OutputFbEditView)naviLayout.addFreeView( new OutputFbEditView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			outputFbEditView.setVisibility(View.GONE);
			
			// Street layout
			streetLayout = (FreeLayout)addFreeView(new FreeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			streetLayout.setPicSize(960, 640, FIT_HEIGHT);
			streetLayout.setVisibility(View.VISIBLE);
			landscapeNaviView = (LandscapeNaviView)streetLayout.addFreeView(new LandscapeNaviView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			landscapeNaviView.setPicSize(960, 640, FIT_WIDTH);
			// The report spans the full 960 width and is pinned to the bottom of streetLayout,
			// over the lower edge of landscapeNaviView.
			landscapeReportView = (LandscapeReportView)streetLayout.addFreeView(new LandscapeReportView(context), 960, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
			landscapeReportView.setPicSize(960, 640, FIT_WIDTH);
		}
	}
	
	/**
	 * Reuses the views made by the constructor rather than rebuilding them, whichever orientation
	 * built them. The portrait branch re-lays naviLayout's contents and hides streetLayout, while
	 * the landscape branch re-lays only streetLayout's two views and hides naviLayout. Any other
	 * orientation changes nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int orientation = newConfig.orientation;
		
		if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {
			// The root and containers switch back to the 640 by 960 width-fit reference before
			// their children are resized, the same order the constructor uses.
			setPicSize(640, 960, FIT_WIDTH);
			
			naviLayout.setPicSize(640, 960, FIT_WIDTH);
			naviLayout.setVisibility(View.VISIBLE);
			
			naviTopLayout.setPicSize(640, 960, FIT_WIDTH);
			setFreeView(backButton, 113, 58, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
			backButton.setTextSizeFitSp(23.0f);
			setFreeView(outputButton, 87, 88, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT});
			setFreeView(titleText, ViewGroup.LayoutParams.WRAP_CONTENT, 62, new int[]{RelativeLayout.CENTER_IN_PARENT});
			titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
			
			// The board returns to its portrait 640 by 169 size, which also sets where the report
			// view below it anchors.
			setFreeView(instructionLayout, 640, 169, naviTopLayout, new int[]{RelativeLayout.BELOW});
			// A layout built in landscape made the board hidden.
			instructionLayout.setVisibility(View.VISIBLE);
			setFreeView(leftButton, 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
			setFreeView(rightButton, 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
			// These arrow values (66, 15, 139, 139) differ from the constructor's (66, 12, 142,
			// 146), so a portrait layout reached by rotation is not identical to one built in
			// portrait. The text takes the board's 169 height, as when built in portrait.
			setFreeView(arrowImage1, 66, 15, 139, 139);
			setFreeView(instructionText1, 300, 169, arrowImage1, new int[]{RelativeLayout.RIGHT_OF});
			instructionText1.setTextSizeFitSp(25.0f);
			
			// Button sizes and margins are the same in both orientations. Reapplying 15 and 87
			// keeps the 7-unit gap between the two buttons.
			setFreeView(positionButton, 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
			setMargin(positionButton, 15, 0, 0, 50);
			setFreeView(compassButton, 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
			setMargin(compassButton, 87, 0, 0, 50);
			
			// The report goes back under the board, replacing the landscape bottom alignment, and
			// then receives the new configuration directly.
			setFreeView(portraitReportView, 640, ViewGroup.LayoutParams.WRAP_CONTENT, instructionLayout, new int[]{RelativeLayout.BELOW});
			portraitReportView.setPicSize(640, 960, FIT_WIDTH);
			portraitReportView.onConfigurationChanged(newConfig);

			
			// streetLayout is only resized and hidden here; its two children are not re-laid until
			// a later rotation to landscape.
			streetLayout.setPicSize(640, 960, FIT_WIDTH);
			
			streetLayout.setVisibility(View.GONE);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Unlike the constructor, naviLayout switches to FIT_HEIGHT here. It is hidden, so its
			// children are not re-laid.
			setPicSize(960, 640, FIT_HEIGHT);
			
			naviLayout.setPicSize(960, 640, FIT_HEIGHT);
			naviLayout.setVisibility(View.GONE);
			streetLayout.setPicSize(960, 640, FIT_HEIGHT);
			streetLayout.setVisibility(View.VISIBLE);
			
			// Each landscape child is resized and given the landscape reference, then handed
			// newConfig so it can adjust its own contents.
			setFreeView(landscapeNaviView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			landscapeNaviView.setPicSize(960, 640, FIT_WIDTH);
			landscapeNaviView.onConfigurationChanged(newConfig);
			setFreeView(landscapeReportView, 960, ViewGroup.LayoutParams.WRAP_CONTENT, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM});
			landscapeReportView.setPicSize(960, 640, FIT_WIDTH);
			landscapeReportView.onConfigurationChanged(newConfig);
			
		}
	}
	
	/**
	 * Fades the rotate hint in over 500 ms. Then, 3000 ms after the call, it starts a 500 ms
	 * fade-out and sets the hint GONE in the same step. new Handler() binds to the calling
	 * thread's Looper, so this must run on a thread that has one, such as the UI thread.
	 */
	public void showHint() {
		Animation alphaIn = EasyAnimation.getInstance().getAlphaIn(500);
		hintLayout.setVisibility(View.VISIBLE);
		hintLayout.startAnimation(alphaIn);
		// Each call posts its own delayed hide. For calls at 0 and 2000 ms, the hint is hidden at
		// 3000 ms, and the second runnable hides it again at 5000 ms. The constructor never hides
		// hintLayout, so it stays visible until some hide runs.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Animation alphaOut = EasyAnimation.getInstance().getAlphaOut(500);
				hintLayout.startAnimation(alphaOut);
				hintLayout.setVisibility(View.GONE);
			}
		}, 3000);
	}
}
