/*
 * A free-text question: fillContentView builds an EditText shaped by the long flag, a TextWatcher
 * copies every edit into the answer, and fillAnswer writes a saved answer back into the field.
 */
package com.lannerex.core;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannerex.resource.LanneRexString;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A one-line text field, or a several-line one for the long text type. Empty text is no answer.
 */
class TextQuestion extends BaseQuestion
{
	EditText mET;
	boolean mLong;
	
	TextQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
		// getInt throws if the JSON has no type; only the long-text ordinal makes the field
		// multi-line.
		mLong = jsonObj.getInt("type") == QuestionnaireType.TYPE_LONG_TEXT.ordinal();
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		mET = new EditText(mContext);
		mET.setHint(LanneRexString.getString(LanneRexString.edittext_hint));
		if(mLong)
		{
			mET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			// At least three lines tall, with text starting at the top.
			mET.setMinLines(3);
			mET.setGravity(Gravity.TOP);
		}
		else
			mET.setSingleLine(true);
		mET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Clearing the field stores null, so a required question becomes unanswered again.
				setAnswer(s.length() == 0 ? null : s.toString());
			}
		});
		container.addView(mET);
		return mET;
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		// setText fires the watcher, which stores the same text again.
		if(answer != null)
			mET.setText(answer);
		return true;
	}
}
