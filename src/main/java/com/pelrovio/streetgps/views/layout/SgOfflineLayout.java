/*
 * Builds the navigation screen for the current orientation and switches it when the orientation
 * changes. The constructor always creates two stacked full-screen layers: a map layer (top bar,
 * instruction board, inflated map, position and compass buttons, hint overlay) and a street layer
 * holding a LandscapeNaviView. Portrait shows the map layer and hides the street layer, and
 * landscape does the reverse. onConfigurationChanged reuses the view fields set by the constructor
 * and only resizes them or changes their visibility, so the constructor must have taken one of its
 * two branches first. showHint fades the hint in and posts a delayed fade-out.
 */
package com.pelrovio.streetgps.views.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.views.view.LandscapeNaviView;

// 导航屏幕布局
public class SgOfflineLayout extends FreeLayout
{
	// 导航
	public LinearLayout naviView;
	// 普通地图
	public FreeLayout naviLayout;
	public FreeLayout naviTopLayout;
	public FreeTextButton backButton;
	public FreeTextView titleText;
	public FreeLayout instructionLayout;
	public Button leftButton, rightButton;
	/**
	 * Built in both orientations with the same four placement numbers, but onConfigurationChanged
	 * re-places it with different ones.
	 */
	public ImageView arrowImage1;
	public FreeTextView instructionText1;
	public FreeTextButton positionButton, compassButton;
	// 横向导航布局图
	public FreeLayout centerLayout;
	/**
	 * Target of showHint's fade-in and fade-out; nothing here hides it at construction.
	 */
	public FreeLayout hintLayout;
	public FreeTextView hintText;
	
	// 全景图
	public FreeLayout streetLayout;
	/**
	 * Receives onConfigurationChanged only in the landscape branch of this class's handler.
	 */
	public LandscapeNaviView landscapeNaviView;
	
