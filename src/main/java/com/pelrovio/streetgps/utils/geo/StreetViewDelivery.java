package com.pelrovio.streetgps.utils.geo;

import android.graphics.Bitmap;

class StreetViewDelivery implements Runnable {
    final StreetViewLoader loader;
    private final CacheUtil.OnCallbackListener onCallbackListener;
    private final Bitmap bitmap;

    StreetViewDelivery(StreetViewLoader loader, CacheUtil.OnCallbackListener onCallbackListener, Bitmap bitmap) {
        this.loader = loader;
        this.onCallbackListener = onCallbackListener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        onCallbackListener.OnCallback(bitmap);
    }
}
