/*
 * Counts the camera's answers to the page's GPS query, spotted by "cmdid":41108 in the text
 * videoclient hands its message callback, while the settings screen shows its GPS page. Two
 * answers prove the page sent two queries even though no answer reached it. The camera-config flag
 * is forced true first; finally restores it, clears the callback and deletes the client.
 */
package com.torneren.V3.setting;

import static org.junit.Assert.assertTrue;

import com.dorlanor.live.pro.ui.Screens;
import com.dp.recvvideo.videoclient;
import com.torneren.V3.OnCameraWifi;
import com.xj.common_lib.widget.application.BaseApplication;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GPS page asks the camera for its GPS data once a second while it is open. */
@RunWith(RobolectricTestRunner.class)
public class GPSInfoFragmentTest {

    @Test
    public void anAnswerThatNeverReachesThePageDoesNotStopItsQueries() throws Exception {
        OnCameraWifi.join();
        // The flag is saved so that finally can restore it for other tests.
        boolean configLoaded = BaseApplication.cameraConfigLoaded;
        BaseApplication.cameraConfigLoaded = true;
        AtomicInteger answered = new AtomicInteger();
        videoclient.getIns(21020);
        videoclient.setMsgCallBack(new videoclient.MsgCallBack() {
            @Override
            public void onRecv(String ip, int port, String strData) {
                if (strData.contains("\"cmdid\":41108")) {
                    answered.incrementAndGet();
                }
            }

            @Override
            public void onSendFail(String ip) {
            }
        });
        try {
            // No preview screen is open to hand the camera's answers to the page: each is lost.
            Screens.open(Screens.intent(RecorderSettingActivity.class).putExtra("type", RecorderSettingActivity.TYPE_GPS_INFO));
            assertTrue("the camera answers the first query", Screens.await(() -> answered.get() >= 1));
            // A second answer needs a second query, so the page kept asking after its first answer
            // was lost.
            assertTrue("the page asks again", Screens.await(() -> answered.get() >= 2));
        } finally {
            videoclient.setMsgCallBack(null);
            videoclient.del();
            BaseApplication.cameraConfigLoaded = configLoaded;
        }
    }
}
