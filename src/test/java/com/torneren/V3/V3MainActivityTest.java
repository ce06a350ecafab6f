package com.torneren.V3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorlanor.live.pro.Host;
import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.model.X1Device;
import com.torneren.V3.recorder.RecorderShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recorder's main screen follows the phone's Wi-Fi: leaving the camera's network ends its preview. */
@RunWith(RobolectricTestRunner.class)
public class V3MainActivityTest {

    @Test
    public void leavingTheCameraWifiInLandscapeTurnsTheScreenUpright() throws Exception {
        Application app = OnCameraWifi.join();
        try {
            CCGlobal.isOffLineMode = false;
            CCGlobal.isInitDevice = true; // the camera is joined
            CCGlobal.device = new X1Device("CDR-TEST");
            V3MainActivity activity = Robolectric.buildActivity(V3MainActivity.class).setup().get();
            RecorderShowFragment.isPortraitUi = false; // its preview is shown in landscape
            Host.joinWifi(app, "HOME");
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        } finally {
            CCGlobal.isOffLineMode = true;
            CCGlobal.isInitDevice = false;
            CCGlobal.device = null;
            RecorderShowFragment.isPortraitUi = true;
        }
    }
}
