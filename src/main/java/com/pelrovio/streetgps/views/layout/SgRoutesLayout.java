/*
 * Builds a portrait-only route-choice screen as one map layer. The top bar holds back, a title, a
 * distance line and a navigate button. Below it come a board with a status message, the inflated
 * map, a position button, a shadow strip and a centred hint overlay. The layout has no orientation
 * handling. showHint fades the hint in and posts a delayed fade-out, the same way as the
 * navigation layout.
 */
package com.pelrovio.streetgps.views.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.R;

// 线路选择屏幕布局
public class SgRoutesLayout extends FreeLayout
{
	// 普通地图
	public FreeLayout naviLayout;
	public FreeLayout naviTopLayout;
	public FreeTextButton backButton;
	public FreeTextView titleText;
	public FreeTextView distText;
	public FreeTextButton naviButton;
	public FreeTextView copyrightText;
	// 导航地图
	public LinearLayout naviView;
	public FreeTextButton positionButton;
	// 提示布局
	public FreeLayout hintLayout;
	public FreeTextView hintText;
	
	public SgRoutesLayout(Context context)
	{
		super(context);
		
		// 全屏
		this.setFreeLayoutFF();
		// A fixed 640x960 reference fitted by width; it does not change with rotation.
		this.setPicSize(640, 960, FIT_WIDTH);
		
		// 黑色背景
		this.setBackgroundColor(Color.BLACK);
		
		// 普通地图
		naviLayout = (FreeLayout) this.addFreeView(new FreeLayout(context), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, new int[]{RelativeLayout.CENTER_IN_PARENT});
		naviLayout.setPicSize(640, 960, FIT_WIDTH);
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
				titleText = (FreeTextView) naviTopLayout.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT, 31, new int[]{RelativeLayout.CENTER_HORIZONTAL});
				// A 31-high title pushed down 6 units, so a 45-high distance line fits beneath it
				// inside the 88-high bar: 6+31+45=82.
				titleText.setTextSizeFitPx(titleText.getLayoutParams().height);
				titleText.setTextColor(Color.BLACK);
				titleText.setText(R.string.text_which_path);
				this.setMargin(titleText, 0, 6, 0, 0);
				
				// 距离
				distText = (FreeTextView) naviTopLayout.addFreeView(new FreeTextView(context), LayoutParams.WRAP_CONTENT, 45, new int[]{RelativeLayout.CENTER_HORIZONTAL}, titleText, new int[]{RelativeLayout.BELOW});
				// The distance line starts empty and takes its text size from its own height. Its
				// centring rules come from the first rule set, and its placement under the title
				// comes from the anchored rule set.
				distText.setTextSizeFitPx(distText.getLayoutParams().height);
				distText.setTextColor(this.getResources().getColor(R.color.light_blue));
				
				// 导航
				naviButton = (FreeTextButton) naviTopLayout.addFreeView(new FreeTextButton(context), 101, 58, new int[]{RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL});
				naviButton.setBackgroundResource(R.drawable.btn_blueman);
				// The navigate button sits on the right with a 10-unit inset, opposite the back
				// button.
				this.setMargin(naviButton, 0, 0, 10, 0);
			
			// The 168-high board below the top bar starts with a "getting navigation" message,
			// shown left-aligned and vertically centred.
			copyrightText = (FreeTextView) naviLayout.addFreeView(new FreeTextView(context), LayoutParams.MATCH_PARENT, 168, naviTopLayout, new int[]{RelativeLayout.BELOW});
			copyrightText.setTextSizeFitSp(20);
			copyrightText.setTextColor(Color.BLACK);
			copyrightText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			copyrightText.setBackgroundResource(R.drawable.board);
			copyrightText.setText(R.string.text_getting_navigation);
			this.setPadding(copyrightText, 15, 5, 15, 5);
			
			// 地图视图
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			naviView = (LinearLayout) inflater.inflate(R.layout.google_map, null);
			// The map is anchored below the board, not the top bar, and the field keeps the view
			// returned by addFreeView.
			naviView = (LinearLayout) naviLayout.addFreeView(naviView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, copyrightText, new int[]{RelativeLayout.BELOW});
			
			// 定位按钮
			positionButton = (FreeTextButton) naviLayout.addFreeView(new FreeTextButton(context), 65, 65, new int[]{RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT});
			positionButton.setBackgroundResource(R.drawable.btn_iam);
			this.setMargin(positionButton, 15, 0, 0, 50);
			
			// The shadow strip is added after the map so it is drawn over the map's top edge.
			View bar = naviLayout.addFreeView(new View(context), LayoutParams.MATCH_PARENT, 12, copyrightText, new int[]{RelativeLayout.BELOW});
			bar.setBackgroundResource(R.drawable.functionbar_shadow);
			
			// 中央布局
			FreeLayout centerLayout = (FreeLayout) naviLayout.addFreeView(new FreeLayout(mContext), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, copyrightText, new int[]{RelativeLayout.BELOW});
			// A local overlay over the map area. Only its hint child is kept in a field.
			centerLayout.setPicSize(640, 960, FIT_WIDTH);
			
				// Visible from construction until showHint's delayed runnable hides it.
				hintLayout = (FreeLayout) centerLayout.addFreeView(new FreeLayout(mContext), 240, 240, new int[]{RelativeLayout.CENTER_IN_PARENT});
				hintLayout.setPicSize(640, 960, FIT_WIDTH);
				hintLayout.setBackgroundResource(R.drawable.chosepath);
				
				// 提示文本
				hintText = (FreeTextView) hintLayout.addFreeView(new FreeTextView(mContext), 30, 152, 180, 50);
				hintText.setText(R.string.text_choose_path);
				hintText.setTextSizeFitPx(hintText.getLayoutParams().height);
				hintText.setGravity(Gravity.CENTER);
				hintText.setTextColor(Color.WHITE);
	}

	/**
	 * Needs a Looper on the calling thread. Overlapping calls each post their own hide, so an
	 * earlier call can hide the hint before 3000 ms have passed since a later call.
	 */
	public void showHint()
	{
		Animation alphaIn = EasyAnimation.getInstance().getAlphaIn(500);
		hintLayout.setVisibility(View.VISIBLE);
		hintLayout.startAnimation(alphaIn);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Animation alphaOut = EasyAnimation.getInstance().getAlphaOut(500);
				hintLayout.startAnimation(alphaOut);
				hintLayout.setVisibility(View.GONE);
			}
		}, 3000);
	}
}
