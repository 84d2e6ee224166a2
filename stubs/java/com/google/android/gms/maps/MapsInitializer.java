// Stand-in for the Google Maps Android API v2 class MapsInitializer: the stand-in needs no set-up, so it always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
