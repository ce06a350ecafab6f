/*
 * Drives the device-feature requests against a local app server that is started before each test,
 * with the mirror IMEI and the token set through PhoneUtils. Each request gets a fresh handler
 * from handler(), which stores the reply body, or a failure text, in the shared field answer.
 * awaitAnswer() then polls until that field is filled. Requests therefore have to go one at a
 * time, because making a new handler clears answer.
 */
package com.xj.common_lib.widget.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.ui.Screens;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.msebera.android.httpclient.Header;

/** The device-feature requests of the app server, answered by its stand-in (setting app.server). */
@RunWith(RobolectricTestRunner.class)
public class ConstantUtilsTest {
    /**
     * Holds the text of the latest reply. It is null until that reply arrives, is cleared by
     * handler() and is read by awaitAnswer().
     */
    private String answer;

    @Before
    public void server() throws Exception {
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        Host.prepare(RuntimeEnvironment.getApplication());
        PhoneUtils.setMirrorImei("860000000000001");
    }

    @Test
    public void liveInfoOfTheBoundCameraReachesTheHandler() throws Exception {
        PhoneUtils.setToken("seed-token-13800138000");
        ConstantUtils.startLive("front", handler());
        assertEquals("live time over", new JSONObject(awaitAnswer()).getString("msg")); // the seed's user has no live time
        // Only after this call does the same start request, made again below, return a commandId
        // in its data.
        Screens.serveWithLiveTime();
        ConstantUtils.getLiveInfo(handler());
        JSONObject json = new JSONObject(awaitAnswer());
        assertEquals(0, json.getInt("ret"));
        assertEquals("860000000000001", json.getJSONObject("data").getString("imei"));

        ConstantUtils.startLive("front", handler());
        // The commandId from the start reply ties the heartbeat and stop calls that follow to this
        // one live session.
        String commandId = new JSONObject(awaitAnswer()).getJSONObject("data").getString("commandId");
        ConstantUtils.checkLiveHeartbeat(commandId, handler());
        assertEquals(0, new JSONObject(awaitAnswer()).getInt("ret"));
        ConstantUtils.stopLive("front", commandId, handler());
        // The stop reply is awaited even though it is not checked, so that it cannot land in
        // answer after the next handler clears it.
        awaitAnswer();
        ConstantUtils.checkLiveHeartbeat(commandId, handler());
        assertEquals(20, new JSONObject(awaitAnswer()).getInt("ret"));   // the live view has ended
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }

    @Test
    public void aSignedOutUserIsToldToSignIn() throws Exception {
        PhoneUtils.setToken("");
        ConstantUtils.getLiveInfo(handler());
        // An empty token yields the server's NOT_SIGNED_IN code in ret, and the request does not
        // fail at the transport level.
        assertEquals(stubs.server.AppServer.NOT_SIGNED_IN, new JSONObject(awaitAnswer()).getInt("ret"));
    }

    private TextHttpResponseHandler handler() {
        answer = null;
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                answer = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure is also turned into text, so awaitAnswer() returns instead of timing
                // out, and the JSON parse that follows then fails the test.
                answer = "failed " + statusCode + " " + throwable;
            }
        };
    }

    private String awaitAnswer() {
        // Screens.await reports false when the condition never holds, and the assertion turns that
        // into a failure with a readable message.
        assertTrue("no answer from the app server", Screens.await(() -> answer != null));
        return answer;
    }
}
