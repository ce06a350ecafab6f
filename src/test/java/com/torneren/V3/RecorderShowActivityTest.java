package com.torneren.V3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.xj.common_lib.widget.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live preview joins the camera: the heartbeat finds it, get_config is asked and the answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class RecorderShowActivityTest {

    @Test
    public void previewLoadsTheCameraConfig() throws Exception {
        OnCameraWifi.join();
        BaseApplication.deviceInfo.setImei_num("");
        RecorderShowActivity activity = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
        TextView imei = (TextView) activity.findViewById(R.id.tv_imei);

        assertTrue("config answer shown", OnCameraWifi.waitFor(() -> imei.getText().toString().equals("(" + OnCameraWifi.CAMERA_IMEI + ")")));
        assertEquals("Q3_M801_V3_1.3.6", BaseApplication.deviceInfo.getFirmware_version());
        assertEquals(30436, BaseApplication.deviceInfo.getTf_total_capacity());
        assertTrue(BaseApplication.isSharing);
    }
}
