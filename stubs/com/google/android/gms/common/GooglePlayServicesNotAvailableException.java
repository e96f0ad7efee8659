package com.google.android.gms.common;

/**
 * Stand-in for Play services' error: Play services are not on this device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException() {
        super("Google Play services not available");
    }
}
