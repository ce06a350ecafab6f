package com.torneren.V3;

import android.app.Application;

import com.dorlanor.live.pro.Host;
import com.xj.common_lib.widget.Utils.PhoneUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone joined to the dash-cam's Wi-Fi (SSID "CDR-TEST"), with the camera stand-in and the app
 * server stand-in running on loopback, and the camera of the seed bound to the signed-in user.
 */
public final class OnCameraWifi {
    /** The camera's IMEI in stubs/dashcam/seed.json. */
    public static final String CAMERA_IMEI = "860000000000001";

    private OnCameraWifi() {
    }

    public static Application join() throws Exception {
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        stubs.dashcam.DashCam.start("127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        Host.joinWifi(app, "CDR-TEST");
        PhoneUtils.setMirrorImei(CAMERA_IMEI);
        return app;
    }
}
