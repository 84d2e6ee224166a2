package com.lannerex.deviceinfo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class LocationInfo extends AbstractInfo {
	public LocationInfo(Context context) {
		super(context);
	}

	private void GetLocation() {
		try {
			final LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			for (String provider : providers) {
			    // Zero time and zero distance ask each enabled provider for its earliest update.
			    lm.requestLocationUpdates(provider, 0, 0, new LocationListener() {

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
						// Several providers may report; only the first fix is kept.
						if (mValue == null) {
							mValue = location.getLatitude() + "," + location
									.getLongitude();
							mReady = true;
						}
						// Each listener unregisters itself after its first fix, whether or not its
						// value was used.
						lm.removeUpdates(this);
					}
			    });
			}
		} catch (Exception e) {	}
	}
	 
	private boolean GetLastLocation() {
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = lm.getProviders(true);
			Location l = null;
	 
			// Providers are tried in list order, and the first non-null cached location wins.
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
		// With no live fix yet, fall back to a cached location before reporting.
		if (!mReady)
			GetLastLocation();
		return super.getValue();
	}
}
