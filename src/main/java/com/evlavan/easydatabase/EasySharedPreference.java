/*
 * Wraps one SharedPreferences file opened in private mode; getters return the caller's default for
 * missing keys, and every put commits its own edit.
 */
package com.evlavan.easydatabase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private SharedPreferences file, written at once.
 */
public class EasySharedPreference {
	private SharedPreferences sharedPreferences;

	public EasySharedPreference(Context context, String name) {
		sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean contains(String key) {
		return sharedPreferences.contains(key);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes to disk before it returns, so each put blocks the calling thread, and
		// several puts mean several writes.
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).commit();
	}
}
