/*
 * Page or heading object with no widget: render only draws its title, while SurveyContext uses its
 * fields to hold the page's questions, number, next page, jump targets and hidden flag.
 */
package com.lannerex.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A section header, or a page breaker. A page breaker heads a page: it holds the page's questions,
 * its number, the page that follows it and, when a question on it jumps, the page number for each
 * of that question's options.
 */
class TitleQuestion extends BaseQuestion
{
	List<BaseQuestion> mQuestions = new ArrayList<BaseQuestion>();
	/**
	 * Null until a jumping multiple-choice question is added to this page.
	 */
	List<Integer> mJumpPage;
	int mPageNum;
	int mNextPage;
	/**
	 * Set through SurveyContext.setHiddenToPageIndex; hidden pages are skipped by paging and by
	 * the answer list.
	 */
	boolean mHidden;
	
	TitleQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		return null;
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		return answer == null;
	}
}
