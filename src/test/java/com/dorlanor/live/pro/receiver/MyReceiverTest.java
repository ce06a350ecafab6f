/*
 * Delivers JPush custom messages through JPushInterface.deliverCustomMessage and checks how
 * MyReceiver acts on each kind. The @Before step prepares the host, drains startup work, empties
 * the queue of started activities, clears the just-logged-in flag and seeds a token and a device
 * id. Each test therefore starts signed in and sees only the activity starts its own message
 * causes. Plain words such as logout and bindAnother change the session, and JSON messages of
 * types 3 and 4 raise tab badges or store a park report.
 */
package com.dorlanor.live.pro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.xj.common_lib.widget.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** JPush custom messages (through the JPush stand-in's broadcast) handled by MyReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private Application app;

    @Before
    public void signedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Pops every activity start queued during preparation, so a later getNextStartedActivity
        // returns only what the pushed message started.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // Cleared so that a logout message is acted on and not consumed as the first one after a
        // sign-in.
        MyLiveApplication.justLoggedIn = false;
        PhoneUtils.setToken("seed-token-13800138000");
        PhoneUtils.setImei("860000000000001");
    }

    private void push(String message) {
        JPushInterface.deliverCustomMessage(app, message, "{}");
        // The receiver's work is posted to the main looper; idling runs it before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLogoutMessageEndsTheSessionAndOpensTheForcedLogoutDialog() {
        push("logout");

        // A forced logout empties both the session token and the device id.
        assertEquals("", PhoneUtils.getToken());
        assertEquals("", PhoneUtils.getImei());
        assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstLogoutMessageAfterASignInIsConsumedWithoutLoggingOut() {
        MyLiveApplication.justLoggedIn = true; // set by a fresh sign-in

        push("logout");

        assertEquals("seed-token-13800138000", PhoneUtils.getToken());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The flag is cleared by that first message, so a later logout message would be acted on.
        assertEquals(false, MyLiveApplication.justLoggedIn);
    }

    @Test
    public void noticePushesShowTheRedBadgesOfTheRecordAndLiveTabs() throws Exception {
        // MainActivity is built first, so the receiver has badge views on screen to change.
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        View record = main.findViewById(R.id.tv_record_red), live = main.findViewById(R.id.tv_live_red);

        push("{\"type\":3,\"sub_type\":1}"); // a front-camera notice
        // A notice with sub_type 1 lights the record tab's badge and leaves the live tab's badge
        // hidden.
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.GONE, live.getVisibility());
        push("{\"type\":3,\"sub_type\":6}"); // a voice-box notice
        assertEquals(View.VISIBLE, live.getVisibility());
    }

    @Test
    public void aParkReportAtWholeDegreesIsStored() {
        // Cleared first, so the flag can only be true afterwards if this message raised it.
        BaseApplication.hasParkReport = false;

        // The position is given as whole numbers rather than decimals.
        push("{\"type\":4,\"riskLevel\":\"1\",\"pos\":[114,22],\"create_time\":\"2026-12-17 18:21:00\",\"mediaUrls\":[]}");

        assertTrue(BaseApplication.hasParkReport); // raised only once the report is stored
    }

    @Test
    public void aBindAnotherMessageDropsTheCameraButKeepsTheSession() {
        push("bindAnother");

        // bindAnother empties the device id but keeps the token, then opens MainActivity.
        assertEquals("", PhoneUtils.getImei());
        assertEquals("seed-token-13800138000", PhoneUtils.getToken());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