	public SgOfflineLayout(Context context)
	{
		super(context);
		
		// 全屏
		this.setFreeLayoutFF();
		
		// 黑色背景
		this.setBackgroundColor(Color.BLACK);

		// 导航视图
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent so it stays unattached until a branch below passes it to
		// addFreeView and keeps the returned view. If the orientation is neither portrait nor
		// landscape, it stays detached and every other view field stays null.
		naviView = (LinearLayout) inflater.inflate(R.layout.google_map, null);		

		int orientation = getResources().getConfiguration().orientation;
		// Both branches build the same set of fields and differ only in sizes, visibility and the
		// portrait-only shadow bar.
		if (orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			// 竖屏
			this.setPicSize(640, 960, FIT_WIDTH);
			
			// 普通地图
			naviLayout = (FreeLayout) this.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			naviLayout.setPicSize(640, 960, FIT_WIDTH);
			// Portrait starts on the map layer; the street layer below is built but set GONE.
			naviLayout.setVisibility(View.VISIBLE);
			
				// 上布局
				naviTopLayout = (FreeLayout) naviLayout.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 88, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
				naviTopLayout.setPicSize(640, 960, FIT_WIDTH);
				naviTopLayout.setBackgroundResource(R.drawable.menubar);
				
					// 返回
					backButton = (FreeTextButton) naviTopLayout.addFreeView(new FreeTextButton(context), 113, 58, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
					backButton.setText(R.string.button_back);
					backButton.setTextColor(Color.parseColor("#26869E"));
					backButton.setTextSizeFitSp(23);
					backButton.setGravity(Gravity.CENTER);
					backButton.setBackgroundResource(R.drawable.btn_back);

					// 标题
					titleText = (FreeTextView) naviTopLayout.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT, 62, new int[]{RelativeLayout.CENTER_IN_PARENT});
					// The text size is taken from the height addFreeView gave the title, so the
					// text follows the 62-unit slot instead of a fixed sp value.
					titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
					titleText.setTextColor(Color.BLACK);
					titleText.setText("--/--");
				
				// 导航
				instructionLayout = (FreeLayout) naviLayout.addFreeView(new FreeLayout(mContext), 640, 169, naviTopLayout, new int[]{RelativeLayout.BELOW});
				// The 640x169 board sits directly below the 88-high top bar because of the BELOW
				// rule anchored on naviTopLayout.
				instructionLayout.setPicSize(640, 960, FIT_WIDTH);
				instructionLayout.setBackgroundResource(R.drawable.board);
				
					// 向左切换
					leftButton = (Button) instructionLayout.addFreeView(new Button(mContext), 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
					// The left and right buttons span the board's full 169 height at 60 wide each.
					leftButton.setBackgroundResource(R.drawable.btn_left);
					
					// 向右切换
					rightButton = (Button) instructionLayout.addFreeView(new Button(mContext), 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
					rightButton.setBackgroundResource(R.drawable.btn_right);

					// 向前走图标
					arrowImage1 = (ImageView) instructionLayout.addFreeView(new ImageView(mContext), 66, 12, 142, 146);
					arrowImage1.setScaleType(ScaleType.FIT_CENTER);
					arrowImage1.setBackgroundResource(R.drawable.forward);
					
					// 向前走文字
					instructionText1 = (FreeTextView) instructionLayout.addFreeView(new FreeTextView(mContext), 300, 169, arrowImage1, new int[]{RelativeLayout.RIGHT_OF});
					// RIGHT_OF anchors the 300-wide text to the arrow, so moving the arrow moves
					// the text with it.
					instructionText1.setTextColor(this.getResources().getColor(R.color.light_blue));
					instructionText1.setTextSizeFitSp(25);
					instructionText1.setGravity(Gravity.CENTER);
			
				// 地图视图
				naviView = (LinearLayout) naviLayout.addFreeView(naviView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
				
				// 定位按钮
				positionButton = (FreeTextButton) naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
				// Both map buttons use the same bottom-left rules and are kept apart only by their
				// left margins.
				positionButton.setBackgroundResource(R.drawable.btn_iam);
				this.setMargin(positionButton, 15, 0, 0, 50);
				
				// 指南针按钮
				compassButton = (FreeTextButton) naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
				compassButton.setBackgroundResource(R.drawable.btn_compass);
				// The position button starts at left 15 and is 65 wide, so it ends at 80. A left
				// margin of 87 leaves a 7-unit gap before the compass button, and both sit 50
				// above the bottom.
				this.setMargin(compassButton, 87, 0, 0, 50);
			
				// 横向布局图
				centerLayout = (FreeLayout) naviLayout.addFreeView(new FreeLayout(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
				// Covers the same area as the map, below the board. It is added after the map and
				// buttons, so it is drawn above them.
				centerLayout.setPicSize(640, 960, FIT_WIDTH);
				
					// The 240x240 hint is centred over the map and is visible from construction
					// until showHint's delayed runnable sets it GONE.
					hintLayout = (FreeLayout) centerLayout.addFreeView(new FreeLayout(mContext), 240, 240, new int[]{RelativeLayout.CENTER_IN_PARENT});
					hintLayout.setPicSize(640, 960, FIT_WIDTH);
					hintLayout.setBackgroundResource(R.drawable.rotate);
					
					// 提示文本
					hintText = (FreeTextView) hintLayout.addFreeView(new FreeTextView(mContext), 30, 152, 180, 50);
					hintText.setText(R.string.text_rotate_phone);
					// Text size follows the hint text's layout height, the same way as the title.
					hintText.setTextSizeFitPx(hintText.getLayoutParams().height);
					hintText.setGravity(Gravity.CENTER);
					hintText.setTextColor(Color.WHITE);
				
				View bar = naviLayout.addFreeView(new View(context), LayoutParams.MATCH_PARENT, 12, instructionLayout, new int[]{RelativeLayout.BELOW});
				// The 12-high shadow is added last and drawn over the top edge of the map. It
				// exists only in portrait and is not kept in a field.
				bar.setBackgroundResource(R.drawable.functionbar_shadow);
				
			// Street View
			streetLayout = (FreeLayout) this.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			streetLayout.setPicSize(640, 960, FIT_WIDTH);
			// Built now so that onConfigurationChanged can show it later without creating views.
			streetLayout.setVisibility(View.GONE);
				
				// 全景视图
				landscapeNaviView = (LandscapeNaviView) streetLayout.addFreeView(new LandscapeNaviView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				landscapeNaviView.setPicSize(640, 960, FIT_WIDTH);
		}
		else if (orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			// 横屏
			this.setPicSize(960, 640, FIT_HEIGHT);
			
			// 普通地图
			naviLayout = (FreeLayout) this.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			naviLayout.setPicSize(960, 640, FIT_WIDTH);
			// The map layer is still built in full so that a later portrait change can reuse its
			// fields; it starts hidden.
			naviLayout.setVisibility(View.GONE);
			
				// 上布局
				naviTopLayout = (FreeLayout) naviLayout.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, 88, new int[]{RelativeLayout.ALIGN_PARENT_TOP});
				naviTopLayout.setPicSize(960, 640, FIT_WIDTH);
				naviTopLayout.setBackgroundResource(R.drawable.menubar);
				
					// 返回
					backButton = (FreeTextButton) naviTopLayout.addFreeView(new FreeTextButton(context), 113, 58, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
					backButton.setText(R.string.button_back);
					backButton.setTextColor(Color.parseColor("#26869E"));
					backButton.setTextSizeFitSp(23);
					backButton.setGravity(Gravity.CENTER);
					backButton.setBackgroundResource(R.drawable.btn_back);

					// 标题
					titleText = (FreeTextView) naviTopLayout.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT, 62, new int[]{RelativeLayout.CENTER_IN_PARENT});
					titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
					titleText.setTextColor(Color.BLACK);
					titleText.setText("--/--");
				
				// 导航
				instructionLayout = (FreeLayout) naviLayout.addFreeView(new FreeLayout(mContext), 640, 240, naviTopLayout, new int[]{RelativeLayout.BELOW});
				// In landscape the board is 640x240 and hidden. Only the portrait branch of
				// onConfigurationChanged makes it visible again.
				instructionLayout.setPicSize(960, 640, FIT_HEIGHT);
				instructionLayout.setBackgroundResource(R.drawable.board);
				instructionLayout.setVisibility(View.GONE);
				
					// 向左切换
					leftButton = (Button) instructionLayout.addFreeView(new Button(mContext), 22, 56, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
					// The landscape arrow buttons are 22x56 instead of 60x169. A later portrait
					// change restores the larger size.
					leftButton.setBackgroundResource(R.drawable.btn_left);
					
					// 向右切换
					rightButton = (Button) instructionLayout.addFreeView(new Button(mContext), 22, 56, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
					rightButton.setBackgroundResource(R.drawable.btn_right);

					// 向前走图标
					arrowImage1 = (ImageView) instructionLayout.addFreeView(new ImageView(mContext), 66, 12, 142, 146);
					arrowImage1.setScaleType(ScaleType.FIT_CENTER);
					arrowImage1.setBackgroundResource(R.drawable.forward);
					
					// 向前走文字
					instructionText1 = (FreeTextView) instructionLayout.addFreeView(new FreeTextView(mContext), 300, 210, arrowImage1, new int[]{RelativeLayout.RIGHT_OF});
					instructionText1.setTextColor(this.getResources().getColor(R.color.light_blue));
					instructionText1.setTextSizeFitSp(25);
					instructionText1.setGravity(Gravity.CENTER);
			
				// 地图视图
				naviView = (LinearLayout) naviLayout.addFreeView(naviView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
				
				// 定位按钮
				positionButton = (FreeTextButton) naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
				positionButton.setBackgroundResource(R.drawable.btn_iam);
				this.setMargin(positionButton, 15, 0, 0, 50);
				
				// 指南针按钮
				compassButton = (FreeTextButton) naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
				compassButton.setBackgroundResource(R.drawable.btn_compass);
				this.setMargin(compassButton, 87, 0, 0, 50);
			
				// 横向布局图
				centerLayout = (FreeLayout) naviLayout.addFreeView(new FreeLayout(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, instructionLayout, new int[]{RelativeLayout.BELOW});
				// This overlay and the hint inside it keep the 640x960 FIT_WIDTH reference even in
				// this branch.
				centerLayout.setPicSize(640, 960, FIT_WIDTH);
				
					hintLayout = (FreeLayout) centerLayout.addFreeView(new FreeLayout(mContext), 240, 240, new int[]{RelativeLayout.CENTER_IN_PARENT});
					hintLayout.setPicSize(640, 960, FIT_WIDTH);
					hintLayout.setBackgroundResource(R.drawable.rotate);
					
					// 提示文本
					hintText = (FreeTextView) hintLayout.addFreeView(new FreeTextView(mContext), 30, 152, 180, 50);
					hintText.setText(R.string.text_rotate_phone);
					hintText.setTextSizeFitPx(hintText.getLayoutParams().height);
					hintText.setGravity(Gravity.CENTER);
					hintText.setTextColor(Color.WHITE);
				
			// Street View
			streetLayout = (FreeLayout) this.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
			streetLayout.setPicSize(960, 640, FIT_HEIGHT);
			// Landscape opens on the street layer.
			streetLayout.setVisibility(View.VISIBLE);
				
				// 全景视图
				landscapeNaviView = (LandscapeNaviView) streetLayout.addFreeView(new LandscapeNaviView(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// The panorama view is told to fit width against 960x640 while its parent fits
				// height.
				landscapeNaviView.setPicSize(960, 640, FIT_WIDTH);
		}
	}
	
	/**
	 * Switches layers on a new orientation and resets the portrait sizes. Android calls it only
	 * when the activity keeps its views through the change instead of recreating them. It depends
	 * on every field the constructor set.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		int orientation = newConfig.orientation;
		if (orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			// 竖屏
			this.setPicSize(640, 960, FIT_WIDTH);
			
			// 普通地图
			naviLayout.setPicSize(640, 960, FIT_WIDTH);
			// Re-showing naviLayout is needed because a landscape start or a landscape change
			// leaves it GONE.
			naviLayout.setVisibility(View.VISIBLE);
			
				// 上布局
				naviTopLayout.setPicSize(640, 960, FIT_WIDTH);
				
					// 返回
					this.setFreeView(backButton, 113, 58, new int[]{RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT});
					// Each child is resized through the root's setFreeView, and its text size is
					// refit afterwards so the text matches the restored box.
					backButton.setTextSizeFitSp(23);
					
					// 标题
					this.setFreeView(titleText, LayoutParams.WRAP_CONTENT, 62, new int[]{RelativeLayout.CENTER_IN_PARENT});
					// The title's text size is read again from the height setFreeView has just
					// applied.
					titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
				
				// 导航
				this.setFreeView(instructionLayout, 640, 169, naviTopLayout, new int[]{RelativeLayout.BELOW});
				// A layout built in landscape made the board hidden.
				instructionLayout.setVisibility(View.VISIBLE);
				
					// 向左切换
					this.setFreeView(leftButton, 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL});
					
					// 向右切换
					this.setFreeView(rightButton, 60, 169, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});

					// 向前走图标
					this.setFreeView(arrowImage1, 66, 15, 139, 139);
					
					// 向前走文字
					this.setFreeView(instructionText1, 300, 169, arrowImage1, new int[]{RelativeLayout.RIGHT_OF});
					// The arrow gets (66,15,139,139) here, not the constructor's (66,12,142,146),
					// so after a rotation back to portrait it sits 3 units lower and 3 units
					// smaller each way.
					instructionText1.setTextSizeFitSp(25);
				
				// 定位按钮
				this.setFreeView(positionButton, 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
				// The margins are applied again after setFreeView, with the same 15/87 spacing the
				// constructor used.
				this.setMargin(positionButton, 15, 0, 0, 50);
				
				// 指南针按钮
				this.setFreeView(compassButton, 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
				this.setMargin(compassButton, 87, 0, 0, 50);
			
			// Street View
			streetLayout.setPicSize(640, 960, FIT_WIDTH);
			// The street layer is hidden in portrait but keeps its children.
			streetLayout.setVisibility(View.GONE);
		}
		else if (orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			// 横屏
			this.setPicSize(960, 640, FIT_HEIGHT);
			
			// 普通地图
			naviLayout.setPicSize(960, 640, FIT_HEIGHT);
			// Only the whole map layer is hidden here. Its children keep the portrait sizes from
			// the last resize until the next portrait change.
			naviLayout.setVisibility(View.GONE);
				
			// Street View
			streetLayout.setPicSize(960, 640, FIT_HEIGHT);
			streetLayout.setVisibility(View.VISIBLE);

				// 全景视图
				this.setFreeView(landscapeNaviView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				landscapeNaviView.setPicSize(960, 640, FIT_WIDTH);
				// The new configuration is passed on to the panorama view only when entering
				// landscape; the portrait branch does not pass it on.
				landscapeNaviView.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Must be called on a thread with a Looper, because new Handler() binds to the calling thread.
	 * Each call posts its own fade-out: calls at t=0 and t=1000 ms both hide the hint, the first
	 * at 3000 ms.
	 */
	public void showHint()
	{
		// The hint is made visible before the fade-in starts, so the animation runs on a shown
		// view.
		Animation alphaIn = EasyAnimation.getInstance().getAlphaIn(500);
		hintLayout.setVisibility(View.VISIBLE);
		hintLayout.startAnimation(alphaIn);
		
		// The runnable fires 3000 ms after the fade-in starts.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Animation alphaOut = EasyAnimation.getInstance().getAlphaOut(500);
				hintLayout.startAnimation(alphaOut);
				// GONE is set right after the fade-out starts.
				hintLayout.setVisibility(View.GONE);
			}
		}, 3000);
	}
}
