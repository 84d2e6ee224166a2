package com.pelrovio.streetgps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlavan.easyclass.EasyBaseActivity;
import com.evlavan.easyclass.MemoryManager;
import com.evlavan.utils.LogUtils;
import com.evlavan.views.FreeEditText;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.model.Direction;
import com.pelrovio.streetgps.model.DirectionManager;
import com.pelrovio.streetgps.utils.geo.GeoAddress;
import com.pelrovio.streetgps.utils.geo.GeoUtil;
import com.pelrovio.streetgps.utils.geo.MapUtil;
import com.pelrovio.streetgps.utils.geo.PlaceAutoAddress;
import com.pelrovio.streetgps.utils.geo.PlaceDetailAddress;
import com.pelrovio.streetgps.value.HistoryAddress;
import com.pelrovio.streetgps.value.HistoryAddressAgent;
import com.pelrovio.streetgps.views.adapter.HistoryAdapter;
import com.pelrovio.streetgps.views.adapter.PlaceAdapter;
import com.pelrovio.streetgps.views.layout.SgLocationLayout;
import com.pelrovio.streetgps.views.view.CacheItemsView;
import com.pelrovio.streetgps.views.view.ExtendView;
import com.pelrovio.streetgps.views.view.HistoryListView;
import com.pelrovio.streetgps.views.view.PlaceView;
import com.lannerex.core.LanneRex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * Main screen for choosing a start and an end point. The activity is the listener for its own
 * views, map and edit fields, so onClick and onKey tell the sources apart by comparing views. The
 * one bundle field is reused for every screen launched from here, so keys put into it stay for the
 * activity's lifetime.
 */
public class SgLocationActivity extends SgBaseActivity implements View.OnClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener, View.OnKeyListener {
	private SgLocationLayout sgLocationLayout;

	public FreeTextButton aboutCloseButton, clearButton;
	private FreeTextButton aboutOpenButton, positionButton, naviButton;
	private Button startClearButton, endClearButton, switchButton;
	private ImageView startImage, endImage;
	private FreeEditText startEdit, endEdit;
	private FreeLayout startEditLayout;
	private FreeTextView noticeText;
	private HistoryListView historyView;
	private PlaceView placeView;
	private ExtendView extendView;

	private String inputAddress;

	private MapUtil mapUtil;
	private GoogleMap googleMap;
	private HistoryAddressAgent mHistoryAddressAgent;
	private Bundle bundle = new Bundle();

