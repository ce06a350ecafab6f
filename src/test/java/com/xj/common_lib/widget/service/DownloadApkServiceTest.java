/*
 * Starts the download service with a version and an APK URL on the local app server, waits until
 * its static status reaches FINISH, and checks that the service stopped itself.
 */
package com.xj.common_lib.widget.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlanor.live.pro.ui.Screens;
import com.xj.common_lib.widget.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {

    /** Once the update is downloaded the service stops itself, as the callers start it for that one download. */
    @Test
    public void theServiceStopsWhenTheDownloadEnds() throws Exception {
        Screens.prepare();
        // The URL is built from BaseApplication.appServer, so the download is served by the
        // configured app server.
        Intent intent = new Intent().putExtra("version", "1.17.8")
                .putExtra("download_url", BaseApplication.appServer("") + "/download/app-1.17.8.apk");
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, intent).create().startCommand(0, 1).get();
        // status is static and is written as the download progresses. await polls it and reports
        // false if FINISH never arrives.
        assertTrue(Screens.await(() -> DownloadApkService.status == DownloadApkService.Status.FINISH));
        // isStoppedBySelf is true only when the service itself called stopSelf; being destroyed by
        // the test does not count.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
