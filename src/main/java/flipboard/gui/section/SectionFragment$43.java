/*
 * Maps each audio manager message to an AudioState and passes it, with the current audio item, to
 * every SectionPage already built in the fragment's containers. In a player state change, PREPARED
 * means BUFFERING and STARTED means PLAYING. A song change means BUFFERING, and errors or an
 * unreachable service mean NOT_PLAYING. Becoming active or inactive also switches the activity's
 * volume control stream and posts a follow-up runnable to the host.
 */
package flipboard.gui.section;

import android.content.Context;
import android.media.AudioManager;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FLToast;
import flipboard.gui.flipping.FlippingContainer;
import flipboard.io.NetworkManager;
import flipboard.service.audio.FLAudioManager$AudioMessage;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLMediaPlayer$PlayerState;
import flipboard.toolbox.Observer;

public class SectionFragment$43 implements Observer {
    final SectionFragment fragment;

    public SectionFragment$43(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public final void onNotify(Object source, Object message, Object data) {
        FLAudioManager$AudioMessage audioMessage = (FLAudioManager$AudioMessage) message;
        Context context = this.fragment.getActivity();
        // NOT_PLAYING is the default, so messages that set no state, such as
        // AUDIO_BECAME_INACTIVE, still send NOT_PLAYING to every page.
        FLAudioManager.AudioState audioState = FLAudioManager.AudioState.NOT_PLAYING;
        switch (audioMessage) {
            case PLAYERSTATE_CHANGED:
                // For this message, data must be a player state; any state other than PREPARED or
                // STARTED counts as not playing.
                switch ((FLMediaPlayer$PlayerState) data) {
                    case PREPARED:
                        audioState = FLAudioManager.AudioState.BUFFERING;
                        break;
                    case STARTED:
                        audioState = FLAudioManager.AudioState.PLAYING;
                        break;
                    default:
                        audioState = FLAudioManager.AudioState.NOT_PLAYING;
                        break;
                }
                break;
            case SONG_CHANGED:
                audioState = FLAudioManager.AudioState.BUFFERING;
                break;
            case PLAYER_ERROR:
                // The error toast needs the activity to be a FlipboardActivity with resumed set. The message
                // depends on whether the network is connected.
                if (context instanceof FlipboardActivity) {
                    FlipboardActivity flipboardActivity = (FlipboardActivity) context;
                    if (flipboardActivity.resumed) {
                        if (!NetworkManager.instance.isConnected()) {
                            FLToast.showError(flipboardActivity, context.getString(2131361862));
                        } else {
                            FLToast.showError(flipboardActivity, context.getString(2131361863));
                        }
                    }
                }
                // After an error, pages get NOT_PLAYING whether or not a toast was shown.
                audioState = FLAudioManager.AudioState.NOT_PLAYING;
                break;
            case MEDIAPLAYERSERVICE_UNREACHABLE:
                audioState = FLAudioManager.AudioState.NOT_PLAYING;
                break;
            // This case and AUDIO_BECAME_INACTIVE cast the activity without a type check, so it must be a
            // FlipboardActivity here.
            case AUDIO_BECAME_ACTIVE:
                ((FlipboardActivity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // BUFFERING is sent only when the manager is both active and playing; otherwise
                // the pages get NOT_PLAYING.
                if (this.fragment.audioManager.isActive() && this.fragment.audioManager.isPlaying()) {
                    audioState = FLAudioManager.AudioState.BUFFERING;
                }
                this.fragment.host.post(new SectionFragment$43$1(this));
                break;
            case AUDIO_BECAME_INACTIVE:
                ((FlipboardActivity) context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                this.fragment.host.post(new SectionFragment$43$2(this));
                break;
            default:
                break;
        }
        // Pages are updated for every message, even ones the switch ignores. Containers whose
        // child is null have no page yet and are skipped.
        if (this.fragment.flipViews != null) {
            for (FlippingContainer flippingContainer : this.fragment.flipViews.getFlippableViews()) {
                // The cast expects every built child to be a SectionPage.
                SectionPage sectionPage = (SectionPage) flippingContainer.getChild();
                if (sectionPage != null) {
                    sectionPage.updateAudioState(audioState, this.fragment.audioManager.getCurrentItem());
                }
            }
        }
    }
}
