// Stand-in for Facebook's ad SDK (an ad service, not rebuilt here): an ad.
package com.facebook.ads;

public interface Ad {
}
