/*
 * Process-wide entry object: AppCreate stores the app id in the SDK preferences, sets up the
 * optional plugin and shows queued notifications; getIntent later reads that id back to build the
 * intent for the survey Activity.
 */
package com.lannerex.core;

import android.content.Context;
import android.content.Intent;

import com.lannerex.push.LanneRexPushNotification;
import com.lannerex.resource.LanneRexString;
import com.lannerex.ui.SurveyActivity;

import java.util.Locale;

/**
 * The SDK's entry point. AppCreate keeps the app id, and getIntent gives the Intent that opens a
 * survey of that app; the survey Activity ends with RESULT_OK once the answers are sent.
 */
public class LanneRex
{
	private static LanneRex sInstance;
	
	/**
	 * Lazily created once; synchronized so two threads cannot each make an instance.
	 */
	public static synchronized LanneRex sharedInstance()
	{
		if(sInstance == null)
			sInstance = new LanneRex();
		return sInstance;
	}
	
	/**
	 * Call when the app starts. Notifications queued for the next open are shown now.
	 */
	public void AppCreate(Context context, String appId, LanneRexPlugin plugin)
	{
		setLanguage();
		// commit writes synchronously, so a getIntent call right after sees the id; before any
		// AppCreate the extra is null.
		context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).edit().putString(Constant.PREF_APP_ID, appId).commit();
		if(plugin != null)
			plugin.Init(context, appId);
		LanneRexPushNotification.sendNotification(context);
	}
	
	public Intent getIntent(Context context, String surveyId)
	{
		Intent intent = new Intent(context, SurveyActivity.class);
		intent.putExtra(Constant.EXTRA_APP_ID, context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).getString(Constant.PREF_APP_ID, null));
		intent.putExtra(Constant.EXTRA_SURVEY_ID, surveyId);
		return intent;
	}
	
	/** The SDK's texts follow the device language: Chinese for zh, else English. */
	public static void setLanguage()
	{
		LanneRexString.language = "zh".equals(Locale.getDefault().getLanguage()) ? LanneRexString.Language.CHINESE : LanneRexString.Language.ENGLISH;
	}
	
	public static String getServer()
	{
		// The lannerex.server system property overrides the default address for both survey and
		// answer requests.
		return System.getProperty("lannerex.server", Constant.DEFAULT_SERVER);
	}
}
