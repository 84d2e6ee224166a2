/*
 * Runs the turn-by-turn screen for one chosen route between a start and end address. The route is
 * drawn on a map, and the user steps through its navigation points. Each step updates the arrow,
 * the instruction text and the map camera, and can load a street image with an animated
 * transition. Startup runs in a fixed order: init, layout, view lookup, setup, then listeners. The
 * directions callback, the step buttons, marker taps and the orientation sensor all work on the
 * shared mImageIndex and mode. The same screen also sends problem reports about the current step
 * and hands a named route to a caching service.
 */
package com.pelrovio.streetgps;

import android.content.Intent;
import android.content.res.Configuration;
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
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.evlavan.animation3d.RotateHorizontalAnimation3d;
import com.evlavan.easyanimation.EasyAnimation;
import com.evlavan.easyclass.imageloader.ImageLoader;
import com.evlavan.utils.LogUtils;
import com.evlavan.utils.MonitorUtils;
import com.evlavan.views.FreeLayout;
import com.evlavan.views.FreeTextButton;
import com.evlavan.views.FreeTextView;
import com.pelrovio.streetgps.model.SgConstants;
import com.pelrovio.streetgps.a.service.SgCacheService;
import com.pelrovio.streetgps.utils.geo.GeoAddress;
import com.pelrovio.streetgps.utils.geo.GoogleServer;
import com.pelrovio.streetgps.utils.geo.MapUtil;
import com.pelrovio.streetgps.utils.parse.AccountCheckAgent;
import com.pelrovio.streetgps.utils.parse.ProblemReportAgent;
import com.pelrovio.streetgps.views.layout.SgNaviLayout;
import com.pelrovio.streetgps.views.view.LandscapeNaviView;
import com.pelrovio.streetgps.views.view.LandscapeReportView;
import com.pelrovio.streetgps.views.view.OutputEditView;
import com.pelrovio.streetgps.views.view.OutputFbEditView;
import com.pelrovio.streetgps.views.view.OutputView;
import com.pelrovio.streetgps.views.view.PortraitReportView;

import java.util.List;

/**
 * Map and street views for one route. Buttons, map markers and the orientation sensor all report
 * back to this activity, and onClick tells views apart by identity.
 */
public class SgNaviActivity extends SgBaseActivity implements View.OnClickListener,GoogleMap.OnMarkerClickListener,SensorEventListener{

	/**
	 * The two map camera modes. In MODE_NAVI the camera follows the selected step. In MODE_COMPASS
	 * onSensorChanged keeps the camera on the current location and turns it to the device heading.
	 */
	private final static int MODE_NAVI			= 4097;
	private final static int MODE_COMPASS 		= 4098;
	
	// street view order that shows the image without animation
	private final static int ORDER_NONE			= 4096;
	
	/**
	 * These are compared against each NaviPoint's direction field to choose arrow images and
	 * street image transitions. A value matching none of them leaves the previous arrow in place.
	 */
	private final static int DIRECTION_STRAIGHT	= 8192;
	private final static int DIRECTION_RIGHT1	= 8193;
	private final static int DIRECTION_RIGHT2	= 8194;
	private final static int DIRECTION_RIGHT3	= 8195;
	private final static int DIRECTION_LEFT1	= 8196;
	private final static int DIRECTION_LEFT2	= 8197;
	private final static int DIRECTION_LEFT3	= 8198;
 
	private MapUtil naviUtils;
	private int mode = MODE_NAVI;
	
	/**
	 * Holds the user's auto-rotate setting, read in onResume and written back in onPause. It stays
	 * 1 if that setting cannot be read.
	 */
	private int settingRotate = 1;
    private SensorManager mSensorManager;
	private Sensor mOrientationmeter;
	
	private SgNaviLayout sgNaviLayout;
	
	private GoogleMap googleMap;
	
	private FreeTextButton backButton;
	private Button outputButton;
	private PortraitReportView portraitReportView;
    private FreeTextView titleText;
    private Button leftButton;
    private Button rightButton;
    private ImageView arrowImage1;
    private FreeTextView instructionText1;
    private FreeTextButton positionButton;
    private FreeTextButton compassButton;
    private OutputView outputView;
    private OutputEditView outputEditView;
    private OutputFbEditView outputFbEditView;
	
	private LandscapeNaviView landscapeNaviView;
    private ImageView arrowImage2;
    private ImageView streetImage1;
    private ImageView streetImage2;
    private FreeTextView instructionText2;
    private FreeTextView stepText;
    private FreeLayout controlLayout;
    private FreeTextButton preButton;
    private FreeTextButton nextButton;
	private LandscapeReportView landscapeReportView;
    
