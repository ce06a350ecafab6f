/*
 * Opens the settings screen with type 42, outside the page constants, and expects the fallback
 * EDogSettingFragment in recorder_container.
 */
package com.torneren.V3.setting;

import static org.junit.Assert.assertTrue;

import com.dorlanor.live.pro.ui.Screens;
import com.torneren.V3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recorder settings screen shows one page, chosen by the type its caller passes. */
@RunWith(RobolectricTestRunner.class)
public class RecorderSettingActivityTest {

    @Test
    public void aTypeOutsideTheListOpensTheDefaultPage() throws Exception {
        // No camera is joined, since only the chosen fragment is checked.
        Screens.prepare();
        RecorderSettingActivity page = Screens.open(Screens.intent(RecorderSettingActivity.class).putExtra("type", 42));
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.recorder_container) instanceof EDogSettingFragment);
    }
}
