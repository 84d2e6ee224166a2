/*
 * Shows the alternative routes between two saved addresses on a Google Map and lets the user pick
 * one before starting navigation. onCreate loads the start and end addresses into the shared
 * model, builds the layout and centres the camera on coordinates passed in the intent. It then
 * asks MapUtil for directions, and the callback draws every route in grey with a numbered midpoint
 * marker and the chosen route in blue. Tapping a numbered marker, or the map near a route, redraws
 * everything with that route selected and records it in pathIndex. The Go button logs analytics
 * from the model and forwards the camera target and pathIndex to SgNaviActivity.
 */
package com.pelrovio.streetgps;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evlavan.utils.MonitorUtils;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.utils.geo.GeoAddress;
import com.pelrovio.streetgps.utils.geo.MapUtil;
import com.pelrovio.streetgps.views.layout.SgRoutesLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SgRoutesActivity extends SgBaseActivity implements
		View.OnClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener,
		GoogleMap.OnMapClickListener {

	/* Layout */
	private SgRoutesLayout sgRoutesLayout;
	private FreeTextButton backButton;
	/* Map */
	private GoogleMap googleMap;
	private FreeTextButton positionButton;
	/**
	 * Holds the selected route's distance and duration, joined by a space in addPolyline.
	 */
	private FreeTextView distText;
	private FreeTextView copyrightText;
	private FreeTextButton naviButton;
	/* Tools */
	private MapUtil naviUtils;
	/* Data */
	private int pathIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Load Data */
		init(savedInstanceState);
		// init closes the screen when an address is missing; then nothing is built.
		if (isFinishing()) {
			return;
		}
		/* Build UI */
		setLayout();
		// findView must run after setLayout because it reads the buttons and the map fragment from
		// the layout that setLayout installs.
		findView();
		setView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The shared model writes itself into the bundle so that init can read it back when the
		// screen is recreated.
		super.onSaveInstanceState(outState);
		/* Save Data */
		model.onSaveInstanceState(this, outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		/* Load Data */
		model.onRestoreInstanceState(this, savedInstanceState);
	}

	/**
	 * Initializes the Maps SDK before any map object is used; a missing Play services error is
	 * only printed, so startup continues.
	 */
	private void init(Bundle savedInstanceState) {
		try {
			MapsInitializer.initialize(this);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		/* Init Tools */
		naviUtils = new MapUtil(this);
		/* Load Data */
		model.onRestoreInstanceState(this, savedInstanceState);
		if (model.startAddress == null || model.endAddress == null) {
			finish();
		}
	}

	private void setLayout() {
		sgRoutesLayout = new SgRoutesLayout(this);
		setContentView(sgRoutesLayout);
	}

	private void findView() {
		backButton = sgRoutesLayout.backButton;
		distText = sgRoutesLayout.distText;
		copyrightText = sgRoutesLayout.copyrightText;
		positionButton = sgRoutesLayout.positionButton;
		naviButton = sgRoutesLayout.naviButton;

		// The map comes from the fragment with id map inside the new layout; the built-in
		// my-location button is hidden because positionButton calls position() instead.
		googleMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
	}

	private void setView() {
		backButton.setOnClickListener(this);
		naviButton.setOnClickListener(this);
		positionButton.setOnClickListener(this);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMarkerDragListener(this);
		googleMap.setOnMapClickListener(this);

		// The intent must carry a latitude/longitude array of at least two values; duration 0
		// makes changeCamera jump there with a 1 ms animation before routes are requested.
		double lat = getIntent().getExtras().getDoubleArray(SgConstants.BUNDLE_KEY_LATLNG)[0];
		double lng = getIntent().getExtras().getDoubleArray(SgConstants.BUNDLE_KEY_LATLNG)[1];
		changeCamera(new LatLng(lat, lng), 0, null);
		// The callback handed to MapUtil selects route 0 and fits the camera to the start and end
		// points.
		setUpDirection(model.startAddress, model.endAddress);
		sgRoutesLayout.showHint();
	}

	private void setUpDirection(GeoAddress start, GeoAddress end) {
		naviUtils.getDirection(start, end, new Runnable() {
			@Override
			public void run() {
				addPolyline(0, false);
			}
		});
	}

	/**
	 * Redraws the whole map for the route at index: all routes grey with numbered markers, then
	 * the selected route in blue, its text, and the start and end markers. index must lie within
	 * getAllPathes(); fromMarker true leaves the camera where the user tapped.
	 */
	private void addPolyline(int index, boolean fromMarker) {
		// With no routes, the no-route text is shown and the dialog's button closes the screen, so
		// nothing below runs on an empty list.
		if (naviUtils.getAllPathes().size() == 0) {
			copyrightText.setText(R.string.dialog_no_route2);
			showSimpleDialog(R.string.dialog_no_route2,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			return;
		}
		if (naviUtils.getAllPathes().size() == 1) {
			// A single route is logged as type Only; marker and map taps later set it to Change.
			model.flurryType = "Only";
		}
		/*
		 * remove all shown marker and path (blue and grey)
		 */
		googleMap.clear();
		// MapUtil's marker list is emptied along with the map, so findMarkerIndexByTitle only sees
		// the markers added in this pass.
		naviUtils.getAllMarker().clear();

		/*
		 * draw all path (grey)
		 */
		Paint waypointPaint = new Paint();
		waypointPaint.setAntiAlias(true);
		waypointPaint.setTextAlign(Paint.Align.CENTER);
		// 15 scaled pixels, so the number on each badge follows the user's font scale.
		waypointPaint.setTextSize(15 * MonitorUtils
				.getMonitorDisplayMetrics(this).scaledDensity);
		waypointPaint.setColor(Color.BLACK);
		waypointPaint.setStyle(Paint.Style.STROKE);
		Bitmap waypointIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.chosepath_number);
		for (List<LatLng> pathAll : naviUtils.getAllPathes()) {
			PolylineOptions regularPolylineOpt = new PolylineOptions();
			for (LatLng pointAll : pathAll) {
				regularPolylineOpt.add(new LatLng(pointAll.latitude,
						pointAll.longitude));
			}
			int lightGray = getResources().getColor(R.color.trans_gray);
			regularPolylineOpt.width(20f).color(lightGray).geodesic(true);
			googleMap.addPolyline(regularPolylineOpt);

			// indexOf returns the first equal list, giving the 0-based route number; the title and
			// badge show it 1-based, so route 0 is labelled 1.
			int findPathIndex = naviUtils.getAllPathes().indexOf(pathAll);
			String markerTitle = getResources().getString(
					R.string.marker_title_path, findPathIndex + 1);
			// Integer division picks the middle point: a 7-point route gets its marker at point 3.
			LatLng midpoint = pathAll.get(pathAll.size() / 2);

			// A new bitmap per route copies the badge image and writes the number centred
			// horizontally at two-thirds of its height.
			Bitmap bitmap = Bitmap.createBitmap(waypointIcon.getWidth(),
					waypointIcon.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(waypointIcon, new Matrix(), null);
			canvas.drawText(String.valueOf(findPathIndex + 1),
					waypointIcon.getWidth() / 2,
					waypointIcon.getHeight() * 2 / 3, waypointPaint);

			MarkerOptions regularMarkerOpt = new MarkerOptions()
					.position(new LatLng(midpoint.latitude, midpoint.longitude))
					.title(markerTitle)
					.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
			Marker regularMarker = googleMap.addMarker(regularMarkerOpt);
			// Registering the marker with MapUtil lets onMarkerClick map a tapped title back to
			// this route's index.
			naviUtils.addMarker(regularMarker);
		}
		/*
		 * draw selected 1 path (blue)
		 */
		List<LatLng> pathMain = naviUtils.getAllPathes().get(index);
		PolylineOptions highlightPolylineOpt = new PolylineOptions();
		for (LatLng pointMain : pathMain) {
			highlightPolylineOpt.add(new LatLng(pointMain.latitude,
					pointMain.longitude));
		}
		int lightBlue = getResources().getColor(R.color.light_blue);
		// The narrower blue line is added after the 20 px grey ones, so the selection appears
		// inside its grey outline.
		highlightPolylineOpt.width(12f).color(lightBlue).geodesic(true);
		googleMap.addPolyline(highlightPolylineOpt);
		// The Go button sends this value to the navigation screen.
		pathIndex = index;

		/*
		 * find out the distance and duration
		 */
		String dist = naviUtils.getAllPathInfo().get(index).distance;
		String duration = naviUtils.getAllPathInfo().get(index).duration;
		distText.setText(dist + " " + duration);
		String warnings = naviUtils.getAllPathInfo().get(index).warnings;
		String copyrights = naviUtils.getAllPathInfo().get(index).copyrights;
		copyrightText.setText(warnings + "\n" + copyrights);
		/**
		 * set Start and End Marker
		 */
		LatLng strLatLng = naviUtils.getStartLatLng();
		// The anchors sit near the bottom of each icon, so the icon's tip rather than its centre
		// marks the point.
		MarkerOptions startMarkerOpt = new MarkerOptions()
				.position(strLatLng)
				.title(getResources().getString(R.string.marker_title_start))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.blueman_inmap))
				.anchor(0.5f, 0.91f);
		googleMap.addMarker(startMarkerOpt);

		LatLng endLatLng = naviUtils.getEndLatLng();
		MarkerOptions endMarkerOpt = new MarkerOptions()
				.position(endLatLng)
				.title(getResources().getString(R.string.marker_title_end))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.blueflag)).anchor(0.3f, 0.90f);
		googleMap.addMarker(endMarkerOpt);
		/**
		 * move camera
		 */
		if (!fromMarker) { // from marker click , don't need to move camera
			// The bounds fit both endpoints, with a 50 px padding scaled to the screen.
			LatLngBounds bounds = new LatLngBounds.Builder().include(strLatLng)
					.include(endLatLng).build();
			googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
					MonitorUtils.resizeByMonitor(this, 50)));
		}
	}

	/**
	 * Centres the map on the location fix the map already has. If there is none, updateLocation is
	 * expected to fill mLocation when it returns true; if it returns false, the GPS settings flow
	 * starts instead. duration is passed to changeCamera.
	 */
	private void position(int duration) {
		mLocation = googleMap.getMyLocation();
		if (mLocation == null) {
			if (updateLocation() == false) {
				startSettingGPS(null);
			} else {
				double lat = mLocation.getLatitude();
				double lon = mLocation.getLongitude();
				changeCamera(new LatLng(lat, lon), duration, null);
			}
		} else {
			double lat = mLocation.getLatitude();
			double lon = mLocation.getLongitude();
			changeCamera(new LatLng(lat, lon), duration, null);
		}
	}

	/**
	 * Uses a fixed zoom of 15.5, a north-up bearing and a 25-degree tilt. A duration of -1 uses
	 * the map's default animation, 0 becomes 1 ms so the move looks instant, and any other value
	 * is the animation length in milliseconds.
	 */
	private void changeCamera(LatLng latlng, int duration,
			GoogleMap.CancelableCallback callback) {
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(latlng).zoom(15.5f).bearing(0).tilt(25).build();
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(cameraPosition);
		if (duration == -1) { // default animation duration
			googleMap.animateCamera(cameraUpdate, callback);
		} else if (duration == 0) {
			googleMap.animateCamera(cameraUpdate, 1, callback);
		} else {
			googleMap.animateCamera(cameraUpdate, duration, callback);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The fade transition applies to every close, including the one from init, the no-route
		// dialog and the back button.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	/* onClick */
	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			finish();
		}
		if (v.equals(naviButton)) {
			// Until MapUtil has route data, the button only shows a dialog.
			if (!naviUtils.hasData()) {
				showSimpleDialog(R.string.dialog_no_route);
			} else {
				LatLng startLatLng = naviUtils.getStartLatLng();
				LatLng endLatLng = naviUtils.getEndLatLng();
				// Stores the straight-line distance from start to end for the analytics event,
				// passing longitude before latitude for each point.
				model.flurryStrLineDist = MapUtil.distanceBetween(
						startLatLng.longitude, startLatLng.latitude,
						endLatLng.longitude, endLatLng.latitude);
				// Each successful tap counts as one search and is sent with the other counters
				// kept in the model.
				model.flurrySearchTimes++;
				Map<String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("Type", model.flurryType);
				flurryParams.put("Start", model.flurryStart);
				flurryParams.put("End", model.flurryEnd);
				flurryParams.put("Exchange",
						String.valueOf(model.flurryExchange));
				flurryParams.put("Clean", String.valueOf(model.flurryClean));
				flurryParams.put("StartKeyinTimes",
						String.valueOf(model.flurryStartKeyinTimes));
				flurryParams.put("StartDropTimes",
						String.valueOf(model.flurryStartDropTimes));
				flurryParams.put("EndKeyinTimes",
						String.valueOf(model.flurryEndKeyinTimes));
				flurryParams.put("EndDropTimes",
						String.valueOf(model.flurryEndDropTimes));
				flurryParams.put("SearchTimes",
						String.valueOf(model.flurrySearchTimes));
				flurryParams.put("GpsStatus", model.flurryGpsStatus);
				flurryParams.put("EndStrLineDist",
						String.valueOf(model.flurryStrLineDist));
				FlurryAgent.logEvent("B_3_Go", flurryParams);
				LatLng target = googleMap.getCameraPosition().target; // save
																		// searching
																		// camera
																		// position

				Bundle extras = getIntent().getExtras();
				// The incoming extras are reused and overwritten, so the navigation screen gets
				// the current camera target and the chosen route index along with everything the
				// intent already held.
				extras.putDoubleArray(SgConstants.BUNDLE_KEY_LATLNG,
						new double[] { target.latitude, target.longitude });
				extras.putInt(SgConstants.BUNDLE_KEY_PATH_INDEX, pathIndex);
				startActivity(false, SgRoutesActivity.class,
						SgNaviActivity.class, extras);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		} else if (v.equals(positionButton)) {
			position(-1);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// An index of -1 means the marker belongs to no route, and the current selection stays.
		int index = naviUtils.findMarkerIndexByTitle(marker.getTitle());
		if (index != -1) {
			model.flurryType = "Change";
			/*
			 * re-draw chosen path , start , end
			 */
			addPolyline(index, true);
		}
		// Returning false keeps the map's default behaviour of centring on the marker and showing
		// its title.
		return false; // animate
	}

	@Override
	public void onMapClick(LatLng point) {
		if (naviUtils.getAllPathes().size() == 0) {
			return;
		}
		model.flurryType = "Change";
		// Starts with route 0's nearest-point distance and keeps only a strictly smaller one, so
		// ties go to the lower index; distances 40, 25 and 25 select route 1.
		int index = 0;
		double minDist = MapUtil.findNearestPointDist(naviUtils.getAllPathes().get(0), point);
		for (List<LatLng> pathAll : naviUtils.getAllPathes()) {
			double thisDist = MapUtil.findNearestPointDist(pathAll, point);
			if (minDist > thisDist) {
				minDist = thisDist;
				index = naviUtils.getAllPathes().indexOf(pathAll);
			}
		}
		// fromMarker false fits the camera to the start and end again after the switch.
		addPolyline(index, false);
	}

	/* OnMarkerDragListener */
	@Override
	public void onMarkerDrag(Marker marker) {
	}

	/**
	 * Drag events are ignored; no marker in this screen is made draggable.
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

}
