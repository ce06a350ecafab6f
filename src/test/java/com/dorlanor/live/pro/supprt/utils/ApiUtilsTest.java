package com.dorlanor.live.pro.supprt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAlumNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.RecorderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** ApiUtils' requests reach the app-server stand-in and their answers reach the screens that asked. */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    private Application app;

    @Before
    public void signedIn() throws Exception {
        stubs.server.AppServer.stop(); // a fresh server: the seed's data
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        MyLiveApplication.isLogin = false;
        PhoneUtils.setPhoneNum("13800138000");
        PhoneUtils.setImei("860000000000001");
    }

    @Test
    public void theCloudRecorderDayListShowsTheServersDays() {
        PhoneUtils.setToken("seed-token-13800138000"); // the seed user's session
        Activity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();

        assertTrue(await(() -> Start.texts(recorder.getWindow().getDecorView()).contains("2026-12-17")));
        assertTrue(Start.texts(recorder.getWindow().getDecorView()).contains("2026-12-16"));
    }

    @Test
    public void aRejectedSessionClearsTheTokenAndOpensTheForcedLogoutDialog() {
        PhoneUtils.setToken("token-the-server-no-longer-knows");
        Activity album = Robolectric.buildActivity(PhotoAlumNewActivity.class,
                new Intent(app, PhotoAlumNewActivity.class).putExtra("type", 14)).setup().get();

        assertTrue(await(() -> shadowOf(album).peekNextStartedActivity() != null));
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PhoneUtils.getToken());

        Robolectric.buildActivity(DialogActivity.class, next).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }
}
