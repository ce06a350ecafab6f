package com.synedex.ecarvideocall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.synedex.ecarvideocall.call.Bean.YiCheAnUserBean;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The SOS screen's video-rescue button signs in at the rescue server (stand-in) with the stored rescue card; the call
 * starts only while the card's service is valid (the seed's has ended), an unknown card shows the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class SosCallTest {

    @Test
    public void expiredCardOpensNoCall() throws Exception {
        Activity sos = Start.launch("/xj_main/SosDetailActivity", "", 0);
        PhoneUtils.setAssistanceId("SOS-0001"); // the rescue card the SOS screen of the app stores (/sos/getInfo)
        sos.findViewById(com.dorlanor.live.pro.R.id.img_smjy).performClick();

        YiCheAnUserBean signedIn = null;
        for (int i = 0; i < 50 && signedIn == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            signedIn = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
        }
        assertNotNull("no answer of the rescue server", signedIn);
        assertEquals("2026-06-30", signedIn.getServiceValidity());
        assertNull("a call opened on an expired card", shadowOf(sos).getNextStartedActivity());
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
