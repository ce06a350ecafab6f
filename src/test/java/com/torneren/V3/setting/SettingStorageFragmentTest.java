package com.torneren.V3.setting;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dorlanor.live.pro.ui.Screens;
import com.torneren.V3.OnCameraWifi;
import com.torneren.V3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The storage page: its view made anew while it stays. */
@RunWith(RobolectricTestRunner.class)
public class SettingStorageFragmentTest {

    @Test
    public void thePageComesBackAfterItsViewWasTakenDown() throws Exception {
        OnCameraWifi.join();
        AppCompatActivity[] pages = {
                Screens.open(Screens.intent(RecorderSettingActivity.class).putExtra("type", RecorderSettingActivity.TYPE_STORAGE)),
                Screens.open(Screens.intent(RecorderSettingQ3Activity.class).putExtra("type", RecorderSettingQ3Activity.TYPE_STORAGE))};
        for (AppCompatActivity page : pages) {
            Fragment storage = page.getSupportFragmentManager().findFragmentById(R.id.recorder_container);
            page.getSupportFragmentManager().beginTransaction().detach(storage).commitNow();
            page.getSupportFragmentManager().beginTransaction().attach(storage).commitNow();
            assertNotNull(storage.getView());
        }
    }
}
