/*
 * Shows one ad image with optional tappable hot spots and an AdButtonGroup. setAsset must run
 * before setItem. It picks the asset to show, takes the button info and click tracking urls, and
 * maps each hot spot to a screen rectangle. setItem asserts that asset is set, loads the image,
 * can overlay one hot spot for debugging, and fills or hides the button group. onTouchEvent turns
 * an up that follows a down into a hot spot hit test that plays the video or opens the click URL,
 * tracking the click either way.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.service.FLAdManager;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.VideoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdItemView extends FLRelativeLayout implements ItemView {
    /**
     * Translucent red fill shared by all instances, used to mark a hot spot when
     * FLAdManager.showHotspots() is on.
     */
    private static final Paint hotSpotPaint;

    static {
        hotSpotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hotSpotPaint.setColor(Color.RED);
        hotSpotPaint.setAlpha(100);
        hotSpotPaint.setStrokeWidth(2);
        hotSpotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    FLImageView imageView;
    Ad.Asset asset;
    /**
     * Screen rectangle of each hot spot, or null when the asset has none. HashMap iteration order
     * is unspecified, so neither the hot spot marked in setItem nor the winner among overlapping
     * rectangles in onTouchEvent follows list order.
     */
    private Map<RectF, Ad.HotSpot> hotSpots;
    private AdButtonGroup buttonGroup;
    FeedItem feedItem;
    private Section section;
    private Ad.ButtonInfo buttonInfo;
    private List<String> clickTrackingUrls;
    /**
     * Set on down and cleared on cancel or up; an up acts only when this is set.
     */
    boolean pressed;
    private Ad.VideoInfo videoInfo;

    public final void setAsset(FLAdManager$AdAsset adAsset, int maxWidth, int maxHeight) {
        this.clickTrackingUrls = adAsset.ad.click_tracking_urls;
        // The chained assignment also stores the chosen asset on adAsset, so both refer to the
        // same asset.
        this.asset = adAsset.asset = adAsset.ad.getBestAssetToDisplay(maxWidth, maxHeight, true);
        this.buttonInfo = adAsset.ad.getButtonInfo();
        List<Ad.HotSpot> assetHotSpots = this.asset.hot_spots;
        // Cleared first so hot spots from a previous asset are dropped when the new one has none.
        hotSpots = null;
        if (assetHotSpots != null) {
            // One scale factor is computed for the asset and reused for every hot spot.
            float scale = this.asset.getScaleFactor(maxWidth, maxHeight);
            hotSpots = new HashMap<RectF, Ad.HotSpot>(assetHotSpots.size());
            for (Ad.HotSpot hotSpot : assetHotSpots) {
                hotSpots.put(this.asset.getHotspotScreenRectF(hotSpot, scale, maxWidth, maxHeight), hotSpot);
            }
        }
    }

    public void setVideoInfo(Ad.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public AdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        this.imageView = (FLImageView) this.findViewById(R.id.image);
        this.buttonGroup = (AdButtonGroup) this.findViewById(R.id.ad_button_group);
        this.imageView.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_pressed, null));
        this.imageView.setAllowPreloadOnUIThread(true);
        // Logged on the main thread with a new Exception so the log records a stack trace.
        FlipboardManager.instance.postOnMainThread(new Runnable() {
            @Override public void run() {
                FlipboardManager.instance.log.debug("ad view loaded onto activity for item=%s", feedItem, new Exception("ad item load"));
            }
        });
    }

    @Override
    public final void setItem(Section section, final FeedItem feedItem) {
        this.feedItem = feedItem;
        this.section = section;
        assert (feedItem != null);
        assert (section != null);
        assert (asset != null);

        this.setTag(feedItem);

        this.imageView.setScaling(false);
        // Loads the image with a center focus point of (0.5, 0.5).
        this.imageView.loadImage(asset.url, null, new PointF(.5f, .5f), null);

        if (hotSpots != null && FLAdManager.showHotspots()) {
            for (Map.Entry<RectF, Ad.HotSpot> entry : hotSpots.entrySet()) {
                imageView.image.addOverlayRect(entry.getKey(), hotSpotPaint);
                // Only test the first hotspot
                break;
            }
        }
        if (buttonInfo != null) {
            buttonGroup.updateButtons(section, buttonInfo, clickTrackingUrls);
            // The button group gets the videoInfo held right now, so a later setVideoInfo on this
            // view does not reach the buttons until setItem runs again.
            buttonGroup.setVideoInfo(videoInfo);
            buttonGroup.setVisibility(VISIBLE);
        } else {
            buttonGroup.setVisibility(GONE);
        }
    }

    @Override
    public FeedItem getItem() {
        return this.feedItem;
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.pressed = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (pressed) {
                    pressed = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (this.pressed) {
                    pressed = false;
                    // While interaction is blocked, the up skips the ad action and falls through
                    // to the superclass.
                    if (FlipboardManager.instance.isInteractionBlocked()) {
                        break;
                    }
                    Ad.HotSpot targetHotSpot = null;
                    if (hotSpots != null) {
                        for (Map.Entry<RectF, Ad.HotSpot> entry : hotSpots.entrySet()) {
                            // Touch coordinates are in this view's space and are tested directly
                            // against the precomputed screen rectangles.
                            if (entry.getKey().contains(event.getX(), event.getY())) {
                                targetHotSpot = entry.getValue();
                                break;
                            }
                        }
                    }
                    if (targetHotSpot != null) {
                        // Video wins over the click URL when the hot spot supports video and
                        // videoInfo is set. If videoInfo has no url, the click is still tracked
                        // and counted as handled but nothing plays.
                        if (targetHotSpot.video_supported && videoInfo != null) {
                            FLAdManager.trackClick(targetHotSpot.click_value, clickTrackingUrls);
                            if (videoInfo.url != null) {
                                VideoUtil.playVideo(getContext(), videoInfo);
                            }
                            handled = true;
                        } else if (targetHotSpot.click_url != null) {
                            FLAdManager.openClickUrl(getContext(), this.section, targetHotSpot.click_url);
                            FLAdManager.trackClick(targetHotSpot.click_value, clickTrackingUrls);
                            handled = true;
                        }
                    }
                }
                break;
            }
        }
        // Events not used by a hot spot go on to the superclass.
        return handled || super.onTouchEvent(event);
    }
}
