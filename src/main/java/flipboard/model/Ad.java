package flipboard.model;

import android.graphics.Color;
import android.graphics.RectF;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * Ad descriptor parsed from JSON. page and time are transient, so they are not serialized and must
 * be set again after parsing.
 */
public class Ad extends JsonSerializable {
    public static final String TYPE_NO_AD = "no-ad";
    public static final String TYPE_NATIVE_AD = "native";
    public static final String TYPE_FACEBOOK_NATIVE_AD = "native_facebook";

    public String click_value;
    public String impression_value;
    public String placement_id;
    public List<String> click_tracking_urls;
    public List<String> impression_tracking_urls;
    public ButtonInfo button_info;
    public List<Asset> assets;
    public FeedItem item;
    public VideoInfo video_info;
    public AdNativeImpressionValues metric_values;
    public String ad_type;
    public int min_items_before_shown;
    /**
     * Defaults to -1 when the JSON omits it, while min_items_before_shown defaults to 0.
     */
    public int min_pages_before_shown = -1;
    private transient int page;
    private transient long time;

    /**
     * A missing ad_type is invalid, and a Facebook ad also needs placement_id. Any other non-null
     * type, including unknown ones, counts as valid.
     */
    public boolean isValid() {
        if (ad_type == null) {
            return false;
        }

        /* Facebook ads need a placement id */
        if (ad_type.equals(TYPE_FACEBOOK_NATIVE_AD) && placement_id == null) {
            return false;
        }

        return true;
    }

    public boolean isNative() {
        if (ad_type != null && (ad_type.equals(TYPE_NATIVE_AD) || ad_type.equals(TYPE_FACEBOOK_NATIVE_AD))) {
            return true;
        }

        return false;
    }

    public ButtonInfo getButtonInfo() {
        return button_info;
    }

    /**
     * Returns null when assets is null, a safe dimension is 0 or less, or nothing is safe to crop
     * and image_fallback is false. Example: safe area 300x200 (ratio 1.5) and asset 600x300 (ratio
     * 2.0) is wide, so scale = 200/300 = 0.667, giving 400x200 with the width cropped.
     */
    public Asset getBestAssetToDisplay(int safe_width, int safe_height, boolean image_fallback) {
        Asset safe_to_crop_asset = null;
        Asset min_scale_asset = null;
        float min_safe_scale_factor = Float.MAX_VALUE;
        float min_scale_factor = Float.MAX_VALUE;
        //Find asset we can resize the smallest that we can crop to fill safe area
        // Failing that find the largest asset we can
        if(assets != null && safe_width > 0 && safe_height > 0) {
            for(Asset asset : assets ) {
                boolean wide_img = (1.0f*asset.width / asset.height) > (1.0f*safe_width / safe_height);
                float scale_factor;
                if(wide_img) { //Scale is based on shorter side, so make equal to safe height
                    scale_factor = 1.0f*safe_height / asset.height;
                } else {
                    scale_factor = 1.0f*safe_width / asset.width;
                }
                // Strict less-than, so on equal scale factors the earlier asset in the list wins.
                if(scale_factor < min_safe_scale_factor && asset.isSafeToCrop( safe_width, safe_height, scale_factor)) {
                    safe_to_crop_asset = asset;
                    min_safe_scale_factor = scale_factor;
                }
                if(scale_factor < min_scale_factor) {
                    min_scale_asset = asset;
                    min_scale_factor = scale_factor;
                }
            }
        }
        // If we weren't able to find a safe to crop image choose one we can resize the smallest, when fallback is allowed
        if(safe_to_crop_asset == null) {
            if (min_scale_asset != null && image_fallback) {
                return min_scale_asset;
            }
            return null;
        } else {
            return safe_to_crop_asset;
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /**
     * 600000 is in the same unit as setTime (ten minutes if milliseconds). A time of 0 never
     * expires.
     */
    public boolean isExpired(long unixTimeUTC) {
        return time > 0 && unixTimeUTC - time >= 600000L;
    }

    /** An image of the ad, with its size in pixels and its tappable areas. */
    public static class Asset {
        public String url;
        public int width;
        public int height;
        public List<HotSpot> hot_spots;

        /** The scale at which the asset covers the area: its shorter side (to the area's shape) fills it. */
        public float getScaleFactor(int maxWidth, int maxHeight) {
            return Math.max(1.0f * maxWidth / width, 1.0f * maxHeight / height);
        }

        /** The hotspot on the screen: the asset is scaled, then cropped to the area around its centre. */
        public RectF getHotspotScreenRectF(HotSpot hotSpot, float scale, int maxWidth, int maxHeight) {
            float left = (maxWidth - width * scale) / 2 + hotSpot.x * scale;
            float top = (maxHeight - height * scale) / 2 + hotSpot.y * scale;
            return new RectF(left, top, left + hotSpot.width * scale, top + hotSpot.height * scale);
        }

        /** Whether the asset, scaled and cropped to the safe area, keeps each of its hotspots whole. */
        public boolean isSafeToCrop(int safeWidth, int safeHeight, float scale) {
            RectF safeArea = new RectF(0, 0, safeWidth, safeHeight);
            if (hot_spots != null) {
                for (HotSpot hotSpot : hot_spots) {
                    if (!safeArea.contains(getHotspotScreenRectF(hotSpot, scale, safeWidth, safeHeight))) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /** A tappable rectangle of an asset, in the asset's pixels. */
    public static class HotSpot {
        public int x;
        public int y;
        public int width;
        public int height;
        public String click_url;
        public String click_value;
        public boolean video_supported;
    }

    public static class ButtonInfo {
        public List<Button> buttons;
        public boolean disable_gradient;
    }

    public static class Button {
        public enum Action {
            URL, MAP, VIDEO
        }

        public Action action;
        public String text;
        public String icon_url;
        /** "#RRGGBB" or "#AARRGGBB". */
        public String color;
        public String click_url;
        public String click_value;

        public int getColor() {
            return Color.parseColor(color);
        }
    }

    public static class VideoInfo {
        public String url;
    }

    /** The values that the ad's native impressions report (none is read here). */
    public static class AdNativeImpressionValues {
    }
}
