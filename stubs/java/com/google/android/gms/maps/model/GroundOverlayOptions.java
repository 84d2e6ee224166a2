// Stand-in for the Google Maps Android API v2 class GroundOverlayOptions: collects an overlay image and where it lies.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
	BitmapDescriptor image;
	LatLng position;
	float width;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	/** Centre of the image and its width in metres. */
	public GroundOverlayOptions position(LatLng position, float width) {
		this.position = position;
		this.width = width;
		return this;
	}
}
