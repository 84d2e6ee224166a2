// Stand-in for Google's JSON web services: Places autocomplete and details, Geocoding, walking Directions; answers computed from data/places.tsv.
package standin;

import static standin.StandInServer.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GoogleService implements HttpHandler {
	static final double WALK_SPEED = 1.3; // m/s
	static final double MAX_ROUTE = 10000; // m, straight line between origin and destination
	static final double COVERED = 2000; // m from a known place
	static final double REVERSE_RADIUS = 300; // m
	static final double MIN_LEG = 10; // m
	static final String[] COMPASS = { "north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest" };

	private final List<Place> places;

	GoogleService(List<Place> places) {
		this.places = places;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = StandInServer.query(exchange);
		String path = exchange.getRequestURI().getPath();
		Object answer;
		// Paths are matched by their ending alone, and every other path, even an unknown one, gets
		// a Directions answer.
		if (path.endsWith("/autocomplete/json"))
			answer = autocomplete(q.get("input"), Place.parseLatLng(q.get("location")));
		else if (path.endsWith("/details/json"))
			answer = details(q.containsKey("reference") ? q.get("reference") : q.get("placeid"));
		else if (path.endsWith("/geocode/json"))
			answer = geocode(q.get("address"), Place.parseLatLng(q.get("latlng")));
		else
			answer = directions(q.get("origin"), q.get("destination"));
		StandInServer.send(exchange, 200, "application/json; charset=UTF-8", StandInServer.json(answer).getBytes(StandardCharsets.UTF_8));
	}

	private Object autocomplete(String input, final double[] near) {
		if (input == null || input.trim().isEmpty())
			return obj("predictions", new ArrayList<Object>(), "status", "INVALID_REQUEST");
		List<Place> found = new ArrayList<Place>();
		for (Place p : places)
			if (p.matches(input))
				found.add(p);
		if (near != null)
			Collections.sort(found, new Comparator<Place>() {
				public int compare(Place a, Place b) {
					return Double.compare(a.distanceTo(near[0], near[1]), b.distanceTo(near[0], near[1]));
				}
			});
		List<Object> predictions = new ArrayList<Object>();
		for (Place p : found.subList(0, Math.min(5, found.size())))
			predictions.add(obj("description", p.description(), "place_id", p.id, "reference", p.id, "types", Arrays.asList("establishment")));
		return obj("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	private Object details(String id) {
		for (Place p : places)
			if (p.id.equals(id))
				return obj("html_attributions", new ArrayList<Object>(), "result", obj("address_components", components(p), "formatted_address", p.address(),
						"geometry", obj("location", location(p.lat, p.lng)), "name", p.name, "place_id", p.id, "reference", p.id,
						"types", Arrays.asList("establishment")), "status", "OK");
		return obj("html_attributions", new ArrayList<Object>(), "status", id == null ? "INVALID_REQUEST" : "NOT_FOUND");
	}

	private Object geocode(String address, final double[] latlng) {
		List<Object> results = new ArrayList<Object>();
		if (address == null && latlng == null)
			return obj("results", results, "status", "INVALID_REQUEST");
		List<Place> found = new ArrayList<Place>();
		// Reverse lookup finds only places within REVERSE_RADIUS (300 m), so a point farther from
		// all of them gives ZERO_RESULTS, while the real service still names a street, area or
		// country.
		for (Place p : places)
			if (address != null ? p.matchesWords(address) : p.distanceTo(latlng[0], latlng[1]) <= REVERSE_RADIUS)
				found.add(p);
		if (latlng != null)
			Collections.sort(found, new Comparator<Place>() {
				public int compare(Place a, Place b) {
					return Double.compare(a.distanceTo(latlng[0], latlng[1]), b.distanceTo(latlng[0], latlng[1]));
				}
			});
		// Every result here is a street_address with ROOFTOP precision, while the real service
		// marks less exact ones as RANGE_INTERPOLATED, GEOMETRIC_CENTER or APPROXIMATE.
		for (Place p : found)
			results.add(obj("address_components", components(p), "formatted_address", p.address(),
					"geometry", obj("location", location(p.lat, p.lng), "location_type", "ROOFTOP"), "place_id", p.id,
					"types", Arrays.asList("street_address")));
		return obj("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	private static List<Object> components(Place p) {
		String[][] parts = { { p.number, "street_number" }, { p.route, "route" }, { p.area, "sublocality" }, { p.locality, "locality" },
				{ p.admin, "administrative_area_level_1" }, { p.country, "country" }, { p.postal, "postal_code" } };
		List<Object> list = new ArrayList<Object>();
		// short_name always repeats long_name here, while the real service abbreviates some, such
		// as a country's two-letter code.
		for (String[] part : parts)
			if (!part[0].isEmpty())
				list.add(obj("long_name", part[0], "short_name", part[0], "types", "street_number route postal_code".contains(part[1])
						? Arrays.asList(part[1]) : Arrays.asList(part[1], "political")));
		return list;
	}

	private static Map<String, Object> location(double lat, double lng) {
		return obj("lat", lat, "lng", lng);
	}

	/** "lat,lng" or the first place whose name or address contains the text. */
	private double[] resolve(String text) {
		double[] latlng = Place.parseLatLng(text);
		if (latlng != null || text == null || text.trim().isEmpty())
			return latlng;
		for (Place p : places)
			if (p.matches(text))
				return new double[] { p.lat, p.lng };
		return null;
	}

	private Object directions(String origin, String destination) {
		double[] o = resolve(origin);
		double[] d = resolve(destination);
		if (o == null || d == null)
			return obj("routes", new ArrayList<Object>(), "status", "NOT_FOUND");
		Place from = Place.nearest(places, o[0], o[1], COVERED);
		Place to = Place.nearest(places, d[0], d[1], COVERED);
		if (from == null || to == null || !from.walkable || !to.walkable || Place.distance(o[0], o[1], d[0], d[1]) > MAX_ROUTE)
			return obj("routes", new ArrayList<Object>(), "status", "ZERO_RESULTS");
		o = round(o[0], o[1]);
		d = round(d[0], d[1]);
		double[] mid = round((o[0] + d[0]) / 2, o[1]);
		// Paths do not follow streets; they are L- and Z-shapes between the rounded ends. From
		// (0,0) to (0.01,0.02) they go north then east, east then north, and north to 0.005, east,
		// then north. All distinct paths are returned, while the real service gives one route
		// unless alternatives are asked for.
		List<List<double[]>> candidates = Arrays.asList(
				Arrays.asList(o, round(d[0], o[1]), d),
				Arrays.asList(o, round(o[0], d[1]), d),
				Arrays.asList(o, mid, round(mid[0], d[1]), d));
		List<Object> routes = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (List<double[]> candidate : candidates) {
			List<double[]> corners = dropShortLegs(candidate);
			String overview = encode(corners);
			if (!seen.contains(overview)) {
				seen.add(overview);
				routes.add(route(corners, overview, from, to));
			}
		}
		return obj("routes", routes, "status", "OK");
	}

	private static List<double[]> dropShortLegs(List<double[]> corners) {
		List<double[]> kept = new ArrayList<double[]>();
		kept.add(corners.get(0));
		for (int i = 1; i < corners.size(); i++) {
			double[] c = corners.get(i);
			double[] last = kept.get(kept.size() - 1);
			if (Place.distance(last[0], last[1], c[0], c[1]) >= MIN_LEG)
				kept.add(c);
			else if (i == corners.size() - 1 && kept.size() > 1)
				kept.set(kept.size() - 1, c);
		}
		if (kept.size() == 1)
			kept.add(corners.get(corners.size() - 1));
		return kept;
	}

	private Object route(List<double[]> corners, String overview, Place from, Place to) {
		List<Object> steps = new ArrayList<Object>();
		int totalDistance = 0, totalDuration = 0;
		String summary = null;
		double longest = -1;
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (int i = 0; i + 1 < corners.size(); i++) {
			double[] a = corners.get(i), b = corners.get(i + 1);
			String street = streetOf(a, b);
			double length = Place.distance(a[0], a[1], b[0], b[1]);
			String instruction;
			if (i == 0) {
				instruction = "Head <b>" + COMPASS[(int) Math.round(bearing(a, b) / 45) % 8] + "</b> on <b>" + street + "</b>";
				if (corners.size() > 2 && !streetOf(b, corners.get(2)).equals(street))
					instruction += " toward <b>" + streetOf(b, corners.get(2)) + "</b>";
			} else {
				instruction = turn(corners.get(i - 1), a, b) + " onto <b>" + street + "</b>";
			}
			int meters = (int) Math.round(length);
			// Time is length over a fixed 1.3 m/s, so a 650 m leg takes 500 s, shown as "8 mins",
			// while the real service times legs from its own data.
			int seconds = (int) Math.round(length / WALK_SPEED);
			totalDistance += meters;
			totalDuration += seconds;
			if (length > longest) {
				longest = length;
				summary = street;
			}
			// Steps carry no maneuver field, which the real service adds to steps that turn.
			steps.add(obj("distance", obj("text", distanceText(meters), "value", meters), "duration", obj("text", durationText(seconds), "value", seconds),
					"end_location", location(b[0], b[1]), "html_instructions", instruction, "polyline", obj("points", encode(densify(a, b))),
					"start_location", location(a[0], a[1]), "travel_mode", "WALKING"));
			for (double[] c : Arrays.asList(a, b)) {
				minLat = Math.min(minLat, c[0]);
				maxLat = Math.max(maxLat, c[0]);
				minLng = Math.min(minLng, c[1]);
				maxLng = Math.max(maxLng, c[1]);
			}
		}
		double[] start = corners.get(0), end = corners.get(corners.size() - 1);
		Map<String, Object> leg = obj("distance", obj("text", distanceText(totalDistance), "value", totalDistance),
				"duration", obj("text", durationText(totalDuration), "value", totalDuration),
				"end_address", to.address(), "end_location", location(end[0], end[1]),
				"start_address", from.address(), "start_location", location(start[0], start[1]), "steps", steps);
		return obj("bounds", obj("northeast", location(maxLat, maxLng), "southwest", location(minLat, minLng)),
				"copyrights", "Map data: stand-in places", "legs", Arrays.asList(leg), "overview_polyline", obj("points", overview),
				"summary", summary, "warnings", Arrays.asList("Walking directions are in beta."),
				"waypoint_order", new ArrayList<Object>());
	}

	/** The street of a leg: the route of the place nearest its middle. */
	private String streetOf(double[] a, double[] b) {
		return Place.nearest(places, (a[0] + b[0]) / 2, (a[1] + b[1]) / 2, Double.MAX_VALUE).route;
	}

	private static String turn(double[] a, double[] b, double[] c) {
		double angle = (bearing(b, c) - bearing(a, b) + 540) % 360 - 180; // -180..180, positive turns right
		String side = angle > 0 ? "right" : "left";
		double abs = Math.abs(angle);
		if (abs < 20)
			return "Continue";
		if (abs < 45)
			return "Slight <b>" + side + "</b>";
		if (abs < 135)
			return "Turn <b>" + side + "</b>";
		return "Sharp <b>" + side + "</b>";
	}

	/** Compass bearing from a to b in degrees, 0 north, clockwise. */
	private static double bearing(double[] a, double[] b) {
		double x = (b[1] - a[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
		double y = b[0] - a[0];
		return (Math.toDegrees(Math.atan2(x, y)) + 360) % 360;
	}

	/** The leg from a to b with a vertex about every 100 m. */
	private static List<double[]> densify(double[] a, double[] b) {
		int n = Math.max(1, (int) Math.ceil(Place.distance(a[0], a[1], b[0], b[1]) / 100));
		List<double[]> points = new ArrayList<double[]>();
		for (int i = 0; i <= n; i++)
			points.add(round(a[0] + (b[0] - a[0]) * i / n, a[1] + (b[1] - a[1]) * i / n));
		return points;
	}

	private static double[] round(double lat, double lng) {
		return new double[] { Math.round(lat * 1e5) / 1e5, Math.round(lng * 1e5) / 1e5 };
	}

	/** Google's encoded polyline: zigzag deltas of 1e-5 degrees in 5-bit chunks, offset by 63. */
	static String encode(List<double[]> points) {
		StringBuilder sb = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (double[] p : points) {
			long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
			encodeValue(lat - lastLat, sb);
			encodeValue(lng - lastLng, sb);
			lastLat = lat;
			lastLng = lng;
		}
		return sb.toString();
	}

	private static void encodeValue(long v, StringBuilder sb) {
		v = v < 0 ? ~(v << 1) : v << 1;
		while (v >= 0x20) {
			sb.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		sb.append((char) (v + 63));
	}

	static String distanceText(int meters) {
		return meters < 1000 ? meters + " m" : String.format(Locale.ROOT, "%.1f km", meters / 1000.0);
	}

	static String durationText(int seconds) {
		int minutes = Math.max(1, Math.round(seconds / 60f));
		String mins = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
		if (minutes < 60)
			return mins;
		return minutes / 60 + (minutes / 60 == 1 ? " hour" : " hours") + (minutes % 60 == 0 ? "" : " " + mins);
	}
}
