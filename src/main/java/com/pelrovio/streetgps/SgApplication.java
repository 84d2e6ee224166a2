/*
 * Runs once per process, before any activity, so every later Parse call finds a configured client;
 * if the property is unset, the loopback address given as the default is used.
 */
package com.pelrovio.streetgps;

import android.app.Application;

import com.parse.Parse;
import com.pelrovio.streetgps.model.SgConstants;

/**
 * Sets up Parse for the problem reports and the device state. The server is read from the
 * system property sg.parse.server.
 */
public class SgApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(SgConstants.PARSE_APPLICATION_ID)
				.clientKey(SgConstants.PARSE_CLIENT_KEY)
				.server(System.getProperty("sg.parse.server", "http://127.0.0.1:1337/parse/"))
				.build());
	}
}
