/*
 * Exercises the screen where start and end addresses are chosen. Each test builds
 * SgLocationActivity and reaches into its SgLocationLayout for fields, buttons and the GoogleMap,
 * then checks the markers titled "Start" and "End", the SgModel singleton's addresses and the
 * stored history. Searches, geocoding and reverse geocoding answer asynchronously, so assertions
 * wait with waitFor, and dialogs and toasts are read through Robolectric shadows. The device
 * location is set through ShadowLocationManager before start because the activity reads it at
 * startup.
 */
package com.pelrovio.streetgps;

import static com.pelrovio.streetgps.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lannerex.ui.SurveyActivity;
import com.pelrovio.streetgps.model.DirectionManager;
import com.pelrovio.streetgps.model.SgModel;
import com.pelrovio.streetgps.utils.geo.PlaceAutoAddress;
import com.pelrovio.streetgps.value.HistoryAddress;
import com.pelrovio.streetgps.value.HistoryAddressAgent;
import com.pelrovio.streetgps.views.layout.SgLocationLayout;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start/end screen against the stand-in Google server (places in Taipei). */
@RunWith(RobolectricTestRunner.class)
public class LocationScreenTest {
	/**
	 * Fixed places the tests compare marker positions and model coordinates against; the geocoded
	 * answers must match them exactly. NOWHERE is a point with no geocoded address.
	 */
	private static final LatLng T101 = new LatLng(25.03396, 121.56447), HALL = new LatLng(25.04011, 121.56027),
			CITY_HALL = new LatLng(25.03750, 121.56440), BEITOU = new LatLng(25.13670, 121.50660), NOWHERE = new LatLng(25.2, 121.2);
	private final SgModel model = SgModel.getInstance();
	private SgLocationActivity activity;
	private SgLocationLayout l;
	private GoogleMap map;

	@Before
	public void setUp() {
		// SgModel and DirectionManager are singletons that outlive a test; leftover addresses
		// would let a later test see markers or navigation it never set up.
		DirectionManager.getInstance().db = null;
		model.startAddress = null;
		model.endAddress = null;
	}

