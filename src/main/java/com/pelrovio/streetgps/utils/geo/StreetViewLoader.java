/*
 * Background job started by CacheUtil.cacheStreetView on its own thread: it loads the image with a
 * blocking call, then hands the result to the UI thread.
 */
package com.pelrovio.streetgps.utils.geo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evlavan.easyclass.imageloader.ImageLoader;
import com.pelrovio.streetgps.R;

class StreetViewLoader implements Runnable {
    private final Activity activity;
    private final String url;
    private final CacheUtil.OnCallbackListener onCallbackListener;

    StreetViewLoader(Activity context, String url, CacheUtil.OnCallbackListener onCallbackListener) {
        this.activity = context;
        this.url = url;
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    public void run() {
        ImageLoader imageLoader = ImageLoader.getInstance(activity, R.drawable.sg_icon);
        // This blocks the worker thread, not the UI thread; the Activity stays referenced until
        // the load ends.
        Bitmap bitmap = imageLoader.getBitmap(GoogleServer.url(url), false);
        // Delivery is posted with whatever getBitmap returned.
        activity.runOnUiThread(new StreetViewDelivery(onCallbackListener, bitmap));
    }
}
