// Stand-in for the Google Maps Android API v2 class PolylineOptions: collects the points, colour and width of a line.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int color = 0xff000000;
	float width = 10;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	/** The stand-in draws nothing, so straight and geodesic lines are the same to it. */
	public PolylineOptions geodesic(boolean geodesic) {
		return this;
	}
}
