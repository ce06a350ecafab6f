package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's routing: the guide on the first run, then MainActivity with the extras MyReceiver hands it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunOpensTheGuideLaterRunsOpenMainWithReStartApp() throws Exception {
        Screens.prepare();
        Activity first = Screens.open(Screens.intent(SplashActivity.class));
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(first.isFinishing());

        Activity later = Screens.open(Screens.intent(SplashActivity.class).putExtra("re_start_app", "-3"));
        Intent main = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("-3", main.getStringExtra("re_start_app"));
    }
}
