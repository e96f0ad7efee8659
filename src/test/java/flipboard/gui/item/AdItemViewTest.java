package flipboard.gui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import flipboard.AppTestRunner;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.service.Section;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdItemViewTest {
    private static final int ADA = 0xffe8833a;
    /** Two 48x48 images: ben's hotspot would be cropped off a 96x48 area, ada's two (url, video) stay. */
    private static final String ASSETS = "assets: [{url: '$/images/ben.png', width: 48, height: 48, hot_spots: [{width: 10, height: 10}]},"
            + " {url: '$/images/ada.png', width: 48, height: 48, hot_spots: [{x: 0, y: 16, width: 16, height: 16, click_url: 'http://shop.example/', click_value: spot},"
            + " {x: 32, y: 16, width: 16, height: 16, video_supported: true, click_value: spot-video}]}]";
    private static Backend backend;
    private FlipboardActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestRunner.backend();
    }

    /** The ad's view, width x height, shown in an activity. */
    private AdItemView show(String json, int width, int height) {
        Ad ad = JsonSerializationWrapper.fromJson(("{click_tracking_urls: ['$/ads/click'], video_info: {url: 'http://video.example/a.mp4'}, " + json + "}").replace("$", backend.url()), Ad.class);
        activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        AdItemView view = (AdItemView) View.inflate(activity, R.layout.ad_item, null);
        view.setAsset(new FLAdManager$AdAsset(ad), width, height);
        view.setVideoInfo(ad.video_info);
        view.setItem(new Section("ads"), new FeedItem());
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static void touch(AdItemView view, float x, float y, int... actions) {
        for (int action : actions) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** The URL and type of the next activity started; that the click value is tracked. */
    private String started(String clickValue) throws Exception {
        AppTestRunner.await(() -> backend.adClicks.contains(clickValue));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getData() + " " + intent.getType();
    }

    @Test
    public void showsTheSafeAssetAndTapsInsideHotspotsOpenOrPlayThem() throws Exception {
        AdItemView view = show(ASSETS, 96, 48);
        assertEquals(View.GONE, view.findViewById(R.id.ad_button_group).getVisibility());
        AppTestRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return pixel(view, 48, 24) == ADA;
        });
        touch(view, 48, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        touch(view, 10, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP);
        assertNull(shadowOf(activity).getNextStartedActivity());
        touch(view, 10, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("http://shop.example/ null", started("spot"));
        touch(view, 90, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("http://video.example/a.mp4 video/*", started("spot-video"));
    }

    @Test
    public void buttonsAreAlikeCentredOutlinedInTheirColourAndOpenOrPlay() throws Exception {
        AdItemView view = show(ASSETS + ", button_info: {disable_gradient: true, buttons: [{action: URL, text: Shop, color: '#ff0000', click_url: 'http://shop.example/b', click_value: shop},"
                + " {action: VIDEO, text: 'Watch the video', color: '#800000ff', click_value: watch}]}", 400, 200);
        AdButtonGroup group = view.findViewById(R.id.ad_button_group);
        assertEquals(View.GONE, group.getChildAt(0).getVisibility());
        View shop = group.getChildAt(1);
        View watch = group.getChildAt(2);
        assertEquals(shop.getWidth() + "x" + shop.getHeight(), watch.getWidth() + "x" + watch.getHeight());
        assertEquals(shop.getLeft(), 400 - watch.getRight(), 1);
        assertEquals(Color.BLUE, ((TextView) watch.findViewById(R.id.button_text)).getCurrentTextColor());
        int border = pixel(group, shop.getLeft(), (shop.getTop() + shop.getBottom()) / 2);
        assertEquals(0xff0000, border & 0xffffff);

        shop.performClick();
        assertEquals("http://shop.example/b null", started("shop"));
        watch.performClick();
        assertEquals("http://video.example/a.mp4 video/*", started("watch"));

        view = show(ASSETS + ", button_info: {buttons: [{action: URL, text: Shop, color: '#ff0000'}]}", 400, 200);
        assertEquals(View.VISIBLE, ((AdButtonGroup) view.findViewById(R.id.ad_button_group)).getChildAt(0).getVisibility());
    }
}
