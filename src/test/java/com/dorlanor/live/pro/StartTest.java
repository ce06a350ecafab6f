package com.dorlanor.live.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlanor.live.pro.ui.activity.GuideActivity;
import com.dorlanor.live.pro.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's Application runs, the launcher opens and hands on to the guide on the first run. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheGuideOnTheFirstRun() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Host.prepare(RuntimeEnvironment.getApplication());

        Activity splash = Start.start(Start.intentFor(""));
        assertEquals(SplashActivity.class, splash.getClass());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
