// Stand-in for the Flurry Analytics class FlurryAgent: records the events in a list and logs them; sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	/** Every logged event, oldest first: its name, then a space and its parameters if it has any. */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private FlurryAgent() {
	}

	/**
	 * apiKey is not used and no session is opened, while the real agent starts a Flurry session
	 * under that key.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end: " + context.getClass().getSimpleName());
	}

	public static void onPageView() {
		Log.i(TAG, "page view");
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, null);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		String event = parameters == null ? eventId : eventId + " " + parameters;
		events.add(event);
		Log.i(TAG, "event: " + event);
	}
}
