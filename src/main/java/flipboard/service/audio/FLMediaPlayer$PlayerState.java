package flipboard.service.audio;

/**
 * The states of the audio manager's media player.
 */
public enum FLMediaPlayer$PlayerState {
    PREPARED, STARTED, PAUSED, STOPPED
}
