package flipboard.service.audio;

/**
 * What the audio manager tells its observers. PLAYERSTATE_CHANGED comes with the player's new
 * FLMediaPlayer$PlayerState, SONG_CHANGED with the new item, PLAYER_ERROR with the player's error
 * code.
 */
public enum FLAudioManager$AudioMessage {
    PLAYERSTATE_CHANGED, SONG_CHANGED, PLAYER_ERROR, MEDIAPLAYERSERVICE_UNREACHABLE, AUDIO_BECAME_ACTIVE, AUDIO_BECAME_INACTIVE
}
