package flipboard.service;

import flipboard.model.Ad;

/**
 * An ad to show, with the asset chosen for the space it gets.
 */
public class FLAdManager$AdAsset {
    public final Ad ad;
    public Ad.Asset asset;
    /** The asset that fills the display without cropping a hotspot (null: none, the ad is not shown). */
    public Ad.Asset assetInfo;

    public FLAdManager$AdAsset(Ad ad) {
        this.ad = ad;
    }
}
