package flipboard.gui.section;

import com.facebook.ads.NativeAd;

import flipboard.activities.FlipboardActivity;
import flipboard.model.Ad;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.toolbox.AndroidUtil;

/**
 * An ad received: a native ad becomes an item of the next page (a Facebook one is loaded from
 * Facebook first), another ad a page after the current one, the pages being built again in a
 * batch around the current one.
 */
class SectionFragment$45$1 implements Runnable {
    final SectionFragment$45 parent;
    final Ad ad;

    SectionFragment$45$1(SectionFragment$45 outer, Ad ad) {
        this.parent = outer;
        this.ad = ad;
    }

    @Override
    public void run() {
        SectionFragment fragment = parent.fragment;
        FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
        if (Ad.TYPE_FACEBOOK_NATIVE_AD.equals(ad.ad_type)) {
            NativeAd nativeAd = new NativeAd(activity, ad.placement_id);
            nativeAd.setAdListener(new SectionFragment$41(fragment, nativeAd));
            nativeAd.loadAd();
        } else if (ad.isNative()) {
            fragment.adItems.add(ad.item);
        } else {
            FLAdManager$AdAsset adAsset = new FLAdManager$AdAsset(ad);
            adAsset.assetInfo = ad.getBestAssetToDisplay(AndroidUtil.getDisplayWidth(), AndroidUtil.getDisplayHeight(activity, fragment.host.fullscreen), false);
            int index = fragment.selectedIndex;
            fragment.groups.add(index + 1, new Group$AdGroup(adAsset));
            fragment.host.post(new SectionFragment$19(fragment, fragment.groups, index, activity, index));
        }
    }
}
