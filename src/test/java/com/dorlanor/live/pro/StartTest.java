/*
 * Boots the app under Robolectric and follows its launch path. It checks the manifest's
 * Application and prepares it through Host. It then launches the splash screen from a launcher
 * intent built by Start, and launches the intent the splash screen queued to check that the guide
 * screen draws.
 */
package com.dorlanor.live.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.dorlanor.live.pro.ui.activity.GuideActivity;
import com.dorlanor.live.pro.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's Application runs, the launcher opens the guide on the first run, and it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheGuideOnTheFirstRunAndItShows() throws Exception {
        // Checked before Host.prepare, so the assertion is about the Application the manifest
        // names and not about anything set up afterwards.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Host.prepare(RuntimeEnvironment.getApplication());

        Activity splash = Start.start(Start.intentFor(""));
        assertEquals(SplashActivity.class, splash.getClass());
        // getNextStartedActivity removes the recorded intent from the shadow's queue, so it is
        // read once here and the same object is reused to start the guide.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity guide = Start.start(next);
        ViewGroup content = guide.findViewById(android.R.id.content);
        // The content frame needs at least one child, and that child must be shown; isShown is
        // false if the view or any ancestor is not visible.
        assertTrue(content.getChildCount() > 0 && content.getChildAt(0).isShown());
    }
}
