/*
 * Builds the video pipeline's test screen on a device that reports OpenGL ES 2.0 support, clicks
 * its start button, checks that a nonzero device ID was recorded, and then destroys the screen.
 */
package com.welvorix.VideoCore;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.dorlanor.live.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The video pipeline's test screen on a phone with OpenGL ES 2.0. */
@RunWith(RobolectricTestRunner.class)
public class TestVideoCoreTest {

    @Test
    public void theScreenOpensAndItsStartButtonOpensAPreview() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
        // lower 16, so 0x20000 reads as 2.0.
        gles2.reqGlEsVersion = 0x20000;
        // This configuration has to be in place before setup() creates the screen, because the
        // screen is built on the next line.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        ActivityController<TestVideoCore> controller = Robolectric.buildActivity(TestVideoCore.class).setup();

        controller.get().findViewById(R.id.start).performClick();
        assertNotEquals(0, controller.get().mDeviceID);
        controller.destroy();
    }
}
