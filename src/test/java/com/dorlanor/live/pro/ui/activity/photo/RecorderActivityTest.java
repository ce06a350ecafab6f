/*
 * Robolectric test of RecorderActivity. It sets the screen up, recreates it as a rotation would,
 * and counts the fragments that sit in the fl_recorder container, expecting exactly one.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The cloud recorder screen. */
@RunWith(RobolectricTestRunner.class)
public class RecorderActivityTest {

    /** Recreated (a rotation), it shows the one restored recorder fragment, not a second on top. */
    @Test
    public void aRotationKeepsOneRecorderFragment() throws Exception {
        Screens.prepare();
        Screens.signIn();
        ActivityController<RecorderActivity> screen = Robolectric.buildActivity(RecorderActivity.class, Screens.intent(RecorderActivity.class)).setup();
        // recreate() destroys the activity and builds it again from its saved state, and the
        // fragment manager restores the earlier fragment; a screen that also adds a new one on
        // creation ends up with two.
        screen.recreate();
        int shown = 0;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            // The null check allows for empty slots in the list getFragments returns; only
            // fragments placed in fl_recorder are counted.
            shown += fragment != null && fragment.getId() == R.id.fl_recorder ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
