/*
 * Checks that repeated stop callbacks for the played stream make EcarCallZegoImpl switch on audio
 * playback for the first remote view. A ZegoAVKit subclass captures the callback that initCallback
 * registers and records each activateAudioPlayStream call by view code. The test can then fire
 * onPlayStop five times itself and read back the last audio state of each view.
 */
package com.synedex.ecarvideocall.call.handlecall;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.synedex.ecarvideocall.call.websocket.SessionWebSocket;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The video call: when the car's stream keeps stopping, the call falls back to its sound. */
@RunWith(RobolectricTestRunner.class)
public class EcarCallZegoImplTest {

    @Test
    public void theCarsStreamStoppingAgainAndAgainTurnsOnItsSound() {
        Map<Integer, Boolean> sound = new HashMap<>();
        ZegoLiveCallback[] engine = new ZegoLiveCallback[1];
        EcarCallZegoImpl call = new EcarCallZegoImpl(RuntimeEnvironment.getApplication(), "", 1, "0", new Handler(Looper.getMainLooper()));
        // The engine field is replaced before initCallback runs, so the callback it registers
        // lands in engine[0] for the test to call.
        call.mZegoAVKit = new ZegoAVKit() {
            @Override public void setZegoLiveCallback(ZegoLiveCallback callback) { engine[0] = callback; }
            @Override public void activateAudioPlayStream(int streamOrdinal, boolean active) { sound.put(streamOrdinal, active); }
        };
        ReflectionHelpers.setField(call, "mSessionWebSocket", new SessionWebSocket(RuntimeEnvironment.getApplication(), null));
        call.initCallback();
        // playStreamId is static and seen by the whole run, so it is saved here and put back in
        // finally; the stops below use the same id it is set to.
        String played = VideoSettingsManager.playStreamId;
        try {
            VideoSettingsManager.playStreamId = "car-stream";
            // Fires five stops with one stream id; the assertion only looks at the state after all
            // five, not at which stop turned the sound on.
            for (int stop = 0; stop < 5; stop++) {
                engine[0].onPlayStop(1, "car-stream", "41235" + "100200300"); // the channel: a random number and the terminal id
            }
            // Reads the last value recorded for the first remote view's code; null would mean
            // activateAudioPlayStream was never called for that view.
            assertEquals(Boolean.TRUE, sound.get(ZegoAVKitCommon.ZegoRemoteViewIndex.First.code));
        } finally {
            VideoSettingsManager.playStreamId = played;
        }
    }
}
