/*
 * A multi-select question: the option texts come from the JSON, each render builds one checkbox
 * per option in the same order, and any check change rebuilds the stored answer from all boxes.
 * fillAnswer maps a saved array back onto the boxes by text.
 */
package com.lannerex.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several options can be checked. The answer is a JSON array of the checked options' texts, or
 * null when none is checked.
 */
class CheckBoxQuestion extends BaseQuestion implements CompoundButton.OnCheckedChangeListener
{
	ArrayList<String> mOptions;
	ArrayList<CheckBox> mCheckBoxes;
	
	CheckBoxQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
		JSONArray options = jsonObj.getJSONArray("options");
		mOptions = new ArrayList<String>(options.length());
		for(int i = 0; i < options.length(); i ++)
			mOptions.add(options.getString(i));
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		SurveyContext.ColorObject colors = mSurveyContext.get().getColorObject();
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(colors.button_bg);
		// Recreated on every render, so index i always pairs the current box with the option at i.
		mCheckBoxes = new ArrayList<CheckBox>(mOptions.size());
		for(String option : mOptions)
		{
			CheckBox cb = new CheckBox(mContext);
			cb.setText(option);
			cb.setTextColor(colors.button_text);
			cb.setOnCheckedChangeListener(this);
			mCheckBoxes.add(cb);
			ll.addView(cb);
		}
		container.addView(ll);
		return ll;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// The answer is rebuilt from every box rather than patched, so it keeps option order: with
		// options A, B, C and boxes C then B checked, it is ["B","C"].
		JSONArray checked = new JSONArray();
		for(int i = 0; i < mCheckBoxes.size(); i ++)
		{
			if(mCheckBoxes.get(i).isChecked())
				checked.put(mOptions.get(i));
		}
		// No checked box gives null, so a required question counts as unanswered again.
		setAnswer(checked.length() == 0 ? null : checked.toString());
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		if(answer == null)
			return true;
		try
		{
			JSONArray checked = new JSONArray(answer);
			boolean ret = true;
			// Each setChecked fires onCheckedChanged, so once any box is checked the stored answer
			// holds only the entries that matched a box.
			for(int i = 0; i < checked.length(); i ++)
			{
				// Matching is by option text; an unknown entry leaves the rest checked but makes
				// the result false.
				int pos = mOptions.indexOf(checked.getString(i));
				if(pos == -1)
					ret = false;
				else
					mCheckBoxes.get(pos).setChecked(true);
			}
			return ret;
		}
		catch (JSONException e)
		{
			// Text that is not a JSON array is reported as not fitting.
			return false;
		}
	}
}
