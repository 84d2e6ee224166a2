/*
 * Fetches images by URL for ImageViews. displayImage shows the stub, runs getBitmap on a single
 * background thread, and posts the result to the UI thread. getBitmap tries the cache file first
 * and downloads on a miss or an undecodable file. It writes only data that decoded into a bitmap.
 * One instance per application context is shared, and its single listener hears every displayImage
 * result.
 */
package com.evlavan.easyclass.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by URL through a cache on disk (files/cache, one file per URL named by the MD5 of
 * the URL), so an image fetched once can be shown later without a network.
 */
public class ImageLoader {
	private static ImageLoader instance;
	// One worker: loads finish in the order they were asked for, so the latest one shows last.
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Context context;
	private final int stubId;
	private final File cacheDir;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One listener for the whole loader, read when each result is delivered rather than when
	 * displayImage was called.
	 */
	private OnBitmapDownloadListener onBitmapDownloadListener;

	public interface OnBitmapDownloadListener {
		/** On the UI thread; bitmap is null when the image could not be had. */
		void OnBitmapDownload(ImageView imageView, Bitmap bitmap);
	}

	private ImageLoader(Context context, int stubId) {
		this.context = context;
		this.stubId = stubId;
		cacheDir = new File(context.getFilesDir(), "cache");
	}

	/** The application's shared loader; stubId is the image shown while loading. */
	public static synchronized ImageLoader getInstance(Context context, int stubId) {
		Context app = context.getApplicationContext();
		// The loader holds the application context, not the caller's. A different application
		// context replaces the instance, but a new stubId alone does not.
		if (instance == null || instance.context != app)
			instance = new ImageLoader(app, stubId);
		return instance;
	}

	public void setOnBitmapDownloadListener(OnBitmapDownloadListener listener) {
		onBitmapDownloadListener = listener;
	}

	/**
	 * The image from the cache, else downloaded and cached; null on failure. Blocks, so call it
	 * off the UI thread unless the URL is cached. The flag is false at every call site and unused.
	 */
	public Bitmap getBitmap(String url, boolean flag) {
		try {
			// The file name is the MD5 of the URL's UTF-8 bytes in hex; BigInteger drops leading
			// zeros, so names can be shorter than 32 characters but stay the same for each URL.
			File file = new File(cacheDir, new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16));
			if (file.exists()) {
				byte[] data = readAll(new FileInputStream(file));
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// A cached file that fails to decode falls through to a fresh download, which then
				// replaces it.
				if (bitmap != null)
					return bitmap;
			}
			byte[] data = download(url);
			Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only data that decodes is cached, so a response body that is not an image is never
			// stored.
			if (bitmap != null)
				save(file, data);
			return bitmap;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Shows the stub, loads the image in the background, then sets it and calls the listener. */
	public void displayImage(final String url, final ImageView imageView, boolean flag) {
		if (stubId != 0)
			imageView.setImageResource(stubId);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url, false);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						// The listener runs even when bitmap is null, so it also learns of
						// failures.
						if (onBitmapDownloadListener != null)
							onBitmapDownloadListener.OnBitmapDownload(imageView, bitmap);
					}
				});
			}
		});
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			// Any status other than 200 yields null rather than an exception.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? readAll(connection.getInputStream()) : null;
		}
		finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
		finally {
			in.close();
		}
	}

	// Written aside, then renamed, so a reader never sees half a file.
	private void save(File file, byte[] data) throws IOException {
		cacheDir.mkdirs();
		// The temp file sits in the cache dir, so the rename stays on one filesystem.
		File tmp = File.createTempFile("img", ".tmp", cacheDir);
		FileOutputStream out = new FileOutputStream(tmp);
		try {
			out.write(data);
		}
		finally {
			out.close();
		}
		// If the rename fails, the temp file is removed and the image simply goes uncached.
		if (!tmp.renameTo(file))
			tmp.delete();
	}
}
