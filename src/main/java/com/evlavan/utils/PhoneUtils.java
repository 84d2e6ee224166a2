/*
 * Returns a device identifier for the app.
 */
package com.evlavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device facts.
 */
public class PhoneUtils {

	/** Settings.Secure.ANDROID_ID, else a random id kept in the app's preferences; never null. */
	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Without an ANDROID_ID, a random UUID is made once and stored in the private PhoneUtils
		// preferences, so later calls return the same value until app data is cleared.
		if (id == null || id.length() == 0) {
			SharedPreferences preferences = context.getSharedPreferences("PhoneUtils", Context.MODE_PRIVATE);
			id = preferences.getString("device_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				preferences.edit().putString("device_id", id).commit();
			}
		}
		return id;
	}
}
