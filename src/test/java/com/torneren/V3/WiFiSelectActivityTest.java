/*
 * Checks the connect button of WiFiSelectActivity on the camera's Wi-Fi named CDR-TEST in two
 * states. When connected it starts RecorderShowActivity with that SSID and finishes itself; when
 * the same SSID is disconnected it starts nothing and shows a toast. The second case changes only
 * the connectivity manager's Wi-Fi info, so the check is shown to look at the connection state and
 * not only at the network name.
 */
package com.torneren.V3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorlanor.live.pro.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** "Connect device" opens the live preview only while the phone is connected to the camera's Wi-Fi it names. */
@RunWith(RobolectricTestRunner.class)
public class WiFiSelectActivityTest {

    @Test
    public void opensThePreviewOnTheCamerasWifiAndRefusesWhenNotConnected() throws Exception {
        Application app = OnCameraWifi.join();
        WiFiSelectActivity activity = Robolectric.buildActivity(WiFiSelectActivity.class).setup().get();
        activity.findViewById(R.id.tv_connect).performClick();
        // getNextStartedActivity takes the intent off the queue, so the later null check sees only
        // what the second activity starts.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(RecorderShowActivity.class.getName(), preview.getComponent().getClassName());
        // The SSID passed on is the one OnCameraWifi.join joined.
        assertEquals("CDR-TEST", preview.getStringExtra("mCurrentSSID"));
        assertTrue(activity.isFinishing());

        // the same network name, but the Wi-Fi no longer connected
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WiFiSelectActivity again = Robolectric.buildActivity(WiFiSelectActivity.class).setup().get();
        again.findViewById(R.id.tv_connect).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The toast's visible text must be exactly this one string and nothing else.
        assertEquals(java.util.List.of("wifi连接信息不匹配"), Start.texts(ShadowToast.getLatestToast().getView()));
    }
}
