/*
 * Carries a loaded Bitmap to a CacheUtil.OnCallbackListener; StreetViewLoader posts it with
 * runOnUiThread, so the callback runs on the UI thread.
 */
package com.pelrovio.streetgps.utils.geo;

import android.graphics.Bitmap;

class StreetViewDelivery implements Runnable {
    private final CacheUtil.OnCallbackListener onCallbackListener;
    private final Bitmap bitmap;

    StreetViewDelivery(CacheUtil.OnCallbackListener onCallbackListener, Bitmap bitmap) {
        this.onCallbackListener = onCallbackListener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        onCallbackListener.OnCallback(bitmap);
    }
}
