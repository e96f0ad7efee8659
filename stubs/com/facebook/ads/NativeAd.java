// Stand-in for Facebook's ad SDK: a native ad of a placement. The ad service can't be had here,
// so a load never fills: the listener hears the no-fill error.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    public static final int NO_FILL = 1001;
    public final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onError(this, new AdError(NO_FILL, "No fill"));
    }
}
