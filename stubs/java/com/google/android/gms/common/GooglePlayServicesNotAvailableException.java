// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: the checked error MapsInitializer may report.
package com.google.android.gms.common;

/**
 * This class has no error code, while the Play services class is built from one.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
