/*
 * Builds the survey model from the service JSON and answers the activity's paging questions. The
 * constructor reads colors, then walks "questions" in order, opening a new page at each page
 * breaker and adding every other item, as returned by QuestionFactory, to the latest page. Pages
 * carry a hidden flag; paging, the flattened question list and getAnswers all skip hidden pages.
 * Questions reach back here through a weak reference for colors and the submit listener.
 */
package com.lannerex.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loaded survey: its pages, each headed by a page breaker, and their questions. Pages a
 * multiple-choice answer jumps over are hidden; paging skips them and their answers are not sent.
 */
public class SurveyContext
{
	public static class ColorObject
	{
		public int background, text, button_bg, button_text, icon;
	}
	
	private String mVersion;
	private ColorObject mColorObject = new ColorObject();
	private List<TitleQuestion> mPages = new ArrayList<TitleQuestion>();
	private List<BaseQuestion> mQuestions;
	View.OnClickListener mSubmitListener;
	
	public SurveyContext(Context context, JSONObject survey, View.OnClickListener submitListener) throws JSONException
	{
		// One weak reference is shared by every question created below.
		WeakReference<SurveyContext> ref = new WeakReference<SurveyContext>(this);
		mSubmitListener = submitListener;
		mVersion = survey.optString("version");
		JSONObject colors = survey.optJSONObject("colors");
		mColorObject.background = getColor(colors, "background", Color.WHITE);
		mColorObject.text = getColor(colors, "text", Color.BLACK);
		mColorObject.button_bg = getColor(colors, "button_bg", Color.WHITE);
		mColorObject.button_text = getColor(colors, "button_text", Color.BLACK);
		mColorObject.icon = getColor(colors, "icon", Color.BLUE);
		
		JSONArray questions = survey.getJSONArray("questions");
		for(int i = 0; i < questions.length(); i ++)
		{
			JSONObject q = questions.getJSONObject(i);
			List<BaseQuestion> bqList = QuestionFactory.createQuestion(context, ref, q);
			// Items the factory returns null for are left out of the survey.
			if(bqList == null)
				continue;
			// Compared with the enum ordinal, so the JSON type numbers must follow
			// QuestionnaireType's declaration order.
			boolean isPage = q.getInt("type") == QuestionnaireType.TYPE_PAGE_BREAKER.ordinal();
			// Opens a page at each page breaker and, once, for items before the first one; the
			// cast below requires the factory's list for a page breaker to start with a
			// TitleQuestion.
			if(isPage || mPages.isEmpty())
			{
				// Questions before the first page breaker get a page without a title.
				TitleQuestion page = isPage ? (TitleQuestion) bqList.get(0) : new TitleQuestion(context, ref, new JSONObject());
				// Pages are numbered from 1 in file order and default to the page right after: the
				// third page gets number 3 and next page 4.
				page.mPageNum = mPages.size() + 1;
				page.mNextPage = page.mPageNum + 1;
				mPages.add(page);
				// A page breaker is the page itself, not one of its questions.
				if(isPage)
					continue;
			}
			TitleQuestion page = mPages.get(mPages.size() - 1);
			// Optional list of page numbers; only multiple-choice questions use it to mark
			// themselves and their page.
			JSONArray jump = q.optJSONArray("jump_page");
			for(BaseQuestion bq : bqList)
			{
				bq.mOwner = page;
				page.mQuestions.add(bq);
				if(jump != null && bq instanceof MultipleChoiceQuestion)
				{
					((MultipleChoiceQuestion) bq).mJumpPage = true;
					// Each jumping question gives its page a fresh list, so with two on one page
					// the later one's list remains.
					page.mJumpPage = new ArrayList<Integer>();
					for(int j = 0; j < jump.length(); j ++)
						page.mJumpPage.add(jump.getInt(j));
				}
			}
		}
	}
	
	private static int getColor(JSONObject colors, String key, int defaultColor)
	{
		// Color.parseColor throws IllegalArgumentException on an unknown color string, which
		// leaves the constructor.
		return colors != null && colors.has(key) ? Color.parseColor(colors.optString(key)) : defaultColor;
	}
	
	public ColorObject getColorObject()
	{
		return mColorObject;
	}
	
	String getVersion()
	{
		return mVersion;
	}
	
	int getPageIndexByPageNumber(int pageNumber)
	{
		// Linear search by page number; -1 when no page has it.
		for(int i = 0; i < mPages.size(); i ++)
		{
			if(mPages.get(i).mPageNum == pageNumber)
				return i;
		}
		return -1;
	}
	
	/** Returns true only if the page's hidden flag changed. */
	boolean setHiddenToPageIndex(int pageIndex, boolean hidden)
	{
		// Out-of-range indexes are ignored, so a page number that getPageIndexByPageNumber could
		// not find (-1) changes nothing.
		if(pageIndex < 0 || pageIndex >= mPages.size() || mPages.get(pageIndex).mHidden == hidden)
			return false;
		mPages.get(pageIndex).mHidden = hidden;
		return true;
	}
	
	/** The questions of the pages that are not hidden; refresh rebuilds the list. */
	List<BaseQuestion> getQuestions(boolean refresh)
	{
		// The list is cached and reflects hidden flags as of the last refresh, so code that hides
		// or shows pages must pass true once before relying on it.
		if(refresh || mQuestions == null)
		{
			mQuestions = new ArrayList<BaseQuestion>();
			for(TitleQuestion page : mPages)
			{
				if(!page.mHidden)
					mQuestions.addAll(page.mQuestions);
			}
		}
		return mQuestions;
	}
	
	/** The next page that is not hidden, or -1. */
	public int getNextPageIndex(int pageIndex)
	{
		for(int i = pageIndex + 1; i < mPages.size(); i ++)
		{
			if(!mPages.get(i).mHidden)
				return i;
		}
		return -1;
	}
	
	/** The previous page that is not hidden, or -1. */
	public int getPrevPageIndex(int pageIndex)
	{
		for(int i = pageIndex - 1; i >= 0; i --)
		{
			if(!mPages.get(i).mHidden)
				return i;
		}
		return -1;
	}
	
	public void renderPage(int pageIndex, ViewGroup container)
	{
		TitleQuestion page = mPages.get(pageIndex);
		// The page's own title first, then its questions in file order; the caller clears the
		// container beforehand.
		page.render(container);
		for(BaseQuestion bq : page.mQuestions)
			bq.render(container);
	}
	
	/** False if a required question on the page has no answer. */
	public boolean isPageAnswered(int pageIndex)
	{
		for(BaseQuestion bq : mPages.get(pageIndex).mQuestions)
		{
			if(!bq.isAnswered())
				return false;
		}
		return true;
	}
	
	/** [{"id", "answer", "other" when the free-text option was chosen}] for the shown pages. */
	public JSONArray getAnswers() throws JSONException
	{
		JSONArray answers = new JSONArray();
		// Reads the cached list without refreshing it.
		for(BaseQuestion bq : getQuestions(false))
		{
			// Unanswered questions are left out rather than sent with a null answer.
			if(bq.getAnswer() == null)
				continue;
			JSONObject answer = new JSONObject().put("id", bq.mId).put("answer", bq.getAnswer());
			if(bq.mOther)
				answer.put("other", bq.mOtherStr);
			answers.put(answer);
		}
		return answers;
	}
}
