package com.qiniu.droid.rtplayer.core;

import com.qiniu.droid.rtplayer.util.AsyncResult;
import com.qiniu.droid.rtplayer.util.Logger;

import java.util.concurrent.CountDownLatch;

import org.qnwebrtc.SdpObserver;
import org.qnwebrtc.SessionDescription;

// Observer of setLocalDescription: true or false (with the error) goes into the result, then the waiting session is released.
class SetLocalSdpObserver implements SdpObserver {
    private final WebRtcPlayer.PeerSession session;
    private final AsyncResult<Boolean> result;
    private final CountDownLatch latch;

    SetLocalSdpObserver(WebRtcPlayer.PeerSession session, AsyncResult<Boolean> result, CountDownLatch latch) {
        this.session = session;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
    }

    @Override
    public void onSetSuccess() {
        result.value = true;
        latch.countDown();
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
        Logger.error("setLocalDescription failed: " + error);
        result.value = false;
        result.error = error;
        latch.countDown();
    }
}
