/*
 * Shows a saved route offline. It loads a stored Direction by the id passed in the intent, then
 * draws its chosen path, start and end markers, numbered step markers and cached map tiles on a
 * Google map, and lets the user step through the path's points. onCreate runs init, setLayout,
 * findView, setView and setListener in that order, and setView hands the Direction to MapUtil,
 * whose callback draws the map and shows point 0. prev, next and marker clicks move mImageIndex;
 * setInstructions then updates the texts and camera, and loadStreetView swaps the arrows and
 * animates the street image. In compass mode, orientation sensor events turn the camera around the
 * user's location.
 */
package com.pelrovio.streetgps;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evlavan.animation3d.RotateHorizontalAnimation3d;
import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.easyclass.imageloader.ImageLoader;
import com.evlavan.utils.LogUtils;
import com.evlavan.utils.MonitorUtils;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.model.Direction;
import com.pelrovio.streetgps.model.DirectionManager;
import com.pelrovio.streetgps.utils.geo.CacheUtil;
import com.pelrovio.streetgps.utils.geo.GoogleServer;
import com.pelrovio.streetgps.utils.geo.MapScale;
import com.pelrovio.streetgps.utils.geo.MapUtil;
import com.pelrovio.streetgps.views.layout.SgOfflineLayout;
import com.pelrovio.streetgps.views.view.LandscapeNaviView;

import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own click, marker-click and sensor listener, so each callback decides what to do
 * from the view clicked or from the current mode.
 */
public class SgOfflineActivity extends SgBaseActivity implements View.OnClickListener, GoogleMap.OnMarkerClickListener, SensorEventListener {

	/**
	 * These two values are only compared with each other through mode, and MODE_NAVI is the
	 * starting mode.
	 */
	private static final int MODE_COMPASS = 4098;
	private static final int MODE_NAVI = 4097;

	// ************ Map ************** //
	private GoogleMap googleMap;
	private MapUtil naviUtils;

	// ************ Layout ************** //
	private SgOfflineLayout sgOfflineLayout;
	private FreeTextButton backButton;
	private FreeTextView titleText, instructionText1, instructionText2, stepText;
	private Button leftButton, rightButton;
	private ImageView arrowImage1, arrowImage2, streetImage1, streetImage2;
	private FreeTextButton positionButton, compassButton, preButton, nextButton;
	private LandscapeNaviView landscapeNaviView;

