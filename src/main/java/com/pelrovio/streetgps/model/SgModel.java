/*
 * Holds app-wide mutable state for one route search in a single shared instance: start and end
 * addresses, the chosen path index, a cache title, a compass flag, and a set of usage counters and
 * strings. Other components read and write the public fields directly; SgCacheService, for
 * example, reads the addresses, title and path index when it starts. onSaveInstanceState and
 * onRestoreInstanceState copy the addresses and usage fields to and from a Bundle under fixed
 * string keys.
 */
package com.pelrovio.streetgps.model;

import android.content.Context;
import android.os.Bundle;

import com.pelrovio.streetgps.utils.geo.GeoAddress;

public class SgModel {

	/**
	 * Created on the first getInstance call and reused after that; nothing here replaces or clears
	 * it.
	 */
	private static SgModel model;
	public GeoAddress startAddress;
	public GeoAddress endAddress;
	public int pathIndex;
	public boolean enableCompass = false;
	public String cacheTitle;

	// flurry params
	public String flurryType = "Default"; // current map type
	public String flurryStart = ""; // start search
	public String flurryEnd = ""; // end search
	public int flurryExchange = 0; // exchange start and end search query
	public int flurryClean = 0; // clean search query
	public int flurryStartKeyinTimes = 0; // start search by keyin
	public int flurryStartDropTimes = 0; // start search by drop pin
	public int flurryEndKeyinTimes = 0; // end search by keyin
	public int flurryEndDropTimes = 0; // end search by drop pin
	public int flurrySearchTimes = 0; // search count
	public String flurryGpsStatus = "Yes"; // gps status
	public double flurryStrLineDist = 0; // straight line between the start point and the end point

	public static SgModel getInstance() {
		if (model == null)
			model = new SgModel();
		return model;
	}

	/**
	 * Resets only a subset of fields: flurryStart, flurryEnd, flurryClean, flurrySearchTimes and
	 * flurryGpsStatus keep their values.
	 */
	public void resetFlurryParams() {
		flurryType = "Default";
		flurryExchange = 0;
		flurryStartKeyinTimes = 0;
		flurryStartDropTimes = 0;
		flurryEndKeyinTimes = 0;
		flurryEndDropTimes = 0;
		flurryStrLineDist = 0;
	}

	/**
	 * Does nothing when outState is null. Otherwise both startAddress and endAddress must be
	 * non-null, since every getter is called on them. Each address is flattened into ten keys,
	 * each a start or end prefix plus the field name.
	 */
	public void onSaveInstanceState(Context context, Bundle outState) {
		if (outState != null) {
			outState.putString("startAddressPostalCode", startAddress.getPostalCode());
			outState.putString("startAddressCountry", startAddress.getCountry());
			outState.putString("startAddressAdminArea", startAddress.getAdminArea());
			outState.putString("startAddressLocality", startAddress.getLocality());
			outState.putString("startAddressSublocality", startAddress.getSublocality());
			outState.putString("startAddressRoute", startAddress.getRoute());
			outState.putString("startAddressStreetNumber", startAddress.getStreetNumber());
			outState.putString("startAddressFormattedAddress", startAddress.getFormattedAddress());
			outState.putDouble("startAddressLon", startAddress.getLon());
			outState.putDouble("startAddressLat", startAddress.getLat());
			outState.putString("endAddressPostalCode", endAddress.getPostalCode());
			outState.putString("endAddressCountry", endAddress.getCountry());
			outState.putString("endAddressAdminArea", endAddress.getAdminArea());
			outState.putString("endAddressLocality", endAddress.getLocality());
			outState.putString("endAddressSublocality", endAddress.getSublocality());
			outState.putString("endAddressRoute", endAddress.getRoute());
			outState.putString("endAddressStreetNumber", endAddress.getStreetNumber());
			outState.putString("endAddressFormattedAddress", endAddress.getFormattedAddress());
			outState.putDouble("endAddressLon", endAddress.getLon());
			outState.putDouble("endAddressLat", endAddress.getLat());

			// These keys must match the ones read in onRestoreInstanceState exactly; a renamed key
			// restores as null for strings or 0 for numbers.
			outState.putString("flurryType", flurryType);
			outState.putString("flurryStart", flurryStart);
			outState.putString("flurryEnd", flurryEnd);
			outState.putInt("flurryExchange", flurryExchange);
			outState.putInt("flurryClean", flurryClean);
			outState.putInt("flurryStartKeyinTimes", flurryStartKeyinTimes);
			outState.putInt("flurryStartDropTimes", flurryStartDropTimes);
			outState.putInt("flurryEndKeyinTimes", flurryEndKeyinTimes);
			outState.putInt("flurryEndDropTimes", flurryEndDropTimes);
			outState.putInt("flurrySearchTimes", flurrySearchTimes);

			outState.putString("flurryGpsStatus", flurryGpsStatus);
			outState.putDouble("flurryStrLineDist", flurryStrLineDist);

		}
	}

