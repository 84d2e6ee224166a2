// Stand-in for the Google Maps Android API v2 class GoogleMap: keeps what the app adds, the camera and the listeners; draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here acts as the user would: a test reads the kept markers, lines and overlays through
 * the getters and fires a click, long click or drag by calling the stored listener itself.
 */
public final class GoogleMap {
	private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

	public interface CancelableCallback {
		void onFinish();
		void onCancel();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	private final SupportMapFragment fragment;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
	private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(MIN_ZOOM).build();
	private boolean myLocationEnabled;
	private OnMapClickListener onMapClickListener;
	private OnMapLongClickListener onMapLongClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMarkerDragListener onMarkerDragListener;

	GoogleMap(SupportMapFragment fragment) {
		this.fragment = fragment;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
		GroundOverlay overlay = new GroundOverlay(options);
		groundOverlays.add(overlay);
		return overlay;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		groundOverlays.clear();
	}

	/** Nothing is drawn, so the camera is moved at once and any callback is told it finished. */
	public void moveCamera(CameraUpdate update) {
		if (update.position != null) {
			// The zoom is kept as given, while the real map clamps it to its zoom limits.
			camera = update.position;
		} else {
			// Zoom comes from the span in degrees alone, so a 0.01-degree box gives log2(36000),
			// about 15.1. The real map fits the box to its view size and padding, and throws
			// IllegalStateException before layout.
			LatLngBounds bounds = update.bounds;
			double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
			double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
			// The whole world is 360 degrees wide at zoom 0, and each zoom level halves that.
			double zoom = Math.log(360 / Math.max(Math.max(latSpan, lngSpan), 1e-9)) / Math.log(2);
			camera = new CameraPosition.Builder().target(bounds.getCenter())
					.zoom((float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom))).build();
		}
	}

	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null)
			callback.onFinish();
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// durationMs is not used.
		animateCamera(update, callback);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/**
	 * The maximum is fixed here, while the real one varies with map type and place.
	 */
	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** The device's last known fix, GPS first, while the my-location layer is on; else null. */
	public Location getMyLocation() {
		Context context = fragment.getActivity();
		if (!myLocationEnabled || context == null)
			return null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDragListener = listener;
	}

	/**
	 * The real GoogleMap has no way to list the markers that were added.
	 */
	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public List<GroundOverlay> getGroundOverlays() {
		return groundOverlays;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	public OnMapLongClickListener getOnMapLongClickListener() {
		return onMapLongClickListener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	public OnMarkerDragListener getOnMarkerDragListener() {
		return onMarkerDragListener;
	}
}
