package com.xj.common_lib.widget.live.XJPlayer;

/**
 * Told by the XJPlayer views about playback, mode changes, errors (a failed or timed-out open
 * passes its fallback URL or tag as the message) and full-screen switches.
 */
public interface PlayerListener {
    void onPlayingChanged(boolean isPlaying);

    void onModeChanged(XJPlayer.PlayerMode mode);

    void onModeSwitched(XJPlayer.PlayerMode mode);

    void onError(String msg);

    /** The full-screen button was used; isFullScreen is the new state. */
    default void onFullScreenChanged(boolean isFullScreen) {
    }
}
