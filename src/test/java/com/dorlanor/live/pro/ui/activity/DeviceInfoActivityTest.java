package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device screen of the seed user, who has two cameras bound. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void switchingToTheOtherCameraRecordsItsImeiAndSn() throws Exception {
        stubs.server.AppServer.stop(); // the seed's data: the user on Dash-cam A
        Screens.prepare();
        Screens.signIn();
        PhoneUtils.setMirrorImei("860000000000001");
        PhoneUtils.setrecordMirrorImei("860000000000001");
        PhoneUtils.setSn("DLA1700000001");
        Activity info = Screens.open(Screens.intent(DeviceInfoActivity.class));
        for (String tap : new String[]{"tv_switch", "860000000000002(Dash-cam B)", "tv_confirm"}) Start.tap(info, tap);
        assertTrue(Screens.await(() -> "860000000000002".equals(PhoneUtils.getMirrorImei())));
        assertEquals("860000000000002", PhoneUtils.getRecordMirrorImei());
        assertEquals("DLA1700000002", PhoneUtils.getSn());
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
