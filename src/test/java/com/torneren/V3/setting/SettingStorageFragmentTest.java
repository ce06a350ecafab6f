/*
 * Covers the storage page hosted by both settings activities. Detaching and reattaching its
 * fragment must rebuild a view. A format answer with a failing result must close the
 * ConfirmLoadingDialog and show a failure toast. The activity must reach destroyed with no error
 * when its queued background work runs only after it was destroyed. loadingShown scans every
 * dialog Robolectric recorded as shown and is true only while a ConfirmLoadingDialog is still
 * showing.
 */
package com.torneren.V3.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.OnCameraWifi;
import com.torneren.V3.R;
import com.torneren.V3.model.X1Device;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The storage page: its view made anew while it stays, the camera's answer to a format, and leaving it while it works on the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingStorageFragmentTest {

    @Test
    public void thePageComesBackAfterItsViewWasTakenDown() throws Exception {
        OnCameraWifi.join();
        // Each activity kind hosts the storage page in recorder_container, chosen by its own
        // TYPE_STORAGE constant.
        AppCompatActivity[] pages = {
                Screens.open(Screens.intent(RecorderSettingActivity.class).putExtra("type", RecorderSettingActivity.TYPE_STORAGE)),
                Screens.open(Screens.intent(RecorderSettingQ3Activity.class).putExtra("type", RecorderSettingQ3Activity.TYPE_STORAGE))};
        for (AppCompatActivity page : pages) {
            Fragment storage = page.getSupportFragmentManager().findFragmentById(R.id.recorder_container);
            // commitNow applies each step at once, so the view is torn down and rebuilt before the
            // assertion.
            page.getSupportFragmentManager().beginTransaction().detach(storage).commitNow();
            page.getSupportFragmentManager().beginTransaction().attach(storage).commitNow();
            assertNotNull(storage.getView());
        }
    }

    @Test
    public void aFormatTheCameraRefusesClosesTheWaitAndSaysSo() throws Exception {
        Screens.prepare();
        try {
            // Offline mode is switched off and a device with a card capacity is set; finally
            // restores offline mode and clears the device for later tests.
            CCGlobal.isOffLineMode = false;
            CCGlobal.device = new X1Device("CDR-TEST");
            CCGlobal.device.setTfTotalCapacity(30436);
            RecorderSettingActivity page = Screens.open(Screens.intent(RecorderSettingActivity.class).putExtra("type", RecorderSettingActivity.TYPE_STORAGE));
            Start.tap(page, "setting_storage_format_item");
            Start.tap(page, "dialog_button_confirm");
            assertTrue("waiting for the camera", loadingShown());

            SettingStorageFragment storage = (SettingStorageFragment) page.getSupportFragmentManager().findFragmentById(R.id.recorder_container);
            // The reply is handed straight to the fragment rather than sent by a camera; per the
            // assertions, this command with this payload counts as a failed format.
            storage.onIOCtrlReturnMsg(new IOCtrlReturnMsg(40992, new byte[]{1, 0, 0, 0}));
            // The wait's result is ignored; the assertFalse that follows gives the failure its
            // message.
            Screens.await(() -> !loadingShown());
            assertFalse("the wait is closed", loadingShown());
            assertTrue(Start.texts(ShadowToast.getLatestToast().getView()).contains("fromat fail"));
        } finally {
            CCGlobal.isOffLineMode = true;
            CCGlobal.device = null;
        }
    }

    @Test
    public void leavingThePageWhileItWorksOnTheCacheKeepsTheAppRunning() throws Exception {
        Screens.prepare();
        List<Runnable> work = new ArrayList<>();
        // overrideExecutor sends each AsyncTask's run into the list, so the test decides when it
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(work::add); // the page's background work runs once it has been left
        ActivityController<RecorderSettingActivity> page = Robolectric.buildActivity(RecorderSettingActivity.class,
                Screens.intent(RecorderSettingActivity.class).putExtra("type", RecorderSettingActivity.TYPE_STORAGE)).setup();
        page.get().findViewById(R.id.cache_item_view).performClick();
        page.pause().stop().destroy(); // the user leaves while the cache is sized and cleared
        // The queued work runs after destroy, then the main looper idles so any result posted back
        // to the page is delivered too.
        work.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching here means no exception escaped the work or its callbacks.
        assertTrue(page.get().isDestroyed());
    }

    private static boolean loadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ConfirmLoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
