/*
 * Reports the state of the Facebook session to its caller through the activity result only.
 */
package com.pelrovio.streetgps;

import android.os.Bundle;

import com.facebook.Session;

/**
 * Opened by FacebookUtil when there is no open session. It opens the session and answers
 * RESULT_OK once it is open, which makes FacebookUtil retry its request.
 */
public class SgLoginFacebookActivity extends SgBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Session.openActiveSession(this).isOpened()) {
			setResult(RESULT_OK);
		}
		// Finishes whether or not the session opened; if it did not, the result stays at the
		// default RESULT_CANCELED.
		finish();
	}
}
