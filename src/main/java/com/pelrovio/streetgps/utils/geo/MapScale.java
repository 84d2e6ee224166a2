/*
 * Maps a zoom level to a value from a fixed 20-entry table, one entry per zoom 0 through 19, each
 * entry half the one before.
 */
package com.pelrovio.streetgps.utils.geo;

public class MapScale {
    private float[] scales = {156543.03f, 78271.516f, 39135.758f, 19567.879f, 9783.939f, 4891.9697f, 2445.9849f,
            1222.9924f, 611.4962f, 305.7481f, 152.87405f, 76.43702f, 38.21851f, 19.10925f, 9.55462f,
            4.77731f, 2.38865f, 1.19432f, 0.59716f, 0.29858f};

    /**
     * An out-of-range zoom is clamped, so 22 reads index 19.
     */
    public float getScale(int zoom) {
        if (zoom < 0) {
            zoom = 0;
        }
        if (zoom > 19) {
            zoom = 19;
        }
        return scales[zoom];
    }
}
