/*
 * Tests SgRoutesActivity as the map screen opens it. Each test sets the start and end addresses on
 * the SgModel singleton, starts the activity with a current-position extra and reads the polylines
 * and markers from the map fragment. reset runs first so that a route index or address left by
 * another test cannot change which route is chosen. Route results arrive off the main thread, so
 * tests poll with TestUtil.waitFor before reading the map.
 */
package com.pelrovio.streetgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.pelrovio.streetgps.model.SgModel;
import com.pelrovio.streetgps.utils.geo.GeoAddress;
import com.pelrovio.streetgps.views.layout.SgRoutesLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The routes screen, started as the map screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

	private SgRoutesActivity activity;
	private SgRoutesLayout layout;
	private GoogleMap map;

	@Before
	public void reset() {
		// GeoAddress takes longitude before latitude, here 121.56447 then 25.03396.
		SgModel.getInstance().startAddress = new GeoAddress(null, null, null, null, null, null, null, "Taipei 101", 121.56447, 25.03396);
		SgModel.getInstance().pathIndex = 0;
	}

	private void open(double endLat, double endLng) {
		SgModel.getInstance().endAddress = new GeoAddress(null, null, null, null, null, null, null, "End", endLng, endLat);
		// The current position, given as latitude then longitude.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SgRoutesActivity.class)
				.putExtra("BUNDLE_KEY_LATLNG", new double[] { 25.035, 121.563 });
		activity = Robolectric.buildActivity(SgRoutesActivity.class, intent).setup().get();
		layout = (SgRoutesLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private Marker marker(String title) {
		// Fails the test, naming the missing title, rather than returning null.
		for (Marker marker : map.getMarkers())
			if (marker.getTitle().equals(title))
				return marker;
		throw new AssertionError("no marker " + title);
	}

	/** The chosen route is the last line drawn, in blue. */
	private List<Polyline> assertChosen(int route) {
		List<Polyline> lines = map.getPolylines();
		// The chosen route is expected to be redrawn last over the gray ones, so its points equal
		// those of the line at index route.
		Polyline blue = lines.get(lines.size() - 1);
		assertEquals(activity.getResources().getColor(R.color.light_blue), blue.getColor());
		assertEquals(lines.get(route).getPoints(), blue.getPoints());
		return lines;
	}

	@Test
	public void routesAreDrawnChosenAndNavigated() throws Exception {
		open(25.04011, 121.56027);
		// Three routes plus the blue copy of the chosen one make four lines.
		TestUtil.waitFor(() -> map.getPolylines().size() == 4);
		List<Polyline> lines = assertChosen(0);
		for (int i = 0; i < 3; i++)
			assertEquals(activity.getResources().getColor(R.color.trans_gray), lines.get(i).getColor());
		assertEquals(5, map.getMarkers().size()); // Route 1..3, Start, End
		// The distance and time are those of route 0, the one chosen at start since reset set
		// pathIndex to 0.
		assertEquals("1.1 km 14 mins", layout.distText.getText().toString());
		String board = layout.copyrightText.getText().toString();
		assertTrue(board, board.startsWith("Walking directions are in beta") && board.endsWith("\nMap data: stand-in places"));

		// A marker click chooses index 1, and a map click at route 3's marker position chooses
		// index 2; the blue copy moves each time.
		map.getOnMarkerClickListener().onMarkerClick(marker("Route 2"));
		assertChosen(1);
		map.getOnMapClickListener().onMapClick(marker("Route 3").getPosition());
		assertChosen(2);

		layout.naviButton.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SgNaviActivity.class.getName(), next.getComponent().getClassName());
		// The chosen index and the two-value position are handed on to navigation.
		assertEquals(2, next.getIntExtra("BUNDLE_KEY_PATH_INDEX", -1));
		assertEquals(2, next.getDoubleArrayExtra("BUNDLE_KEY_LATLNG").length);
	}

	@Test
	public void naviWaitsForRoutesAndNoRouteClosesTheScreen() throws Exception {
		open(25.06800, 121.55200); // Songshan Airport Runway: no walking route
		// Clicking before any route has arrived only shows the not-ready dialog and starts
		// nothing.
		layout.naviButton.performClick();
		AlertDialog notReady = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_no_route), shadowOf(notReady).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		notReady.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		AlertDialog[] noRoute = new AlertDialog[1];
		// Scans every shown dialog, because the latest one need not be the no-route dialog.
		TestUtil.waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (activity.getString(R.string.dialog_no_route2).equals(shadowOf((AlertDialog) dialog).getMessage().toString()))
					noRoute[0] = (AlertDialog) dialog;
			return noRoute[0] != null;
		});
		assertEquals(activity.getString(R.string.dialog_no_route2), layout.copyrightText.getText().toString());
		// The screen stays open until the no-route dialog is confirmed.
		assertFalse(activity.isFinishing());
		noRoute[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingStartAddressClosesTheScreenWithoutAsking() {
		SgModel.getInstance().startAddress = null;
		SgModel.getInstance().endAddress = new GeoAddress(null, null, null, null, null, null, null, "End", 121.56027, 25.04011);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SgRoutesActivity.class)
				.putExtra("BUNDLE_KEY_LATLNG", new double[] { 25.035, 121.563 });
		// Without a start address the screen finishes during setup, and no dialog is awaited.
		assertTrue(Robolectric.buildActivity(SgRoutesActivity.class, intent).setup().get().isFinishing());
	}
}
