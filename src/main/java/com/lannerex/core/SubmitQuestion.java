/*
 * A pseudo-question that renders the submit button in the survey's icon color; it holds no answer,
 * and its click is handed straight to the listener the survey was built with.
 */
package com.lannerex.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannerex.resource.LanneRexString;
import com.lannerex.ui.RectDrawable;
import com.lannerex.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The submit button. A click goes to the survey's submit listener.
 */
class SubmitQuestion extends BaseQuestion
{
	SubmitQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		Button button = new Button(mContext);
		button.setText(LanneRexString.getString(LanneRexString.submit));
		button.setTextColor(Color.WHITE);
		Utils.setBackgroundDrawable(button, new RectDrawable(mSurveyContext.get().getColorObject().icon));
		// The same listener object given to the SurveyContext constructor; nothing here checks
		// answers before calling it.
		button.setOnClickListener(mSurveyContext.get().mSubmitListener);
		container.addView(button);
		return button;
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		return answer == null;
	}
}
