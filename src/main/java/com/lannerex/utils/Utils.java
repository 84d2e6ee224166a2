/*
 * Static helpers that share no state: one turns density-independent pixels into device pixels, one
 * sets a view background on any API level, and one makes a blocking HTTP call that holds the whole
 * response body in memory.
 */
package com.lannerex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {
	public static int getPxFromDip(Context context, float dip) {
		// Multiplies by the display density and rounds to the nearest pixel; e.g. 3 dip at density
		// 1.5 gives 4.5, which rounds to 5.
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		// setBackground exists only from API 16, so older devices fall back to the deprecated
		// call, which is why the warning is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			view.setBackground(drawable);
		else
			view.setBackgroundDrawable(drawable);
	}

	/**
	 * GETs the url, or POSTs the body as JSON when it is not null, and returns the response body.
	 * Any status but 200 throws, as does a network failure. Call it off the main thread.
	 */
	public static byte[] request(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			// Reading the status is what sends a POST and waits for the answer, so it must come
			// after the body has been written and the stream closed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies 4096 bytes at a time until read returns -1 at the end of the stream.
			for (int n; (n = is.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			is.close();
			return out.toByteArray();
		} finally {
			// Runs on every path, including the non-200 throw and any failure while reading.
			conn.disconnect();
		}
	}
}
