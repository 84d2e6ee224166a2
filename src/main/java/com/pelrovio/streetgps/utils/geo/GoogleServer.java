/*
 * Gathers every Google request URL at one point, so a single property can send all of them to
 * another server.
 */
package com.pelrovio.streetgps.utils.geo;

/**
 * Points a Google web-service URL at the server named by the system property sg.google.server
 * (e.g. "http://127.0.0.1:18080"): its scheme and host are replaced, path and query stay. Without
 * the property the URL is returned unchanged.
 */
public class GoogleServer {
	public static String url(String googleUrl) {
		String server = System.getProperty("sg.google.server");
		if (server == null || server.length() == 0) {
			return googleUrl;
		}
		return server + googleUrl.substring(googleUrl.indexOf('/', googleUrl.indexOf("://") + 3));
	}
}