	// ************ Variable ************** //
	private int mImageIndex = 0; // primary index for streetview/hint images
	/**
	 * Set only from the loaded Direction in setView, so every step lookup uses the same path for
	 * the activity's whole life.
	 */
	private int mPathIndex; // Choose the direction of which path
	/**
	 * Holds the user's auto-rotate setting from onResume until onPause restores it, and stays 1 if
	 * the setting cannot be read.
	 */
	private int settingRotate = 1;
	private Sensor mOrientationmeter;
	private SensorManager mSensorManager;
	private int mode = MODE_NAVI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setLayout();
		findView();
		setView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sensor events arrive only between onResume and onPause, and onSensorChanged ignores them
		// unless compass mode is on.
		mSensorManager.registerListener(this, mOrientationmeter, SensorManager.SENSOR_DELAY_NORMAL);
		try {
			settingRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Auto-rotate is forced on while this screen is in front, after the user's value was saved
		// above. onPause writes that value back.
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, settingRotate);
	}

	private void init() {
		try {
			// Maps must be initialised before BitmapDescriptorFactory is used in addPolyline. A
			// failure is only printed and setup goes on.
			MapsInitializer.initialize(this);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		naviUtils = new MapUtil(this);
	}

	private void setLayout() {
		sgOfflineLayout = new SgOfflineLayout(this);
		setContentView(sgOfflineLayout);
	}

	private void findView() {
		backButton = sgOfflineLayout.backButton;
		titleText = sgOfflineLayout.titleText;
		leftButton = sgOfflineLayout.leftButton;
		rightButton = sgOfflineLayout.rightButton;
		arrowImage1 = sgOfflineLayout.arrowImage1;
		instructionText1 = sgOfflineLayout.instructionText1;
		positionButton = sgOfflineLayout.positionButton;
		compassButton = sgOfflineLayout.compassButton;

		landscapeNaviView = sgOfflineLayout.landscapeNaviView;
		arrowImage2 = landscapeNaviView.arrowImage2;
		streetImage1 = landscapeNaviView.streetImage1;
		streetImage2 = landscapeNaviView.streetImage2;
		instructionText2 = landscapeNaviView.instructionText2;
		stepText = landscapeNaviView.stepText;
		preButton = landscapeNaviView.preButton;

		nextButton = landscapeNaviView.nextButton;

		// The map fragment comes from the layout set in setLayout, so this must run after it. The
		// built-in location button is hidden because positionButton does that job.
		googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
	}

	private void setView() {
		landscapeNaviView.payPaddingLayout.setVisibility(View.GONE);
		landscapeNaviView.enableStreetView();
		mSensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
		// The orientation sensor's first value is the azimuth in degrees, which onSensorChanged
		// uses as the camera bearing.
		mOrientationmeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		Direction data = null;
		// The starting intent must carry extras holding this key.
		String idString = getIntent().getExtras().getString(SgConstants.BUNDLE_KEY_ID);
		try {
			data = DirectionManager.getInstance().loadDirectionById(this, idString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// data stays null when parsing throws, and the screen then closes with a toast instead of
		// drawing anything.
		if (data != null) {
			mPathIndex = data.index;
			setupDirection(data, mPathIndex);
			sgOfflineLayout.showHint();
		} else {
			Toast.makeText(this, R.string.toast_wrong_direction_cache, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void setListener() {
		backButton.setOnClickListener(this);
		positionButton.setOnClickListener(this);
		compassButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		googleMap.setOnMarkerClickListener(this);
	}

	private void setupDirection(Direction direction, final int index) {
		// addPolyline reads the paths, points and endpoints that MapUtil builds in getDirection,
		// so it runs as that call's callback rather than straight away.
		Runnable post = new Runnable() {
			public void run() {
				addPolyline(index);
			}
		};
		naviUtils.getDirection(direction.direction, direction.endAddress, post);
	}

	private void addPolyline(int index) {
		// Clearing the map drops every polyline, marker and overlay, and the marker list is
		// emptied too so it keeps matching what is on the map.
		googleMap.clear();
		naviUtils.getAllMarker().clear();
		List<LatLng> pathMain = naviUtils.getAllPathes().get(index);
		PolylineOptions polyMain = new PolylineOptions();
		for (LatLng point : pathMain) {
			polyMain.add(point);
		}
		int routeColor = getResources().getColor(R.color.light_blue);
		polyMain.width(12).color(routeColor).geodesic(true);
		googleMap.addPolyline(polyMain);

		LatLng startPoint = naviUtils.getStartLatLng();
		// The anchor puts the horizontal centre, near the bottom of the icon, on the start point.
		MarkerOptions startMarkerOpt = new MarkerOptions().position(startPoint).title(getResources().getString(R.string.marker_title_start)).icon(BitmapDescriptorFactory.fromResource(R.drawable.blueman_inmap)).anchor(0.5f, 0.91f);
		googleMap.addMarker(startMarkerOpt);

		LatLng endPoint = naviUtils.getEndLatLng();
		MarkerOptions endMarkerOpt = new MarkerOptions().position(endPoint).title(getResources().getString(R.string.marker_title_end)).icon(BitmapDescriptorFactory.fromResource(R.drawable.blueflag)).anchor(0.3f, 0.9f);
		googleMap.addMarker(endMarkerOpt);

		// Step markers are drawn first, then point 0 is shown with no animation, and the cached
		// tiles are laid over the map last.
		addAllMidPoint(index);
		setInstructions(index, 0);
		loadStreetView(MapUtil.ORDER_NONE, index, 0);
		// Cached tiles are always drawn at level CacheUtil.ZOOM.
		applyMapImage(CacheUtil.ZOOM);
	}

	private void addAllMidPoint(int index) {
		// Text is 15 scaled pixels, for example 30 pixels at a scaledDensity of 2, and is drawn
		// centred around x so it sits in the middle of the circle.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(15 * MonitorUtils.getMonitorDisplayMetrics(this).scaledDensity);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);

		Bitmap base = BitmapFactory.decodeResource(getResources(), R.drawable.route_circle);
		List<MapUtil.NaviPoint> naviPoints = naviUtils.getAllNaviPoints().get(index);
		for (MapUtil.NaviPoint point : naviPoints) {
			// Before-turn points get no numbered marker.
			if (point.timing != MapUtil.TIMING_BEFORE_TURN) {
				// Each marker gets a fresh copy of the circle, so the numbers drawn on one never
				// show up on another.
				Bitmap mNumBitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(mNumBitmap);
				canvas.drawBitmap(base, new Matrix(), null);
				// The baseline sits at two thirds of the height. For a 60-pixel circle the text is
				// drawn at x 30, y 40.
				canvas.drawText(String.valueOf(point.step), base.getWidth() / 2, base.getHeight() * 2 / 3, paint);
				LatLng midPoint = point.latlngs.get(0);
				// The title holds the step number. onMarkerClick maps it back to this point's index.
				MarkerOptions midMarkerOpt = new MarkerOptions().position(midPoint).title(String.valueOf(point.step)).snippet(Html.fromHtml(point.instruction).toString()).icon(BitmapDescriptorFactory.fromBitmap(mNumBitmap)).anchor(0.5f, 0.5f);
				Marker marker = googleMap.addMarker(midMarkerOpt);
				naviUtils.addMarker(marker);
			}
		}
	}

	private void setInstructions(int pathIndex, int index) {
		// index is a point index within path pathIndex and must lie between 0 and that path's size
		// minus 1.
		int maxNum = naviUtils.getMaxStep(pathIndex);
		MapUtil.NaviPoint mPoint = naviUtils.getAllNaviPoints().get(pathIndex).get(index);
		// HTML tags are stripped and line breaks removed, so an instruction such as "Turn
		// <b>left</b>" followed by a newline becomes "Turn left".
		String instruction = Html.fromHtml(mPoint.instruction).toString().replace("\n", "");
		// The title shows the point's step against the path's step count, for example "3/7".
		titleText.setText(mPoint.step + "/" + maxNum);
		instructionText1.setText(instruction);
		instructionText2.setText(instruction);
		stepText.setText(String.valueOf(mPoint.step));
		// The camera flies to the point over 1000 ms and turns to face the point's heading.
		changeCamera(mPoint.nowLatLng, (float) mPoint.heading, 1000, null);
	}

	private void loadStreetView(int order, final int pathIndex, final int imgIndex) {
		// maxIndex is the last point of the path, which gets the end mark instead of a turn arrow.
		int maxIndex = naviUtils.getAllNaviPoints().get(pathIndex).size() - 1;
		String url = naviUtils.getAllNaviPoints().get(pathIndex).get(imgIndex).imgUrl;
		LogUtils.v(TAG, "url: " + url);
		int dir_now = naviUtils.getAllNaviPoints().get(pathIndex).get(imgIndex).direction;
		// At index 0 the previous index is clamped to 0, so dir_last is the same as dir_now.
		int dir_last = naviUtils.getAllNaviPoints().get(pathIndex).get(Math.max(imgIndex - 1, 0)).direction;

		// The last point always shows the end mark, whatever its direction. A direction outside
		// FORWARD..LEFT_3 leaves the previous arrow in place.
		if (imgIndex == maxIndex) {
			arrowImage1.setBackgroundResource(R.drawable.endmark);
			arrowImage2.setImageResource(R.drawable.st_endmark);
		} else if (dir_now == MapUtil.FORWARD) {
			arrowImage1.setBackgroundResource(R.drawable.forward);
			arrowImage2.setImageResource(R.drawable.st_arrow_straight);
		} else if (dir_now == MapUtil.RIGHT_1) {
			arrowImage1.setBackgroundResource(R.drawable.right_1);
			arrowImage2.setImageResource(R.drawable.st_arrow_right1);
		} else if (dir_now == MapUtil.RIGHT_2) {
			arrowImage1.setBackgroundResource(R.drawable.right_2);
			arrowImage2.setImageResource(R.drawable.st_arrow_right2);
		} else if (dir_now == MapUtil.RIGHT_3) {
			arrowImage1.setBackgroundResource(R.drawable.right_3);
			arrowImage2.setImageResource(R.drawable.st_arrow_right3);
		} else if (dir_now == MapUtil.LEFT_1) {
			arrowImage1.setBackgroundResource(R.drawable.left_1);
			arrowImage2.setImageResource(R.drawable.st_arrow_left1);
		} else if (dir_now == MapUtil.LEFT_2) {
			arrowImage1.setBackgroundResource(R.drawable.left_2);
			arrowImage2.setImageResource(R.drawable.st_arrow_left2);
		} else if (dir_now == MapUtil.LEFT_3) {
			arrowImage1.setBackgroundResource(R.drawable.left_3);
			arrowImage2.setImageResource(R.drawable.st_arrow_left3);
		}
		// The arrows always update, but the street image is only loaded and animated while street
		// view is enabled on the landscape view.
		if (landscapeNaviView.isStreetViewEnable()) {
			animStreetImage(order, url, dir_now, dir_last);
		}
	}

	/**
	 * Turns to the right and to the left use mirrored rotations that start or end at opposite
	 * angles, and forward moves use a fade paired with a far or near zoom.
	 */
	private void animStreetImage(int order, String url, int dir_now, int dir_last) {
		Animation anim_out = null;
		Animation anim_in = null;
		// ORDER_NEXT comes from next() and picks the incoming animation from the previous point's
		// direction. ORDER_PREV comes from prev() and picks the outgoing animation from the current
		// point's direction. ORDER_NONE (first load and marker clicks) is never animated; see the
		// checks after displayImage.
		if (order == MapUtil.ORDER_NEXT) {
			if (dir_last == MapUtil.FORWARD) {
				anim_out = EasyAnimation.getInstance().getAlphaOut(500);
				anim_in = EasyAnimation.getInstance().getFarIn(500);
			} else if (dir_last == MapUtil.RIGHT_1 || dir_last == MapUtil.RIGHT_2 || dir_last == MapUtil.RIGHT_3) {
				anim_out = EasyAnimation.getInstance().getAlphaOut(500);
				anim_in = new RotateHorizontalAnimation3d(-90, 0, MonitorUtils.getMonitorWidth(this), 0, 0, false);
				anim_in.setDuration(500L);
			} else if (dir_last == MapUtil.LEFT_1 || dir_last == MapUtil.LEFT_2 || dir_last == MapUtil.LEFT_3) {
				anim_out = EasyAnimation.getInstance().getAlphaOut(500);
				anim_in = new RotateHorizontalAnimation3d(90, 0, 0, 0, 0, false);
				anim_in.setDuration(500L);
			}
		} else if (order == MapUtil.ORDER_PREV) {
			if (dir_now == MapUtil.FORWARD) {
				anim_out = EasyAnimation.getInstance().getAlphaOut(500);
				anim_in = EasyAnimation.getInstance().getNearIn(500);
			} else if (dir_now == MapUtil.RIGHT_1 || dir_now == MapUtil.RIGHT_2 || dir_now == MapUtil.RIGHT_3) {
				anim_out = new RotateHorizontalAnimation3d(0, -90, MonitorUtils.getMonitorWidth(this), 0, 0, false);
				anim_out.setDuration(500L);
				anim_in = EasyAnimation.getInstance().getAlphaIn(500);
			} else if (dir_now == MapUtil.LEFT_1 || dir_now == MapUtil.LEFT_2 || dir_now == MapUtil.LEFT_3) {
				anim_out = new RotateHorizontalAnimation3d(0, 90, 0, 0, 0, false);
				anim_out.setDuration(500L);
				anim_in = EasyAnimation.getInstance().getAlphaIn(500);
			}
		}
		// The old picture is copied into streetImage2 before the new one loads, so the outgoing
		// animation plays on the previous image while streetImage1 receives the new one.
		streetImage2.setImageDrawable(streetImage1.getDrawable());
		imageLoader.setOnBitmapDownloadListener(new ImageLoader.OnBitmapDownloadListener() {
			@Override
			public void OnBitmapDownload(ImageView imageView, Bitmap bitmap) {
				if (bitmap != null) {
					// if most pixels are not effective, show no streetview
					// layout.
					int count = 0;
					// Samples 100 pixels along row y=4, from x=4 to x=103, and counts those within
					// 0.001 of a fixed colour on every channel. The bitmap must be at least 104
					// pixels wide and 5 tall.
					for (int i = 4; i < 104; i++) {
						int pixel = bitmap.getPixel(i, 4);
						int red = Color.red(pixel);
						int green = Color.green(pixel);
						int blue = Color.blue(pixel);
						if (Math.abs(red / 255.0 - 0.894118) < 0.001 && Math.abs(green / 255.0 - 0.890196) < 0.001
								&& Math.abs(blue / 255.0 - 0.874510) < 0.001) {
							count++;
						}
					}
					// When 95 or more of the 100 samples match, the image counts as empty and the
					// no-street-view layout is shown in its place.
					if (count >= 95) {
						imageView.setImageResource(R.drawable.nostreetview);
						landscapeNaviView.noStreetViewLayout.setVisibility(View.VISIBLE);
					} else {
						landscapeNaviView.noStreetViewLayout.setVisibility(View.GONE);
					}
				} else {
					// A null bitmap, meaning the load failed, is handled the same way as an empty
					// image.
					imageView.setImageResource(R.drawable.nostreetview);
					landscapeNaviView.noStreetViewLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// The listener is set before this call, so it is in place when this load finishes.
		imageLoader.displayImage(GoogleServer.url(url), streetImage1, false);
		if (anim_out != null && order != MapUtil.ORDER_NONE)
			streetImage2.startAnimation(anim_out);
		if (anim_in != null && order != MapUtil.ORDER_NONE)
			streetImage1.startAnimation(anim_in);
	}

	private void applyMapImage(int level) {
		// Every cached point from MapUtil becomes one ground overlay, centred on that point.
		List<LatLng> mapCachePathes = naviUtils.getCachePathes();
		for (LatLng point : mapCachePathes) {
			Bitmap bitmap = CacheUtil.cacheMap(this, point, CacheUtil.PIXEL_WIDTH, level);
			// Each cached point gets a PIXEL_WIDTH (240-pixel) tile. Its width in metres is the
			// per-pixel scale at this level times that width.
			GroundOverlayOptions mGroundOverlayOpt = new GroundOverlayOptions().position(point, new MapScale().getScale(level) * CacheUtil.PIXEL_WIDTH).image(BitmapDescriptorFactory.fromBitmap(bitmap));
			googleMap.addGroundOverlay(mGroundOverlayOpt);
		}
	}

	private void position(int duration) {
		// The map's own location fix is tried first. If there is none, updateLocation is tried,
		// and if that also fails, startSettingGPS is called.
		mLocation = googleMap.getMyLocation();
		if (mLocation == null) {
			if (!updateLocation()) {
				startSettingGPS(null);
			} else {
				double latitude = mLocation.getLatitude();
				double longitude = mLocation.getLongitude();
				LatLng latlng = new LatLng(latitude, longitude);
				// A bearing of 0 turns the map north-up on the user's position.
				changeCamera(latlng, 0, duration, null);
			}
		} else {
			double latitude = mLocation.getLatitude();
			double longitude = mLocation.getLongitude();
			LatLng latlng = new LatLng(latitude, longitude);
			changeCamera(latlng, 0, duration, null);
		}
	}

	private void changeCamera(LatLng latlng, float bearing, int duration, GoogleMap.CancelableCallback call) {
		// The zoom stays two levels under the map's maximum, for example 19 when the maximum is
		// 21, and the tilt is 45 degrees.
		float maxZoom = googleMap.getMaxZoomLevel() - 2;
		CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(maxZoom).bearing(bearing).tilt(45).build();
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
		// duration -1 uses the map's default animation, 0 becomes a 1 ms animation, and any other
		// value is taken as milliseconds.
		if (duration == -1)
			googleMap.animateCamera(update, call); // google default
		else if (duration == 0)
			googleMap.animateCamera(update, 1, call); // near instant
		else
			googleMap.animateCamera(update, duration, call); // custom
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			finish();
		} else if (v.equals(preButton) || v.equals(leftButton)) {
			prev();
		} else if (v.equals(nextButton) || v.equals(rightButton)) {
			next();
		} else if (v.equals(positionButton)) {
			position(-1);
		} else if (v.equals(compassButton)) {
			switchCompass();
		}
	}

	@Override
	public boolean onMarkerClick(Marker m) {
		// The marker title holds a step number, and -1 comes back when no point of this path
		// matches, so the start and end markers may change nothing.
		int position = naviUtils.findPointIndexByMarkerTitle(mPathIndex, m.getTitle());
		if (position != -1) {
			mImageIndex = position;
			setInstructions(mPathIndex, mImageIndex);
			loadStreetView(MapUtil.ORDER_NONE, mPathIndex, mImageIndex);
		}
		// Returning false lets the map also run its default marker behaviour of centring the
		// marker and opening its info window.
		return false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mode == MODE_COMPASS) {
			// The azimuth is cut to whole degrees, so 123.7 becomes 123.
			int orientation = (int) event.values[0];
			// One device model reports an azimuth that is off by 90 degrees, so it is shifted
			// here.
			if (Build.MODEL.equalsIgnoreCase("Sony Tablet S"))
				orientation = (orientation - 90) % 360;
			float maxZoom = googleMap.getMaxZoomLevel() - 2;
			mLocation = googleMap.getMyLocation();
			// When the map has no fix yet, updateLocation is tried, and the camera only moves if a
			// location is available afterwards.
			if (mLocation == null) {
				updateLocation();
			}
			if (mLocation != null) {
				LatLng latlng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
				CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(maxZoom).bearing(orientation).tilt(45).build();
				CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
				// The 1 ms animation lets the camera follow each sensor event almost at once.
				googleMap.animateCamera(update, 1, null);
			}
		}
	}

	private void switchCompass() {
		if (mode == MODE_NAVI) {
			turnOnCompass();
		} else {
			turnOffCompass();
		}
	}

	private void turnOnCompass() {
		mode = MODE_COMPASS;
		// All gestures are turned off so the user cannot pan away while sensor events drive the
		// camera.
		googleMap.getUiSettings().setAllGesturesEnabled(false);
		compassButton.setBackgroundResource(R.drawable.btn_compass_press);
	}

	private void turnOffCompass() {
		mode = MODE_NAVI;
		googleMap.getUiSettings().setAllGesturesEnabled(true);
		compassButton.setBackgroundResource(R.drawable.btn_compass);
	}

	private void prev() {
		// Compass mode is turned off first, so later sensor events do not replace the camera move
		// to the chosen step.
		turnOffCompass();
		// At point 0 nothing happens apart from leaving compass mode.
		if (mImageIndex > 0) {
			mImageIndex--;
			LogUtils.v(TAG, "prev: " + mImageIndex);
			setInstructions(mPathIndex, mImageIndex);
			loadStreetView(MapUtil.ORDER_PREV, mPathIndex, mImageIndex);
		}
	}

	private void next() {
		turnOffCompass();
		// With 5 points maxIndex is 4, so next() at index 4 only leaves compass mode.
		int maxIndex = naviUtils.getAllNaviPoints().get(mPathIndex).size() - 1;
		if (mImageIndex < maxIndex) {
			mImageIndex++;
			LogUtils.v(TAG, "next: " + mImageIndex);
			setInstructions(mPathIndex, mImageIndex);
			loadStreetView(MapUtil.ORDER_NEXT, mPathIndex, mImageIndex);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The fade transition applies to every way this screen closes, including the back button
		// and a failed load in setView.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
