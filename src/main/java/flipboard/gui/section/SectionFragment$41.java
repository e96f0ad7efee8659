/*
 * Native ad listener. When an ad loads, and also on error, it puts a FeedItem converted from the
 * held native ad at the front of the fragment's ad items and shows a notifier message. A click
 * only prints and notifies.
 */
package flipboard.gui.section;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import flipboard.activities.FlipboardActivity;
import flipboard.util.NativeAdHelper;

class SectionFragment$41 implements AdListener {
    final NativeAd nativeAd;
    FlipboardActivity activity;
    final SectionFragment fragment;

    SectionFragment$41(SectionFragment sectionFragment, NativeAd nativeAd) {
        this.fragment = sectionFragment;
        this.nativeAd = nativeAd;
        // The activity is read once, here in the constructor. Every later callback uses that value
        // and expects it to be non-null.
        this.activity = SectionFragment.getFlipboardActivity(this.fragment);
    }

    @Override
    public final void onError(Ad ad, AdError adError) {
        System.out.println("Error: " + ad + " - " + adError.getErrorMessage() + " (" + adError.getErrorCode() + ")");
        this.fragment.adItems.add(0, NativeAdHelper.toFeedItem(this.nativeAd, null));
        this.activity.getNotifier().show(2130837990, "No ad from Facebook, inserting fake ad");
    }

    @Override
    public final void onAdLoaded(Ad ad) {
        this.fragment.adItems.add(0, NativeAdHelper.toFeedItem(this.nativeAd, null));
        this.activity.getNotifier().show(2130837989, "Successfully inserted ad");
    }

    @Override
    public final void onAdClicked(Ad ad) {
        System.out.println("Ad clicked: " + ad);
        this.activity.getNotifier().show(2130837989, "Native ad clicked");
    }
}
