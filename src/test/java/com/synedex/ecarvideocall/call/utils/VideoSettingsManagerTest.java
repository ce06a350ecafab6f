package com.synedex.ecarvideocall.call.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synedex.ecarvideocall.call.activity.ValidityCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rescue-info query, after the sign-in by the card, asks with the values its caller gave. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsManagerTest {

    @Test
    public void rescueInfoIsAskedWithTheGivenValues() throws Exception {
        JsonObject seed = Screens.seed(); // a card of the seed user, valid, whose video rescue item is in use
        seed.getAsJsonArray("sos_cards").add(new JsonParser().parse("{\"assistanceId\": \"SOS-0003\", \"mobile\": \"13800138000\","
                + " \"serviceValidity\": \"2099-12-31\", \"proItemList\": [{\"itemCode\": \"videoRescue\", \"used\": true, \"serviceAbility\": 1}]}"));
        Screens.serve(seed);
        Activity sos = Start.launch("/xj_main/SosDetailActivity", "", 0);
        VideoSettingsManager.getInstance().getResuceInfo(sos, 3, 2, "SOS-0003", false, new ValidityCallBack() {
            @Override public void response(String s, String reason) { }
            @Override public void error(String errorCode, String errorMessage) { }
        });

        String[] asked = {null};
        assertTrue("no rescue info asked for", Screens.await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("getRescueInfo?")
                && (asked[0] = log.msg) != null)));
        assertTrue(asked[0], asked[0].contains("terminalType=3") && asked[0].contains("answerState=2"));
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
