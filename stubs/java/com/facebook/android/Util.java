// Stand-in for the Facebook Android SDK class Util: reads a Graph answer's JSON.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	private Util() {
	}

	/** The answer as JSON; an answer holding "error" throws FacebookError with its message. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Only an "error" key counts as failure here, while the SDK's parseJson also fails on
		// "error_code" or "error_msg" keys and on a bare "false".
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
			throw new FacebookError(json.getJSONObject("error").optString("message"));
		return json;
	}
}
