/*
 * Drives the navigation screen as the routes screen starts it: SgModel holds the start and end
 * addresses, and the intent carries the map centre and a zero-based route index. open waits until
 * the step markers are drawn and the first street picture has loaded before any assertion runs.
 * The tests step through the directions with buttons, markers and the compass, rotate by calling
 * onConfigurationChanged to swap the portrait and landscape layouts, and check problem reports and
 * device state saved to Parse by querying them back.
 */
package com.pelrovio.streetgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evlavan.utils.PhoneUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.pelrovio.streetgps.model.SgModel;
import com.pelrovio.streetgps.utils.Maths;
import com.pelrovio.streetgps.utils.geo.GeoAddress;
import com.pelrovio.streetgps.views.layout.SgNaviLayout;
import com.pelrovio.streetgps.views.view.LandscapeNaviView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

/** The navigation screen, started as the routes screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private SgNaviActivity activity;
	private SgNaviLayout layout;
	private GoogleMap map;

	@Before
	public void reset() {
		// A random suffix makes each run's start address unique, so stored finds only this run's
		// reports by PlaceName and not those left by earlier runs.
		SgModel.getInstance().startAddress = new GeoAddress(null, null, null, null, null, null, null, "Taipei 101 " + UUID.randomUUID(), 121.56447, 25.03396);
		SgModel.getInstance().endAddress = new GeoAddress(null, null, null, null, null, null, null, "Elephant Mountain Viewpoint", 121.5762, 25.0272);
	}

	/** Opens route 3 of Taipei 101 to Elephant Mountain Viewpoint: 4 steps, 6 points; the viewpoint has no imagery. */
	private void open() throws Exception {
		// BUNDLE_KEY_PATH_INDEX is zero-based, so 2 selects route 3.
		Intent intent = new Intent(app, SgNaviActivity.class).putExtra("BUNDLE_KEY_LATLNG", new double[] { 25.035, 121.563 })
				.putExtra("BUNDLE_KEY_PATH_INDEX", 2);
		activity = Robolectric.buildActivity(SgNaviActivity.class, intent).setup().get();
		layout = (SgNaviLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// A 640-pixel-wide bitmap in the first street image shows that the picture has loaded; any
		// other drawable counts as width 0.
		TestUtil.waitFor(() -> !map.getMarkers().isEmpty() && pictureWidth() == 640);
	}

	private int pictureWidth() {
		return layout.landscapeNaviView.streetImage1.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) layout.landscapeNaviView.streetImage1.getDrawable()).getBitmap().getWidth() : 0;
	}

	private void click(View button, int times) {
		for (int i = 0; i < times; i++)
			button.performClick();
	}

	private void assertStep(String title, int arrow) {
		assertEquals(title, layout.titleText.getText().toString());
		// The arrow is identified by the resource id its background drawable was created from.
		assertEquals(arrow, shadowOf(layout.arrowImage1.getBackground()).getCreatedFromResId());
	}

	private void rotate(String qualifier) {
		// Sends the new configuration to the same activity instance instead of recreating it, so
		// the layouts switch in place and the field references stay valid.
		RuntimeEnvironment.setQualifiers(qualifier);
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
	}

	@Test
	public void stepsCompassAndRotation() throws Exception {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(25.0300);
		here.setLongitude(121.5650);
		// This fix becomes the camera target once compass mode is on.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		open();

		assertEquals(5, map.getMarkers().size()); // steps 1, 2 and 3, Start, End
		assertEquals(1, map.getPolylines().size());
		assertStep("1/4", R.drawable.forward);
		assertTrue(layout.instructionText1.getText().toString().startsWith("Head south on Section 5, Xinyi Road"));
		assertEquals(View.GONE, layout.landscapeNaviView.noStreetViewLayout.getVisibility());
		// Left on the first step stays at 1/4; five clicks right from step 2 would reach 7 but
		// stop at the last step, 4/4.
		click(layout.leftButton, 1);
		assertStep("1/4", R.drawable.forward);
		click(layout.rightButton, 1);
		assertStep("2/4", R.drawable.left_2);
		click(layout.rightButton, 5);
		assertStep("4/4", R.drawable.endmark);
		assertEquals("Arrive at Elephant Mountain Viewpoint", layout.instructionText1.getText().toString());
		// The viewpoint has no imagery, so the no-street-view layout appears once that lookup
		// finishes.
		TestUtil.waitFor(() -> layout.landscapeNaviView.noStreetViewLayout.getVisibility() == View.VISIBLE);

		// Clicking the marker titled "3" jumps straight to step 3.
		for (Marker marker : map.getMarkers())
			if (marker.getTitle().equals("3"))
				map.getOnMarkerClickListener().onMarkerClick(marker);
		assertStep("3/4", R.drawable.forward);

		// Compass mode disables map gestures and registers for orientation readings; an azimuth of
		// 90 turns the camera bearing to 90, centred on the last known location. Turning it off
		// restores gestures, and a later reading of 180 leaves the camera unchanged.
		click(layout.compassButton, 1);
		assertFalse(map.getUiSettings().isAllGesturesEnabled());
		assertTrue(shadowOf(sensors).hasListener(activity, orientation));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 90, 0, 0 }).build());
		CameraPosition camera = map.getCameraPosition();
		assertEquals(90, camera.bearing, 0);
		assertEquals(25.0300, camera.target.latitude, 1e-9);
		click(layout.compassButton, 1);
		assertTrue(map.getUiSettings().isAllGesturesEnabled());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 180, 0, 0 }).build());
		assertEquals(camera, map.getCameraPosition());

		rotate("+land");
		assertEquals(View.GONE, layout.naviLayout.getVisibility());
		assertEquals(View.VISIBLE, layout.streetLayout.getVisibility());
		LandscapeNaviView street = layout.landscapeNaviView;
		// The landscape view shows only the step number; four clicks forward from 2 stop at the
		// last step, 4.
		click(street.preButton, 2);
		assertEquals("2", street.stepText.getText().toString());
		click(street.nextButton, 4);
		assertEquals("4", street.stepText.getText().toString());
		rotate("+port");
		assertEquals(View.VISIBLE, layout.naviLayout.getVisibility());
		assertEquals(View.GONE, layout.streetLayout.getVisibility());
	}

	@Test
	public void missingEndAddressClosesTheScreenWithoutAsking() {
		SgModel.getInstance().endAddress = null;
		Intent intent = new Intent(app, SgNaviActivity.class).putExtra("BUNDLE_KEY_LATLNG", new double[] { 25.035, 121.563 })
				.putExtra("BUNDLE_KEY_PATH_INDEX", 0);
		// Without an end address, the activity finishes during create without showing any dialog.
		assertTrue(Robolectric.buildActivity(SgNaviActivity.class, intent).create().get().isFinishing());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void streetPictureIsFoundInACommaLocale() throws Exception {
		open();
		assertEquals(View.GONE, layout.landscapeNaviView.noStreetViewLayout.getVisibility());
	}

	@Test
	public void straightDiagonalStreetHasNoTurnAngle() {
		// The scaled directions into and out of 25.02693,121.50575 on a straight street from 25.03174,121.50223.
		assertEquals(0, Maths.vectorToAngle(2.9528164792486605e-05, -4.034956609416952e-05, 2.9528164792408973e-05, -4.0349566094226335e-05), 1e-6);
	}

	@Test
	public void builtInLandscapeShowsTheBoardOnceTurnedToPortrait() throws Exception {
		// The screen starts in landscape and is then turned to portrait; the instruction board
		// must show even though it never started in portrait.
		RuntimeEnvironment.setQualifiers("+land");
		open();
		rotate("+port");
		assertEquals(View.VISIBLE, layout.instructionLayout.getVisibility());
	}

	@Test
	public void reportsAreStoredAndDeviceStateOnce() throws Exception {
		open();
		// Confirming the portrait report stores a RouteStepProblem of type 2 and shows the ok
		// text; after 1.5 seconds of looper time the panel has closed.
		layout.portraitReportView.openView.performClick();
		layout.portraitReportView.confirmButton.performClick();
		ParseObject portrait = stored(2);
		assertEquals(app.getString(R.string.text_report_broblem_ok), layout.portraitReportView.reportText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.GONE, layout.portraitReportView.baseLayout2.getVisibility());

		rotate("+land");
		// the landscape report's collapsed tab is its first child; the tab's first child opens it
		((ViewGroup) layout.landscapeReportView.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, layout.landscapeReportView.baseLayout2.getVisibility());
		layout.landscapeReportView.confirmButton.performClick();
		// The landscape report is stored as type 1.
		ParseObject landscape = stored(1);
		assertEquals(app.getString(R.string.text_report_broblem_ok), layout.landscapeReportView.reportText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.GONE, layout.landscapeReportView.baseLayout2.getVisibility());
		// Each report links exactly one GooglePoint through each of the four relations.
		for (ParseObject report : new ParseObject[] { portrait, landscape })
			for (String relation : new String[] { "EndPoint", "IssuePointBefore", "IssuePointNow", "IssuePointAfter" })
				assertEquals(relation, 1, report.getRelation(relation).getQuery().count());

		rotate("+port");
		// The second opening must not record the device state again; the one-second sleep gives a
		// late duplicate time to arrive before the rows are counted.
		open(); // opened a second time: the device state is recorded once
		String udid = PhoneUtils.getDeviceID(app);
		TestUtil.waitFor(() -> !new ParseQuery<ParseObject>("DeviceLog_Android").whereEqualTo("UDID", udid).find().isEmpty());
		Thread.sleep(1000);
		List<ParseObject> states = new ParseQuery<ParseObject>("DeviceLog_Android").whereEqualTo("UDID", udid).find();
		assertEquals(1, states.size());
		assertEquals("paid", states.get(0).getString("State"));
	}

	/** The report of the given type whose start point is this run's start address, once the server has it. */
	private ParseObject stored(int type) throws Exception {
		// Finds the GooglePoint whose PlaceName is this run's unique start address, then the
		// report of the given type that points at it; it polls because saving is asynchronous.
		ParseQuery<ParseObject> start = new ParseQuery<ParseObject>("GooglePoint")
				.whereEqualTo("PlaceName", SgModel.getInstance().startAddress.getFormattedAddress());
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("RouteStepProblem")
				.whereMatchesQuery("StartPoint", start).whereEqualTo("Type", type);
		TestUtil.waitFor(() -> !query.find().isEmpty());
		ParseObject report = query.getFirst();
		assertEquals("Android", report.getString("OS"));
		return report;
	}
}
