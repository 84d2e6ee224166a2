/*
 * Base of every question type: the constructor reads id, title and required flag from the
 * question's JSON, subclasses build their widget in fillContentView and push answers in through
 * setAnswer from their own listeners, and render draws the title, then the widget, then the stored
 * answer. isAnswered lets a page check its required questions.
 */
package com.lannerex.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannerex.utils.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question of a survey. The answer is kept here, not in the views, so a page can be rendered
 * again (going back) and show what was answered.
 */
abstract class BaseQuestion
{
	Context mContext;
	/**
	 * Held weakly so a question does not keep its survey alive; get() is called on every render.
	 */
	WeakReference<SurveyContext> mSurveyContext;
	// The page this question is on.
	TitleQuestion mOwner;
	String mId;
	String mTitle;
	boolean mRequired;
	boolean mOther;
	String mOtherStr;
	private String mAnswer;
	
	BaseQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		mContext = context;
		mSurveyContext = surveyContext;
		mId = jsonObj.optString("id");
		mTitle = jsonObj.optString("title");
		mRequired = jsonObj.optBoolean("required");
	}
	
	String getAnswer()
	{
		return mAnswer;
	}
	
	void setAnswer(String answer)
	{
		mAnswer = answer;
	}
	
	/** Adds the question's widget to the container and returns it. */
	abstract View fillContentView(ViewGroup container);
	
	/** Shows a saved answer in the widget; false if the answer is not one the widget knows. */
	protected abstract boolean fillAnswer(ViewGroup container, String answer);
	
	void render(ViewGroup container)
	{
		// optString gives empty text for a missing title, so such questions draw no title view.
		if(mTitle.length() > 0)
		{
			TextView titleTV = new TextView(mContext);
			titleTV.setText(mRequired ? mTitle + " *" : mTitle);
			titleTV.setTextColor(mSurveyContext.get().getColorObject().text);
			titleTV.setTextSize(this instanceof TitleQuestion ? 20 : 16);
			int padding = Utils.getPxFromDip(mContext, 8);
			titleTV.setPadding(0, padding * 2, 0, padding);
			container.addView(titleTV);
		}
		fillContentView(container);
		// Runs after fillContentView because the subclasses write into the widget it has just
		// created.
		fillAnswer(container, mAnswer);
	}
	
	boolean isAnswered()
	{
		// Optional questions always count as answered; required ones need a non-null answer.
		return !mRequired || mAnswer != null;
	}
}
