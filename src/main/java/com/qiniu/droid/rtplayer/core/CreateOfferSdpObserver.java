package com.qiniu.droid.rtplayer.core;

import com.qiniu.droid.rtplayer.util.AsyncResult;
import com.qiniu.droid.rtplayer.util.Logger;

import java.util.concurrent.CountDownLatch;

import org.qnwebrtc.SdpObserver;
import org.qnwebrtc.SessionDescription;

// Observer of createOffer: the offer (or the error) goes into the result, then the waiting session is released.
class CreateOfferSdpObserver implements SdpObserver {
    private final WebRtcPlayer.PeerSession session;
    private final AsyncResult<SessionDescription> result;
    private final CountDownLatch latch;

    CreateOfferSdpObserver(WebRtcPlayer.PeerSession session, AsyncResult<SessionDescription> result, CountDownLatch latch) {
        this.session = session;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        result.value = sdp;
        latch.countDown();
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        Logger.error("createOffer failed: " + error);
        result.error = error;
        latch.countDown();
    }

    @Override
    public void onSetFailure(String error) {
    }
}
