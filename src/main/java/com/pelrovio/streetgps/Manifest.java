/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package com.pelrovio.streetgps;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.pelrovio.streetgps.permission.MAPS_RECEIVE";
    }
}
