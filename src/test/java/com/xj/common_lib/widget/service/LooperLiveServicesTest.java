/*
 * Checks the live loop services in two ways. The first starts three of them and checks that each
 * foreground notification has a small icon and a channel registered with NotificationManager. The
 * second points the app.server property at an in-process HTTP server that counts requests and
 * answers ret 0. For each of four loops it lets the first heartbeat out, destroys the service, and
 * waits for a second heartbeat that must not come. The property and the server are restored in
 * finally.
 */
package com.xj.common_lib.widget.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LooperLiveServicesTest {

    /** Started on Android 8 or later, each live loop goes to the foreground with a notification the system accepts. */
    @Test
    public void eachLiveLoopsForegroundNotificationHasAChannelAndAnIcon() {
        for (Class<? extends Service> loop : java.util.Arrays.asList(LooperLiveService.class, LooperALiveService.class, LooperBLiveService.class)) {
            // Each service is given the commandId extra and run through create and startCommand,
            // which is the point where it goes to the foreground.
            Service service = Robolectric.buildService(loop, new Intent().putExtra("commandId", "c1")).create().startCommand(0, 1).get();
            Notification notification = shadowOf(service).getLastForegroundNotification();
            assertNotNull(loop.getSimpleName(), notification.getSmallIcon());
            // The notification's channel ID has to name a channel that NotificationManager
            // actually holds, otherwise this lookup gives null.
            assertNotNull(loop.getSimpleName(), service.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        }
    }

    /** A live loop stopped while its heartbeat is on the way sends no more heartbeats when the reply comes. */
    @Test
    public void aStoppedLiveLoopSendsNoHeartbeatAfterTheReply() throws Exception {
        AtomicInteger heartbeats = new AtomicInteger();
        // Port 0 lets the system pick a free port, which getAddress reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            heartbeats.incrementAndGet();
            byte[] ok = "{\"ret\":0}".getBytes();
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        // The previous value is kept so that finally can put it back for the tests that follow.
        String appServer = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            for (Class<? extends Service> loop : java.util.Arrays.asList(LooperLiveService.class, LooperALiveService.class, LooperBLiveService.class, LooperTfLiveService.class)) {
                // The count is reset for each loop, so the assertion counts only that service's
                // requests.
                heartbeats.set(0);
                ServiceController<? extends Service> service = Robolectric.buildService(loop, new Intent().putExtra("commandId", "c1")).create().startCommand(0, 1);
                main.idleFor(Duration.ofSeconds(2)); // the first heartbeat goes out
                // The service is destroyed right after the first request, while its reply may
                // still be on the way.
                service.destroy();
                // Up to 40 rounds of a real 50 ms sleep, about two seconds in all, give the HTTP
                // thread time to reply. The virtual two seconds per round let any posted follow-up
                // run. The loop ends early if a second heartbeat arrives.
                for (int i = 0; i < 40 && heartbeats.get() < 2; i++) {
                    Thread.sleep(50);
                    main.idleFor(Duration.ofSeconds(2));
                }
                // Exactly one request is expected: the first heartbeat, with none sent after
                // destroy.
                assertEquals(loop.getSimpleName(), 1, heartbeats.get());
            }
        } finally {
            System.setProperty("app.server", appServer);
            server.stop(0);
        }
    }
}