	private void start(Intent intent) {
		// setup runs create, start and resume; the layout is the first child of the content view,
		// and its googleMap is the map the assertions read.
		activity = Robolectric.buildActivity(SgLocationActivity.class, intent).setup().get();
		l = (SgLocationLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		map = l.googleMap;
	}

	private static void enter(EditText edit, String text) {
		// Setting the text on its own only filters history; the ENTER key-down is what starts a
		// place search.
		edit.setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Returns the first marker with that title, or null when there is none.
	 */
	private Marker marker(String title) {
		for (Marker m : map.getMarkers())
			if (m.getTitle().equals(title))
				return m;
		return null;
	}

	private static void setLocation(LatLng at) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// A null position means no fix: GPS is reported disabled and the last known location is
		// cleared, which makes the position button ask to open location settings.
		if (at != null) {
			location.setLatitude(at.latitude);
			location.setLongitude(at.longitude);
		}
		ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, at != null);
		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, at != null ? location : null);
	}

	private void pan(LatLng to) {
		// Moves the camera at once, at zoom 14, so the map centre used for suggestion order, the
		// end icon and the routes intent is known.
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(to).zoom(14).build()));
	}

	private static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the click handler, such as starting an
		// activity, has run before the test asserts.
		ShadowLooper.idleMainLooper();
	}

	private void pickSuggestion(final EditText edit, String expected) throws Exception {
		// Waits until the list is shown and has an adapter, picks the first item, then waits until
		// the field has been filled with the chosen place's text.
		waitFor(() -> l.placeView.getVisibility() == View.VISIBLE && l.placeView.placeList.getAdapter() != null);
		l.placeView.placeList.performItemClick(null, 0, 0);
		waitFor(() -> edit.getText().toString().startsWith(expected));
	}

	@Test
	public void enterListsSuggestionsAndPickFillsStoresElseNoAddress() throws Exception {
		start(null);
		enter(l.endEdit, "Taipei 101");
		pickSuggestion(l.endEdit, "Taipei 101, Section 5, Xinyi Road");
		// Picking hides the list, puts the End marker at the place, stores the address in the
		// model and in history, and reveals the start field.
		assertEquals(View.GONE, l.placeView.getVisibility());
		assertEquals(T101, marker("End").getPosition());
		assertEquals(T101.latitude, model.endAddress.getLat(), 1e-9);
		assertEquals(View.VISIBLE, l.startEditLayout.getVisibility());
		// History is searched by name; exactly one entry is stored for the picked place, named as
		// the field shows it.
		ArrayList<HistoryAddress> stored = new HistoryAddressAgent(activity).getHistories("Taipei 101");
		assertEquals(1, stored.size());
		assertEquals(l.endEdit.getText().toString(), stored.get(0).getName());

		enter(l.startEdit, "Memorial Hall");
		pickSuggestion(l.startEdit, "Sun Yat-sen Memorial Hall");
		assertEquals(HALL, marker("Start").getPosition());
		assertEquals(HALL.latitude, model.startAddress.getLat(), 1e-9);
		// The navigation button appears only once both addresses are set.
		assertEquals(View.VISIBLE, l.naviButton.getVisibility());

		// No suggestion: geocoding matches the words and fills the field, else shows the dialog and empties it.
		enter(l.endEdit, "Memorial Hall Taipei");
		waitFor(() -> l.endEdit.getText().toString().startsWith("No. 505"));
		assertEquals(HALL, marker("End").getPosition());
		enter(l.endEdit, "Atlantis");
		waitFor(() -> l.endEdit.getText().length() == 0);
		assertEquals(activity.getString(R.string.dialog_no_address), message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void refusedSearchClosesItsProgressAndSaysNoAddress() throws Exception {
		start(null);
		enter(l.endEdit, " "); // the places service answers INVALID_REQUEST
		// Waits for the no-address dialog, then requires that no progress dialog is still showing,
		// so a refused search must dismiss its progress before it alerts.
		waitFor(() -> activity.getString(R.string.dialog_no_address).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void suggestionsNearestTheMapCentreComeFirstInACommaLocale() throws Exception {
		start(null);
		pan(new LatLng(25.0510, 121.5775)); // Raohe Street Night Market; Linjiang Street's is listed first
		enter(l.endEdit, "Night Market");
		waitFor(() -> l.placeView.getVisibility() == View.VISIBLE && l.placeView.placeList.getAdapter() != null);
		// The first suggestion must be the one nearest the map centre, even though the service
		// lists the other first; the German locale checks that this order still holds when numbers
		// format with a decimal comma.
		assertTrue(((PlaceAutoAddress) l.placeView.placeList.getAdapter().getItem(0)).description.startsWith("Raohe"));
	}

	@Test
	public void typingListsMatchingHistoryAndPickFillsThatField() throws Exception {
		HistoryAddressAgent agent = new HistoryAddressAgent(RuntimeEnvironment.getApplication());
		// One row with a name and one with a null name: picking the second fills the field with
		// its address instead.
		agent.createHistory(new HistoryAddress("Taipei 101", "No. 7, Section 5, Xinyi Road", T101.latitude, T101.longitude));
		agent.createHistory(new HistoryAddress(null, "No. 505, Section 4, Ren'ai Road", HALL.latitude, HALL.longitude));
		start(null);

		// Typing without ENTER filters history by address, ignoring case; "xinyi" and later
		// "REN'AI" each match exactly one row.
		l.endEdit.setText("xinyi");
		assertEquals(View.VISIBLE, l.historyView.getVisibility());
		assertEquals(1, l.historyView.getAdapter().getCount());
		l.historyView.performItemClick(null, 0, 0);
		assertEquals("Taipei 101", l.endEdit.getText().toString());
		assertEquals(T101, marker("End").getPosition());
		assertEquals(View.GONE, l.historyView.getVisibility());

		l.startEdit.setText("REN'AI");
		assertEquals(1, l.historyView.getAdapter().getCount());
		l.historyView.performItemClick(null, 0, 0);
		assertEquals("No. 505, Section 4, Ren'ai Road", l.startEdit.getText().toString());
		assertEquals(HALL, marker("Start").getPosition());
		assertEquals(HALL.latitude, model.startAddress.getLat(), 1e-9);

		l.endEdit.setText("");
		// Emptying the field hides the history list.
		assertEquals(View.GONE, l.historyView.getVisibility());
	}

	@Test
	public void longPressAndDragSetMarkersFromReverseGeocoding() throws Exception {
		start(null);
		// While no marker is set, the dialog offers a single choice; taking it sets End at the
		// pressed point. The field and the model come from reverse geocoding, so the model holds
		// T101's coordinates while the marker stays where it was pressed.
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(25.0345, 121.5645));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(0);
		waitFor(() -> l.endEdit.getText().toString().contains("Section 5, Xinyi Road"));
		assertEquals(new LatLng(25.0345, 121.5645), marker("End").getPosition());
		assertEquals(T101.latitude, model.endAddress.getLat(), 1e-9);

		// With End already set, the first choice offered is Start.
		map.getOnMapLongClickListener().onMapLongClick(HALL);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Start", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
		waitFor(() -> l.startEdit.getText().toString().contains("Ren'ai Road"));
		assertEquals(HALL, marker("Start").getPosition());

		Marker startMarker = marker("Start");
		startMarker.setPosition(CITY_HALL);
		// Only onMarkerDragEnd is fired here; the screen reverse-geocodes the new position,
		// updates the field and the model, and centres the camera on the marker.
		map.getOnMarkerDragListener().onMarkerDragEnd(startMarker);
		waitFor(() -> l.startEdit.getText().toString().contains("Shifu Road"));
		assertEquals(CITY_HALL.latitude, model.startAddress.getLat(), 1e-9);
		assertEquals(CITY_HALL, map.getCameraPosition().target);

		Marker endMarker = marker("End");
		endMarker.setPosition(NOWHERE);
		// A position with no address shows the GPS-fail toast and leaves the field empty.
		map.getOnMarkerDragListener().onMarkerDragEnd(endMarker);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.toast_gps_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("", l.endEdit.getText().toString());
	}

	@Test
	public void iconsSwitchClearAndPositionDriveFieldsAndMap() throws Exception {
		setLocation(CITY_HALL);
		start(null);
		// At startup the camera is centred on the last known location.
		assertEquals(CITY_HALL, map.getCameraPosition().target);

		pan(T101);
		// The end icon fills End from the camera centre, and the start icon fills Start from the
		// device location.
		l.endImage.performClick();
		waitFor(() -> l.endEdit.getText().toString().contains("Section 5, Xinyi Road"));
		assertEquals(T101, marker("End").getPosition());
		l.startImage.performClick();
		waitFor(() -> l.startEdit.getText().toString().contains("Shifu Road"));
		assertEquals(CITY_HALL, marker("Start").getPosition());

		// Farther than 8 km from the end marker: the camera centre is used instead.
		setLocation(BEITOU);
		pan(HALL);
		l.startImage.performClick();
		waitFor(() -> l.startEdit.getText().toString().contains("Ren'ai Road"));
		assertEquals(HALL, marker("Start").getPosition());

		String start = l.startEdit.getText().toString(), end = l.endEdit.getText().toString();
		// Switching swaps the texts, the model addresses and the marker positions together.
		l.switchButton.performClick();
		assertEquals(end, l.startEdit.getText().toString());
		assertEquals(start, l.endEdit.getText().toString());
		assertEquals(T101.latitude, model.startAddress.getLat(), 1e-9);
		assertEquals(HALL.latitude, model.endAddress.getLat(), 1e-9);
		assertEquals(T101, marker("Start").getPosition());
		assertEquals(HALL, marker("End").getPosition());

		// Each clear button empties only its own field and model address.
		l.startClearButton.performClick();
		assertEquals("", l.startEdit.getText().toString());
		assertNull(model.startAddress);
		l.endClearButton.performClick();
		assertEquals("", l.endEdit.getText().toString());
		assertNull(model.endAddress);

		l.endImage.performClick();
		waitFor(() -> l.endEdit.getText().length() > 0);
		// The main clear button removes every marker, empties End, hides the start field and shows
		// the menu button again.
		l.clearButton.performClick();
		assertTrue(map.getMarkers().isEmpty());
		assertEquals("", l.endEdit.getText().toString());
		assertNull(model.endAddress);
		assertEquals(View.GONE, l.startEditLayout.getVisibility());
		assertEquals(View.VISIBLE, l.aboutOpenButton.getVisibility());

		// The position button centres on the last known location; with GPS disabled it shows a
		// dialog instead, and its positive button opens the location settings.
		l.positionButton.performClick();
		assertEquals(BEITOU, map.getCameraPosition().target);
		setLocation(null);
		l.positionButton.performClick();
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_gps_message), message(gps));
		confirm(gps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void naviOpensRoutesOnlyWithBothFieldsAndAddresses() throws Exception {
		setLocation(T101);
		start(null);
		l.endImage.performClick();
		waitFor(() -> l.endEdit.getText().length() > 0);
		// Text typed without choosing an address leaves the start address unset, so navigation
		// starts nothing.
		l.startEdit.setText("somewhere");
		l.naviButton.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		l.startImage.performClick();
		waitFor(() -> model.startAddress != null);
		pan(HALL);
		// The routes intent carries the camera centre at the moment of the tap in
		// BUNDLE_KEY_LATLNG, and the screen stays open behind it.
		l.naviButton.performClick();
		Intent routes = shadowOf(activity).getNextStartedActivity();
		assertEquals(SgRoutesActivity.class.getName(), routes.getComponent().getClassName());
		double[] latlng = routes.getDoubleArrayExtra("BUNDLE_KEY_LATLNG");
		assertEquals(HALL, new LatLng(latlng[0], latlng[1]));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void sideMenuOpensStoreMailTermsSurveyAndTutorial() throws Exception {
		start(null);
		l.aboutOpenButton.performClick();
		assertTrue(l.extendView.isShown());
		l.aboutCloseButton.performClick();
		assertEquals(View.GONE, l.extendView.getVisibility());

		String pkg = activity.getPackageName();
		l.extendView.likeButton.performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		// Rating asks for confirmation first; with Robolectric's activity checks off, the market
		// URI is started without needing a handler.
		assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(activity).getNextStartedActivity().getData());
		// Without a store app the web page opens (a browser is the only VIEW handler).
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		l.extendView.likeButton.performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + pkg), shadowOf(activity).getNextStartedActivity().getData());
		// Checks are turned off again so that later starts in this test don't need registered
		// handlers.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		l.extendView.commentButton.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The feedback mail goes through a chooser, is addressed to the email_service string and
		// names the Android release in its subject.
		assertEquals(activity.getString(R.string.email_service), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Android " + android.os.Build.VERSION.RELEASE));

		l.extendView.googleTermButton.performClick();
		assertEquals(Uri.parse("http://www.google.com/intl/en-us/help/legalnotices_maps.html"), shadowOf(activity).getNextStartedActivity().getData());

		l.clearButton.performClick();
		assertEquals(View.VISIBLE, l.extendView.lannerexButton.getVisibility());
		l.extendView.lannerexButton.performClick();
		Intent survey = shadowOf(activity).getNextStartedActivity();
		assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
		// An OK result from the survey stores the completion flag in the Street_Gps preferences,
		// replaces the button with text and hides the notice.
		shadowOf(activity).receiveResult(survey, Activity.RESULT_OK, null);
		assertTrue(activity.getSharedPreferences("Street_Gps", Context.MODE_PRIVATE).getBoolean("LanneRex_Complete", false));
		assertEquals(View.VISIBLE, l.extendView.lannerexText.getVisibility());
		assertEquals(View.GONE, l.extendView.lannerexButton.getVisibility());
		assertEquals(View.GONE, l.noticeText.getVisibility());

		l.extendView.tutorialButton.performClick();
		assertEquals(SgTutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void linkWithQueryGeocodesIntoDestination() throws Exception {
		// At startup the q parameter of a maps link is geocoded into End as if it had been typed,
		// which also reveals the start field.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=Memorial+Hall")));
		waitFor(() -> model.endAddress != null);
		assertTrue(l.endEdit.getText().toString().contains("Section 4, Ren'ai Road"));
		assertEquals(HALL, marker("End").getPosition());
		assertEquals(View.VISIBLE, l.startEditLayout.getVisibility());
	}

	@Test
	public void sideMenuOpenWhileALinkResolvesLeavesTheBarButtonsUntappable() throws Exception {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=Memorial+Hall")));
		// The menu is opened before the link's address arrives; once it arrives, the bar buttons
		// are visible but stay disabled until the menu closes.
		l.aboutOpenButton.performClick();
		waitFor(() -> model.endAddress != null);
		assertEquals(View.VISIBLE, l.clearButton.getVisibility());
		assertFalse(l.clearButton.isEnabled());
		assertFalse(l.naviButton.isEnabled());
		l.aboutCloseButton.performClick();
		assertTrue(l.clearButton.isEnabled());
		assertTrue(l.naviButton.isEnabled());
	}

	@Test
	public void backClosesMenuThenHistoryThenSuggestionsThenLeaves() throws Exception {
		start(null);
		l.aboutOpenButton.performClick();
		// Back closes the topmost layer first (menu, then history, then suggestions) and finishes
		// the activity only when nothing is open.
		activity.onBackPressed();
		assertEquals(View.GONE, l.extendView.getVisibility());
		assertFalse(activity.isFinishing());

		enter(l.endEdit, "Xinyi");
		waitFor(() -> l.placeView.getVisibility() == View.VISIBLE);
		assertTrue(l.historyView.isShown());
		activity.onBackPressed();
		assertEquals(View.GONE, l.historyView.getVisibility());
		assertTrue(l.placeView.isShown());
		activity.onBackPressed();
		assertEquals(View.GONE, l.placeView.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
