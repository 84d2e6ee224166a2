package com.pelrovio.streetgps;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
