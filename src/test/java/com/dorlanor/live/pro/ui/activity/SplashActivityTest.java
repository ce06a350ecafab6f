/*
 * Opens SplashActivity more than once in one process. The first open starts the guide and
 * finishes. A later open starts MainActivity and passes re_start_app through. When signed in, a
 * later open sets the splash-passed flag, so MainActivity's alarm check goes on to
 * AlarmDialogActivity, whose dialog names the seed user's camera.
 */
package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.xj.common_lib.widget.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's routing: the guide on the first run, then MainActivity with the extras MyReceiver hands it, checking the alarms. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunOpensTheGuideLaterRunsOpenMainWithReStartApp() throws Exception {
        Screens.prepare();
        Activity first = Screens.open(Screens.intent(SplashActivity.class));
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second open in the same test counts as a later run, since the first open has already
        // shown the guide.
        Activity later = Screens.open(Screens.intent(SplashActivity.class).putExtra("re_start_app", "-3"));
        Intent main = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("-3", main.getStringExtra("re_start_app"));
    }

    @Test
    public void aLaterStartChecksTheAlarmsAndThePopUpNamesTheAlarmedCamera() throws Exception {
        Screens.prepare();
        Screens.signIn();
        // The flag is a static field on BaseApplication, so it is reset here in case another test
        // in the process left it true.
        BaseApplication.splashPassed = false;
        Screens.open(Screens.intent(SplashActivity.class)); // the first run shows the guide
        Activity later = Screens.open(Screens.intent(SplashActivity.class));
        assertTrue(BaseApplication.splashPassed); // alarm pushes are let through from now on

        // Opens the MainActivity intent the splash started, so the alarm check runs with the
        // extras a real start would carry.
        Activity main = Screens.open(shadowOf(later).getNextStartedActivity());
        // peek leaves the intent queued, so the next line can still take it with get.
        assertTrue(Screens.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent alarm = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmDialogActivity.class.getName(), alarm.getComponent().getClassName());
        Screens.open(alarm);
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Dash-cam A")));
    }
}
