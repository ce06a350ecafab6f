package com.xj.common_lib.widget.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.xj.common_lib.widget.Utils.ConstantUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two address settings (system properties app.server and dashcam.host) and the state the Application sets up. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private final String appServer = System.getProperty("app.server");

    @After
    public void restore() {
        if (appServer == null) {
            System.clearProperty("app.server");
        } else {
            System.setProperty("app.server", appServer);
        }
    }

    @Test
    public void addressesComeFromTheSettingsElseFromTheNamedOnes() {
        System.setProperty("app.server", "http://127.0.0.1:18080");
        assertEquals("http://127.0.0.1:18080", BaseApplication.appServer(ConstantUtils.HOST));
        System.clearProperty("app.server");
        assertEquals(ConstantUtils.HOST, BaseApplication.appServer(ConstantUtils.HOST));
        System.setProperty("app.server", "");
        assertEquals(ConstantUtils.HOST, BaseApplication.appServer(ConstantUtils.HOST));

        // the test run points the camera at this machine (pom.xml: dashcam.host)
        assertEquals(System.getProperty("dashcam.host", "192.168.100.1"), BaseApplication.serverHost);
    }

    @Test
    public void theApplicationsStartKeepsItsContextAndScreen() {
        assertNotNull(BaseApplication.getAppContext());
        assertTrue(BaseApplication.screenWidth > 0 && BaseApplication.screenHeight > 0);
        assertEquals(Math.min(BaseApplication.screenWidth, BaseApplication.screenHeight), BaseApplication.screenShortSide);
    }
}
