// Stand-in for the Google Maps Android API v2 class GroundOverlay: an image laid on the map that the map keeps; draws nothing.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
	private final BitmapDescriptor image;
	private final LatLng position;
	private final float width;

	/** Made by GoogleMap.addGroundOverlay. */
	public GroundOverlay(GroundOverlayOptions options) {
		image = options.image;
		position = options.position;
		width = options.width;
	}

	public BitmapDescriptor getImage() {
		return image;
	}

	public LatLng getPosition() {
		return position;
	}

	public float getWidth() {
		return width;
	}
}
