// Stand-in for Google's place data: the places of data/places.tsv that the Google stand-in services answer from.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Place {
	static final double EARTH_RADIUS = 6371000;

	String id, name, number, route, area, locality, admin, country, postal;
	double lat, lng;
	boolean imagery, walkable;

	static List<Place> load(File file) throws IOException {
		List<Place> places = new ArrayList<Place>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", -1);
			if (line.startsWith("#") || f.length < 13 || f[0].equals("id"))
				continue;
			Place p = new Place();
			p.id = f[0];
			p.name = f[1];
			p.number = f[2];
			p.route = f[3];
			p.area = f[4];
			p.locality = f[5];
			p.admin = f[6];
			p.country = f[7];
			p.postal = f[8];
			p.lat = Double.parseDouble(f[9]);
			p.lng = Double.parseDouble(f[10]);
			p.imagery = f[11].equals("yes");
			p.walkable = f[12].equals("yes");
			places.add(p);
		}
		return places;
	}

	String address() {
		return (number.isEmpty() ? "" : "No. " + number + ", ") + route + ", " + area + ", " + locality + ", " + country + " " + postal;
	}

	String description() {
		return name + ", " + route + ", " + area + ", " + locality + ", " + country;
	}

	boolean matches(String text) {
		String t = text.trim().toLowerCase();
		return name.toLowerCase().contains(t) || address().toLowerCase().contains(t);
	}

	/** The geocoder's looser match: every word of the text is in the name or the address. */
	boolean matchesWords(String text) {
		for (String word : text.trim().split("[\\s,]+"))
			if (!matches(word))
				return false;
		return true;
	}

	double distanceTo(double lat, double lng) {
		return distance(this.lat, this.lng, lat, lng);
	}

	/** Ground distance in metres (equirectangular, good for a city). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * EARTH_RADIUS;
	}

	static Place nearest(List<Place> places, double lat, double lng, double radius) {
		Place best = null;
		for (Place p : places)
			if (p.distanceTo(lat, lng) <= radius && (best == null || p.distanceTo(lat, lng) < best.distanceTo(lat, lng)))
				best = p;
		return best;
	}

	/** "lat,lng" as numbers, or null. */
	static double[] parseLatLng(String s) {
		if (s == null)
			return null;
		String[] f = s.split(",");
		try {
			return f.length == 2 ? new double[] { Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
