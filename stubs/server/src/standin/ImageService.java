// Stand-in for Google's image services: Street View pictures and static maps, PNGs drawn from the request and data/places.tsv.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class ImageService implements HttpHandler {
	/** Google's "no imagery here" picture is plain in this colour; the app tests for it. */
	static final Color NO_IMAGERY = new Color(228, 227, 223);
	static final double IMAGERY_RADIUS = 1000; // m: pictures exist where the nearest place this close has imagery

	private final List<Place> places;

	ImageService(List<Place> places) {
		this.places = places;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = StandInServer.query(exchange);
		String[] size = q.containsKey("size") ? q.get("size").split("x") : new String[0];
		int width, height;
		try {
			width = Math.max(1, Math.min(2048, Integer.parseInt(size[0])));
			height = Math.max(1, Math.min(2048, Integer.parseInt(size[1])));
		} catch (RuntimeException e) {
			StandInServer.send(exchange, 400, "text/plain", "size must be WIDTHxHEIGHT".getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (exchange.getRequestURI().getPath().endsWith("/streetview"))
			streetView(g, width, height, Place.parseLatLng(q.get("location")), number(q.get("heading"), 0), number(q.get("fov"), 90), number(q.get("pitch"), 0));
		else
			staticMap(g, width, height, Place.parseLatLng(q.get("center")), (int) Math.max(0, Math.min(21, number(q.get("zoom"), 15))));
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		StandInServer.send(exchange, 200, "image/png", out.toByteArray());
	}

	private static double number(String s, double fallback) {
		try {
			return s == null ? fallback : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Sky tinted by heading and place, buildings set by the location that pan with the heading, a road ahead. */
	private void streetView(Graphics2D g, int w, int h, double[] at, double heading, double fov, double pitch) {
		Place near = at == null ? null : Place.nearest(places, at[0], at[1], IMAGERY_RADIUS);
		if (near == null || !near.imagery) {
			g.setColor(NO_IMAGERY);
			g.fillRect(0, 0, w, h);
			return;
		}
		Random random = new Random(Math.round(at[0] * 2000) * 31 + Math.round(at[1] * 2000));
		float hue = (float) ((heading / 360 + random.nextDouble() * 0.2) % 1);
		int horizon = (int) Math.max(h * 0.2, Math.min(h * 0.8, h / 2 + pitch / 90 * h / 2));
		g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.6f, 0.8f), 0, horizon, Color.getHSBColor(hue, 0.25f, 0.95f)));
		g.fillRect(0, 0, w, horizon);
		g.setColor(new Color(96, 104, 88));
		g.fillRect(0, horizon, w, h - horizon);
		for (int i = 0; i < 24; i++) {
			double angle = random.nextDouble() * 360;
			double span = 8 + random.nextDouble() * 17;
			int top = horizon - (int) ((0.2 + random.nextDouble() * 0.6) * (horizon - 12));
			g.setColor(Color.getHSBColor(random.nextFloat(), 0.15f + random.nextFloat() * 0.3f, 0.4f + random.nextFloat() * 0.4f));
			int x = (int) (w / 2 + ((angle - heading + 540) % 360 - 180) / fov * w);
			g.fillRect(x, top, Math.max(1, (int) (span / fov * w)), horizon - top + h / 20);
		}
		g.setColor(new Color(70, 70, 74));
		g.fillPolygon(new int[] { (int) (w * 0.1), w / 2 - 2, w / 2 + 2, (int) (w * 0.9) }, new int[] { h, horizon, horizon, h }, 4);
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(Math.max(1, w / 160f), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { h / 16f, h / 16f }, 0));
		g.drawLine(w / 2, h, w / 2, horizon);
	}

	/** Streets on a lat/lng grid and the known places as dots, in Web Mercator around the centre. */
	private void staticMap(Graphics2D g, int w, int h, double[] center, int zoom) {
		g.setColor(new Color(242, 239, 233));
		g.fillRect(0, 0, w, h);
		if (center == null)
			return;
		double world = 256 * Math.pow(2, zoom);
		double cx = worldX(center[1], world), cy = worldY(center[0], world);
		double spacing = 0.001 * Math.pow(2, 17 - zoom);
		double spanLng = w / world * 360, spanLat = h / world * 360;
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(5));
		for (double lng = Math.floor((center[1] - spanLng) / spacing) * spacing; lng <= center[1] + spanLng; lng += spacing) {
			int x = (int) Math.round(worldX(lng, world) - cx + w / 2);
			g.drawLine(x, 0, x, h);
		}
		for (double lat = Math.floor((center[0] - spanLat) / spacing) * spacing; lat <= center[0] + spanLat; lat += spacing) {
			int y = (int) Math.round(worldY(lat, world) - cy + h / 2);
			g.drawLine(0, y, w, y);
		}
		for (Place p : places) {
			int x = (int) Math.round(worldX(p.lng, world) - cx + w / 2), y = (int) Math.round(worldY(p.lat, world) - cy + h / 2);
			g.setColor(new Color(219, 68, 55));
			g.fillOval(x - 6, y - 6, 12, 12);
		}
	}

	private static double worldX(double lng, double world) {
		return (lng + 180) / 360 * world;
	}

	private static double worldY(double lat, double world) {
		double s = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
	}
}
