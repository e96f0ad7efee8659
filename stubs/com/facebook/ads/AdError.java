// Stand-in for Facebook's ad SDK: why no ad was loaded (h: the message, g: the code).
package com.facebook.ads;

public class AdError {
    public final String h;
    public final int g;

    public AdError(int code, String message) {
        g = code;
        h = message;
    }
}