	/**
	 * Does nothing when the bundle is null. Otherwise it builds both addresses as new GeoAddress
	 * objects, so any reference held elsewhere to an old address is not updated.
	 */
	public void onRestoreInstanceState(Context context, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String startAddressPostalCode = savedInstanceState.getString("startAddressPostalCode");
			String startAddressCountry = savedInstanceState.getString("startAddressCountry");
			String startAddressAdminArea = savedInstanceState.getString("startAddressAdminArea");
			String startAddressLocality = savedInstanceState.getString("startAddressLocality");
			String startAddressSublocality = savedInstanceState.getString("startAddressSublocality");
			String startAddressRoute = savedInstanceState.getString("startAddressRoute");
			String startAddressStreetNumber = savedInstanceState.getString("startAddressStreetNumber");
			String startAddressFormattedAddress = savedInstanceState.getString("startAddressFormattedAddress");
			// A missing key gives 0.0, placing the point at latitude and longitude zero.
			double startAddressLon = savedInstanceState.getDouble("startAddressLon");
			double startAddressLat = savedInstanceState.getDouble("startAddressLat");

			// Arguments follow the GeoAddress constructor order: postal code, country, admin area,
			// locality, sublocality, route, street number, formatted address, then longitude
			// before latitude.
			startAddress = new GeoAddress(startAddressPostalCode,
					startAddressCountry, startAddressAdminArea,
					startAddressLocality, startAddressSublocality,
					startAddressRoute, startAddressStreetNumber,
					startAddressFormattedAddress, startAddressLon,
					startAddressLat);

			String endAddressPostalCode = savedInstanceState.getString("endAddressPostalCode");
			String endAddressCountry = savedInstanceState.getString("endAddressCountry");
			String endAddressAdminArea = savedInstanceState.getString("endAddressAdminArea");
			String endAddressLocality = savedInstanceState.getString("endAddressLocality");
			String endAddressSublocality = savedInstanceState.getString("endAddressSublocality");
			String endAddressRoute = savedInstanceState.getString("endAddressRoute");
			String endAddressStreetNumber = savedInstanceState.getString("endAddressStreetNumber");
			String endAddressFormattedAddress = savedInstanceState.getString("endAddressFormattedAddress");
			double endAddressLon = savedInstanceState.getDouble("endAddressLon");
			double endAddressLat = savedInstanceState.getDouble("endAddressLat");

			endAddress = new GeoAddress(endAddressPostalCode, endAddressCountry,
					endAddressAdminArea, endAddressLocality,
					endAddressSublocality, endAddressRoute,
					endAddressStreetNumber, endAddressFormattedAddress,
					endAddressLon, endAddressLat);

			// Bundle getters return null for missing strings and 0 for missing numbers. Restoring
			// from a bundle not written by onSaveInstanceState therefore sets flurryType to null
			// instead of "Default" and zeroes the counters.
			flurryType = savedInstanceState.getString("flurryType");
			flurryStart = savedInstanceState.getString("flurryStart");
			flurryEnd = savedInstanceState.getString("flurryEnd");
			flurryExchange = savedInstanceState.getInt("flurryExchange");
			flurryClean = savedInstanceState.getInt("flurryClean");
			flurryStartKeyinTimes = savedInstanceState.getInt("flurryStartKeyinTimes");
			flurryStartDropTimes = savedInstanceState.getInt("flurryStartDropTimes");
			flurryEndKeyinTimes = savedInstanceState.getInt("flurryEndKeyinTimes");
			flurryEndDropTimes = savedInstanceState.getInt("flurryEndDropTimes");
			flurrySearchTimes = savedInstanceState.getInt("flurrySearchTimes");

			flurryGpsStatus = savedInstanceState.getString("flurryGpsStatus");
			flurryStrLineDist = savedInstanceState.getDouble("flurryStrLineDist");

		}
	}
}
