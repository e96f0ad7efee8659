package com.google.android.gms.ads.identifier;

/**
 * Stand-in for Play services' advertising id info: the id (a) and whether ad tracking is limited (b).
 */
public class AdvertisingIdClient$Info {
    public String a;
    public boolean b;
}
