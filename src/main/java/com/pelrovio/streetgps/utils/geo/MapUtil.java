/*
 * Fetches walking directions between two GeoAddress points, either from the Directions web API or
 * from the response cache in DirectionManager, and parses up to three alternative routes. Each
 * route becomes a PathInfo summary, a list of NaviPoint objects holding turn data and street view
 * image URLs, and a flat list of LatLng path points. These are stored in three lists indexed by
 * route number, and every getDirection variant clears them before refilling. The getters for the
 * start and end of the route read route 0, so they need a successful parse first. A parsed route
 * can then be stored for offline use by caching its map images and street view images through
 * CacheUtil.
 */
package com.pelrovio.streetgps.utils.geo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.evlavan.utils.LogUtils;
import com.pelrovio.streetgps.R;
import com.pelrovio.streetgps.model.Direction;
import com.pelrovio.streetgps.model.DirectionManager;
import com.pelrovio.streetgps.utils.Maths;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {

	private static final String TAG = MapUtil.class.getSimpleName();

	/**
	 * ORDER_NONE, ORDER_NEXT and ORDER_PREV are not read anywhere in this class.
	 */
	public static final int ORDER_NONE = 4096;
	public static final int ORDER_NEXT = 4097;
	public static final int ORDER_PREV = 4098;
	/**
	 * Each direction step yields two NaviPoint objects: one placed just before the turn and one at
	 * the turn point.
	 */
	public static final int TIMING_BEFORE_TURN = 1;
	public static final int TIMING_AFTER_TURN = 2;
	/**
	 * Direction codes set by retrieveAngle, which raises the number as the turn angle grows.
	 */
	public static final int FORWARD = 8192;
	public static final int RIGHT_1 = 8193;
	public static final int RIGHT_2 = 8194;
	public static final int RIGHT_3 = 8195;
	public static final int LEFT_1 = 8196;
	public static final int LEFT_2 = 8197;
	public static final int LEFT_3 = 8198;

	/**
	 * All distances here are plain Euclidean distances in degrees from getLatlngDistance, not
	 * meters. norm is both the smallest neighbour spacing retrieveUrl accepts and the length it
	 * scales direction vectors to.
	 */
	private double norm = 0.00005;
	/**
	 * This is the largest degree distance at which removeUselessPoint merges an after-turn point
	 * with the next before-turn point.
	 */
	private double removeableNorm = 0.0001;
	private double removeableAngle = 20;	// degree
	/**
	 * MessageFormat fills {0} origin, {1} destination and {2} locale. The formatted URL is also
	 * the cache key, so a change of device locale misses earlier cache entries.
	 */
	private String mapAPI = "http://maps.google.com/maps/api/directions/json?origin={0}&destination={1}&language={2}&mode=walking&sensor=true&alternatives=true";
	/**
	 * The placeholders are width, height, four-decimal latitude and longitude strings, and an
	 * integer heading.
	 */
	private String streetAPI = "http://maps.googleapis.com/maps/api/streetview?size=%dx%d&location=%s,%s&fov=90&heading=%d&pitch=0&sensor=true";

	private Context context;
	private List<Marker> allMarkers;
	/**
	 * These three lists run in parallel: handleResponse appends to all of them together, so index
	 * i refers to the same route in each.
	 */
	private ArrayList<PathInfo> allPathInfo;
	private ArrayList<List<NaviPoint>> allNaviPoints;
	private ArrayList<List<LatLng>> allPathes;

	public ArrayList<List<NaviPoint>> getAllNaviPoints() {
		return allNaviPoints;
	}

	public ArrayList<PathInfo> getAllPathInfo() {
		return allPathInfo;
	}

	/**
	 * This throws IndexOutOfBoundsException if index is not a parsed route.
	 */
	public int getMaxStep(int index) {
		// plus 1 because of arrive
		return allPathInfo.get(index).maxStep;
	}

	/**
	 * Filled by parseJson. pathId holds the route's encoded overview polyline string, distance and
	 * duration hold the display text of the first leg, and warnings holds the first warning or "".
	 */
	public static class PathInfo {

		public int maxStep;
		public String pathId;
		public String distance;
		public String duration;
		public String copyrights;
		public String warnings;
	}

	public ArrayList<List<LatLng>> getAllPathes() {
		return allPathes;
	}

	/**
	 * True once a parsed response has yielded at least one route.
	 */
	public boolean hasData() {
		return allPathes.size() > 0;
	}

	/**
	 * Reads route 0 only. It throws IndexOutOfBoundsException when hasData() is false.
	 */
	public LatLng getStartLatLng() {
		return allPathes.get(0).get(0);
	}

	public LatLng getEndLatLng() {
		int index = allPathes.get(0).size() - 1;
		return allPathes.get(0).get(index);
	}

	public NaviPoint getStartPoint() {
		return allNaviPoints.get(0).get(0);
	}

	/**
	 * This is the arrival point built by parseJson, unless removeUselessPoint merged it into the
	 * after-turn point just before it.
	 */
	public NaviPoint getEndPoint() {
		int index = allNaviPoints.get(0).size() - 1;
		return allNaviPoints.get(0).get(index);
	}

	public void addMarker(Marker marker) {
		allMarkers.add(marker);
	}

	public List<Marker> getAllMarker() {
		return allMarkers;
	}

	/**
	 * Returns the first marker whose title matches ignoring case, or null if none does.
	 */
	public Marker findMarkerByTitle(String title) {
		Iterator<Marker> iterator = allMarkers.iterator();
		Marker marker;
		while (iterator.hasNext()) {
			marker = iterator.next();
			if (marker.getTitle().equalsIgnoreCase(title))
				return marker;
		}
		return null;
	}

	public int findMarkerIndexByTitle(String title) {
		for (Marker marker : allMarkers) {
			if (marker.getTitle().equalsIgnoreCase(title)) {
				// indexOf returns the position of the matched element, or -1 when the loop finds
				// no match.
				return allMarkers.indexOf(marker);
			}
		}
		return -1;
	}

	/**
	 * Step markers stand only for the points after a turn, so a marker's place in the marker list
	 * is not its point's index: the point is found by the step its title names. -1 if none.
	 */
	public int findPointIndexByMarkerTitle(int pathIndex, String title) {
		List<NaviPoint> points = getAllNaviPoints().get(pathIndex);
		for (int i = 0; i < points.size(); i++) {
			// The title must equal the step number as decimal text, e.g. "3", and the match is
			// case-sensitive. The arrival point has before-turn timing, so it is never returned.
			if (points.get(i).timing != TIMING_BEFORE_TURN && String.valueOf(points.get(i).step).equals(title))
				return i;
		}
		return -1;
	}

	/**
	 * For example, 25.033964 becomes "25.0340", with a dot in every locale.
	 */
	private String roundToFour(double value) {
		// DecimalFormat rounds half-even by default.
		DecimalFormat f = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
		return f.format(value);
	}

	public String getStreetViewUrl(int _width, int _height, double _lat,
			double _lon, int heading) {
		// For example, retrieveUrl asks for 640 by 320 images here.
		return String.format(streetAPI, _width, _height,
				roundToFour(_lat), roundToFour(_lon), heading);
	}

	/**
	 * Asynchronous: the lists are cleared on the caller's thread, and a worker thread fills them.
	 * r is posted to the UI thread only if a response came back and context is an Activity. If the
	 * request fails, r never runs and the lists stay empty.
	 */
	public void getDirection(final GeoAddress _startAddr, final GeoAddress _endAddr,
			final Runnable r) {
		// The coordinates use Java's default double text, so the cache key depends on the exact
		// double values.
		final String startLatLng = _startAddr.getLat() + "," + _startAddr.getLon();
		final String endLatLng = _endAddr.getLat() + "," + _endAddr.getLon();

		allNaviPoints.clear();
		allPathes.clear();
		allPathInfo.clear();

		new Thread(new Runnable() {

			@Override
			public void run() {
				String response;
				// For example "en_US". It goes into the API request and also into the cache key.
				String language = Locale.getDefault().toString();
				String url = MessageFormat.format(mapAPI, startLatLng, endLatLng, language);
				LogUtils.v(TAG, "url: " + url);
				
				// A cache hit skips the network request entirely.
				if (DirectionManager.getInstance().directionMap.containsKey(url)) {
					response = DirectionManager.getInstance().directionMap.get(url).direction;
				}
				else {
					response = requestDirectionApi(url);
				}

				if (response != null) {
					// Stored on every success, including cache hits. This replaces any earlier
					// entry for the URL with a new Direction whose index is 0.
					Direction direction = new Direction()
											.setId(false, url)
											.setStart(_startAddr)
											.setEnd(_endAddr)
											.setDirection(response)
											.setIndex(0);
					DirectionManager.getInstance().directionMap.put(url, direction);
					
					// The lists are filled before r is posted, so r sees the parsed routes.
					handleResponse(response, _endAddr.getFormattedAddress());
					if (context instanceof Activity && r != null) {
						((Activity) context).runOnUiThread(r);
					}
				}
			}
		}).start();
	}

	/**
	 * Synchronous variant for a response string the caller already has. If called on the UI
	 * thread, runOnUiThread runs r immediately.
	 */
	public void getDirection(String response, GeoAddress _endAddr,
			final Runnable r) {
		allNaviPoints.clear();
		allPathes.clear();
		allPathInfo.clear();

		handleResponse(response, _endAddr.getFormattedAddress());
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(r);
		}
	}

	/**
	 * Cache-only variant that never touches the network. With a null address the lists are left
	 * untouched. On a cache miss they are cleared and stay empty.
	 */
	public void getDirection(GeoAddress _startAddr, GeoAddress _endAddr, OnCachePrepareListener listener) {
		if (_startAddr == null || _endAddr == null) {
			if (listener != null)
				listener.onPrepare(false);
			return;
		}
		
		final String startLatLng = _startAddr.getLat() + "," + _startAddr.getLon();
		final String endLatLng = _endAddr.getLat() + "," + _endAddr.getLon();

		allNaviPoints.clear();
		allPathes.clear();
		allPathInfo.clear();

		String response;
		String language = Locale.getDefault().toString();
		String url = MessageFormat.format(mapAPI, startLatLng, endLatLng, language);
		
		Direction cached = DirectionManager.getInstance().directionMap.get(url);
		if (cached == null) {
			if (listener != null)
				listener.onPrepare(false);
			return;
		}
		response = cached.direction;
		// success reports only that a cached entry existed. JSON errors are logged inside
		// handleResponse and are not passed on here.
		handleResponse(response, _endAddr.getFormattedAddress());
		
		if (listener != null)
			listener.onPrepare(true);
	}

	public interface OnCachePrepareListener
	{
		void onPrepare(boolean success);
	}
	
	/**
	 * Flattens every route into one list and keeps a point only if it lies more than 3.0E-4
	 * degrees from the last kept point. Example along a meridian: 0, 0.0002, 0.0004 keeps 0, drops
	 * 0.0002, and keeps 0.0004.
	 */
	public ArrayList<LatLng> getCachePathes() {
		ArrayList<LatLng> cachePathes = new ArrayList<LatLng>();
		for (List<LatLng> tmpList : getAllPathes()) {
			for (LatLng tmpLatLng : tmpList) {
				if (cachePathes.size() == 0) {
					cachePathes.add(tmpLatLng);
				} else {
					double dist = MapUtil.getLatlngDistance(
							cachePathes.get(cachePathes.size() - 1), tmpLatLng);
					
					LogUtils.v(TAG, "dist: " + dist);
					if (dist > 3.0E-4) {
						cachePathes.add(tmpLatLng);
					}
				}
			}
		}
		return cachePathes;
	}

	public ArrayList<NaviPoint> getSharePathes(int pathIndex) {
		ArrayList<NaviPoint> sharePaths = new ArrayList<NaviPoint>();
		// A new list that holds the same NaviPoint objects, so changes to a point show up in both
		// lists.
		sharePaths.addAll(allNaviPoints.get(pathIndex));
		return sharePaths;
	}

	/**
	 * Runs on a worker thread, and listener callbacks arrive on that thread. It reads the
	 * Direction cached under the same URL that getDirection builds, so that call must have
	 * succeeded earlier. Map images cover the points of every parsed route, and street view images
	 * cover route pathIndex only.
	 */
	public void cacheOfflineDirection(final String title, final GeoAddress _startAddr, final GeoAddress _endAddr, final int pathIndex, final OnCachingListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String startLatLng = _startAddr.getLat() + "," + _startAddr.getLon();
				final String endLatLng = _endAddr.getLat() + "," + _endAddr.getLon();

				String language = Locale.getDefault().toString();
				String url = MessageFormat.format(mapAPI, startLatLng, endLatLng, language);
				// A reference to the cached object, so index and title are set on the entry that
				// saveDirection later writes.
				Direction direction = DirectionManager.getInstance().directionMap.get(url);
				direction.index = pathIndex;
				direction.title = title;

				
				// Map caching fills 0-49 percent with integer division. For example, 4 of 10
				// points gives 4*50/10 = 20. When the list is empty the loop body never runs, so
				// nothing divides by zero.
				int maxProgress = getCachePathes().size();
				int progress = 0;
				
				if (listener != null)
					listener.onProgress(0, null);
				for (LatLng latlng : getCachePathes()) {
					CacheUtil.cacheMap(context, latlng, CacheUtil.PIXEL_WIDTH, CacheUtil.ZOOM);
					if (listener != null) {
						listener.onProgress(progress*50/maxProgress, null);
					}
					progress++;
				}
				
				progress = 0;
				List<NaviPoint> points = allNaviPoints.get(pathIndex);
				for (NaviPoint naviPoint : points) {
					CacheUtil.cacheStreetView(context, naviPoint.imgUrl);
					if (listener != null) {
						// The second half adds 50. For example, point 3 of 8 gives 150/8 = 18, and
						// 18 + 50 = 68.
						listener.onProgress(progress*50/points.size() + 50, null);
					}
					progress++;
				}

				try {
					// A JSONException is only printed, and onComplete is still called.
					DirectionManager.getInstance().saveDirection(context, direction);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				if (listener != null)
					listener.onComplete();
			}
		}).start();
	}

	/**
	 * In this class every onProgress call passes a null bitmap.
	 */
	public interface OnCachingListener {
		void onProgress(int percent, Bitmap bitmap);
		void onComplete();
	}

	/**
	 * context supplies string resources and, when it is an Activity, the UI thread that callbacks
	 * are posted to.
	 */
	public MapUtil(Context context) {
		this.context = context;
		allMarkers = new ArrayList<Marker>();
		allPathInfo = new ArrayList<PathInfo>();
		allNaviPoints = new ArrayList<List<NaviPoint>>();
		allPathes = new ArrayList<List<LatLng>>();
	}

	/**
	 * latlngs holds the step's decoded polyline, and retrieveUrl locates the point by its first
	 * element. heading is a compass bearing in degrees, and direction holds one of the FORWARD,
	 * RIGHT_n or LEFT_n codes.
	 */
	public static class NaviPoint {

		public int step; // NavigatePoint index
		public int timing; // timing point in step
		public String instruction;
		public LatLng nowLatLng;
		public LatLng nextLatLng;
		public double heading;
		public String imgUrl;
		public int direction;
		public ArrayList<LatLng> latlngs = new ArrayList<LatLng>();
	}

	private String requestDirectionApi(String request) {
		// Only a 3000 ms connection timeout is set. The body is returned only for status 200. Any
		// other status, or any exception (which is logged), gives null.
		HttpGet httpGet = new HttpGet(GoogleServer.url(request));
		HttpClient httpclient;
		HttpResponse response = null;
		String strResult = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			httpclient = new DefaultHttpClient(httpParameters);
			response = httpclient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200)
				strResult = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			LogUtils.e("map", "MapRoute:" + e.toString());
		}

		return strResult;
	}

	private void handleResponse(String response, String end) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray routeJArray = jsonObject.getJSONArray("routes");
			// At most three routes are parsed. parseJson fills local lists that are appended only
			// after it returns, so a JSONException leaves the three shared lists equal in length.
			int maxSize = Math.min(routeJArray.length(), 3);
			for (int i = 0; i < maxSize; i++) {
				JSONObject json = routeJArray.getJSONObject(i);

				PathInfo pathInfo = new PathInfo();
				List<NaviPoint> naviPoints = new ArrayList<MapUtil.NaviPoint>();
				List<LatLng> pathes = new ArrayList<LatLng>();

				parseJson(json, pathInfo, naviPoints, pathes, end);
				allPathInfo.add(pathInfo);
				allNaviPoints.add(naviPoints);
				allPathes.add(pathes);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses only the first leg. For example, 3 steps give 6 NaviPoints plus the arrival point,
	 * minus the first, leaving 6 before filtering, with maxStep 4.
	 */
	private void parseJson(JSONObject json, PathInfo pathInfo, List<NaviPoint> naviPoints, List<LatLng> pathes, String end) throws JSONException {
		naviPoints.clear();
		pathes.clear();

		JSONObject legJsonObject = json.getJSONArray("legs").getJSONObject(0);
		JSONArray stepsJsonArray = legJsonObject.getJSONArray("steps");

		for (int i = 0; i < stepsJsonArray.length(); i++) {
			JSONObject stepJsonObject = stepsJsonArray.getJSONObject(i);
			String instruction = stepJsonObject.getString("html_instructions");
			String points = stepJsonObject.getJSONObject("polyline").getString("points");
			List<LatLng> detailPoints = new ArrayList<LatLng>();

			decodePolylines(points, detailPoints);

			NaviPoint naviPoint = new NaviPoint();
			naviPoint.step = i + 1;
			naviPoint.timing = TIMING_BEFORE_TURN;
			naviPoint.instruction = instruction;
			naviPoint.latlngs.addAll(detailPoints);
			naviPoints.add(naviPoint);

			NaviPoint naviPoint2 = new NaviPoint();
			naviPoint2.step = i + 1;
			naviPoint2.timing = TIMING_AFTER_TURN;
			naviPoint2.instruction = instruction;
			naviPoint2.latlngs.addAll(detailPoints);
			naviPoints.add(naviPoint2);
		}

		String copyrights = json.getString("copyrights");
		String warnings = "";
		if (json.has("warnings")
				&& json.getJSONArray("warnings").length() > 0)
			warnings = json.getJSONArray("warnings").getString(0);

		String distance = legJsonObject.getJSONObject("distance").getString("text");
		String duration = legJsonObject.getJSONObject("duration").getString("text");
		String pathId = json.getJSONObject("overview_polyline").getString("points");

		for (NaviPoint naviPoint : naviPoints) {
			for (LatLng latlng : naviPoint.latlngs) {
				// LatLng compares by coordinates, so a point shared by consecutive steps, or
				// revisited later, appears once.
				if (!pathes.contains(latlng)) {
					pathes.add(latlng);
				}
			}
		}

		List<LatLng> arrivalDetailPoints = new ArrayList<LatLng>();
		// The arrival's first latlng is the final path point, which is where retrieveUrl locates
		// it.
		arrivalDetailPoints.add(pathes.get(pathes.size() - 1));
		if (pathes.size() > 1)
			arrivalDetailPoints.add(pathes.get(pathes.size() - 2));
		NaviPoint arrivalNavi = new NaviPoint();
		arrivalNavi.step = stepsJsonArray.length() + 1;
		arrivalNavi.timing = TIMING_BEFORE_TURN;
		// text_arrive is formatted with the destination address.
		arrivalNavi.instruction = context.getResources().getString(R.string.text_arrive, end);
		arrivalNavi.latlngs.addAll(arrivalDetailPoints);
		naviPoints.add(arrivalNavi);

		NaviPoint naviPoint = naviPoints.get(0);
		NaviPoint instructionNaviPoint = naviPoints.get(1);
		instructionNaviPoint.instruction = naviPoint.instruction;
		// The route begins with the after-turn point of step 1, since there is no turn before the
		// start.
		naviPoints.remove(naviPoint);

		// retrieveUrl must run first, because removeUselessPoint compares the headings and
		// directions that it sets.
		retrieveUrl(naviPoints, pathes);
		removeUselessPoint(naviPoints);

		pathInfo.maxStep = stepsJsonArray.length() + 1;
		pathInfo.pathId = pathId;
		pathInfo.distance = distance;
		// Inserts a line break after each "。" and turns "–" into ":\n".
		pathInfo.duration = duration.replace("。", "。\n").replace("–", ":\n");
		pathInfo.copyrights = copyrights;
		pathInfo.warnings = warnings;
	}

	private void retrieveUrl(List<NaviPoint> naviPoints, List<LatLng> pathes) {
		double preSlope1 = 0;
		double preSlope2 = 0;
		double nextSlope1 = 0;
		double nextSlope2 = 0;
		double scale = 0;

		// For each point, the nearest path index gives the current position. The neighbours on
		// either side give an incoming and an outgoing vector, each rescaled to length norm.
		for (NaviPoint naviPoint : naviPoints) {
			// find the path point closest to this navi point
			int i = findNearestPoint(pathes, naviPoint.latlngs.get(0));
			int maxIndex = pathes.size() - 1;
			int minIndex = 0;

			LatLng currentLatLng = pathes.get(i);
			LatLng preLatLng = pathes.get(Math.max(i - 1, minIndex));
			// A neighbour closer than norm is replaced by the one beyond it. Indexes are clamped
			// at the ends of the path.
			if (getLatlngDistance(currentLatLng, preLatLng) < norm)
				preLatLng = pathes.get(Math.max(i - 2, minIndex));

			// direction vector towards the current point, scaled to norm
			preSlope1 = currentLatLng.latitude - preLatLng.latitude;
			preSlope2 = currentLatLng.longitude - preLatLng.longitude;
			double delta = getLatlngDistance(currentLatLng, preLatLng);
			if (delta == 0)
				delta = norm;
			// Example: current (0,0) and previous (-0.0002,0) give delta 0.0002 and scale 0.25, so
			// preLatLng becomes (-0.00005,0). At a path end both points coincide, delta becomes
			// norm, and the vector stays zero.
			scale = (norm / delta);
			preSlope1 *= scale;
			preSlope2 *= scale;

			preLatLng = new LatLng(currentLatLng.latitude - preSlope1,
					currentLatLng.longitude - preSlope2);

			LatLng nextLatLng = pathes.get(Math.min(i + 1, maxIndex));
			if (getLatlngDistance(nextLatLng, currentLatLng) < norm)
				nextLatLng = pathes.get(Math.min(i + 2, maxIndex));

			// direction vector away from the current point, scaled to norm
			nextSlope1 = nextLatLng.latitude - currentLatLng.latitude;
			nextSlope2 = nextLatLng.longitude - currentLatLng.longitude;
			delta = getLatlngDistance(nextLatLng, currentLatLng);
			if (delta == 0)
				delta = norm;
			scale = (norm / delta);
			nextSlope1 *= scale;
			nextSlope2 *= scale;
			nextLatLng = new LatLng(currentLatLng.latitude + nextSlope1,
					currentLatLng.longitude + nextSlope2);

			// heading of streetview
			int heading0 = (int) latlon2Angle(preLatLng.latitude,
					preLatLng.longitude, currentLatLng.latitude,
					currentLatLng.longitude);
			// When the two points coincide, latlon2Angle returns NaN, which the int cast turns
			// into 0.
			int heading1 = (int) latlon2Angle(currentLatLng.latitude,
					currentLatLng.longitude, nextLatLng.latitude,
					nextLatLng.longitude);

			int heading;
			String tmpImg;
			int direction;
			// A before-turn view stands norm back along the incoming line and faces the turn, with
			// the turn type from retrieveAngle. An after-turn view stands at the turn and faces
			// outward, always with FORWARD.
			if (naviPoint.timing == TIMING_BEFORE_TURN) {
				heading = heading0;
				tmpImg = getStreetViewUrl(640, 320, preLatLng.latitude,
						preLatLng.longitude, heading);
				direction = retrieveAngle(preSlope2, preSlope1, nextSlope2,
						nextSlope1);
				naviPoint.nowLatLng = preLatLng;
				naviPoint.nextLatLng = currentLatLng;
			} else {
				heading = heading1;
				tmpImg = getStreetViewUrl(640, 320, currentLatLng.latitude,
						currentLatLng.longitude, heading);
				direction = FORWARD;
				naviPoint.nowLatLng = currentLatLng;
				naviPoint.nextLatLng = nextLatLng;
			}

			naviPoint.heading = heading;
			naviPoint.imgUrl = tmpImg;
			naviPoint.direction = direction;
		}
	}

	/**
	 * NaviPoint does not override equals, so indexOf, contains and remove all work by object
	 * identity.
	 */
	private void removeUselessPoint(List<NaviPoint> naviPoints) {
		List<NaviPoint> removableNaviPoints = new ArrayList<NaviPoint>();

		// Points are only marked during this loop and removed afterwards, so indexOf and the
		// next-point lookups see the unchanged list.
		for (NaviPoint naviPoint : naviPoints) {
			int naviPointIndex = naviPoints.indexOf(naviPoint);
			if (naviPoint.timing == TIMING_AFTER_TURN
					&& naviPointIndex + 1 <= naviPoints.size() - 1) {
				NaviPoint nextNaviPoint = naviPoints.get(naviPointIndex + 1);
				if (nextNaviPoint.timing == TIMING_BEFORE_TURN
						&& getLatlngDistance(naviPoint.latlngs.get(0),
								nextNaviPoint.latlngs.get(0)) <= removeableNorm) {
					// take over the data of the following point and drop it
					naviPoint.instruction = nextNaviPoint.instruction;
					naviPoint.direction = nextNaviPoint.direction;
					removableNaviPoints.add(nextNaviPoint);
					continue;
				}
			}
			if (naviPoint.timing == TIMING_BEFORE_TURN
					&& naviPointIndex + 1 <= naviPoints.size() - 1) {
				NaviPoint nextNaviPoint = naviPoints.get(naviPointIndex + 1);
				if (nextNaviPoint.timing == TIMING_AFTER_TURN) {
					double heading0 = naviPoint.heading;
					double heading1 = nextNaviPoint.heading;
					// Headings wrap at 360, so 358 and 2 are 4 degrees apart.
					double turn = Math.abs(heading0 - heading1);
					// Example: headings 358 and 5 give turn 353, and min(353, 7) = 7 < 20, so the
					// before-turn point is dropped as too slight a turn. The contains check keeps
					// a point from being added twice.
					if (Math.min(turn, 360 - turn) < removeableAngle
							&& !removableNaviPoints.contains(naviPoint))
						removableNaviPoints.add(naviPoint);
				}
			}
		}
		for (NaviPoint naviPoint : removableNaviPoints) {
			naviPoints.remove(naviPoint);
		}
		
		// merge instruction
		if (naviPoints.size() > 1) {
			// Each comparison uses the previous point's current instruction. For example,
			// instructions A, A, B become A, forward, B.
			for (int i = 1; i < naviPoints.size(); i++) {
				NaviPoint previousNaviPoint = naviPoints.get(i - 1);
				NaviPoint currentNaviPoint = naviPoints.get(i);
				if (previousNaviPoint.instruction.equalsIgnoreCase(currentNaviPoint.instruction))
					currentNaviPoint.instruction = context.getResources().getString(R.string.instruction_forward);
			}
		}
	}

	private int retrieveAngle(double preSlope2, double preSlope1,
			double nextSlope2, double nextSlope1) {
		double angle = 0;
		int direction = 0;

		// Longitude is passed as x and latitude as y. The sign of Maths.cross picks right or left,
		// and zero means straight.
		double type = Maths.cross(preSlope2, preSlope1, nextSlope2, nextSlope1);
		if (type < 0) {
			// right turn
			angle = Maths.vectorToAngle(preSlope2, preSlope1, nextSlope2,
					nextSlope1);
			// Radian thresholds: below π/9 (20°) counts as forward, below π/4 (45°) as level 1,
			// below 3π/4 (135°) as level 2, and anything larger as level 3. For example, 0.9 rad
			// gives RIGHT_2 or LEFT_2.
			if (angle < (Math.PI / 9))
				direction = FORWARD;
			else if (angle < (Math.PI / 4))
				direction = RIGHT_1;
			else if (angle < (3 * Math.PI / 4))
				direction = RIGHT_2;
			else
				direction = RIGHT_3;
		} else if (type > 0) {
			// left turn
			angle = Maths.vectorToAngle(preSlope2, preSlope1, nextSlope2,
					nextSlope1);
			if (angle < (Math.PI / 9))
				direction = FORWARD;
			else if (angle < (Math.PI / 4))
				direction = LEFT_1;
			else if (angle < (3 * Math.PI / 4))
				direction = LEFT_2;
			else
				direction = LEFT_3;
		} else {
			// straight
			direction = FORWARD;
		}

		return direction;
	}

	/**
	 * Decodes the standard encoded polyline format. Each value is read as 5-bit chunks offset by
	 * 63, a set 0x20 bit means another chunk follows, and values are deltas from the previous
	 * point in units of 1e-5 degrees.
	 */
	private void decodePolylines(String poly, List<LatLng> _points) {
		int len = poly.length();
		int index = 0;
		int lat = 0;
		int lng = 0;
		double precision = 1e5;

		while (index < len) {
			int shift = 0;
			int result = 0;

			while (true) {
				// A string cut off mid-value makes charAt throw StringIndexOutOfBoundsException.
				int b = poly.charAt(index++) - 63;
				result |= (b & 31) << shift;
				shift += 5;
				if (b < 32)
					break;
			}

			// The low bit carries the sign. For example, result 3 gives ~1 = -2, and result 4
			// gives 2.
			int dlat = (result & 0x01) != 0 ? ~(result >> 1) : (result >> 1);
			lat += dlat;

			shift = 0;
			result = 0;

			while (true) {
				int b = poly.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
				if (b < 0x20)
					break;
			}

			int dlng = (result & 0x01) != 0 ? ~(result >> 1) : (result >> 1);
			lng += dlng;

			LatLng p = new LatLng(lat / precision, lng / precision);
			_points.add(p);
		}
	}

	public static double latlon2Angle(double lat_a, double lng_a, double lat_b,
			double lng_b) {
		double dx = lng_b - lng_a;
		double dy = lat_b - lat_a;

		// This is the angle from the north-south axis. Division by zero gives infinity, so dy = 0
		// yields 90.
		double deg = Math.atan(Math.abs(dx / dy)) * 180 / Math.PI;

		// convert to a compass bearing (0 = north, clockwise)
		if (dx > 0 && dy <= 0) { // south-east
			// Example: dx = 1, dy = -1 gives 45, then 90 - 45 + 90 = 135. With dy = 0 and dx > 0
			// the result is 90 (east). With dx < 0 and dy = 0 the north-west branch gives 270.
			deg = 90 - deg + 90;
		}
		if (dx <= 0 && dy < 0) { // south-west
			deg = deg + 180;
		}
		// North-east, dx >= 0 and dy > 0, needs no adjustment, so due north is 0.
		if (dx < 0 && dy >= 0) { // north-west
			deg = 90 - deg + 270;
		}
		return deg;
	}

	public static int findNearestPoint(List<LatLng> latlngList, LatLng latlng) {
		// Compares squared degree distances and keeps the first strictly smaller one. It throws on
		// an empty list.
		double minDeltaLat = latlngList.get(0).latitude - latlng.latitude;
		double minDeltaLon = latlngList.get(0).longitude - latlng.longitude;
		double minDeltaSum = Math.pow(minDeltaLat, 2.0)
				+ Math.pow(minDeltaLon, 2.0);
		int index = 0;

		for (LatLng tmpLatLng : latlngList) {
			double tmpLat = tmpLatLng.latitude - latlng.latitude;
			double tmpLon = tmpLatLng.longitude - latlng.longitude;
			double tmpSum = Math.pow(tmpLat, 2.0) + Math.pow(tmpLon, 2.0);
			if (minDeltaSum > tmpSum) {
				minDeltaSum = tmpSum;
				index = latlngList.indexOf(tmpLatLng);
			}
		}

		return index;
	}

	public static double findNearestPointDist(List<LatLng> latlngList,
			LatLng latlng) {
		double minDeltaLat = latlngList.get(0).latitude - latlng.latitude;
		double minDeltaLon = latlngList.get(0).longitude - latlng.longitude;
		double minDeltaSum = Math.pow(minDeltaLat, 2.0) + Math.pow(minDeltaLon, 2.0);

		for (LatLng tmpLatLng : latlngList) {
			double tmpLat = tmpLatLng.latitude - latlng.latitude;
			double tmpLon = tmpLatLng.longitude - latlng.longitude;
			double tmpSum = Math.pow(tmpLat, 2.0) + Math.pow(tmpLon, 2.0);
			if (minDeltaSum > tmpSum) {
				minDeltaSum = tmpSum;
			}
		}

		// Returns the squared degree distance. For example, offsets of 0.0003 and 0.0004 give
		// 2.5e-7.
		return minDeltaSum;
	}

	public static double getLatlngDistance(LatLng latLng_0, LatLng latLng_1) {
		// Plain Euclidean distance in degrees, with no correction for the shrinking of longitude
		// with latitude. For example, offsets of 0.0003 and 0.0004 give 0.0005.
		double slope1 = latLng_0.latitude - latLng_1.latitude;
		double slope2 = latLng_0.longitude - latLng_1.longitude;
		return Math.sqrt(slope1 * slope1 + slope2 * slope2);
	}

	public static float distanceBetween(double longi_a, double lati_a,
			double longi_b, double lati_b) {
		// unit: meter
		float results[] = new float[3];
		// The arguments take longitude first and are reordered here. results[0] holds the
		// distance, and the bearing slots are not read.
		Location.distanceBetween(lati_a, longi_a, lati_b, longi_b, results);
		return results[0];
	}

	public void clearGoogleMap(GoogleMap googleMap) {
		// The marker list is cleared with the map so that title lookups cannot return markers that
		// are no longer shown.
		googleMap.clear();
		allMarkers.clear();
	}
}
