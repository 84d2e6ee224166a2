/*
 * A grid question is only a template: generateQuestions turns each entry of "rows" into a
 * MultipleChoiceQuestion that shares the grid's options and required flag, and those questions are
 * the ones rendered and answered.
 */
package com.lannerex.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grid of "rows" that share the same "options". It is never shown itself: it expands into one
 * multiple-choice question per row, with the id "gridId_rowIndex".
 */
class GridQuestion extends BaseQuestion
{
	/**
	 * Kept whole so generateQuestions can read rows and options after construction.
	 */
	JSONObject mJsonObj;
	
	GridQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
		mJsonObj = jsonObj;
	}
	
	List<BaseQuestion> generateQuestions() throws JSONException
	{
		JSONArray rows = mJsonObj.getJSONArray("rows");
		List<BaseQuestion> questions = new ArrayList<BaseQuestion>(rows.length());
		for(int i = 0; i < rows.length(); i ++)
		{
			JSONObject row = new JSONObject();
			// Ids follow the row index, so a grid with id q5 and three rows yields q5_0, q5_1 and
			// q5_2.
			row.put("id", mId + "_" + i);
			// The grid's own title heads the first row.
			row.put("title", i == 0 && mTitle.length() > 0 ? mTitle + "\n" + rows.getString(i) : rows.getString(i));
			row.put("required", mRequired);
			row.put("options", mJsonObj.getJSONArray("options"));
			MultipleChoiceQuestion mcq = new MultipleChoiceQuestion(mContext, mSurveyContext, row);
			mcq.mIsGrid = true;
			questions.add(mcq);
		}
		return questions;
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		// Draws nothing of its own; the generated row questions carry the widgets and answers.
		return null;
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		return answer == null;
	}
}
