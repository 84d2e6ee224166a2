/*
 * Reports the device position as a "latitude,longitude" string. loadValue registers one listener
 * with every enabled provider, and the first fix it receives is stored and ends that listener's
 * updates. Until a value is ready, getValue falls back to the first cached last-known location
 * among the enabled providers. stopUpdates ends a request that no fix has ended yet.
 */
package com.lannerex.deviceinfo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class LocationInfo extends AbstractInfo {
	private LocationListener mListener;

	public LocationInfo(Context context) {
		super(context);
	}

	private void GetLocation() {
		try {
			final LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			// One listener serves every provider, so a second call renews its requests instead of
			// adding listeners.
			if (mListener == null)
			    mListener = new LocationListener() {

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
					@Override
					public void onProviderEnabled(String provider) {
					}
					@Override
					public void onProviderDisabled(String provider) {
					}
					
					@Override
					public void onLocationChanged(Location location) {
						// A value already set, by an earlier fix or by a last-known location read
						// in getValue, is kept, so later fixes only end the updates.
						if (mValue == null) {
							mValue = location.getLatitude() + "," + location
									.getLongitude();
							mReady = true;
						}
						// The first fix ends the updates of every provider.
						lm.removeUpdates(this);
					}
			    };
			for (String provider : providers) {
			    // A minimum time and distance of zero ask each provider for updates as often as it
			    // can give them.
			    lm.requestLocationUpdates(provider, 0, 0, mListener);
			}
		} catch (Exception e) {	}
	}

	/** Ends the updates that loadValue asked for, when no fix has ended them. */
	public void stopUpdates() {
		if (mListener != null)
			((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mListener);
	}
	 
	private boolean GetLastLocation() {
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			Location l = null;
	 
			// Providers are tried in the order getProviders returns them, and the first one with a
			// cached location decides the value.
			for (String provider : providers) {
				l = lm.getLastKnownLocation(provider);
				if (l != null) {
					mValue = l.getLatitude() + "," + l.getLongitude();
					mReady = true;
					return true;
				}
			}
		} catch (Exception e){}
		return false;
	}
	 
	@Override
	public String getName() {
		return "location";
	}

	@Override
	public void loadValue() {
		GetLocation();		
	}
	
	@Override
	public String getValue() {
		// Each call made before a fix checks the cached locations again, so the value can become
		// known without waiting for the listener.
		if (!mReady)
			GetLastLocation();
		return super.getValue();
	}
}