	// --------------------------------------------
	// Lifecycle Override
	// --------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: init() has to run MapsInitializer before setLayout() builds the map,
		// findView() has to fill the fields that setView() and setListener() use, and handleUri()
		// comes last because it reads googleMap and endEdit.
		init();
		setLayout();
		findView();
		setView();
		setListener();
		handleUri();
	}

	/**
	 * If restoring saved state fails, the app starts again from SgInitialActivity instead of
	 * running with a half-restored screen.
	 */
	@Override
	protected void onRestoreInstanceStateException() {
		//Restart SgInitialActivity if exception happened.
		startActivity(getClass(), SgInitialActivity.class, null);
	}

	/**-------------------------------------------------------------------------------------------
	 *  Move camera to the saved location if bundle contains the "latlng" key, otherwise re-get current location.
	------------------------------------------------------------------------------------------*/
	@Override
	protected void onResumeCall() {
		super.onResumeCall();
		// Only the navi button writes this key, just before opening SgRoutesActivity. Nothing in
		// this class removes it, so once set, every later resume returns the camera to that saved
		// spot rather than to the current location.
		if (bundle.containsKey(SgConstants.BUNDLE_KEY_LATLNG)) {
			double lat = bundle.getDoubleArray(SgConstants.BUNDLE_KEY_LATLNG)[0];
			double lng = bundle.getDoubleArray(SgConstants.BUNDLE_KEY_LATLNG)[1];
			changeCamera(new LatLng(lat, lng), null);
		}
		else {
			position();
		}

		try {
			//Reload all Directions on resume to refresh the cache list.
			extendView.setCacheAdapter(DirectionManager.getInstance().loadAllDirection(this));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// --------------------------------------------
	// Private Method
	// --------------------------------------------
	private void init() {
		//Initialize Map Service for Activity before MapView create.
		try {
			// A missing Play Services install is only logged, and creating the screen carries on.
			MapsInitializer.initialize(this);
		}
		catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		//Initialize helpers.
		LanneRex.sharedInstance().AppCreate(this, lanneRexAppId, null);
		mapUtil = new MapUtil(this);
		mHistoryAddressAgent = new HistoryAddressAgent(this);
	}

	private void setLayout() {
		//Start up main screen
		FlurryAgent.logEvent("B_0_Begin");
		//Initial main screen Layout.
		sgLocationLayout = new SgLocationLayout(this);
		setContentView(sgLocationLayout);
	}

	private void findView() {
		//Bind views from layout.
		noticeText = sgLocationLayout.noticeText;
		aboutOpenButton = sgLocationLayout.aboutOpenButton;
		aboutCloseButton = sgLocationLayout.aboutCloseButton;
		clearButton = sgLocationLayout.clearButton;
		startEditLayout = sgLocationLayout.startEditLayout;
		startImage = sgLocationLayout.startImage;
		endImage = sgLocationLayout.endImage;
		startEdit = sgLocationLayout.startEdit;
		endEdit = sgLocationLayout.endEdit;
		positionButton = sgLocationLayout.positionButton;
		naviButton = sgLocationLayout.naviButton;
		startClearButton = sgLocationLayout.startClearButton;
		endClearButton = sgLocationLayout.endClearButton;
		switchButton = sgLocationLayout.switchButton;
		extendView = sgLocationLayout.extendView;
		historyView = sgLocationLayout.historyView;
		placeView = sgLocationLayout.placeView;
		googleMap = sgLocationLayout.googleMap;

		// getMyLocation(), used by position(), startImage and the geocode lookup, returns a fix
		// only while the my-location layer is on. The built-in button is off because
		// positionButton does the same job.
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
	}

	/**
	 * position() is delayed by 2000 ms so the my-location layer turned on in findView() has time
	 * to get a fix. onResumeCall() also calls position(), so at startup it can run twice.
	 */
	private void setView() {
		//Get position and adjust camera 2 second after Activity Loaded.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				position();
			}
		}, 2000);

		//Set notice layout state.
		if (easySharedPreference.getBoolean(SgConstants.SP_KEY_LANNEREX_COMPLETE, false)) {
			noticeText.setVisibility(View.GONE);
			extendView.noticeText.setVisibility(View.GONE);
			extendView.lannerexButton.setVisibility(View.GONE);
			extendView.lannerexText.setVisibility(View.GONE);
		}
		else {
			noticeText.setVisibility(View.VISIBLE);
			extendView.noticeText.setVisibility(View.VISIBLE);
			extendView.lannerexButton.setVisibility(View.GONE);
			extendView.lannerexText.setVisibility(View.GONE);
		}

		try {
			//Load all Directions for Cache listView.
			extendView.setCacheAdapter(DirectionManager.getInstance().loadAllDirection(this));

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		//Load History listView.
		String address = "Taipei";
		// The history adapter starts from a fixed query. Later typing refreshes the same adapter
		// rather than making a new one.
		historyView.setAdapter(new HistoryAdapter(this, mHistoryAddressAgent.getHistories(address)));
	}

	private void setListener() {
		//Bind Activity to Listener and implement Listener to each view.(Not anonymous)
		aboutOpenButton.setOnClickListener(this);
		aboutCloseButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		naviButton.setOnClickListener(this);
		startImage.setOnClickListener(this);
		endImage.setOnClickListener(this);
		positionButton.setOnClickListener(this);
		startClearButton.setOnClickListener(this);
		endClearButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);

		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMarkerDragListener(this);
		googleMap.setOnMapLongClickListener(this);

		extendView.likeButton.setOnClickListener(this);
		extendView.commentButton.setOnClickListener(this);
		extendView.lannerexButton.setOnClickListener(this);
		extendView.tutorialButton.setOnClickListener(this);
		extendView.googleTermButton.setOnClickListener(this);
		extendView.versionButton.descriptionText.setText(appVersion);

		//Bind cacheItemsView to Listener and write anonymous class implement onCacheItemClick method.
		extendView.cacheItemsView.setOnCacheItemClickListener(new CacheItemsView.OnCacheItemClickListener() {
			//Listener to check which cache item clicked and jump to next Offline screen.
			@Override
			public void OnCacheItemClick(Direction direction) {
				bundle.putString(SgConstants.BUNDLE_KEY_ID, direction.getId());
				startActivity(false, SgLocationActivity.class, SgOfflineActivity.class, bundle);
			}

			@Override
			public void OnCacheItemLongClick(final Direction direction) {
				//Listener to check if deleting cache.
				showCheckDialog(getString(R.string.dialog_delete_cache), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							try {
								//Delete this Direction and reload all new Directions(without this Direction which is deleted) to cacheAdapter.
								DirectionManager.getInstance().deleteDirection(SgLocationActivity.this, direction);
								extendView.setCacheAdapter(DirectionManager.getInstance().loadAllDirection(SgLocationActivity.this));
							}
							catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});

		//Bind editText to Listener. Key listener and WatchChange listener.
		startEdit.setOnKeyListener(this);
		endEdit.setOnKeyListener(this);

		//Anonymous class implement TextWatcher. Which is a listener when editText is changed.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			// Runs for both edit fields, and for every single character that setText(FreeEditText,
			// String) appends. An empty field hides the history list.
			@Override
			public void afterTextChanged(final Editable s) {
				//Show or hide history listView base on editText has value or not.
				if (s.toString().equalsIgnoreCase("")) {
					historyView.gone();
				}
				else {
					//Refresh and show HistoryView with HistoryAdapter.
					mHistoryAddressAgent.getHistories(s.toString());
					((HistoryAdapter) historyView.getAdapter()).notifyDataSetChanged();
					historyView.show();

					//Anonymous class implement OnItemClickListener. Set selected address as editText value.
					historyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
							// s is the Editable of whichever field changed, so comparing it to
							// each field's text decides which field the chosen history entry
							// fills. If it matches neither, the list just closes.
							if (s.equals(startEdit.getText())) {
								setEdit(((HistoryAdapter) historyView.getAdapter()).getItem(position), startEdit);
							}
							else if (s.equals(endEdit.getText())) {
								setEdit(((HistoryAdapter) historyView.getAdapter()).getItem(position), endEdit);
							}
							historyView.gone();
						}

						private void setEdit(HistoryAddress historyAddress, FreeEditText edit) {
							GeoAddress geoAddress = historyAddress.toGeoAddress();

							String name = geoAddress.getName();
							edit.setText(name);
							edit.setSelection(name.length());

							LatLng latLng = new LatLng(geoAddress.getLat(), geoAddress.getLon());
							if (edit.equals(startEdit)) {
								model.startAddress = geoAddress;
								addStartMarker(latLng, false);
							}
							else {
								model.endAddress = geoAddress;
								addEndMarker(latLng, false);
							}
						}
					});
				}
			}
		};
		startEdit.addTextChangedListener(textWatcher);
		endEdit.addTextChangedListener(textWatcher);
	}

	private void handleUri() {
		//If started from a uri, geocode its "q" parameter into endEdit.
		Uri uri = getIntent().getData();
		if (uri != null) {
			String q = uri.getQueryParameter("q");
			if (q != null) {
				setAddressByGeocodeApi(q, endEdit);
			}
		}
	}

	/**
	 * mLocation comes first from the map layer. When that is null, updateLocation() is tried, and
	 * only when it reports failure is the user sent to the GPS settings.
	 */
	private void position() {
		mLocation = googleMap.getMyLocation();

		//Use GPS to re-gets current location.
		if (mLocation == null) {
			if (!updateLocation()) {
				startSettingGPS(null);
			}
			else {
				LogUtils.v(getClass().getSimpleName(), "mLocation is null: " + (mLocation == null));
				double lat = mLocation.getLatitude();
				double lon = mLocation.getLongitude();
				changeCamera(new LatLng(lat, lon), null);
			}
		}
		else {
			double lat = mLocation.getLatitude();
			double lon = mLocation.getLongitude();
			changeCamera(new LatLng(lat, lon), null);
		}
	}

	private void changeCamera(LatLng latlng, GoogleMap.CancelableCallback callback) {
		//Custom camera angle and send command to GoogleMap, after that animate to specified location that latlng(lat, lon) indicate.
		float level = googleMap.getMaxZoomLevel() - 7;
		// Zoom is fixed relative to the map's maximum. For example, a maximum of 21 gives a zoom
		// of 14. Bearing 0 keeps north up, and the tilt is 25 degrees.
		CameraPosition startPosition = new CameraPosition.Builder().target(latlng).zoom(level).bearing(0).tilt(25).build();
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(startPosition);
		googleMap.animateCamera(update, callback);
	}

	// --------------------------------------------
	// Public Method
	// --------------------------------------------
	@Override
	public void finish() {
		//Override finish, treat extendView, historyView and placeView as gone if they are showing before finish Activity. Kill process if Activity ready to finish.
		if (extendView.isShown()) {
			sgLocationLayout.hideExtendView();
		}
		else if (historyView.isShown()) {
			historyView.gone();
		}
		else if (placeView.isShown()) {
			placeView.gone();
		}
		else {
			// Only reached when none of the three overlays is showing. Each back press closes one
			// overlay, in the order extend view, history list, place list. The process is killed
			// right after the activity finishes.
			super.finish();
			MemoryManager.killProcess();
		}
	}

	// --------------------------------------------
	// implement onClickListener
	// --------------------------------------------
	@Override
	public void onClick(View v) {
		if (v.equals(aboutOpenButton)) {
			//Open extendView.
			FlurryAgent.logEvent("C_About");
			sgLocationLayout.showExtendView();
		}
		else if (v.equals(aboutCloseButton)) {
			//Close extendView.
			sgLocationLayout.hideExtendView();
		}
		else if (v.equals(clearButton)) {
			//Reset startAddress and endAddress, the layout and the map.
			model.resetFlurryParams();
			// Resetting the Flurry parameters and logging "B_0_Begin" again makes the next route
			// count as a fresh session.
			model.flurryClean++;
			FlurryAgent.logEvent("B_0_Begin");
			FlurryAgent.logEvent("Clear_Data");
			model.startAddress = null;
			model.endAddress = null;
			sgLocationLayout.reset(easySharedPreference);
			mapUtil.clearGoogleMap(googleMap);
		}
		else if (v.equals(naviButton)) {
			//After check internet, start routes if editText is not empty add address isn't null, add put some parameters to bundle, start SgRouteActivities.
			if (!startEdit.getText().toString().equals("") && (!endEdit.getText().toString().equals("")) && (model.startAddress != null) && (model.endAddress != null)
					&& checkInternetStatus(null)) {

				LatLng currentLatLng = googleMap.getCameraPosition().target;

				// Saved so onResumeCall() puts the camera back here when the user returns from the
				// routes screen.
				bundle.putDoubleArray(SgConstants.BUNDLE_KEY_LATLNG, new double[] { currentLatLng.latitude, currentLatLng.longitude });

				startActivity(false, SgLocationActivity.class, SgRoutesActivity.class, bundle);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
		else if (v.equals(startImage)) {
			//Add start Marker if startImage clicked.
			LatLng latLng = null;
			Location location = googleMap.getMyLocation();
			if (location != null) {
				LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

				// The current location is used for the start only when it isn't too far from an
				// existing end marker. Otherwise latLng stays null and addStartMarker falls back
				// to the camera center.
				if (!exceedDistance(R.string.marker_title_end, currentLatLng)) {
					latLng = currentLatLng;
				}
			}

			addStartMarker(latLng, true);
		}
		else if (v.equals(endImage)) {
			//Add end Marker if endImage clicked.
			addEndMarker(null, true);
		}
		else if (v.equals(positionButton)) {
			//Re-get current location if positionButton is clicked.
			FlurryAgent.logEvent("Get_Location");
			position();
		}
		else if (v.equals(startClearButton)) {
			//Clear start editText.
			model.startAddress = null;
			startEdit.setText("");
		}
		else if (v.equals(endClearButton)) {
			//Clear end editText.
			model.endAddress = null;
			endEdit.setText("");
		}
		else if (v.equals(switchButton)) {
			//Switch start and end editText as well as markers position.
			model.flurryExchange++;
			FlurryAgent.logEvent("Exchange");
			GeoAddress tmpGeoAddress = model.startAddress;
			model.startAddress = model.endAddress;
			model.endAddress = tmpGeoAddress;

			String start = startEdit.getText().toString();
			String end = endEdit.getText().toString();
			setText(startEdit, end);
			setText(endEdit, start);

			// Text and model addresses always swap, but the marker positions swap only when both
			// markers exist.
			switchMarkers();
		}
		else if (v.equals(extendView.likeButton)) {
			/**---------------------------------------------------------------------------------------------------------------------------------
			 *  	Like button to rate the app in Google Play.
			 ---------------------------------------------------------------------------------------------------------------------------------*/
			FlurryAgent.logEvent("C_Good");
			showCheckDialog(R.string.text_like_hint, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						try {
							//Redirect to Google Play with this App's URI.
							Uri uri = Uri.parse("market://details?id=" + getPackageName());
							Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(myAppLinkToMarket);
						}
						catch (ActivityNotFoundException e) {
							//If there is no Google Play in user's device, try to direct through http.
							Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
							// Reached only when nothing on the device handles market: links, so
							// the web store page is opened instead.
							Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(myAppLinkToMarket);
						}
					}
				}
			});
		}
		else if (v.equals(extendView.commentButton)) {
			/**---------------------------------------------------------------------------------------------------------------------------------
			 *  	Comment Button to send comment email to developer.
			 ---------------------------------------------------------------------------------------------------------------------------------*/
			FlurryAgent.logEvent("C_Bad");

			// Stays empty in the subject line if the package lookup fails.
			String versionName = "";
			try {
				//Get current version of App
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String subject = getResources().getString(R.string.text_about_comment, "Android " + Build.VERSION.RELEASE + ", " + Build.MODEL + ", " + Locale.getDefault() + ", versionName: " + versionName);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.email_service) });
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);

			try {
				startActivity(Intent.createChooser(intent, "Send mail..."));
			}
			catch (android.content.ActivityNotFoundException ex) {}
		}
		else if (v.equals(extendView.lannerexButton)) {
			/**---------------------------------------------------------------------------------------------------------------------------------
			 *  	LanneRex button to jump to survey screen.
			 ---------------------------------------------------------------------------------------------------------------------------------*/
			HashMap<String, String> dataMap = new HashMap<>();
			dataMap.put("system", "Android");
			dataMap.put("system version", String.valueOf(Build.VERSION.SDK_INT));
			dataMap.put("app language", Locale.getDefault().getLanguage());
			dataMap.put("time zone", Locale.getDefault().getCountry());
			dataMap.put("mobile model", Build.MODEL);
			Intent intent = LanneRex.sharedInstance().getIntent(this, lanneRexSurveyId);
			startActivityForResult(intent, new EasyBaseActivity.OnActivityResultCall() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					if (resultCode == RESULT_OK) {
						// Saving this flag means later launches hide the notice in setView().
						easySharedPreference.putBoolean(SgConstants.SP_KEY_LANNEREX_COMPLETE, true);
						noticeText.setVisibility(View.GONE);
						extendView.noticeText.setVisibility(View.GONE);
						extendView.lannerexButton.setVisibility(View.GONE);
						extendView.lannerexText.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		else if (v.equals(extendView.tutorialButton)) {
			//Jump to SgTutorialActivity
			startActivity(SgLocationActivity.class, SgTutorialActivity.class, null);
		}
		else if (v.equals(extendView.googleTermButton)) {
			//Redirect to Google Term.
			startActivity(false, Uri.parse("http://www.google.com/intl/en-us/help/legalnotices_maps.html"));
		}
	}

	// --------------------------------------------
	// implement OnKeyListener
	// --------------------------------------------
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		//Handle text input change if press "Enter" key of device.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			//Hide the keyboard and handel with start or end EditText.
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}

			// Only the down event of an Enter press counts and searches; the up event is consumed
			// too. Returning true consumes Enter for both fields.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			if (v.equals(startEdit)) {
				model.flurryStart = "Keyin";
				model.flurryStartKeyinTimes++;
				Editable s = startEdit.getText();
				if (!s.toString().equalsIgnoreCase("")) {
					sgLocationLayout.showNaviButton();
					startEdit.setSelection(s.length());
					setLatlngByPlaceApi(s.toString(), startEdit);
				}
				else {
					model.startAddress = null;
					startEdit.setText("");
				}
			}
			else if (v.equals(endEdit)) {
				model.flurryEnd = "Keyin";
				model.flurryEndKeyinTimes++;
				Editable s = endEdit.getText();
				if (!s.toString().equalsIgnoreCase("")) {
					sgLocationLayout.showStartEditLayout();
					endEdit.setSelection(s.length());
					setLatlngByPlaceApi(s.toString(), endEdit);
				}
				else {
					model.endAddress = null;
					endEdit.setText("");
				}
			}
			return true;
		}
		return false;
	}

	// --------------------------------------------
	// implement GoogleMap Listener
	// --------------------------------------------
	@Override
	public void onMapLongClick(final LatLng point) {
		//On map long click listener, add marker to where it clicked. If startLayout is not visible then just add end marker. Else show a dialog make user to choose which one to add.
		FlurryAgent.logEvent("Long_Press_On_Map");
		final String[] items;
		if (!startEditLayout.isShown()) {
			items = new String[] { getResources().getString(R.string.marker_title_end) };
		}
		else {
			items = new String[] { getResources().getString(R.string.marker_title_start), getResources().getString(R.string.marker_title_end) };
		}
		showSingleSelectDialog("Select", items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The choice is matched by its text, not by index, because "which" points into a
				// one-item list when the start field is hidden and into a two-item list otherwise.
				if (items[which].equalsIgnoreCase(getResources().getString(R.string.marker_title_start))) {
					addStartMarker(point, true);
				}
				else if (items[which].equalsIgnoreCase(getResources().getString(R.string.marker_title_end))) {
					addEndMarker(point, true);
				}
			}
		});
	}

	/**
	 * Returning false keeps the map's default marker-click behavior.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onMarkerDragStart(Marker marker) {}

	@Override
	public void onMarkerDrag(Marker marker) {}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		/**-------------------------------------------------------------------------------------------
		 *  Set address input as Marker's location when user finish dragging markers.
		------------------------------------------------------------------------------------------*/
		if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.marker_title_start))) {
			model.flurryStart = "Drop";
			model.flurryStartDropTimes++;
			// setAddressByLatlng takes longitude first and latitude second, the reverse of LatLng.
			setAddressByLatlng(marker.getPosition().longitude, marker.getPosition().latitude, startEdit);
			changeCamera(marker.getPosition(), null);
		}
		else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.marker_title_end))) {
			model.flurryEnd = "Drop";
			model.flurryEndDropTimes++;
			setAddressByLatlng(marker.getPosition().longitude, marker.getPosition().latitude, endEdit);
			changeCamera(marker.getPosition(), null);
		}
	}

	// --------------------------------------------
	// Private Method
	// --------------------------------------------
	/**-------------------------------------------------------------------------------------------
	 *  Add a start marker to GoogleMap. If latlng parameter is null, means add a start marker to where current camera located.
	------------------------------------------------------------------------------------------*/
	private void addStartMarker(LatLng latlng, boolean isFromMarker) {
		// Does nothing while offline. At most one start marker exists, and its title is the key
		// findMarkerByTitle uses to find it again.
		if (checkInternetStatus(null)) {
			if (latlng == null) {
				latlng = googleMap.getCameraPosition().target;
			}

			Marker startMarker = mapUtil.findMarkerByTitle(getResources().getString(R.string.marker_title_start));
			if (startMarker == null) {
				MarkerOptions marker = new MarkerOptions().position(new LatLng(latlng.latitude, latlng.longitude)).title(getResources().getString(R.string.marker_title_start))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.blueman_inmap)).anchor(0.5f, 0.91f).draggable(true);
				startMarker = googleMap.addMarker(marker);
				// Registering the marker with mapUtil lets findMarkerByTitle, switchMarkers and
				// exceedDistance find it later.
				mapUtil.addMarker(startMarker);
				sgLocationLayout.showNaviButton();
			}
			else {
				startMarker.setPosition(latlng);
			}

			// Reverse geocoding fills the field only when the point came from the map. Callers
			// that already hold an address pass false so their text isn't overwritten.
			if (isFromMarker) {
				setAddressByLatlng(latlng.longitude, latlng.latitude, startEdit);
			}

			changeCamera(latlng, null);
		}
	}

	/**-------------------------------------------------------------------------------------------
	 *  Add an end marker to GoogleMap. If latlng parameter is null, means add an end marker to where current camera located.
	------------------------------------------------------------------------------------------*/
	private void addEndMarker(LatLng latlng, boolean isFromMarker) {
		// Same rules as addStartMarker. Creating the first end marker is what reveals the start
		// field layout.
		if (checkInternetStatus(null)) {
			if (latlng == null) {
				latlng = googleMap.getCameraPosition().target;
			}

			Marker endMarker = mapUtil.findMarkerByTitle(getResources().getString(R.string.marker_title_end));
			if (endMarker == null) {
				MarkerOptions marker = new MarkerOptions().position(new LatLng(latlng.latitude, latlng.longitude)).title(getResources().getString(R.string.marker_title_end))
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.blueflag)).anchor(0.3f, 0.9f).draggable(true);
				endMarker = googleMap.addMarker(marker);
				mapUtil.addMarker(endMarker);
				sgLocationLayout.showStartEditLayout();
			}
			else {
				endMarker.setPosition(latlng);
			}

			if (isFromMarker) {
				setAddressByLatlng(latlng.longitude, latlng.latitude, endEdit);
			}

			changeCamera(latlng, null);
		}
	}

	/**-------------------------------------------------------------------------------------------
	 *  Search Places with input address.
	------------------------------------------------------------------------------------------*/
	private void setLatlngByPlaceApi(final String address, final FreeEditText edit) {
		//Confirm inputAddress data.
		if (inputAddress != null && inputAddress.equalsIgnoreCase(address)) {
			// The same text as the last search, ignoring case, returns early. inputAddress is
			// shared by both fields, so repeating a search in the other field is ignored too.
			if (inputAddress.equalsIgnoreCase(address)) {
				return;
			}
		}
		else {
			inputAddress = address;
		}

		//Initial GeoUtil to get address by PlaceAuto.
		double lat = googleMap.getCameraPosition().target.latitude;
		double lng = googleMap.getCameraPosition().target.longitude;
		// Suggestions are biased toward the camera center. An empty or null result falls back to
		// the Geocoding lookup of the same text.
		new GeoUtil(this).getAddressByPlaceAutoComplete(address, lat, lng, new GeoUtil.OnGeoLocateListener() {
			@Override
			public void onSuccess(Object obj) {
				//Show place list if found some data, else fall back to geocode api.
				@SuppressWarnings("unchecked")
				final ArrayList<PlaceAutoAddress> addresses = (ArrayList<PlaceAutoAddress>) obj;
				if (addresses == null || addresses.size() == 0) {
					setAddressByGeocodeApi(address, edit);
				}
				else {
					if (addresses.size() > 0) {
						placeView.placeList.setAdapter(new PlaceAdapter(SgLocationActivity.this, addresses));

						placeView.show();

						placeView.placeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
								getAddressByPlaceDetail(addresses.get(position), edit);
								placeView.gone();
							}
						});
					}
				}
			}

			@Override
			public void onFail() {
				//No address, show Alert Dialog.

				showSimpleDialog(R.string.dialog_no_address);
			}
		}, true);
	}

	/**-------------------------------------------------------------------------------------------
	 *  Get place detail of selected place and set it to edit.
	------------------------------------------------------------------------------------------*/
	private void getAddressByPlaceDetail(final PlaceAutoAddress placeAutoAddress, final FreeEditText edit) {
		new GeoUtil(this).getAddressByPlaceDetail(placeAutoAddress.reference, new GeoUtil.OnGeoLocateListener() {
			@Override
			public void onSuccess(Object obj) {
				PlaceDetailAddress placeDetailAddress = (PlaceDetailAddress) obj;
				// The name is replaced with the suggestion text, so the field and the history
				// entry show exactly what the user picked.
				placeDetailAddress.name = placeAutoAddress.description;

				GeoAddress geoAddress = placeDetailAddress.toGeoAddress();

				String name = geoAddress.getName();
				edit.setText(name);
				edit.setSelection(name.length());

				LatLng latLng = new LatLng(geoAddress.getLat(), geoAddress.getLon());
				if (edit.equals(startEdit)) {
					model.startAddress = geoAddress;
					addStartMarker(latLng, false);
				}
				else {
					model.endAddress = geoAddress;
					addEndMarker(latLng, false);
				}

				// Place-detail results go into history with a name. Geocode results are saved with
				// a null name.
				saveHistoryAddress(geoAddress.getName(), geoAddress.getFormattedAddress(), geoAddress.getLat(), geoAddress.getLon());
			}

			@Override
			public void onFail() {
				//No address, show Alert Dialog.
				showSimpleDialog(R.string.dialog_no_address);
			}
		}, true);
	}

	/**-------------------------------------------------------------------------------------------
	 *  Search address by input address, if has more than one result, show first address.
	------------------------------------------------------------------------------------------*/
	private void setAddressByGeocodeApi(String address, final FreeEditText edit) {
		// location may be null when there is no fix yet, and it is passed on unchanged.
		Location location = googleMap.getMyLocation();

		new GeoUtil(this).getGeoPointByAddress(location, address, new GeoUtil.OnGeoLocateListener() {
			@Override
			public void onSuccess(Object obj) {
				@SuppressWarnings("unchecked")
				ArrayList<GeoAddress> geoAddressArrayList = (ArrayList<GeoAddress>) obj;

				// Only the first result is used. An empty list shows the no-address dialog and
				// clears the field.
				if (geoAddressArrayList.size() != 0) {
					clearButton.setVisibility(View.VISIBLE);
					aboutOpenButton.setVisibility(View.GONE);

					noticeText.setVisibility(View.GONE);
					extendView.noticeText.setVisibility(View.GONE);

					//Show the first address if list has more than one addresses
					GeoAddress geoAddress = geoAddressArrayList.get(0);
					String address = geoAddress.getFormattedAddress();
					edit.setText(address);
					edit.setSelection(address.length());

					//Set this address to start or end marker.
					LatLng latLng = new LatLng(geoAddress.getLat(), geoAddress.getLon());
					if (edit.equals(startEdit)) {
						model.startAddress = geoAddress;
						addStartMarker(latLng, false);
					}
					else {
						model.endAddress = geoAddress;
						addEndMarker(latLng, false);
					}

					saveHistoryAddress(null, geoAddress.getFormattedAddress(), geoAddress.getLat(), geoAddress.getLon());
				}
				else {
					//No address, show Alert Dialog.
					showSimpleDialog(R.string.dialog_no_address);
					edit.setText("");
				}
			}

			@Override
			public void onFail() {
				//No address, show Alert Dialog.
				showSimpleDialog(R.string.dialog_no_address);
			}
		});
	}

	/**-------------------------------------------------------------------------------------------
	 *  Look up the address of the given location and set it to edit.
	------------------------------------------------------------------------------------------*/
	private void setAddressByLatlng(double longitude, double latitude, final FreeEditText edit) {
		// Both parameters come as longitude first, then latitude. The result is written into the
		// model without being saved to history, and an empty result shows a toast and clears the
		// field.
		new GeoUtil(this).getAddressByLonLat(longitude, latitude, new GeoUtil.OnGeoLocateListener() {
			@Override
			public void onSuccess(Object obj) {
				@SuppressWarnings("unchecked")
				ArrayList<GeoAddress> geoAddressArrayList = (ArrayList<GeoAddress>) obj;

				if (geoAddressArrayList.size() != 0) {
					clearButton.setVisibility(View.VISIBLE);
					aboutOpenButton.setVisibility(View.GONE);
					noticeText.setVisibility(View.GONE);

					String address = geoAddressArrayList.get(0).getFormattedAddress();
					setText(edit, address);

					if (edit.equals(startEdit)) {
						model.startAddress = geoAddressArrayList.get(0);
					}
					else {
						model.endAddress = geoAddressArrayList.get(0);
					}
				}
				else {
					//No address, show toast.
					Toast.makeText(getApplicationContext(), R.string.toast_gps_fail, Toast.LENGTH_LONG).show();
					edit.setText("");
				}
			}

			@Override
			public void onFail() {
				Toast.makeText(getApplicationContext(), R.string.toast_gps_fail, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**-------------------------------------------------------------------------------------------
	 *  Set address text to specify editText.
	------------------------------------------------------------------------------------------*/
	private void setText(FreeEditText edit, String text) {
		// Clears the field, then appends one character at a time, so the shared TextWatcher fires
		// once per character and its last call sees the full text. A null text throws, and an
		// empty text just leaves the field empty.
		edit.setText("");
		for (int i = 0; i < text.length(); i++) {
			edit.getText().append(text.charAt(i));
		}
	}

	/**-------------------------------------------------------------------------------------------
	 *  Save input address as a HistoryAddress to database.
	------------------------------------------------------------------------------------------*/
	private void saveHistoryAddress(String name, String address, double lat, double lng) {
		mHistoryAddressAgent.createHistory(new HistoryAddress(name, address, lat, lng));
	}

	private void switchMarkers() {
		/**-------------------------------------------------------------------------------------------
		 *  Switch start address and end address markers.
		------------------------------------------------------------------------------------------*/

		Marker startMarker = mapUtil.findMarkerByTitle(getResources().getString(R.string.marker_title_start));
		Marker endMarker = mapUtil.findMarkerByTitle(getResources().getString(R.string.marker_title_end));

		// With only one marker present, it stays where it is.
		if (startMarker != null && endMarker != null) {
			LatLng tmp = startMarker.getPosition();
			startMarker.setPosition(endMarker.getPosition());
			endMarker.setPosition(tmp);
		}
	}

	/**-------------------------------------------------------------------------------------------
	 *  Check if user try to add next marker to where distance with another marker is too far.
	------------------------------------------------------------------------------------------*/
	private boolean exceedDistance(int markerId, LatLng latLng) {
		String markerName = getResources().getString(markerId);

		// With no marker of that title there is nothing to compare against, so the distance never
		// counts as exceeded.
		if (mapUtil.findMarkerByTitle(markerName) == null) {
			return false;
		}
		else {
			LatLng marker = mapUtil.findMarkerByTitle(markerName).getPosition();
			// Arguments go in as longitude, latitude for each point. The check is true only when
			// the result from MapUtil.distanceBetween is strictly greater than 8000.
			return MapUtil.distanceBetween(marker.longitude, marker.latitude, latLng.longitude, latLng.latitude) > 8000;
		}
	}
}
