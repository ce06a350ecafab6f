package com.torneren.V3.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.torneren.V3.OnCameraWifi;
import com.torneren.V3.R;
import com.torneren.V3.RecorderShowActivity;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Formatting the card from the storage page: the camera confirms, and the page shows the whole card free; leaving it while it works on the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingStorageQ3FragmentTest {

    @Test
    public void formattingShowsTheWholeCardFree() throws Exception {
        android.app.Application app = OnCameraWifi.join();
        try {
            // the live preview holds the link that receives the camera's answers
            BaseApplication.deviceInfo.setImei_num("");
            RecorderShowActivity preview = Robolectric.buildActivity(RecorderShowActivity.class).setup().get();
            TextView imei = (TextView) preview.findViewById(R.id.tv_imei);
            assertTrue("config answer shown", Screens.await(() -> imei.getText().length() > 0));
            Intent page = new Intent(app, RecorderSettingQ3Activity.class).putExtra("type", RecorderSettingQ3Activity.TYPE_STORAGE);
            Activity storage = Robolectric.buildActivity(RecorderSettingQ3Activity.class, page).setup().get();
            View window = storage.getWindow().getDecorView();
            assertTrue(Start.texts(window).toString(), Start.texts(window).contains("剩余:20.52GB")); // seed: 21011 of 30436 MB free

            Start.tap(storage, "setting_storage_format_item");
            Start.tap(storage, "dialog_button_confirm");
            assertTrue("format confirmed", Screens.await(() -> ShadowDialog.getLatestDialog().isShowing()
                    && Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("TF卡格式化成功！")));
            Start.tap(storage, "confirm");
            List<String> shown = Start.texts(window);
            assertTrue(shown.toString(), shown.contains("剩余:29.72GB") && shown.contains("已用:0.0GB"));
        } finally {
            stubs.dashcam.DashCam.stop(); // the next test's camera starts with the seed's card
        }
    }

    @Test
    public void theCameraFormattingAfterTheKeyPressIsNotReportedCancelled() throws Exception {
        OnCameraWifi.join();
        Screens.open(Screens.intent(RecorderSettingQ3Activity.class).putExtra("type", RecorderSettingQ3Activity.TYPE_STORAGE));
        EventBus.getDefault().post(new EventBusMsg(119, 2)); // waits for the key press on the camera
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        EventBus.getDefault().post(new EventBusMsg(119, 3)); // the key was pressed: formatting
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
        List<String> shown = Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("TF卡格式化操作正在执行中，请不要拔出TF卡..."));
    }

    @Test
    public void leavingThePageWhileItWorksOnTheCacheKeepsTheAppRunning() throws Exception {
        Screens.prepare();
        List<Runnable> work = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(work::add); // the page's background work runs once it has been left
        ActivityController<RecorderSettingQ3Activity> page = Robolectric.buildActivity(RecorderSettingQ3Activity.class,
                Screens.intent(RecorderSettingQ3Activity.class).putExtra("type", RecorderSettingQ3Activity.TYPE_STORAGE)).setup();
        page.get().findViewById(R.id.cache_item_view).performClick();
        page.pause().stop().destroy(); // the user leaves while the cache is sized and cleared
        work.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().isDestroyed());
    }
}
