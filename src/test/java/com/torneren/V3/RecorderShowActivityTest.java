/*
 * Drives RecorderShowActivity against the camera and app servers that OnCameraWifi.join starts on
 * loopback. Results are checked through static BaseApplication state (deviceInfo,
 * cameraConfigLoaded, fillLightSwitch), through the shown views, and through the dialogs and
 * activities it opens. Each test joins first, then builds the activity with Robolectric, then
 * waits with Screens.await for answers that arrive asynchronously. Because those fields are
 * static, a test resets the ones it asserts on before building the activity.
 */
package com.torneren.V3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlanor.live.pro.ui.Screens;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.widget.dialog.ShowPhotoDialog;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live preview joins the camera: the heartbeat finds it, get_config is asked and the answer is shown; a photo and a
 * clip taken by the camera are shown and played from its card.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderShowActivityTest {

    @Test
    public void previewLoadsTheCameraConfig() throws Exception {
        OnCameraWifi.join();
        // Clears the IMEI an earlier test may have left, so the IMEI text can only come from this
        // run's get_config answer.
        BaseApplication.deviceInfo.setImei_num("");
        RecorderShowActivity activity = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
        TextView imei = (TextView) activity.findViewById(R.id.tv_imei);

        // With the IMEI 860000000000001 the view shows "(860000000000001)"; waiting for that exact
        // text rather than any text ties the wait to the answer.
        assertTrue("config answer shown", Screens.await(() -> imei.getText().toString().equals("(" + OnCameraWifi.CAMERA_IMEI + ")")));
        assertEquals("Q3_M801_V3_1.3.6", BaseApplication.deviceInfo.getFirmware_version());
        assertEquals(30436, BaseApplication.deviceInfo.getTf_total_capacity());
        assertTrue(BaseApplication.cameraConfigLoaded);
    }

    @Test
    public void photoAndClipTakenByTheCameraAreShownFromItsCard() throws Exception {
        Application app = OnCameraWifi.join();
        BaseApplication.deviceInfo.setImei_num("");
        RecorderShowActivity activity = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
        TextView imei = (TextView) activity.findViewById(R.id.tv_imei);
        // Waiting for the config answer first means the capture commands go to a camera that is
        // already answering.
        assertTrue("config answer shown", Screens.await(() -> imei.getText().length() > 0));

        activity.sendCommand(CmdType.photoCaptureCommand, "", 1);
        assertTrue("photo shown", Screens.await(() ->
                ShadowDialog.getLatestDialog() instanceof ShowPhotoDialog && ShadowDialog.getLatestDialog().isShowing()));

        activity.sendCommand(CmdType.videoCaptureCommand, "", 1);
        // A one-element array lets the lambda keep the intent it pulled, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so repeated polls step past any
        // other activity started before the player.
        assertTrue("clip played", Screens.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().endsWith(".VideoPlayAllActivity")));
        PushVideoInfoBeen clip = (PushVideoInfoBeen) started[0].getSerializableExtra("pushVideoInfoBeen");
        assertTrue(clip.getFile_name(), clip.getFile_name().matches("http://127\\.0\\.0\\.1/Video/Catch/[-_0-9]+_F\\.ts"));
    }

    @Test
    public void fillLightTappedWhileOnIsTurnedOff() throws Exception {
        OnCameraWifi.join();
        // Null marks the light state as unknown, so the first wait passes only once the activity
        // has asked the camera and stored "off".
        BaseApplication.fillLightSwitch = null;
        RecorderShowActivity activity = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
        assertTrue("light state asked", Screens.await(() -> "off".equals(BaseApplication.fillLightSwitch)));
        View light = activity.findViewById(R.id.img_fill_light);
        // Each tap toggles the light: off to on here, then on back to off on the second tap, with
        // a wait after each for the stored state to follow.
        light.performClick();
        assertTrue("light on", Screens.await(() -> "on".equals(BaseApplication.fillLightSwitch)));
        light.performClick();
        assertTrue("answered", Screens.await(() -> "off".equals(BaseApplication.fillLightSwitch)));

        // Cleared again so the following query is shown to set it; the expected answer is the
        // camera's state after the two taps.
        BaseApplication.fillLightSwitch = null;
        activity.sendCommandWithStringValue(CmdType.QUERY_FILL_LIGHT, "", "-1");
        assertTrue("light state asked", Screens.await(() -> BaseApplication.fillLightSwitch != null));
        assertEquals("the camera's light", "off", BaseApplication.fillLightSwitch);
    }

    @Test
    public void backLeavesFullScreenBeforeThePage() throws Exception {
        OnCameraWifi.join();
        RecorderShowActivity activity = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
        // Tapping the orientation button switches the preview to landscape.
        activity.findViewById(R.id.video_change_orientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // onKeyDown returns true for back while in landscape, so the key is handled by going back
        // to portrait and the page is not finished.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }
}
