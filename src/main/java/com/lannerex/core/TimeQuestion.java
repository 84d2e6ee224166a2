/*
 * A time question shown as a button: a click opens a 24-hour picker seeded from the stored answer
 * or the current time, and the chosen time becomes the answer and the button text.
 */
package com.lannerex.core;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import com.lannerex.resource.LanneRexString;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A button that opens a time picker. The answer is the time as HH:mm.
 */
class TimeQuestion extends BaseQuestion implements View.OnClickListener, TimePickerDialog.OnTimeSetListener
{
	Button mButton;
	
	TimeQuestion(Context context, WeakReference<SurveyContext> surveyContext, JSONObject jsonObj) throws JSONException
	{
		super(context, surveyContext, jsonObj);
	}
	
	@Override
	View fillContentView(ViewGroup container)
	{
		mButton = new Button(mContext);
		mButton.setText(LanneRexString.getString(LanneRexString.clock_placeholder));
		mButton.setOnClickListener(this);
		container.addView(mButton);
		return mButton;
	}
	
	@Override
	public void onClick(View v)
	{
		Calendar c = Calendar.getInstance();
		String answer = getAnswer();
		// Reads the stored HH:mm form by position: "09:30" gives hour 9 and minute 30.
		int hour = answer == null ? c.get(Calendar.HOUR_OF_DAY) : Integer.parseInt(answer.substring(0, 2));
		int minute = answer == null ? c.get(Calendar.MINUTE) : Integer.parseInt(answer.substring(3, 5));
		// true selects the 24-hour view, matching HH in the stored text.
		new TimePickerDialog(mContext, this, hour, minute, true).show();
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hour, int minute)
	{
		// Zero-padded with Locale.US so the fixed positions read in onClick always hold ASCII
		// digits.
		setAnswer(String.format(Locale.US, "%02d:%02d", hour, minute));
		mButton.setText(getAnswer());
	}
	
	@Override
	protected boolean fillAnswer(ViewGroup container, String answer)
	{
		// Without a saved answer the placeholder stays.
		if(answer != null)
			mButton.setText(answer);
		return true;
	}
}
