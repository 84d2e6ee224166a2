/*
 * A rating question: the scale is shown by a ScoreLayout fed from an adapter with one cell per
 * score, a click stores the score and redraws the cells, and the adapter itself paints the stored
 * answer as the highlighted cell, so no widget state needs restoring.
 */
package com.lannerex.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannerex.ui.RectDrawable;
import com.lannerex.ui.ScoreLayout;
import com.lannerex.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A scale from 1 to "max" (5 unless given), labelled "left" and "right". The answer is the chosen
 * number.
 */
class ScoreQuestion extends BaseQuestion implements AdapterView.OnItemClickListener
{
	int mMaxScore;
	String mLeft, mRight;
	BaseAdapter mAdapter;
	
	ScoreQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
		// A missing max gives 5 cells; missing labels become empty text.
		mMaxScore = jsonObj.optInt("max", 5);
		mLeft = jsonObj.optString("left");
		mRight = jsonObj.optString("right");
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		final SurveyContext.ColorObject colors = mSurveyContext.get().getColorObject();
		ScoreLayout sl = new ScoreLayout(mContext, mMaxScore, colors.text);
		sl.setLeftText(mLeft);
		sl.setRightText(mRight);
		mAdapter = new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				// One cell per score, so max 5 gives positions 0 to 4.
				return mMaxScore;
			}
			
			@Override
			public Object getItem(int position)
			{
				// Positions are 0-based and scores 1-based: position 2 shows "3".
				return String.valueOf(position + 1);
			}
			
			@Override
			public long getItemId(int position)
			{
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView tv = new TextView(mContext);
				tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.getPxFromDip(mContext, 48)));
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(18);
				tv.setText((String) getItem(position));
				// Compared as text with the stored answer, which is why onItemClick stores the
				// same String form.
				boolean selected = getItem(position).equals(getAnswer());
				// The selected cell is drawn white on the icon color; the others use the button
				// colors.
				tv.setTextColor(selected ? Color.WHITE : colors.button_text);
				Utils.setBackgroundDrawable(tv, new RectDrawable(selected ? colors.icon : colors.button_bg));
				return tv;
			}
		};
		sl.setAdapter(mAdapter);
		sl.setOnItemClickListener(this);
		container.addView(sl);
		return sl;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		setAnswer(String.valueOf(position + 1));
		// Forces every cell to be built again so the highlight moves to the new score.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		// The adapter draws the answer; only say whether it is on the scale.
		try
		{
			// With max 5, "3" fits, "7" does not, and text that is not a number falls to the
			// catch.
			return answer == null || (Integer.parseInt(answer) >= 1 && Integer.parseInt(answer) <= mMaxScore);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
