package com.google.android.gms.common;

/**
 * Stand-in for Play services' error: Play services need an update or repair.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
