package com.galvodex.com;

/**
 * Playback states that the audio service broadcasts.
 */
public final class PlaybackStatus {
    public enum State {
        Paused
    }

    private PlaybackStatus() {
    }
}
