package flipboard.activities;

import android.media.AudioManager;

import flipboard.service.FlipboardManager;

/**
 * The section screen. A stand-in until the section-screen issue fills it: the re-login flow closes
 * open section screens.
 */
public class SectionTabletActivity extends FlipboardActivity {
    /** The volume keys control the music while the app's audio is active. */
    public void updateAudioControls() {
        setVolumeControlStream(FlipboardManager.instance.getAudioManager().isActive() ? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
