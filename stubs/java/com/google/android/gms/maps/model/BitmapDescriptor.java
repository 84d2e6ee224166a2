// Stand-in for the Google Maps Android API v2 class BitmapDescriptor: keeps the icon's drawable id or bitmap; draws nothing.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	public final int resourceId;
	public final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}
}
