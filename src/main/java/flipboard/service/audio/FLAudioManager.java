/*
 * Keeps one MediaPlayer for the item being played. Play either resumes the loaded item or resets
 * the player, points it at the new item's URL and prepares it asynchronously; onPrepared then
 * starts it only if playing is still wanted. The playing flag records that wish and prepared
 * records the player's readiness, so a pause before preparation ends keeps the item from starting.
 * Completion and errors end in stop, which releases the player, so the next play builds a new one
 * and reports the audio active again.
 */
package flipboard.service.audio;

import android.media.MediaPlayer;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.Observable;
import flipboard.util.Log;

import java.io.IOException;

/**
 * Plays the audio of one item at a time (the item's sourceURL) with the platform's MediaPlayer,
 * on the main thread. Its observers hear each change.
 */
public class FLAudioManager extends Observable<FLAudioManager, FLAudioManager$AudioMessage, Object>
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public enum AudioState {
        NOT_PLAYING, BUFFERING, PLAYING
    }

    static final Log log = Log.getLog("audio");
    private MediaPlayer player;
    private FeedItem currentItem;
    /** Playing was asked for, and not paused or stopped since. */
    private boolean playing;
    private boolean prepared;

    /** Plays the item: from where it was paused, else from its start. */
    public void play(FeedItem item, Section section, String reason) {
        log.info("play %s (%s)", item.id, reason);
        playing = true;
        // Resuming needs both the same item and a finished preparation; the same item while still
        // preparing is reset and prepared again.
        if (item == currentItem && prepared) {
            player.start();
            notifyObservers(FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.STARTED);
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            currentItem = item;
            // Only a newly created player reports AUDIO_BECAME_ACTIVE; a reused one is already
            // active, and reset returns it to its idle state so a new data source can be set.
            notifyObservers(FLAudioManager$AudioMessage.AUDIO_BECAME_ACTIVE, null);
        } else {
            player.reset();
            currentItem = item;
        }
        // Cleared before preparing, so play and pause don't treat the player as ready for the new
        // item until onPrepared.
        prepared = false;
        notifyObservers(FLAudioManager$AudioMessage.SONG_CHANGED, item);
        try {
            player.setDataSource(item.sourceURL);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            log.warning("can't play %s: %-E", item.sourceURL, e);
            // A failing source is handled as a player error: observers hear PLAYER_ERROR and the
            // player is released.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause(String reason) {
        log.info("pause (%s)", reason);
        playing = false;
        // A player not yet prepared is not paused; clearing playing is enough, since onPrepared
        // then won't start it.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        notifyObservers(FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.PAUSED);
    }

    /** Stops and lets go of the player: the audio becomes inactive. */
    public void stop(String reason) {
        log.info("stop (%s)", reason);
        playing = prepared = false;
        currentItem = null;
        if (player != null) {
            player.release();
            player = null;
            notifyObservers(FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.STOPPED);
            notifyObservers(FLAudioManager$AudioMessage.AUDIO_BECAME_INACTIVE, null);
        }
    }

    /** Whether an item is loaded (playing, buffering or paused). */
    public boolean isActive() {
        return currentItem != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public FeedItem getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        notifyObservers(FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.PREPARED);
        if (playing) {
            player.start();
            notifyObservers(FLAudioManager$AudioMessage.PLAYERSTATE_CHANGED, FLMediaPlayer$PlayerState.STARTED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stop("completed");
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        log.warning("player error %s (%s)", what, extra);
        notifyObservers(FLAudioManager$AudioMessage.PLAYER_ERROR, what);
        stop("error");
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion.
        return true;
    }
}
