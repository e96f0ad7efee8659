package flipboard.service;

import flipboard.model.Ad;

/**
 * An ad to show, with the asset chosen for the space it gets.
 */
public class FLAdManager$AdAsset {
    public final Ad ad;
    public Ad.Asset asset;

    public FLAdManager$AdAsset(Ad ad) {
        this.ad = ad;
    }
}
