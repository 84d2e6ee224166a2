/*
 * Fetches Google Static Maps and Street View images as Bitmaps through the shared ImageLoader.
 * cacheMap and the two-argument cacheStreetView block the calling thread. The callback overload
 * hands the same load to StreetViewLoader on a new thread, which posts the result back through
 * StreetViewDelivery on the UI thread.
 */
package com.pelrovio.streetgps.utils.geo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.evlavan.easyclass.ImageManager;
import com.evlavan.easyclass.imageloader.ImageLoader;
import com.evlavan.utils.LogUtils;
import com.pelrovio.streetgps.R;

import java.util.Locale;

public class CacheUtil {
    public static final int ZOOM_MAX = 19;
    public static final int ZOOM_MIN = 0;
    public static final int ZOOM = 19;  // map上让使用者看的区域。
    public static final int PIXEL_WIDTH = 240;
    private OnCallbackListener mOnCallbackListener;
    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Zoom is clamped into ZOOM_MIN..ZOOM_MAX, so 25 becomes 19 and -3 becomes 0. The image is
     * requested square, pixelWidth on each side, in the device locale.
     */
    public static Bitmap cacheMap(Context context, LatLng location, int pixelWidth, int zoom) {
        if (zoom < ZOOM_MIN) {
            zoom = ZOOM_MIN;
        }
        if (zoom > ZOOM_MAX) {
            zoom = ZOOM_MAX;
        }
        String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?"
                + "center=" + location.latitude + "," + location.longitude
                + "&zoom=" + zoom
                + "&size=" + pixelWidth + "x" + pixelWidth
                + "&language=" + Locale.getDefault().toString()
                + "&sensor=true"
                + "&key=" + API_KEY;
        // The key is masked so it never reaches the log.
        LogUtils.v("CacheUtil", "mapUrl: " + mapUrl.replace(API_KEY, "***"));

        ImageLoader imageLoader = ImageLoader.getInstance(context, R.drawable.sg_icon);
        Bitmap mapBmp = imageLoader.getBitmap(GoogleServer.url(mapUrl), false);
        // The downloaded image goes through ImageManager.resize with factor 0.75 before it is
        // returned.
        mapBmp = ImageManager.resize(mapBmp, 0.75f);
        return mapBmp;
    }

    public static Bitmap cacheStreetView(Context context, String url) {
        ImageLoader imageLoader = ImageLoader.getInstance(context, R.drawable.sg_icon);
        return imageLoader.getBitmap(GoogleServer.url(url), false);
    }

    /**
     * Returns at once; the callback runs later on the activity's UI thread.
     */
    public static void cacheStreetView(Activity context, String url, OnCallbackListener callback) {
        Thread t = new Thread(new StreetViewLoader(context, url, callback));
        t.start();
    }

    public interface OnCallbackListener {
        public void OnCallback(Bitmap bitmap);
    }
}
