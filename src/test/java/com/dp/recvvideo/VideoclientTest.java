/*
 * Exercises videoclient against the DashCam server from stubs, started on 127.0.0.1. A JSON
 * get_config command goes out over UDP, and its reply comes back through the static message
 * callback. A TCP video connection then delivers frames through the static video callback. The
 * callbacks are static and the client instance comes from getIns, so release clears the message
 * callback and calls del after every test.
 */
package com.dp.recvvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.xj.common_lib.widget.application.BaseApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The camera's DP protocol (commands on UDP 20110, video on TCP 21010) against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoclientTest {
    private static final int MSG_PORT = 21020;   // the app's own message port (RecorderShowActivity)
    private static final int GET_CONFIG = 41012;

    @Before
    public void camera() throws Exception {
        try {
            stubs.dashcam.DashCam.start("127.0.0.1");
        } catch (java.net.BindException alreadyServedOnThisMachine) {
            // another run of the stand-in answers on these ports
        }
    }

    @After
    public void release() {
        videoclient.setMsgCallBack(null);
        videoclient.del();
    }

    @Test
    public void aCommandIsAnsweredWithItsIdAndTheCameraStreamsFrames() throws Exception {
        // Callbacks run on the client's own threads, and the blocking queue hands their results to
        // the test thread, which waits up to five seconds.
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(8);
        videoclient vc = videoclient.getIns(MSG_PORT);
        videoclient.setMsgCallBack(new videoclient.MsgCallBack() {
            @Override
            public void onRecv(String ip, int port, String strData) {
                answers.add(strData);
            }

            @Override
            public void onSendFail(String ip) {
                answers.add("failed " + ip);
            }
        });
        JSONObject command = new JSONObject().put("cmdid", GET_CONFIG).put("cmd", "get_config")
                .put("StingDatatoDevice", "").put("intDatatoDevice", -1).put("StingDatatoApp", "");
        // The answer itself comes through onRecv into the queue, or a failure line through
        // onSendFail, not through this return value.
        assertTrue(videoclient.DPMsgSend(BaseApplication.cameraHost, 20110, command.toString()));
        String answer = answers.poll(5, TimeUnit.SECONDS);
        assertNotNull("the camera did not answer", answer);
        JSONObject json = new JSONObject(answer.trim());
        assertEquals(GET_CONFIG, json.getInt("cmdid"));
        // The device data arrives as a JSON string inside StingDatatoApp, which is parsed a second
        // time to find imei_num.
        assertTrue(new JSONObject(json.getString("StingDatatoApp")).has("imei_num"));

        BlockingQueue<Integer> frames = new ArrayBlockingQueue<>(64);
        videoclient.setVideoCallBacks((videoid, keyFrame, frame, frameLen, channel) -> frames.offer(channel), 0);
        try {
            assertTrue(vc.Connect(BaseApplication.cameraHost, 21010, 0));
            // The first frame must arrive on channel 0, the channel given to Connect.
            assertEquals(Integer.valueOf(0), frames.poll(5, TimeUnit.SECONDS));
        } finally {
            // Disconnecting and clearing the video callback in finally runs even when an assertion
            // fails.
            vc.DisConnect(0);
            videoclient.setVideoCallBacks(null, 0);
        }
    }
}
