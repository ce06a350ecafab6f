package com.xj.common_lib.widget.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LooperLiveServicesTest {

    /** Started on Android 8 or later, each live loop goes to the foreground with a notification the system accepts. */
    @Test
    public void eachLiveLoopsForegroundNotificationHasAChannelAndAnIcon() {
        for (Class<? extends Service> loop : java.util.Arrays.asList(LooperLiveService.class, LooperALiveService.class, LooperBLiveService.class)) {
            Service service = Robolectric.buildService(loop, new Intent().putExtra("commandId", "c1")).create().startCommand(0, 1).get();
            Notification notification = shadowOf(service).getLastForegroundNotification();
            assertNotNull(loop.getSimpleName(), notification.getSmallIcon());
            assertNotNull(loop.getSimpleName(), service.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        }
    }
}
