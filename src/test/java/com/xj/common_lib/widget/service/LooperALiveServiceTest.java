package com.xj.common_lib.widget.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LooperALiveServiceTest {

    /** Started on Android 8 or later, the service goes to the foreground with a notification the system accepts. */
    @Test
    public void theForegroundNotificationHasAChannelAndAnIcon() {
        LooperALiveService service = Robolectric.buildService(LooperALiveService.class, new Intent().putExtra("commandId", "c1")).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.getSmallIcon());
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
    }
}
