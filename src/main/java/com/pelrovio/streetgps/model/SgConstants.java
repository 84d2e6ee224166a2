/*
 * Shared constant values: colors, preference and database names, bundle keys and values, and
 * service identifiers.
 */
package com.pelrovio.streetgps.model;

public class SgConstants {

	/**
	 * Packed ARGB color ints whose top byte is alpha, so TRANS_DARK is partly transparent while
	 * the rest are opaque; STEP_LIGHT and BUTTON_ORANGE hold the same value.
	 */
	public class Colors {
		public static final int STEP_DARK = 0xFF967A59;
		public static final int STEP_LIGHT = 0xFFFC9744;
		public static final int BUTTON_ORANGE = 0xFFFC9744;
		public static final int TRANS_DARK = 0xAA000000;

		public static final int LIGHT_BLUE = 0xFF3DC7EA;
		public static final int LIGHT_BLUE_V2 = 0xFF26869E;
	}

	/*********************** KEYS ***************************/
	public static final String SP_NAME = "Street_Gps";
	public static final String SP_KEY_IS_TUTORIAL = "Is_Tutorial";
	public static final String SP_KEY_TEST_NUM = "Test_Num";
	public static final String SP_KEY_UDID_STATE = "Udid_State";
	public static final String SP_KEY_LANNEREX_COMPLETE = "LanneRex_Complete";
	public static final String DIR_DB = "toWALK";

	/**
	 * BUNDLE_KEY_DIALOG_TYPE carries one of the BUNDLE_VALUE_DIALOG strings. SgCacheService sends
	 * the cache-complete value, plus the end address under BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS.
	 */
	public static final String BUNDLE_KEY_DIALOG_TYPE = "BUNDLE_KEY_DIALOG_TYPE";
	public static final String BUNDLE_VALUE_DIALOG_CACHE_COMPLETE = "BUNDLE_VALUE_DIALOG_CACHE_COMPLETE";
	public static final String BUNDLE_VALUE_DIALOG_CACHE_FAIL = "BUNDLE_VALUE_DIALOG_CACHE_FAIL";
	public static final String BUNDLE_VALUE_DIALOG_SHARE_COMPLETE = "BUNDLE_VALUE_DIALOG_SHARE_COMPLETE";
	public static final String BUNDLE_VALUE_DIALOG_SHARE_FAIL = "BUNDLE_VALUE_DIALOG_SHARE_FAIL";

	public static final String BUNDLE_KEY_LATLNG = "BUNDLE_KEY_LATLNG";
	public static final String BUNDLE_KEY_PATH_INDEX = "BUNDLE_KEY_PATH_INDEX";
	public static final String BUNDLE_KEY_ID = "BUNDLE_KEY_ID";
	public static final String BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS = "BUNDLE_KEY_DIALOG_CACHE_END_ADDRESS";

	/**
	 * Identifiers and a client key for external services, kept as compile-time constants.
	 */
	public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
	public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
	public static final String FB_APP_ID = "YOUR_FB_APP_ID";
	public static final String FLURRY_APP_ID = "YOUR_FLURRY_APP_ID";
}
