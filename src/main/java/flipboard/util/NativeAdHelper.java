package flipboard.util;

import com.facebook.ads.NativeAd;

import flipboard.model.FeedItem;

/**
 * Native ads (ads that show as items of a feed) as feed items.
 */
public class NativeAdHelper {
    /** The item that stands for the native ad, under the title (null: "Sponsored"). */
    public static FeedItem toFeedItem(NativeAd ad, String title) {
        FeedItem item = new FeedItem();
        item.id = "native-ad-" + ad.placementId;
        item.type = "post";
        item.title = title != null ? title : "Sponsored";
        return item;
    }
}
