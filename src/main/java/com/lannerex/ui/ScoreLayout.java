/*
 * Builds a score picker: a row of two end labels above a five-column grid whose cells come from
 * the caller's adapter. Each label shows its end score on a second line, 1 on the left and
 * mMaxScore on the right. Click handling and cell contents are left to the adapter and listener
 * passed in.
 */
package com.lannerex.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannerex.utils.Utils;

public class ScoreLayout extends LinearLayout{
	private int mMaxScore = 5;
	private GridView mGridView;
	private TextView mLeftTextView;
	private TextView mRightTextView;
	public ScoreLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout textArea = new LinearLayout(context);
		textArea.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// One params object serves both labels, and a zero width with weight 1 splits the row into
		// equal halves.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		
		mLeftTextView = new TextView(context);
		mLeftTextView.setLayoutParams(lp);
		mLeftTextView.setGravity(Gravity.LEFT);
		textArea.addView(mLeftTextView);
		
		mRightTextView = new TextView(context);
		mRightTextView.setLayoutParams(lp);
		mRightTextView.setGravity(Gravity.RIGHT);
		// Only the right label is set to black here; the three-argument constructor then gives
		// both labels textColor.
		mRightTextView.setTextColor(Color.BLACK);
		textArea.addView(mRightTextView);
		
		addView(textArea);
		
		mGridView = new GridView(context);
		WindowManager wm = (WindowManager) context.getSystemService (Context.WINDOW_SERVICE);
		// Column width is a fifth of the screen width in pixels, and the grid is two such widths
		// tall, so a 1080 px wide screen gives 216 px columns and a 432 px tall grid.
		int columnWidth = (wm.getDefaultDisplay().getWidth() / 5);
		mGridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				columnWidth * 2));
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setHorizontalSpacing(Utils.getPxFromDip(context, 4));
		mGridView.setVerticalSpacing(Utils.getPxFromDip(context, 4));
		// Fixed at five whatever mMaxScore is, so a ten-item adapter fills the two rows the height
		// allows.
		mGridView.setNumColumns(5);
		addView(mGridView);
		
	}
	public ScoreLayout(Context context, int maxScore, int textColor) {
		
		// Delegating first builds the views, so the null checks below always pass.
		this(context);
		
		mMaxScore = maxScore;

		if (mLeftTextView != null)
			mLeftTextView.setTextColor(textColor);
		if (mRightTextView != null)
			mRightTextView.setTextColor(textColor);
	}
	
	public void setLeftText(String text) {
		if (mLeftTextView != null)
			mLeftTextView.setText(text + "\n1");
	}
	
	public void setRightText(String text) {
		if (mRightTextView != null)
			mRightTextView.setText(text + "\n" + mMaxScore);
	}
	
	public void setAdapter(BaseAdapter scoreAdapter) {
		if (mGridView != null)
			mGridView.setAdapter(scoreAdapter);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener ic) {
		if (mGridView != null)
			mGridView.setOnItemClickListener(ic);
	}
}
