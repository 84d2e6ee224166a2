/*
 * Builds question objects from one JSON question by reading its integer "type" as a
 * QuestionnaireType ordinal and picking the class for that type. Most types return a one-item
 * list, a grid returns the questions it generates, and an out-of-range type or a JSON error
 * returns null.
 */
package com.lannerex.core;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionFactory
{
	static List<BaseQuestion> createQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj)
	{
		try
		{
			int type = jsonObj.getInt("type");
			// Type is the enum ordinal, e.g. 2 gives TYPE_MULTIPLECHOICE and 6 gives TYPE_GRID;
			// values of 13 or more return null.
			if(type >= QuestionnaireType.values().length)
				return null;
			QuestionnaireType qType = QuestionnaireType.values()[type];
			BaseQuestion bq = null;
			
			// Some pairs share a class: text and long text, multiple choice and list, and section
			// header and page breaker.
			switch(qType)
			{
				case TYPE_TEXT:
				case TYPE_LONG_TEXT: bq = new TextQuestion(context, surveyContext, jsonObj); break;
				case TYPE_MULTIPLECHOICE:
				case TYPE_LIST: bq = new MultipleChoiceQuestion(context, surveyContext, jsonObj); break;
				case TYPE_CHECKBOX: bq = new CheckBoxQuestion(context, surveyContext, jsonObj); break;
				case TYPE_SCALE: bq = new ScoreQuestion(context, surveyContext, jsonObj); break;
				case TYPE_GRID: bq = new GridQuestion(context, surveyContext, jsonObj); break;
				case TYPE_SECTION_HEADER:
				case TYPE_PAGE_BREAKER: bq = new TitleQuestion(context, surveyContext, jsonObj); break;
				case TYPE_SUBMIT: bq = new SubmitQuestion(context, surveyContext, jsonObj); break;
				case TYPE_IMAGE: bq = new ImageQuestion(context, surveyContext, jsonObj); break;
				case TYPE_DATE: bq = new DateQuestion(context, surveyContext, jsonObj); break;
				case TYPE_TIME: bq = new TimeQuestion(context, surveyContext, jsonObj); break;
				default: return null;
			}
			// Grid is excluded here so it falls to the next branch, which expands it.
			if(bq != null && qType != QuestionnaireType.TYPE_GRID)
			{
				List<BaseQuestion> bqList = new ArrayList<BaseQuestion>(1);
				bqList.add(bq);
				return bqList;
			}
			else if(bq != null && bq instanceof GridQuestion)
			{
				// a grid expands into one question per row
				List<BaseQuestion> bqList = new ArrayList<BaseQuestion>();
				bqList.addAll(((GridQuestion) bq).generateQuestions());
				return bqList;
			}
		}
		catch (JSONException e)
		{
			// A JSON error is logged, and the method then falls through to null, so callers must
			// handle a null list.
			e.printStackTrace();
		}
		return null;
	}
}
