/*
 * A date question whose widget is a button: a click opens a date picker seeded with the stored
 * answer or today, and the chosen date becomes both the answer and the button text.
 */
package com.lannerex.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import com.lannerex.resource.LanneRexString;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button that opens a date picker. The answer is the date as yyyy-MM-dd.
 */
class DateQuestion extends BaseQuestion implements View.OnClickListener, DatePickerDialog.OnDateSetListener
{
	Button mButton;
	
	DateQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		mButton = new Button(mContext);
		mButton.setText(LanneRexString.getString(LanneRexString.date_placeholder));
		mButton.setOnClickListener(this);
		container.addView(mButton);
		return mButton;
	}
	
	@Override
	public void onClick(View v)
	{
		Calendar c = Calendar.getInstance();
		String answer = getAnswer();
		// Expects the stored yyyy-MM-dd form; characters 5-6 are the month, lowered by one because
		// Calendar months start at 0, so "03" becomes month 2.
		if(answer != null)
			c.set(Integer.parseInt(answer.substring(0, 4)), Integer.parseInt(answer.substring(5, 7)) - 1, Integer.parseInt(answer.substring(8, 10)));
		new DatePickerDialog(mContext, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day)
	{
		// The picker's month is 0-based, so 1 is added back; Locale.US keeps ASCII digits so
		// onClick can parse the text again.
		setAnswer(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
		mButton.setText(getAnswer());
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		// Without a saved answer the placeholder set in fillContentView stays.
		if(answer != null)
			mButton.setText(answer);
		return true;
	}
}
