package com.xj.common_lib.widget.live.XJPlayer;

/**
 * Told by the XJPlayer views when a clip has played to its end.
 */
public interface VideoPlayerStateChangeListener {
    default void onPlayComplete() {
    }
}
