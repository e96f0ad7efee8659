/*
 * Renders the ad and audio item views inside a set-up SectionTabletActivity and checks pixels,
 * hotspot and button taps, and audio controls. Ads are parsed from JSON with "$" swapped for the
 * backend's address, so their images and click tracking are served and recorded there. A tap
 * counts once the backend has recorded its click_value, and then the started activity's data URL
 * and MIME type are compared. Audio checks drive Robolectric's media player and the shared audio
 * manager's observer messages.
 */
package flipboard.gui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import flipboard.AppTestRunner;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.service.FLAdManager$AdAsset;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLAudioManager.AudioState;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemViewsTest {
    private static final int ADA = 0xffe8833a;
    /** Two 48x48 images: ben's hotspot would be cropped off a 96x48 area, ada's (url, video) stay. */
    private static final String ASSETS = "assets: [{url: '$/images/ben.png', width: 48, height: 48, hot_spots: [{width: 10, height: 10}]},"
            + " {url: '$/images/ada.png', width: 48, height: 48, hot_spots: [{x: 0, y: 16, width: 16, height: 16, click_url: 'http://shop.example/', click_value: spot},"
            + " {x: 32, y: 16, width: 16, height: 16, video_supported: true, click_value: spot-video}]}]";
    private static Backend backend;
    /**
     * A new activity per test, since JUnit makes a fresh instance for each test method.
     */
    private final SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = AppTestRunner.backend();
    }

    /** Shows the view in the activity, laid out width x height. */
    private <T extends View> T show(T view, int width, int height) {
        activity.setContentView(view);
        // Exact measure specs force the requested size, so pixel and touch coordinates are plain
        // view coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    private AdItemView showAd(String json, int width, int height) {
        // Every ad gets a click-tracking URL on the backend and a video URL, so taps are recorded
        // and VIDEO actions have something to play.
        Ad ad = JsonSerializationWrapper.fromJson(("{click_tracking_urls: ['$/ads/click'], video_info: {url: 'http://video.example/a.mp4'}, " + json + "}").replace("$", backend.url()), Ad.class);
        AdItemView view = (AdItemView) View.inflate(activity, R.layout.ad_item, null);
        // The area size is passed with the asset, so the view can choose among the ad's assets for
        // that shape before layout.
        view.setAsset(new FLAdManager$AdAsset(ad), width, height);
        view.setVideoInfo(ad.video_info);
        view.setItem(new Section("ads"), new FeedItem());
        return show(view, width, height);
    }

    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // A negative coordinate means the centre on that axis; for example, (-1,-1) on a 96x48
        // view reads (48,24).
        return bitmap.getPixel(x < 0 ? view.getWidth() / 2 : x, y < 0 ? view.getHeight() / 2 : y);
    }

    private static void awaitPixel(View view, int x, int y, int color) throws Exception {
        AppTestRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return pixel(view, x, y) == color;
        });
    }

    private static void touch(AdItemView view, float x, float y, int... actions) {
        for (int action : actions) {
            // Every event has down time and event time 0 and the same point, so a sequence forms
            // one gesture at a single spot.
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** The URL and type of the next activity started, once the click value is tracked. */
    private String started(String clickValue) throws Exception {
        // Reads the started activity only after the backend has recorded this click value.
        AppTestRunner.await(() -> backend.adClicks.contains(clickValue));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getData() + " " + intent.getType();
    }

    @Test
    public void adShowsTheSafeAssetAndTapsInsideHotspotsOpenOrPlayThem() throws Exception {
        AdItemView view = showAd(ASSETS, 96, 48);
        assertEquals(View.GONE, view.findViewById(R.id.ad_button_group).getVisibility());
        // The centre shows the expected image colour only once the asset whose hotspots stay
        // inside the area has loaded.
        awaitPixel(view, 48, 24, ADA);
        // No hotspot covers the centre (48,24), so this tap starts nothing.
        touch(view, 48, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // A cancelled gesture followed by a stray UP must not count as a tap.
        touch(view, 10, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Scaled by two to cover 96x48 and centred vertically, the first spot (x 0..16, y 16..32)
        // lands on x 0..32, y 8..40 and so contains (10,24); the video spot lands on x 64..96 and
        // contains (90,24).
        touch(view, 10, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("http://shop.example/ null", started("spot"));
        touch(view, 90, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("http://video.example/a.mp4 video/*", started("spot-video"));

        // An asset without hotspots replaces the old ones, so the same tap now opens nothing.
        view.setAsset(new FLAdManager$AdAsset(JsonSerializationWrapper.fromJson("{assets: [{url: 'http://img.example/plain.png', width: 48, height: 48}]}", Ad.class)), 96, 48);
        touch(view, 10, 24, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adButtonsAreAlikeCentredOutlinedInTheirColourAndOpenOrPlay() throws Exception {
        AdButtonGroup group = showAd(ASSETS + ", button_info: {disable_gradient: true, buttons: [{action: URL, text: Shop, color: '#ff0000', click_url: 'http://shop.example/b', click_value: shop},"
                + " {action: VIDEO, text: 'Watch the video', color: '#800000ff', click_value: watch}]}", 400, 200).findViewById(R.id.ad_button_group);
        // With disable_gradient the group's first child stays gone; in the second ad below,
        // without it, the child is visible.
        assertEquals(View.GONE, group.getChildAt(0).getVisibility());
        View shop = group.getChildAt(1);
        View watch = group.getChildAt(2);
        assertEquals(shop.getWidth() + "x" + shop.getHeight(), watch.getWidth() + "x" + watch.getHeight());
        // Equal left and right margins, within 1 px, show that the equal-sized pair is centred in
        // the 400 px width.
        assertEquals(shop.getLeft(), 400 - watch.getRight(), 1);
        // The text takes the button colour at full alpha, so #800000ff yields opaque blue.
        assertEquals(Color.BLUE, ((TextView) watch.findViewById(R.id.button_text)).getCurrentTextColor());
        // The shop button's left edge, halfway down, carries the button's red in its RGB bits, so
        // the outline is drawn in the button colour.
        assertEquals(0xff0000, pixel(group, shop.getLeft(), (shop.getTop() + shop.getBottom()) / 2) & 0xffffff);
        shop.performClick();
        assertEquals("http://shop.example/b null", started("shop"));
        watch.performClick();
        assertEquals("http://video.example/a.mp4 video/*", started("watch"));

        group = showAd(ASSETS + ", button_info: {buttons: [{action: URL, text: Shop, color: '#ff0000'}]}", 400, 200).findViewById(R.id.ad_button_group);
        assertEquals(View.VISIBLE, group.getChildAt(0).getVisibility());
        shop = group.getChildAt(1);
        // The half-transparent red outline is drawn over the scrim (#66000000); under it, its red would be 0x6e.
        assertEquals(0xb6, Color.red(pixel(group, shop.getLeft(), (shop.getTop() + shop.getBottom()) / 2)), 1);
    }

    @Test
    public void audioItemShowsItselfAndItsButtonPlaysPausesOrStopsAndFollowsTheState() throws Exception {
        AudioItemTabletView view = (AudioItemTabletView) View.inflate(activity, R.layout.audio_item, null);
        FeedItem item = JsonSerializationWrapper.fromJson("{id: talk, title: Talk, duration: 125.0, sourceURL: 'http://audio.example/talk.mp3', albumArtImage: {smallURL: '" + backend.url() + "/images/ada.png'}}", FeedItem.class);
        view.setItem(new Section("podcasts"), item);
        show(view, 800, 600);
        // A duration of 125 s reads as 2:05, and the duration view is visible.
        assertEquals("Talk 2:05 " + View.VISIBLE, view.titleView.getText() + " " + view.durationView.getText() + " " + view.durationView.getVisibility());
        awaitPixel(view.imageView, -1, -1, ADA);

        // The shadow player is given 60000 ms of media with no preparation delay for this source,
        // so play can prepare without a real stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.sourceURL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FLAudioManager audio = FlipboardManager.instance.getAudioManager();
        List<String> heard = new ArrayList<>();
        audio.addObserver((source, message, arg) -> heard.add(message + " " + arg));
        view.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(item, audio.getCurrentItem());
        // One play click yields four observer messages in this order: audio active, song changed
        // to this item, prepared, started. While audio is active, volume keys go to the music
        // stream.
        assertEquals("[AUDIO_BECAME_ACTIVE null, SONG_CHANGED " + item + ", PLAYERSTATE_CHANGED PREPARED, PLAYERSTATE_CHANGED STARTED]", heard.toString());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

        view.postStateUpdate(AudioState.PLAYING, item);
        // Each state update repaints the button, and its centre pixel is compared with the colour
        // for that state.
        assertEquals(0xffe0a020, pixel(view.playButton, -1, -1));
        // Clicking while playing pauses: playback stops but the audio stays active.
        view.playButton.performClick();
        assertEquals("false true", audio.isPlaying() + " " + audio.isActive());
        view.postStateUpdate(AudioState.BUFFERING, item);
        assertEquals(0xff9a9a9a + " " + View.VISIBLE, pixel(view.playButton, -1, -1) + " " + view.busyView.getVisibility());
        // A PLAYING update for another item leaves this view idle, with a different colour and the
        // busy view hidden.
        view.postStateUpdate(AudioState.PLAYING, new FeedItem());
        assertEquals(0xff2e9e4f + " " + View.INVISIBLE, pixel(view.playButton, -1, -1) + " " + view.busyView.getVisibility());
        view.postStateUpdate(AudioState.BUFFERING, item);
        // Clicking while this item buffers stops the audio entirely, and the volume stream returns
        // to the default.
        view.playButton.performClick();
        assertEquals(false, audio.isActive());
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());

        // A zero duration hides the duration view once setItem runs again.
        item.duration = 0;
        view.setItem(new Section("podcasts"), item);
        assertEquals(View.GONE, view.durationView.getVisibility());
    }
}
