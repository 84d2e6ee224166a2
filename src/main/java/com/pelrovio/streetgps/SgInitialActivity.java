/*
 * Picks the first real screen with a single preference check, so the tutorial appears only until
 * its key has been stored.
 */
package com.pelrovio.streetgps;

import android.os.Bundle;

import com.pelrovio.streetgps.model.SgConstants;

/**
 * Launcher. Is_Tutorial is written when the tutorial is finished or skipped, so until it exists
 * the tutorial opens, afterwards the map screen. Either way this screen closes.
 */
public class SgInitialActivity extends SgBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the key's presence is tested and its value is never read, so any stored value
		// counts as a finished tutorial.
		if (easySharedPreference.contains(SgConstants.SP_KEY_IS_TUTORIAL)) {
			startActivity(SgInitialActivity.class, SgLocationActivity.class, null);
		}
		else {
			startActivity(SgInitialActivity.class, SgTutorialActivity.class, null);
		}
	}
}
