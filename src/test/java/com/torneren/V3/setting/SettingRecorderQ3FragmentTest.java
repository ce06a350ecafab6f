/*
 * Two tests open the live preview first and wait until BaseApplication.cameraConfigLoaded turns
 * true. Each then opens the Q3 settings page on its recorder type and flips the watermark, one by
 * clicking the whole item and one by touching the switch itself. Each then overwrites the cached
 * watermark with -5 and asks the preview to request the config again. The wait can pass only once
 * the camera's answer rewrites the value, which shows the setting reached the camera.
 */
package com.torneren.V3.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.torneren.V3.OnCameraWifi;
import com.torneren.V3.R;
import com.torneren.V3.RecorderShowActivity;
import com.torneren.V3.widget.SettingItemView;
import com.xj.common_lib.widget.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Q3 recorder settings page (opened over the live preview, which holds the camera link): the
 * watermark toggle sends the setting, the camera's answer flips the toggle, and get_config reads the
 * new value back from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRecorderQ3FragmentTest {

    @Test
    public void watermarkSettingReachesTheCameraAndReadsBack() throws Exception {
        OnCameraWifi.join();
        BaseApplication.deviceInfo.setImei_num("");
        // The flag is cleared so the await waits for this preview's own config answer rather than
        // an earlier test's.
        BaseApplication.cameraConfigLoaded = false;
        RecorderShowActivity preview = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
        assertTrue("camera config loaded", Screens.await(() -> BaseApplication.cameraConfigLoaded));
        int before = BaseApplication.deviceInfo.getWatermark();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecorderSettingQ3Activity.class)
                .putExtra("type", RecorderSettingQ3Activity.TYPE_RECORDER);
        RecorderSettingQ3Activity page = Robolectric.buildActivity(RecorderSettingQ3Activity.class, intent).setup().get();
        SettingItemView watermark = (SettingItemView) page.findViewById(R.id.setting_recorder_watermark_item);
        // The toggle is on exactly when the stored watermark is 0, so 0 shows as true and 1 as
        // false.
        assertEquals("toggle shows the camera's value", before == 0, watermark.getToggleStatus());

        watermark.performClick();
        // The click sends the opposite value: 0 before sends 1, anything else sends 0.
        int sent = before == 0 ? 1 : 0;
        // The toggle follows the camera's answer, reading true only when the sent value is 0.
        assertTrue("camera answered the setting", Screens.await(() -> watermark.getToggleStatus() == (sent == 0)));

        // Neither choice can produce -5, so a match afterwards can only come from the fresh
        // get_config answer.
        BaseApplication.deviceInfo.setWatermark(-5);
        preview.requestDeviceConfig();
        assertTrue("get_config reads the new value", Screens.await(() -> BaseApplication.deviceInfo.getWatermark() == sent));
        assertEquals(View.VISIBLE, watermark.getVisibility());
    }

    @Test
    public void aTouchOnTheWatermarkSwitchSendsTheSetting() throws Exception {
        OnCameraWifi.join();
        BaseApplication.cameraConfigLoaded = false;
        RecorderShowActivity preview = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
        assertTrue("camera config loaded", Screens.await(() -> BaseApplication.cameraConfigLoaded));
        int sent = BaseApplication.deviceInfo.getWatermark() == 0 ? 1 : 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecorderSettingQ3Activity.class)
                .putExtra("type", RecorderSettingQ3Activity.TYPE_RECORDER);
        RecorderSettingQ3Activity page = Robolectric.buildActivity(RecorderSettingQ3Activity.class, intent).setup().get();
        SettingItemView watermark = (SettingItemView) page.findViewById(R.id.setting_recorder_watermark_item);
        // The switch is taken to be the item's last child.
        View toggle = watermark.getChildAt(watermark.getChildCount() - 1);
        // The wait lasts until layout, so the switch's bounds below are real.
        assertTrue("laid out", Screens.await(() -> toggle.getWidth() > 0));

        // Start.tap's name@x,y form taps the switch's centre in the item's coordinates; a switch
        // at left 600, width 100, top 20 and height 40 is tapped at 650,40.
        Start.tap(page, "setting_recorder_watermark_item@" + (toggle.getLeft() + toggle.getWidth() / 2) + "," + (toggle.getTop() + toggle.getHeight() / 2));
        BaseApplication.deviceInfo.setWatermark(-5);
        preview.requestDeviceConfig();
        assertTrue("the camera has the new value", Screens.await(() -> BaseApplication.deviceInfo.getWatermark() == sent));
    }
}
