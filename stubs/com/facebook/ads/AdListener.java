// Stand-in for Facebook's ad SDK: hears what became of an ad (a(): loaded, a(ad): clicked).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void a();

    void a(Ad ad);
}
