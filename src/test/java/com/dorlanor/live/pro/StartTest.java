package com.dorlanor.live.pro;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the Application that the manifest names runs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationFromTheManifestRuns() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
    }
}
