/*
 * Shared constants: the server address and request paths, the SDK's preference file and keys,
 * intent extra names, and the free-text option key chosen by survey version.
 */
package com.lannerex.core;

public class Constant
{
	/** Used when the system property lannerex.server is unset. */
	public static final String DEFAULT_SERVER = "https://survey.lannerex.com";
	public static final String PATH_SURVEY = "/lannerex/survey";
	public static final String PATH_ANSWERS = "/lannerex/answers";

	public static final String PREF_NAME = "LanneRex";
	public static final String PREF_APP_ID = "app_id";
	public static final String PREF_PENDING = "pending_notifications";

	public static final String EXTRA_APP_ID = "lannerex_app_id";
	public static final String EXTRA_SURVEY_ID = "lannerex_survey_id";

	/** Version 1 surveys marked the free-text option with the word itself; later ones use a token. */
	static final String OTHER_KEY_V1 = "Other";
	static final String OTHER_KEY = "__other__";

	static String getOtherKey(String version)
	{
		// Only version "1" gets the old key; every other version string, or null, gets the token.
		return "1".equals(version) ? OTHER_KEY_V1 : OTHER_KEY;
	}
}