    private FreeLayout payPaddingLayout;
    private FreeTextButton payButton;
    private FreeTextButton tryButton;
    private FreeTextView payText;
	
    private AccountCheckAgent mAccountCheckAgent;
	
	/**
	 * Index of the shown navigation point within the current path. prev and next keep it between 0
	 * and the last index, and report building reads its neighbours from it.
	 */
	private int mImageIndex = 0;
	
	private static final String FULLY_VERSION_ID = "test0001"; 
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// The layout swaps its own views for the new orientation. The lines after it only log an
    	// analytics event named after that orientation.
    	sgNaviLayout.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	FlurryAgent.logEvent("B_4_Rotate");
        } else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	FlurryAgent.logEvent("Map_Rotate");
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
		// init closes the screen when an address is missing; then nothing is built.
		if (isFinishing()) {
			return;
		}
		setLayout();
		findView();
		setView();
		setListener();
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        model.onSaveInstanceState(this,outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        model.onRestoreInstanceState(this,savedInstanceState);
    }	

    @Override
    public void onResume() {
        super.onResume();
        // mSensorManager is assigned in setView, which onCreate runs before any onResume. An
        // activity finished during onCreate gets no onResume, so this never sees a null manager.
        mSensorManager.registerListener(this, mOrientationmeter, SensorManager.SENSOR_DELAY_NORMAL);
        
        try {
			// The current value is read before auto-rotate is forced on, so onPause can restore
			// what the user had.
			settingRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch(Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        
        // Puts back the auto-rotate value saved in onResume. Each pause restores the setting, and
        // each resume forces it on again.
        Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, settingRotate);
    }
    
	private void init(Bundle savedInstanceState) 
	{
		try {
			// A failure here is only printed, and setup carries on.
			MapsInitializer.initialize(this);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		
		mAccountCheckAgent = new AccountCheckAgent(this);
		
		naviUtils = new MapUtil(this);
		// The start and end addresses come from the saved state or the model. init then checks
		// them before any view is built.
		model.onRestoreInstanceState(this,savedInstanceState);
		
		if(model.startAddress == null||model.endAddress == null)
		{
			finish();
		}
	}
	
	private void setLayout()
	{
		sgNaviLayout = new SgNaviLayout(this);
		this.setContentView(sgNaviLayout);
	}
	
	private void findView()
	{
    	backButton = sgNaviLayout.backButton;
        outputButton = sgNaviLayout.outputButton;
        titleText = sgNaviLayout.titleText;
        leftButton = sgNaviLayout.leftButton;
        rightButton = sgNaviLayout.rightButton;
        arrowImage1 = sgNaviLayout.arrowImage1;
        instructionText1 = sgNaviLayout.instructionText1;
        positionButton = sgNaviLayout.positionButton;
        compassButton = sgNaviLayout.compassButton;
        
        outputView = sgNaviLayout.outputView;
        outputEditView = sgNaviLayout.outputEditView;
        outputFbEditView = sgNaviLayout.outputFbEditView;
        
        landscapeNaviView = sgNaviLayout.landscapeNaviView; 
        arrowImage2 = landscapeNaviView.arrowImage2;
        streetImage1 = landscapeNaviView.streetImage1;
        streetImage2 = landscapeNaviView.streetImage2;
        instructionText2 = landscapeNaviView.instructionText2;
        stepText = landscapeNaviView.stepText;
        controlLayout = landscapeNaviView.controlLayout;
        preButton = landscapeNaviView.preButton;
        nextButton = landscapeNaviView.nextButton;
        
        payPaddingLayout = landscapeNaviView.payPaddingLayout;
        payButton = landscapeNaviView.payButton;
        tryButton = landscapeNaviView.tryButton;
        payText = landscapeNaviView.payText;
        
        // The map comes from the layout's map fragment. Every later map call depends on this
        // reference, including the listener set up in setListener.
        googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
         
        googleMap.setMyLocationEnabled(true);
        // The map's own location button is hidden. positionButton calls position instead.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        
        portraitReportView = sgNaviLayout.portraitReportView;
        landscapeReportView = sgNaviLayout.landscapeReportView;
        
    }
	
	public void setView()
	{
		// The pay panel starts hidden. Nothing in this file shows it again, and the try button
		// hides it once more.
		payPaddingLayout.setVisibility(View.GONE);
		
		landscapeNaviView.enableStreetView();
		
		mAccountCheckAgent.updateState();
		
		// This needs a double array of at least two entries under BUNDLE_KEY_LATLNG, as latitude
		// then longitude. Duration 0 makes the first camera move take 1 ms.
		double lat = getIntent().getExtras().getDoubleArray(SgConstants.BUNDLE_KEY_LATLNG)[0];
		double lng = getIntent().getExtras().getDoubleArray(SgConstants.BUNDLE_KEY_LATLNG)[1];
		changeCamera(new LatLng(lat, lng) , 0, null);
		
		model.pathIndex = getIntent().getExtras().getInt(SgConstants.BUNDLE_KEY_PATH_INDEX);
		// The route is drawn only after directions return. Until then the map shows just the
		// starting camera position.
		setUpDirection(model.startAddress, model.endAddress, model.pathIndex);
		
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// The orientation sensor gives the azimuth in values[0], which onSensorChanged uses as the
		// camera bearing.
		mOrientationmeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		sgNaviLayout.showHint();
		
	}
	
	
	private void setListener()
	{
		backButton.setOnClickListener(this);
		outputButton.setOnClickListener(this);
		
		positionButton.setOnClickListener(this);
		compassButton.setOnClickListener(this);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		payButton.setOnClickListener(this);
		tryButton.setOnClickListener(this);
		
		// Both report views send their confirm taps here. onClick builds the same report from
		// each, differing only in the first argument to pushRouteStepProblem and in the follow-up
		// animation.
		portraitReportView.confirmButton.setOnClickListener(this);
		landscapeReportView.confirmButton.setOnClickListener(this);
		
		outputView.outputfbButton.setOnClickListener(this);
		outputView.outputmapButton.setOnClickListener(this);
		
		outputEditView.saveButton.setOnClickListener(this);
		outputFbEditView.saveButton.setOnClickListener(this);
		
		googleMap.setOnMarkerClickListener(this);
	}
	
	private void setUpDirection(final GeoAddress startAddress,GeoAddress endAddress,final int pathIndex){
			
		// addPolyline reads naviUtils' path and point lists, so it runs from the callback given to
		// getDirection instead of straight after this call.
		naviUtils.getDirection(startAddress, endAddress, new Runnable() {
			
			@Override
			public void run() {
		    	addPolyline(pathIndex);
			}
		});
		
	}

	private void addPolyline(int pathIndex) {
		
		// Clearing the map and the stored marker list first means a redraw does not stack a second
		// set of route markers.
		googleMap.clear();
		naviUtils.getAllMarker().clear();
		
		List<LatLng> pathMain = naviUtils.getAllPathes().get(pathIndex);
		PolylineOptions polyMain = new PolylineOptions();
		for(LatLng latlng : pathMain) {
			polyMain.add(latlng);
		}
		int color = getResources().getColor(R.color.light_blue);
		// The route line is 12 px wide and drawn geodesic, in the app's light blue colour.
		polyMain.width(12).color(color).geodesic(true);
		googleMap.addPolyline(polyMain);
		
		LatLng start = naviUtils.getStartLatLng();
		MarkerOptions startMarkerOpt = new MarkerOptions()
		.position(start)											
		.title(getResources().getString(R.string.marker_title_start))
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.blueman_inmap))
		.anchor(0.5f, 0.91f);
		googleMap.addMarker(startMarkerOpt);
		
		LatLng end = naviUtils.getEndLatLng();
		MarkerOptions endMarkerOpt = new MarkerOptions()
		.position(end)											
		.title(getResources().getString(R.string.marker_title_end))
		.icon(BitmapDescriptorFactory.fromResource(R.drawable.blueflag))
		.anchor(0.3f, 0.9f);
		googleMap.addMarker(endMarkerOpt);
		
		addAllMidPoint(pathIndex);
		// Shows step 0 and its street image with ORDER_NONE, so the first image appears without a
		// transition animation.
		setInstructions(pathIndex, 0);
		loadStreetView(ORDER_NONE,pathIndex, 0);
		
		// switch mode
		if(googleMap.getMyLocation() != null) {
			double selfLat = googleMap.getMyLocation().getLatitude();
			double selfLng = googleMap.getMyLocation().getLongitude();
			
			// This is a flat distance in degrees between the route start and the device, not in
			// metres. Offsets of 0.0006 in both latitude and longitude give about 0.00085, which
			// is below 0.001, so compass mode turns on.
			double distance = Math.sqrt(Math.pow((start.latitude-selfLat),2) + 
										Math.pow((start.longitude-selfLng),2));
			
			final double IN_START_DISTANCE = 0.001d;
			if(distance < IN_START_DISTANCE) 
			{
				//use compass. 
				turnOnCompass();
			}
		}
	}
	
	private void addAllMidPoint(int index)
	{
		//set text style
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is 15 scaled pixels, converted with the display's scaledDensity so step
		// numbers follow the user's font scale.
		paint.setTextSize(15 * MonitorUtils.getMonitorDisplayMetrics(this).scaledDensity);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		
		//set bitmap
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.route_circle);
		List<MapUtil.NaviPoint> naviPoints = naviUtils.getAllNaviPoints().get(index);
		
		//set midPoint markerOption and draw step to every mid-point
		for (MapUtil.NaviPoint naviPoint : naviPoints) 
		{
			// before-turn points get no step marker
			if (naviPoint.timing == MapUtil.TIMING_BEFORE_TURN) 
			{
				continue;
			}
			// Each marker gets its own ARGB_4444 copy of the circle, so every step number is drawn
			// on a separate bitmap.
			Bitmap displayBitmap = Bitmap.createBitmap(bitmap.getWidth(), 
					bitmap.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(displayBitmap);
			canvas.drawBitmap(bitmap, new Matrix(), null);
			// The number is centred across and placed two thirds down. For a 60x60 circle it is
			// drawn at (30, 40).
			canvas.drawText(String.valueOf(naviPoint.step), 
					bitmap.getWidth() / 2, 
					bitmap.getHeight() * 2 / 3, 
					paint);
			LatLng latlng = naviPoint.latlngs.get(0);
			// The title is the step number; onMarkerClick maps it back to this point's index.
			MarkerOptions midMarkerOpt = new MarkerOptions()
			.position(latlng)											
			.title(String.valueOf(naviPoint.step))
			.snippet(Html.fromHtml(naviPoint.instruction).toString())
			.icon(BitmapDescriptorFactory.fromBitmap(displayBitmap))
			.anchor(0.5f, 0.5f);
			Marker marker = googleMap.addMarker(midMarkerOpt);
			// Markers are recorded in naviUtils, so addPolyline can clear them and marker taps can
			// be matched to points.
			naviUtils.addMarker(marker);
		}
	}

	
	private void position(int duration)
	{
		// The map's location is preferred. updateLocation is only the fallback, and when that
		// fails too the GPS settings are opened with no camera move.
		mLocation = googleMap.getMyLocation();
		
		if(mLocation == null)
		{
			if(!updateLocation())
			{
				startSettingGPS(null);
			}
			else
			{
				double lat = mLocation.getLatitude();
				double lon = mLocation.getLongitude();
				changeCamera(new LatLng(lat, lon),duration, null);
			}
		}
		else
		{
			double lat = mLocation.getLatitude();
			double lon = mLocation.getLongitude();
			changeCamera(new LatLng(lat, lon),duration, null);
		}
	}

	private void changeCamera(LatLng latlng, int duration, GoogleMap.CancelableCallback callback)
	{
		// Bearing 0 points the camera north.
		changeCamera(latlng, 0, duration, callback);
	}
	
	private void changeCamera(LatLng latlng, float direction, int duration, GoogleMap.CancelableCallback callback) 
	{
		final float OFFSET_ZOOM = 2.0f;
		// The zoom is two levels below the map's maximum. A maximum of 21 gives zoom 19, always
		// with a 45-degree tilt.
		float zoom = googleMap.getMaxZoomLevel() - OFFSET_ZOOM;
		final float TILT = 45.0f;
		CameraPosition cameraPosition = new CameraPosition.Builder()
		.target(latlng)
		.zoom(zoom)
		.bearing(direction)
		.tilt(TILT)
		.build();
		
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
		
		// -1 uses the map's default animation length. 0 becomes a 1 ms animation, so the jump
		// looks instant. Any other value is a length in milliseconds.
		if(duration == -1)
		{
			googleMap.animateCamera(cameraUpdate, callback);
		}
		else if (duration == 0) 
		{
			googleMap.animateCamera(cameraUpdate, 1, callback);
		} 
		else 
		{
			googleMap.animateCamera(cameraUpdate, duration, callback);
		}
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// The fade transition is applied on every finish, including the early one from init.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	@Override
	public void onSensorChanged(SensorEvent event)
	{ 
		// Sensor readings are ignored outside compass mode, so the listener can stay registered
		// between onResume and onPause.
		if(mode == MODE_COMPASS)
		{
			// The azimuth in degrees is cut to an int before being used as the bearing.
			int dir = (int)event.values[0];
			if(Build.MODEL.equalsIgnoreCase("Sony Tablet S"))
			{
				 // This shifts the heading by -90 degrees only on the one device model named in
				 // the check.
				 dir = (dir-90)%360;
			}
			
			final float OFFSET_ZOOM = 2.0f;
			float zoom = googleMap.getMaxZoomLevel() - OFFSET_ZOOM;
			final float TILT = 45.0f;
		
			mLocation = googleMap.getMyLocation();
			// updateLocation may set mLocation. When it still cannot, this reading is dropped and
			// the camera stays where it is.
			if(mLocation == null)
			{
				updateLocation();
			}				
			
			if(mLocation!=null){
				LatLng latlng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
				CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(latlng)
				.zoom(zoom)
				.bearing(dir)
				.tilt(TILT)
				.build();
				
				CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
				// Each reading animates over 1 ms, so the camera follows the heading with almost
				// no delay.
				googleMap.animateCamera(cameraUpdate, 1, null);
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.equals(backButton))
		{
			finish();
		}
		else if(v.equals(preButton)||v.equals(leftButton))
		{
			if(v.equals(leftButton))
			{
				FlurryAgent.logEvent("Map_Last");
			}
			else if(v.equals(preButton))
			{
				FlurryAgent.logEvent("Street_Last");
			}
			// Any open landscape report is closed before stepping, so it never stays over a
			// different step.
			landscapeReportView.dismissReportView();
			prev();
		}
		else if(v.equals(nextButton)||v.equals(rightButton))
		{
			if(v.equals(rightButton))
			{
				FlurryAgent.logEvent("Map_Next");
			}
			else if(v.equals(nextButton))
			{
				FlurryAgent.logEvent("Street_Next");
			}
			landscapeReportView.dismissReportView();
			next();
		}
		else if(v.equals(positionButton))
		{
			position(-1);
		}
		else if(v.equals(compassButton))
		{
			switchCompass();
		}
		else if(v.equals(portraitReportView.confirmButton))
		{
			// The report covers the current point and its neighbours, clamped to the path ends. At
			// index 0 of five points the previous point is also 0. At index 4 the next point is
			// also 4.
			final int maxIndex = naviUtils.getAllNaviPoints().get(model.pathIndex).size() - 1;
			String pathId = naviUtils.getAllPathInfo().get(model.pathIndex).pathId;
			String startAdd = model.startAddress.getFormattedAddress();
			String endAdd = model.endAddress.getFormattedAddress();
        	MapUtil.NaviPoint prePoint = naviUtils.getAllNaviPoints().get(model.pathIndex).get(Math.max(0, mImageIndex-1));
        	MapUtil.NaviPoint nowPoint = naviUtils.getAllNaviPoints().get(model.pathIndex).get(mImageIndex);
        	MapUtil.NaviPoint nextPoint = naviUtils.getAllNaviPoints().get(model.pathIndex).get(Math.min(maxIndex, mImageIndex+1));
        	new ProblemReportAgent().setStartPoint(naviUtils.getStartLatLng().latitude, naviUtils.getStartLatLng().longitude, startAdd)
			.setEndPoint(naviUtils.getEndLatLng().latitude, naviUtils.getEndLatLng().longitude, endAdd)
			.setNowIssuePoint(nowPoint.nowLatLng.latitude, nowPoint.nowLatLng.longitude, nowPoint.heading, nextPoint.heading)
			.setBeforeIssuePoint(prePoint.nowLatLng.latitude, prePoint.nowLatLng.longitude).setAfterIssuePoint(nextPoint.nowLatLng.latitude, nextPoint.nowLatLng.longitude)
			.pushRouteStepProblem(2,pathId, nowPoint.imgUrl);
        	
        	portraitReportView.setReport();
		
			// The confirmation stays visible for 1500 ms before the report view is dismissed.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					portraitReportView.dismissReportView();
				}
			}, 1500);
        	
		}
		else if(v.equals(landscapeReportView.confirmButton))
		{
			final int maxIndex = naviUtils.getAllNaviPoints().get(model.pathIndex).size() - 1;
			String pathId = naviUtils.getAllPathInfo().get(model.pathIndex).pathId;
			String startAdd = model.startAddress.getFormattedAddress();
			String endAdd = model.endAddress.getFormattedAddress();
        	MapUtil.NaviPoint prePoint = naviUtils.getAllNaviPoints().get(model.pathIndex).get(Math.max(0, mImageIndex-1));
        	MapUtil.NaviPoint nowPoint = naviUtils.getAllNaviPoints().get(model.pathIndex).get(mImageIndex);
        	MapUtil.NaviPoint nextPoint = naviUtils.getAllNaviPoints().get(model.pathIndex).get(Math.min(maxIndex, mImageIndex+1));
        	new ProblemReportAgent().setStartPoint(naviUtils.getStartLatLng().latitude, naviUtils.getStartLatLng().longitude, startAdd)
			.setEndPoint(naviUtils.getEndLatLng().latitude, naviUtils.getEndLatLng().longitude, endAdd)
			.setNowIssuePoint(nowPoint.nowLatLng.latitude, nowPoint.nowLatLng.longitude, nowPoint.heading, nextPoint.heading)
			.setBeforeIssuePoint(prePoint.nowLatLng.latitude, prePoint.nowLatLng.longitude).setAfterIssuePoint(nextPoint.nowLatLng.latitude, nextPoint.nowLatLng.longitude)
			.pushRouteStepProblem(1,pathId, nowPoint.imgUrl);
        	
        	landscapeReportView.setReport();
        	
			// After the same delay, the landscape view also shows the step controls again and
			// slides them in over 500 ms.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					landscapeReportView.dismissReportView();
					controlLayout.setVisibility(View.VISIBLE);
					controlLayout.startAnimation(EasyAnimation.getInstance().getRightIn(500));
				}
			}, 1500);
		}
		else if(v.equals(payButton))
		{
			// no action
		}
		else if(v.equals(tryButton))
		{
			// One trial use is spent, and the pay panel fades out over 500 ms.
			mAccountCheckAgent.decreaseTryNum();
			payPaddingLayout.startAnimation(EasyAnimation.getInstance().getAlphaOut(500));
			payPaddingLayout.setVisibility(View.GONE);
		} 
		else if(v.equals(outputButton))
		{
			outputView.show();
		}
		else if(v.equals(outputView.outputmapButton))
		{
			outputEditView.startText.setText(model.startAddress.getFormattedAddress());
			outputEditView.endText.setText(model.endAddress.getFormattedAddress());
			// The edit view shows whichever street image is currently on screen.
			outputEditView.mapImage.setImageDrawable(streetImage1.getDrawable());
			
			outputView.hide();
			outputEditView.show();
			
		}
		else if(v.equals(outputView.outputfbButton))
		{
			Toast.makeText(this, "Not Support In this Version.", Toast.LENGTH_LONG).show();
		}
		else if(v.equals(outputEditView.saveButton))
		{
			outputEditView.hide();
			outputMap();
		}
		
		else if(v.equals(outputFbEditView.saveButton))
		{
			outputFbEditView.hide();
			shareFb();
		}
	}
	
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// Only step markers have step-number titles that this lookup can map to an index. A result
		// of -1 leaves the current step as it is.
		int index = naviUtils.findPointIndexByMarkerTitle(model.pathIndex, marker.getTitle());
		if(index != -1)
		{
			mImageIndex = index;
			setInstructions(model.pathIndex, mImageIndex);
			loadStreetView(ORDER_NONE,model.pathIndex, mImageIndex);
		}
		// Returning false lets the map also run its default marker behaviour: it centres on the
		// marker and opens its info window.
		return false;
	}
	
	private void switchCompass() 
	{
		if(mode == MODE_NAVI)
		{
			turnOnCompass();
		}
		else
		{
			turnOffCompass();
		}
	}

	private void turnOnCompass()
	{
		mode = MODE_COMPASS;
		// All map gestures are disabled while the sensor drives the camera. turnOffCompass turns
		// them back on.
		googleMap.getUiSettings().setAllGesturesEnabled(false);
		compassButton.setBackgroundResource(R.drawable.btn_compass_press);
	}
	
	private void turnOffCompass()
	{
		mode = MODE_NAVI;
		googleMap.getUiSettings().setAllGesturesEnabled(true);
		compassButton.setBackgroundResource(R.drawable.btn_compass);
	}
	
	private void prev()
	{
		// Stepping always leaves compass mode, even at the ends of the path where the index does
		// not move.
		turnOffCompass();
		if(mImageIndex > 0)
		{
			--mImageIndex;
			LogUtils.v(TAG, "prev: "+mImageIndex);
			setInstructions(model.pathIndex, mImageIndex);
			loadStreetView(MapUtil.ORDER_PREV,model.pathIndex, mImageIndex);
		}
	}
	
	private void next()
	{
		turnOffCompass();
		// With six points the last index is 5. At index 5 a tap only turns the compass off.
		final int maxIndex = naviUtils.getAllNaviPoints().get(model.pathIndex).size() - 1;
		if(mImageIndex < maxIndex)
		{
			++mImageIndex;
			LogUtils.v(TAG, "next: "+mImageIndex);
			setInstructions(model.pathIndex,mImageIndex);
			loadStreetView(MapUtil.ORDER_NEXT,model.pathIndex, mImageIndex);
		}
	}
	
	private void setInstructions(int pathIndex, int index)
	{
		// The title reads step/maxStep, for example "3/7". The instruction's HTML is turned into
		// plain text, and newlines are removed.
		final int maxStep = naviUtils.getMaxStep(pathIndex);
		MapUtil.NaviPoint naviPoint = naviUtils.getAllNaviPoints().get(pathIndex).get(index);
		String instruction = Html.fromHtml(naviPoint.instruction).toString().replace("\n", "");
		titleText.setText(naviPoint.step + "/" + maxStep );
		instructionText1.setText(instruction);
		instructionText2.setText(instruction);
		stepText.setText(String.valueOf(naviPoint.step));
		// The camera moves to the point and turns to its heading over 1000 ms.
		changeCamera(naviPoint.nowLatLng, (float) naviPoint.heading, 1000, null);
	}
	
	private void loadStreetView(int order,int pathIndex, int index)
	{
		final int maxIndex = naviUtils.getAllNaviPoints().get(pathIndex).size() - 1;
		String url = naviUtils.getAllNaviPoints().get(pathIndex).get(index).imgUrl;
		int direction1 =  naviUtils.getAllNaviPoints().get(pathIndex).get(index).direction;
		// direction2 is the previous point's direction, clamped so index 0 uses its own direction.
		// animStreetImage uses it for forward steps.
		int direction2 =  naviUtils.getAllNaviPoints().get(pathIndex).get(Math.max(index-1, 0)).direction;
		// The last point always shows the end mark, whatever its direction value.
		if(index==maxIndex)
		{
			arrowImage1.setBackgroundResource(R.drawable.endmark);
			arrowImage2.setImageResource(R.drawable.st_endmark);
		}
		else if(direction1 == DIRECTION_STRAIGHT)
		{
			arrowImage1.setBackgroundResource(R.drawable.forward);
			arrowImage2.setImageResource(R.drawable.st_arrow_straight);
		}
		else if(direction1 == DIRECTION_RIGHT1)
		{
			arrowImage1.setBackgroundResource(R.drawable.right_1);
			arrowImage2.setImageResource(R.drawable.st_arrow_right1);
		}
		else if(direction1 == DIRECTION_RIGHT2)
		{
			arrowImage1.setBackgroundResource(R.drawable.right_2);
			arrowImage2.setImageResource(R.drawable.st_arrow_right2);
		}
		else if(direction1 == DIRECTION_RIGHT3)
		{
			arrowImage1.setBackgroundResource(R.drawable.right_3);
			arrowImage2.setImageResource(R.drawable.st_arrow_right3);
		}
		else if(direction1 == DIRECTION_LEFT1)
		{
			arrowImage1.setBackgroundResource(R.drawable.left_1);
			arrowImage2.setImageResource(R.drawable.st_arrow_left1);
		}
		else if(direction1 == DIRECTION_LEFT2)
		{
			arrowImage1.setBackgroundResource(R.drawable.left_2);
			arrowImage2.setImageResource(R.drawable.st_arrow_left2);
		}
		else if(direction1 == DIRECTION_LEFT3)
		{
			arrowImage1.setBackgroundResource(R.drawable.left_3);
			arrowImage2.setImageResource(R.drawable.st_arrow_left3);
		}
		// Arrows update even when street view is off. The image is loaded and animated only when
		// it is on.
		if(landscapeNaviView.isStreetViewEnable())
		{
			animStreetImage(order, url, direction1, direction2);
		}
	}

	private void animStreetImage(int order,String url, int direction1, int direction2)
	{
		Animation animOut = null;
		Animation animIn = null;
		// ORDER_NEXT means a step forward (from next) and ORDER_PREV a step back (from prev).
		if(order == MapUtil.ORDER_NEXT)
		{
			// Going forward, the transition follows the turn at the point just left. A right turn
			// there rotates the new image in from -90 degrees, using the screen width as an
			// argument. A left turn rotates it in from 90.
			if(direction2 == DIRECTION_STRAIGHT)
			{
				animOut = EasyAnimation.getInstance().getAlphaOut(500);
				animIn = EasyAnimation.getInstance().getFarIn(500);
			}
			else if(direction2 == DIRECTION_RIGHT1||
					direction2 == DIRECTION_RIGHT2||
					direction2 == DIRECTION_RIGHT3)
			{
				animOut = EasyAnimation.getInstance().getAlphaOut(500);
				animIn = new RotateHorizontalAnimation3d(-90, 0, MonitorUtils.getMonitorWidth(this), 0, 0, false);
				animIn.setDuration(500);
			}
			else if(direction2 == DIRECTION_LEFT1||
					direction2 == DIRECTION_LEFT2||
					direction2 == DIRECTION_LEFT3)
			{
				animOut = EasyAnimation.getInstance().getAlphaOut(500);
				animIn = new RotateHorizontalAnimation3d(90, 0, 0, 0, 0, false);
				animIn.setDuration(500);
			}
		}
		else if(order == MapUtil.ORDER_PREV)
		{
			// Going back, the transition follows the direction of the point returned to, and here
			// the old image rotates out.
			if(direction1 == DIRECTION_STRAIGHT)
			{
				animOut = EasyAnimation.getInstance().getAlphaOut(500);
				animIn = EasyAnimation.getInstance().getNearIn(500);
			}
			else if(direction1 == DIRECTION_RIGHT1||
					direction1 == DIRECTION_RIGHT2||
					direction1 == DIRECTION_RIGHT3)
			{
				animOut = new RotateHorizontalAnimation3d(0, -90, MonitorUtils.getMonitorWidth(this), 0, 0, false);
				animOut.setDuration(500);
				animIn = EasyAnimation.getInstance().getAlphaIn(500);
			}
			else if(direction1 == DIRECTION_LEFT1||
					direction1 == DIRECTION_LEFT2||
					direction1 == DIRECTION_LEFT3)
			{
				animOut = new RotateHorizontalAnimation3d(0, 90, 0, 0, 0, false);
				animOut.setDuration(500);
				animIn = EasyAnimation.getInstance().getAlphaIn(500);
			}
		}
		// The back image takes the current picture before the load starts, so the outgoing
		// animation plays on the old image while streetImage1 receives the new one.
		streetImage2.setImageDrawable(streetImage1.getDrawable());
		// The listener is set before displayImage so that this load's result is checked by it.
		imageLoader.setOnBitmapDownloadListener(new ImageLoader.OnBitmapDownloadListener() {
			
			@Override
			public void OnBitmapDownload(ImageView imageView, Bitmap bitmap) 
			{
				if(bitmap == null)
				{
					imageView.setImageResource(R.drawable.nostreetview);
					landscapeNaviView.noStreetViewLayout.setVisibility(View.VISIBLE);
					return;
				}
				
				int color = 0;
				final double max = 255.0d;
				final double r = 228.0d;
				final double g = 227.0d;
				final double b = 223.0d;
				
				// count pixels of the top row that match the grey placeholder colour
				int count = 0;
				// The check samples 100 pixels, at x 4 to 103 on row y 4. It needs the bitmap to
				// be at least 104 pixels wide and 5 tall.
				for(int i = 4; i < 104;i++)
				{
					color = bitmap.getPixel(i, 4);
					
					double smallR = Color.red(color)/max;
					double smallG = Color.green(color)/max;
					double smallB = Color.blue(color)/max;
					
					// Each channel must be within 0.001 of the reference colour on a 0 to 1 scale.
					// That is less than one step of 1/255, so only an exact match counts.
					if(Math.abs(smallR-(r/max)) < 0.001 && Math.abs(smallG-(g/max)) < 0.001 && Math.abs(smallB-(b/max)) < 0.001)
					{
						++count;
					}
				}
				// When 95 or more of the 100 samples match, the image is treated as having no
				// street view.
				if(count>=95)
				{
					// placeholder image: no street view here
					imageView.setImageResource(R.drawable.nostreetview);
					landscapeNaviView.noStreetViewLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					landscapeNaviView.noStreetViewLayout.setVisibility(View.GONE);
				}
			}
		});
		
		imageLoader.displayImage(GoogleServer.url(url), streetImage1, false);
		
		// ORDER_NONE never animates. A direction matching no turn group leaves both animations
		// null, so the new image simply replaces the old.
		if(animOut!=null && order != ORDER_NONE)
		{
			streetImage2.startAnimation(animOut);
		}
		if(animIn!=null && order != ORDER_NONE)
		{
			streetImage1.startAnimation(animIn);
		}
	
	}
	
    private void outputMap()
    {
    	// An empty name field makes the route's end address the cache title. Otherwise the typed
    	// name is used. In both cases model.cacheTitle is set before the service starts.
    	if(outputEditView.nameEdit.getText().toString().equalsIgnoreCase(""))
    	{
	        model.cacheTitle = model.endAddress.getFormattedAddress();
    	}
    	else
    	{
	        model.cacheTitle = outputEditView.nameEdit.getText().toString();
    	}
        Intent intent = new Intent(this, SgCacheService.class);
        startService(intent);
    }
    
    private void shareFb()
    {
    	
    }
}
