/*
 * Holds one saved route: a title, a path index, direction text, endpoint addresses and a
 * Base64-encoded id whose decoded form getUrl returns.
 */
package com.pelrovio.streetgps.model;

import android.util.Base64;

import com.pelrovio.streetgps.utils.geo.GeoAddress;
import com.pelrovio.streetgps.utils.geo.MapUtil;

public class Direction {

	/**
	 * Stays -1 until getDistance finds both endpoints set.
	 */
	public float distance = -1;
	public int index;
	public String title;
	public String direction;
	public GeoAddress startAddress;
	public GeoAddress endAddress;

	private String id;
	private long rowId;

	public Direction setRowId(long rowId) {
		this.rowId = rowId;
		return this;
	}

	public long getRowId() {
		return rowId;
	}

	/**
	 * Pass true when id is already Base64, as it is when read back from storage; false encodes the
	 * raw string's bytes in the default charset.
	 */
	public Direction setId(boolean isEncoded, String id) {
		if (isEncoded) {
			this.id = id;
		} else {
			this.id = Base64.encodeToString(id.getBytes(), Base64.DEFAULT);
		}
		return this;
	}

	public Direction setTitle(String title) {
		this.title = title;
		return this;
	}

	public Direction setStart(GeoAddress start) {
		this.startAddress = start;
		return this;
	}

	public Direction setEnd(GeoAddress end) {
		this.endAddress = end;
		return this;
	}

	public Direction setDirection(String direction) {
		this.direction = direction;
		return this;
	}

	public Direction setIndex(int index) {
		this.index = index;
		return this;
	}

	public String getId() {
		return this.id;
	}

	public String getUrl() {
		return new String(Base64.decode(id, Base64.DEFAULT));
	}

	/**
	 * Recomputes on every call when both addresses exist and stores the result in distance;
	 * otherwise it returns the last value, which starts at -1. Longitude is passed before
	 * latitude.
	 */
	public float getDistance() {
		if (startAddress != null && endAddress != null) {
			distance = MapUtil.distanceBetween(startAddress.getLon(),
					startAddress.getLat(), endAddress.getLon(),
					endAddress.getLat());
		}
		return distance;
	}
}
