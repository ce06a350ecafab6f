package com.qiniu.droid.rtplayer.core;

import com.qiniu.droid.rtplayer.QNError;

// What WebRtcPlayer reports to its player: connection events and errors.
public interface ConnectionObserver {
    void onEvent(ConnectionEvent event);

    void onError(QNError error);
}
