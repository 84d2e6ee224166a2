/*
 * Holds one search-history entry with no setters, and turns it back into a GeoAddress when the
 * search is reused.
 */
package com.pelrovio.streetgps.value;

import com.pelrovio.streetgps.utils.geo.GeoAddress;

/**
 * One saved search. The name may be null (geocoded addresses are saved without one).
 */
public class HistoryAddress {
	private String name;
	private String address;
	private double lat;
	private double lng;

	public HistoryAddress(String name, String address, double lat, double lng) {
		this.name = name;
		this.address = address;
		this.lat = lat;
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	/** GeoAddress takes longitude before latitude; a missing name falls back to the address. */
	public GeoAddress toGeoAddress() {
		// Only the formatted address and the coordinates carry over; the seven other GeoAddress
		// arguments are null.
		GeoAddress geoAddress = new GeoAddress(null, null, null, null, null, null, null, address, lng, lat);
		geoAddress.setName(name != null ? name : address);
		return geoAddress;
	}
}
