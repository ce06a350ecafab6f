package com.synedex.ecarvideocall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.synedex.ecarvideocall.call.activity.RescueLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The SOS screen's video-rescue button signs in at the rescue server (stand-in) and opens the call screen. */
@RunWith(RobolectricTestRunner.class)
public class SosCallTest {

    @Test
    public void callButtonOpensRescueCall() throws Exception {
        Activity sos = Start.launch("/xj_main/SosDetailActivity", "", 0);
        PhoneUtils.setAssistanceId("SOS-0001"); // the rescue card the SOS screen of the app stores (/sos/getInfo)
        sos.findViewById(com.dorlanor.live.pro.R.id.img_smjy).performClick();

        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(sos).getNextStartedActivity();
        }
        assertNotNull("no call screen opened", next);
        assertEquals(RescueLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("ECARCALL_SOS_TYPE", 0));

        Activity call = Robolectric.buildActivity(RescueLiveActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("call screen closed at once", call.isFinishing());
    }

    @Test
    public void unknownCardShowsTheRescueServersRefusal() throws Exception {
        Activity sos = Start.launch("/xj_main/SosDetailActivity", "", 0);
        PhoneUtils.setAssistanceId("");
        sos.findViewById(com.dorlanor.live.pro.R.id.img_smjy).performClick();

        String shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (ShadowToast.getLatestToast() != null) {
                shown = ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorlanor.live.pro.R.id.message)).getText().toString();
            }
        }
        assertEquals("no such rescue card", shown);
        assertNull(shadowOf(sos).getNextStartedActivity());
    }
}
