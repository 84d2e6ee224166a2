// Stand-in for the Google Maps Android API v2 class Marker: a marker the map keeps; draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private final boolean draggable;
	private LatLng position;

	/** Made by GoogleMap.addMarker. */
	public Marker(MarkerOptions options) {
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
		draggable = options.draggable;
		position = options.position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
