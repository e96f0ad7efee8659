package flipboard.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import flipboard.model.Ad;
import flipboard.toolbox.HttpUtil;
import flipboard.toolbox.Observable;

import java.io.IOException;
import java.util.List;

/**
 * The app's ads: the backend's ad for a section, which the observers hear of (AD_RECEIVED, with
 * the ad), and what a tap on one does.
 */
public class FLAdManager extends Observable<FLAdManager, FLAdManager$Message, Object> {
    /** The debug preference that draws the ads' hotspots. */
    static final String SHOW_HOTSPOTS = "debug_show_ad_hotspots";

    public static boolean showHotspots() {
        return FlipboardManager.instance.prefs.getBoolean(SHOW_HOTSPOTS, false);
    }

    /** Requests each tracking URL with the click's value (parameter "click_value"). */
    public static void trackClick(String clickValue, List<String> trackingUrls) {
        if (trackingUrls == null) {
            return;
        }
        for (final String url : trackingUrls) {
            String tracked = clickValue == null ? url : url + (url.contains("?") ? "&" : "?") + "click_value=" + HttpUtil.encode(clickValue);
            Flap.client.newCall(new Request.Builder().url(tracked).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    FlipboardManager.log.warning("click tracking %s failed: %-E", url, e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    response.body().close();
                }
            });
        }
    }

    /** Opens the ad's URL in the browser; the section is the one the ad was shown in. */
    public static void openClickUrl(Context context, Section section, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Asks the backend for the section's ad; a valid one (not of type no-ad) goes to the observers. */
    public void requestAd(Section section) {
        Flap.post("/v1/ads/query", Ad.class, new Flap$TypedResultObserver<Ad>() {
            @Override
            public void notifySuccess(Ad ad) {
                if (ad.isValid() && !Ad.TYPE_NO_AD.equals(ad.ad_type)) {
                    notifyObservers(FLAdManager$Message.AD_RECEIVED, ad);
                }
            }

            @Override
            public void notifyFailure(String message) {
                FlipboardManager.log.warning("no ad for %s: %s", section.meta.remoteid, message);
            }
        }, "userid", FlipboardManager.instance.user.uid, "sectionid", section.meta.remoteid);
    }
}
