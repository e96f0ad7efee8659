package flipboard.gui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import flipboard.AppTestRunner;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLAudioManager.AudioState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioItemTabletViewTest {
    private static final int ADA = 0xffe8833a;
    private static final int PLAY = 0xff2e9e4f;
    private static final int PAUSE = 0xffe0a020;
    private static final int BUFFERING = 0xff9a9a9a;
    private static String url;
    private SectionTabletActivity activity;
    private AudioItemTabletView view;
    private FeedItem item;

    @BeforeClass
    public static void startBackend() throws Exception {
        url = AppTestRunner.backend().url();
    }

    @Before
    public void showAudioItem() {
        activity = Robolectric.buildActivity(SectionTabletActivity.class).setup().get();
        view = (AudioItemTabletView) View.inflate(activity, R.layout.audio_item, null);
        item = JsonSerializationWrapper.fromJson("{id: talk, title: Talk, duration: 125.0, sourceURL: 'http://audio.example/talk.mp3', albumArtImage: {smallURL: '" + url + "/images/ada.png'}}", FeedItem.class);
        view.setItem(new Section("podcasts"), item);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
    }

    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void showsTitleDurationAndArt() throws Exception {
        assertEquals("Talk 2:05 " + View.VISIBLE, view.titleView.getText() + " " + view.durationView.getText() + " " + view.durationView.getVisibility());
        AppTestRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return centre(view.imageView) == ADA;
        });
        item.duration = 0;
        view.setItem(new Section("podcasts"), item);
        assertEquals(View.GONE, view.durationView.getVisibility());
    }

    @Test
    public void playButtonPlaysPausesOrStopsAndStateUpdatesSwitchItsIcon() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.sourceURL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FLAudioManager audio = FlipboardManager.instance.getAudioManager();
        List<String> heard = new ArrayList<>();
        audio.addObserver((source, message, arg) -> heard.add(message + " " + arg));
        view.playButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(item, audio.getCurrentItem());
        assertEquals("[AUDIO_BECAME_ACTIVE null, SONG_CHANGED " + item + ", PLAYERSTATE_CHANGED PREPARED, PLAYERSTATE_CHANGED STARTED]", heard.toString());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

        view.postStateUpdate(AudioState.PLAYING, item);
        assertEquals(PAUSE, centre(view.playButton));
        view.playButton.performClick();
        assertEquals(false, audio.isPlaying());
        assertEquals(true, audio.isActive());

        view.postStateUpdate(AudioState.BUFFERING, item);
        assertEquals(BUFFERING + " " + View.VISIBLE, centre(view.playButton) + " " + view.busyView.getVisibility());
        view.postStateUpdate(AudioState.PLAYING, new FeedItem());
        assertEquals(PLAY + " " + View.INVISIBLE, centre(view.playButton) + " " + view.busyView.getVisibility());

        view.postStateUpdate(AudioState.BUFFERING, item);
        view.playButton.performClick();
        assertEquals(false, audio.isActive());
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());
    }
}
