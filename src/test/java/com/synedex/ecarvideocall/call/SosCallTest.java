package com.synedex.ecarvideocall.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synedex.ecarvideocall.call.Bean.YiCheAnUserBean;
import com.synedex.ecarvideocall.call.activity.CheckActivity;
import com.synedex.ecarvideocall.call.activity.RescueLiveActivity;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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

        // the app's answer on an ended card: the SOS screen logs the card's end date (its own log line), no call starts
        assertTrue("no answer on the ended card", Screens.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> "成功时间：2026-06-30,成功信息：".equals(log.msg))));
        YiCheAnUserBean signedIn = (YiCheAnUserBean) PreferenceUtil.getInstance().getObjectFromString("com.synedex.rescue.register.yema.bean");
        assertEquals("2026-06-30", signedIn.getServiceValidity());
        assertNull("a call opened on an expired card", shadowOf(sos).getNextStartedActivity());
    }

    @Test
    public void unknownCardShowsTheRescueServersRefusal() throws Exception {
        Activity sos = Start.launch("/xj_main/SosDetailActivity", "", 0);
        PhoneUtils.setAssistanceId("");
        sos.findViewById(com.dorlanor.live.pro.R.id.img_smjy).performClick();

        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("no such rescue card", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorlanor.live.pro.R.id.message)).getText().toString());
        assertNull(shadowOf(sos).getNextStartedActivity());
    }

    @Test
    public void validCardWithoutServiceItemsIsRefused() throws Exception {
        JsonObject seed = Screens.seed(); // a second card of the seed user, valid, that holds no service item
        seed.getAsJsonArray("sos_cards").add(new JsonParser().parse("{\"assistanceId\": \"SOS-0002\", \"mobile\": \"13800138000\","
                + " \"serviceValidity\": \"2099-12-31\", \"proItemList\": []}"));
        Path file = Files.createTempFile("seed-sos", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        stubs.server.AppServer.stop();
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort(), file.toString());
        Activity sos = Start.launch("/xj_main/SosDetailActivity", "", 0);
        PhoneUtils.setAssistanceId("SOS-0002");
        sos.findViewById(com.dorlanor.live.pro.R.id.img_smjy).performClick();

        assertTrue("no answer on a card without items", Screens.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("不能使用此功能", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorlanor.live.pro.R.id.message)).getText().toString());
        assertNull(shadowOf(sos).getNextStartedActivity());
    }

    @Test
    public void roadRescueCallIsAudioOnlyAndAsksForTheMicrophone() throws Exception {
        Start.launch("/xj_main/SosDetailActivity", "", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as the rescue login opens the call for the SOS screen's road-rescue button (sosType 3) on a valid card
        Activity call = Screens.open(Screens.intent(RescueLiveActivity.class).putExtra("ECARCALL_SOS_TYPE", 3)
                .putExtra("ECARCALL_SOS_REQTYPE", "0").putExtra("ECARCALL_SOS_DIRECT", true));

        assertEquals("the video call's flash button on a voice call", View.INVISIBLE, call.findViewById(R.id.silent_layout).getVisibility());
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        assertTrue("no microphone asked for", asked != null && Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void checkScreenWithoutADeviceLeavesNoLoadingDialog() throws Exception {
        Screens.prepare();
        Screens.open(Screens.intent(CheckActivity.class)); // no device stored: no login is sent

        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse("a loading dialog that nothing dismisses", shown != null && shown.isShowing());
    }
}
