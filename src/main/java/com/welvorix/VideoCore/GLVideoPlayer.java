/*
 * Receives GLVideoRenderer's start notice from updateSize and state codes from updateState.
 */
package com.welvorix.VideoCore;

public interface GLVideoPlayer {
    public void onPlayStart();
    public void onReceiveState(int state);
}
