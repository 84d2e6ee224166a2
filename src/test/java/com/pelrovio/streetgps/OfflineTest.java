/*
 * Tests the save-for-offline flow from start to finish. Each test opens navigation from Taipei 101
 * through SgNaviActivity, saves the route from the output menu and runs the SgCacheService that
 * the save started. It then checks what the saved route gives in the menu list, the offline
 * screen, deletion and the completion dialog. setUp must run before any screen is built so the
 * app's URLs reach the relay, and tearDown puts the old address back. The notified field is
 * written only by saveRoute and read after it returns.
 */
package com.pelrovio.streetgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.Marker;
import com.pelrovio.streetgps.a.service.SgCacheService;
import com.pelrovio.streetgps.model.Direction;
import com.pelrovio.streetgps.model.DirectionManager;
import com.pelrovio.streetgps.model.SgModel;
import com.pelrovio.streetgps.utils.geo.GeoAddress;
import com.pelrovio.streetgps.views.item.DirectionItem;
import com.pelrovio.streetgps.views.layout.SgDialogLayout;
import com.pelrovio.streetgps.views.layout.SgLocationLayout;
import com.pelrovio.streetgps.views.layout.SgNaviLayout;
import com.pelrovio.streetgps.views.layout.SgOfflineLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;

/**
 * Saving a route for offline use and opening it again. The app's Google URLs go through a relay
 * this test runs on its own port (to the shared stand-in server); the relay is stopped before the
 * offline screen opens, so nothing answers there while the image cache keys stay the same.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	/**
	 * Every saved route starts here; the menu test expects the hall route's distance in metres and
	 * the viewpoint route's in kilometres.
	 */
	private final GeoAddress taipei101 = place("Taipei 101, Taipei City", 25.03396, 121.56447);
	private final GeoAddress hall = place("Sun Yat-sen Memorial Hall, Taipei City", 25.04011, 121.56027);
	private final GeoAddress viewpoint = place("Elephant Mountain Viewpoint, Taipei City", 25.0272, 121.5762);
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The sg.google.server value read at setup, kept so tearDown can restore it after the relay
	 * takes its place.
	 */
	private String server;
	private HttpServer relay;
	/**
	 * Set by saveRoute if a notification was seen at any point while the service ran; JUnit makes
	 * a new instance per test, so it starts false each time.
	 */
	private boolean notified;

	@Before
	public void setUp() throws Exception {
		// DirectionManager is a singleton that outlives each test, so its db field is cleared and
		// each test starts without the previous test's handle.
		DirectionManager.getInstance().db = null;
		server = System.getProperty("sg.google.server");
		// Port 0 lets the system choose a free port, read back below from getAddress; a backlog of
		// 0 takes the system default.
		relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		relay.createContext("/", exchange -> {
			// The incoming path and query are replayed against the saved server address with the
			// connection's default GET.
			HttpURLConnection c = (HttpURLConnection) new URL(server + exchange.getRequestURI()).openConnection();
			// HttpURLConnection throws from getInputStream for codes of 400 and above, so those
			// bodies come from the error stream and are still relayed with their status.
			byte[] body = (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
			exchange.getResponseHeaders().set("Content-Type", c.getContentType());
			// The length is the exact byte count; a 0 here makes HttpServer use chunked encoding,
			// which closing the stream then ends with an empty body.
			exchange.sendResponseHeaders(c.getResponseCode(), body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		relay.start();
		// From here on the app's Google URLs use the relay's port, and
		// savedRouteOpensOfflineFromTheCache cuts them off by stopping the relay.
		System.setProperty("sg.google.server", "http://127.0.0.1:" + relay.getAddress().getPort());
	}

	@After
	public void tearDown() {
		// Stops at once, then restores the address so the next test's setUp reads the original
		// server, not this relay's dead port.
		relay.stop(0);
		System.setProperty("sg.google.server", server);
	}

	@Test
	public void saveMapCachesTheRouteAndReports() throws Exception {
		// The returned intent is the screen the service opened once caching had finished.
		Intent dialog = saveRoute(hall, "To the hall");

		List<Direction> saved = DirectionManager.getInstance().loadAllDirection(app);
		assertEquals(1, saved.size());
		assertEquals("To the hall", saved.get(0).title);
		// notified shows that a progress notification appeared during caching, and the empty list
		// shows that it was removed by the end.
		assertTrue(notified);
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertEquals(SgDialogActivity.class.getName(), dialog.getComponent().getClassName());
		// The dialog activity is built from the very intent the service sent, so its extras carry
		// the address checked below.
		SgDialogActivity activity = Robolectric.buildActivity(SgDialogActivity.class, dialog).setup().get();
		SgDialogLayout layout = (SgDialogLayout) content(activity);
		assertEquals("Cache Complete!", layout.progressText.getText().toString());
		assertEquals(hall.getFormattedAddress(), layout.addressText.getText().toString());
		layout.confirmButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuListsEachSavedRouteOnce() throws Exception {
		saveRoute(hall, "To the hall");
		saveRoute(viewpoint, "");
		ActivityController<SgLocationActivity> controller = Robolectric.buildActivity(SgLocationActivity.class).setup();
		SgLocationLayout layout = (SgLocationLayout) content(controller.get());
		layout.aboutOpenButton.performClick();
		// A pause and resume after the menu opens must still leave exactly two rows, one per saved
		// route.
		controller.pause().resume();

		ViewGroup rows = rows(layout);
		assertEquals(2, rows.getChildCount());
		// Rows follow save order; the named route comes first, hides its start text and shows
		// metres with two decimals, such as 812.34m.
		DirectionItem named = (DirectionItem) rows.getChildAt(0);
		assertEquals("To the hall", named.titleText.getText().toString());
		assertEquals(View.GONE, named.startText.getVisibility());
		assertTrue(named.distanceText.getText().toString().matches("\\d+\\.\\d\\dm"));
		// An empty name hides the title, and the row shows the start and end addresses instead.
		DirectionItem unnamed = (DirectionItem) rows.getChildAt(1);
		assertEquals(View.GONE, unnamed.titleText.getVisibility());
		assertEquals(taipei101.getFormattedAddress(), unnamed.startText.getText().toString());
		assertEquals(viewpoint.getFormattedAddress(), unnamed.endText.getText().toString());
		assertTrue(unnamed.distanceText.getText().toString().matches("1\\.\\d\\dkm"));
	}

	@Test
	public void savedRouteOpensOfflineFromTheCache() throws Exception {
		saveRoute(hall, "To the hall");
		// With the relay stopped, any further request to the app's server fails, so whatever the
		// offline screen shows must come from what saveRoute cached.
		relay.stop(0);
		SgLocationActivity location = Robolectric.buildActivity(SgLocationActivity.class).setup().get();
		// The location screen lists saved routes when it starts, so clicking the first row starts
		// the offline screen for that route.
		rows((SgLocationLayout) content(location)).getChildAt(0).performClick();
		Intent intent = shadowOf(location).getNextStartedActivity();
		assertEquals(SgOfflineActivity.class.getName(), intent.getComponent().getClassName());

		SgOfflineActivity offline = Robolectric.buildActivity(SgOfflineActivity.class, intent).setup().get();
		// Runs the posted map and image work before the map is read.
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap map = ((SupportMapFragment) offline.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, map.getPolylines().size());
		// More than three markers and a bitmap on every ground overlay show that the route's steps
		// and images were restored without the network.
		assertTrue(map.getMarkers().size() > 3);
		assertFalse(map.getGroundOverlays().isEmpty());
		for (GroundOverlay overlay : map.getGroundOverlays())
			assertNotNull(overlay.getImage().bitmap);
		SgOfflineLayout layout = (SgOfflineLayout) content(offline);
		streetPicture(layout);
		assertEquals(View.GONE, layout.landscapeNaviView.noStreetViewLayout.getVisibility());
		// Titles begin with the current step out of the total, starting at step 1.
		assertTrue(layout.titleText.getText().toString().startsWith("1/"));
		// Clicking the marker titled 2 jumps to that step; the right button then moves one step
		// further and changes the first instruction line.
		for (Marker marker : map.getMarkers())
			if ("2".equals(marker.getTitle()))
				map.getOnMarkerClickListener().onMarkerClick(marker);
		assertTrue(layout.titleText.getText().toString().startsWith("2/"));
		String instruction = layout.instructionText1.getText().toString();
		layout.rightButton.performClick();
		assertTrue(layout.titleText.getText().toString().startsWith("3/"));
		assertFalse(instruction.equals(layout.instructionText1.getText().toString()));
		// Step 3's street picture must also load from the cache.
		streetPicture(layout);

		// An id with no saved route shows the wrong-cache toast and closes the screen instead of
		// opening a map.
		Intent unknown = new Intent(app, SgOfflineActivity.class).putExtra("BUNDLE_KEY_ID", "unknown");
		Activity wrong = Robolectric.buildActivity(SgOfflineActivity.class, unknown).setup().get();
		assertEquals(app.getString(R.string.toast_wrong_direction_cache), ShadowToast.getTextOfLatestToast());
		assertTrue(wrong.isFinishing());
	}

	@Test
	public void longPressDeletesASavedRoute() throws Exception {
		saveRoute(hall, "To the hall");
		SgLocationActivity location = Robolectric.buildActivity(SgLocationActivity.class).setup().get();
		SgLocationLayout layout = (SgLocationLayout) content(location);
		rows(layout).getChildAt(0).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dialog_delete_cache), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, rows(layout).getChildCount());
		assertTrue(DirectionManager.getInstance().loadAllDirection(app).isEmpty());
	}

	@Test
	public void savingARouteThatWasNeverLoadedTellsTheUser() {
		// The addresses are set by hand and navigation is never opened, so no route for them has
		// been loaded when the service runs.
		SgModel.getInstance().startAddress = taipei101;
		SgModel.getInstance().endAddress = place("Nowhere loaded", 25.0, 121.0);
		// startCommand(0, 1) passes no flags and start id 1, as a first start would.
		Robolectric.buildService(SgCacheService.class, new Intent(app, SgCacheService.class)).create().startCommand(0, 1);
		assertEquals(app.getString(R.string.toast_wrong_direction_cache), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookOutputIsNotSupported() throws Exception {
		SgNaviLayout layout = (SgNaviLayout) content(startNavi(hall));
		layout.outputButton.performClick();
		layout.outputView.outputfbButton.performClick();
		// The toast is the only reaction the test expects from the facebook button.
		assertEquals("Not Support In this Version.", ShadowToast.getTextOfLatestToast());
	}

	/** Navigation as SgRoutesActivity opens it, from Taipei 101 on route 0, once the route is drawn. */
	private SgNaviActivity startNavi(GeoAddress end) throws Exception {
		SgModel.getInstance().startAddress = taipei101;
		SgModel.getInstance().endAddress = end;
		Bundle extras = new Bundle();
		// The position extra is the start itself, given as latitude then longitude.
		extras.putDoubleArray("BUNDLE_KEY_LATLNG", new double[] { taipei101.getLat(), taipei101.getLon() });
		extras.putInt("BUNDLE_KEY_PATH_INDEX", 0);
		SgNaviActivity navi = Robolectric.buildActivity(SgNaviActivity.class,
				new Intent(app, SgNaviActivity.class).putExtras(extras)).setup().get();
		GoogleMap map = ((SupportMapFragment) navi.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// The route arrives off the main thread; the first polyline means it is drawn and ready to
		// save.
		TestUtil.waitFor(() -> !map.getPolylines().isEmpty());
		return navi;
	}

	/** Output, save map under name, runs the started SgCacheService (noting its progress
	 * notification); returns the activity it opens. */
	private Intent saveRoute(GeoAddress end, String name) throws Exception {
		SgNaviLayout layout = (SgNaviLayout) content(startNavi(end));
		layout.outputButton.performClick();
		layout.outputView.outputmapButton.performClick();
		layout.outputEditView.nameEdit.setText(name);
		layout.outputEditView.saveButton.performClick();
		// Robolectric records started services without running them, so the service's intent is
		// taken from the queue and the service is driven by hand.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(SgCacheService.class, service).create().startCommand(0, 1);
		// The notification may be gone by the time the activity starts, so every idle pass ORs its
		// presence into notified.
		TestUtil.waitFor(() -> {
			notified |= !notifications().getAllNotifications().isEmpty();
			// peek leaves the intent queued, so the get on return still finds it.
			return shadowOf(app).peekNextStartedActivity() != null;
		});
		return shadowOf(app).getNextStartedActivity();
	}

	private static GeoAddress place(String address, double lat, double lng) {
		// GeoAddress takes longitude before latitude, so place(..., 25.03396, 121.56447) passes
		// 121.56447 then 25.03396; the country and city are fixed to Taiwan and Taipei City.
		return new GeoAddress(null, "Taiwan", null, "Taipei City", null, null, null, address, lng, lat);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static View content(Activity activity) {
		// The first child of the content frame is the layout view the activity set.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ViewGroup rows(SgLocationLayout layout) {
		// The first child of cacheItemsView is the container that holds one row per saved route.
		return (ViewGroup) layout.extendView.cacheItemsView.getChildAt(0);
	}

	/** Waits for a street-view picture (640 px wide) to replace the loading image. */
	private static void streetPicture(SgOfflineLayout layout) throws Exception {
		// Any other drawable, or a bitmap of any other width, counts as still loading.
		TestUtil.waitFor(() -> {
			Drawable d = layout.landscapeNaviView.streetImage1.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 640;
		});
	}
}
