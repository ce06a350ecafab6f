/*
 * Checks two paths through V3MainActivity: a connectivity broadcast after the phone moves to
 * another Wi-Fi network, and a camera reply handed to the UNTool callback the activity registers.
 * Both tests join the camera network first, set the static CCGlobal and RecorderShowFragment
 * values the activity reads, then idle the main looper so posted work runs before asserting. The
 * first test puts those statics back in finally because later tests in the run see them.
 */
package com.torneren.V3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorlanor.live.pro.Host;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNTool;
import com.torneren.V3.model.X1Device;
import com.torneren.V3.recorder.RecorderShowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The recorder's main screen follows the phone's Wi-Fi (leaving the camera's network ends its preview) and passes the camera's replies on. */
@RunWith(RobolectricTestRunner.class)
public class V3MainActivityTest {

    @Test
    public void leavingTheCameraWifiInLandscapeTurnsTheScreenUpright() throws Exception {
        Application app = OnCameraWifi.join();
        try {
            // Sets the statics to describe a joined, online camera named like the Wi-Fi the phone
            // is on.
            CCGlobal.isOffLineMode = false;
            CCGlobal.isInitDevice = true; // the camera is joined
            CCGlobal.device = new X1Device("CDR-TEST");
            V3MainActivity activity = Robolectric.buildActivity(V3MainActivity.class).setup().get();
            RecorderShowFragment.isPortraitUi = false; // its preview is shown in landscape
            // Moves the phone to a network whose name differs from CDR-TEST, then sends the
            // connectivity broadcast by hand.
            Host.joinWifi(app, "HOME");
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the receiver and anything it posts to the main thread, so the orientation is
            // read after it changed.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        } finally {
            // Resets the statics to offline, uninitialized, no device and portrait for the tests
            // that follow.
            CCGlobal.isOffLineMode = true;
            CCGlobal.isInitDevice = false;
            CCGlobal.device = null;
            RecorderShowFragment.isPortraitUi = true;
        }
    }

    @Test
    public void aReplyOfType2468ReachesTheScreensListening() throws Exception {
        Application app = OnCameraWifi.join();
        // Reset before setup, so the listener read next is the one this activity's setup
        // registered.
        CCGlobal.ccResetGlobalParam(); // the camera's link not yet opened
        Robolectric.buildActivity(V3MainActivity.class).setup();
        // Reads the listener from the UNTool singleton by reflection so the test can call it
        // directly.
        UNTool.UNToolCallbackListener link = ReflectionHelpers.getField(UNTool.getInstance(), "callbackListener");
        link.handleUNToolCallback(new IOCtrlReturnMsg(2468, new byte[4])); // as the camera's link hands it over
        shadowOf(Looper.getMainLooper()).idle();

        // Passes if any broadcast sent on the application has the turn action and carries a
        // message of type 2468 in its extra.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> V3MainActivity.ACTION_TURN_MSG.equals(sent.getAction())
                && ((IOCtrlReturnMsg) sent.getSerializableExtra(V3MainActivity.EXTRA_IOCTRL_MSG)).getIOCTRLType() == 2468));
    }
}
