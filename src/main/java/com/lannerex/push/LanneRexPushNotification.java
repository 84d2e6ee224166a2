/*
 * Push payloads become entries in a JSON array string kept under PREF_PENDING in the SDK's
 * preferences, and sendNotification, called from AppCreate, drains that queue into system
 * notifications whose tap opens SurveyActivity for the named survey.
 */
package com.lannerex.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.lannerex.core.Constant;
import com.lannerex.core.LanneRex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Survey notifications from push messages. Each push is queued in the SDK's preferences with its
 * extras ("survey_id", "title", "message"); sendNotification shows and empties the queue. A tap
 * opens the survey.
 */
public class LanneRexPushNotification
{
	public static void addPendingNotification(Context context, Bundle extras)
	{
		if(extras == null)
			return;
		SharedPreferences sp = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
		try
		{
			// The queue is read, appended to and written back whole; a missing entry starts from
			// an empty array.
			JSONArray pending = new JSONArray(sp.getString(Constant.PREF_PENDING, "[]"));
			JSONObject notification = new JSONObject();
			// Every extra is kept as its String.valueOf text, whatever its type.
			for(String key : extras.keySet())
				notification.put(key, String.valueOf(extras.get(key)));
			pending.put(notification);
			sp.edit().putString(Constant.PREF_PENDING, pending.toString()).commit();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	public static void sendNotification(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		ApplicationInfo appInfo = context.getApplicationInfo();
		try
		{
			JSONArray pending = new JSONArray(sp.getString(Constant.PREF_PENDING, "[]"));
			// Cleared before posting, so each queued item is shown at most once even if a later
			// step throws.
			sp.edit().remove(Constant.PREF_PENDING).commit();
			for(int i = 0; i < pending.length(); i ++)
			{
				JSONObject n = pending.getJSONObject(i);
				String surveyId = n.optString("survey_id");
				// Request code and notification id both come from the survey id hash, and
				// FLAG_UPDATE_CURRENT refreshes the extras of an earlier intent with that code.
				PendingIntent pi = PendingIntent.getActivity(context, surveyId.hashCode(),
						LanneRex.sharedInstance().getIntent(context, surveyId),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// A system icon stands in when the app has none, and the app's label when the push
				// had no title.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
						.setSmallIcon(appInfo.icon != 0 ? appInfo.icon : android.R.drawable.ic_dialog_info)
						.setContentTitle(n.optString("title", String.valueOf(appInfo.loadLabel(context.getPackageManager()))))
						.setContentText(n.optString("message"))
						.setAutoCancel(true)
						.setContentIntent(pi);
				// One notification per survey: a later push for it replaces the shown one.
				nm.notify(surveyId.hashCode(), builder.build());
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
