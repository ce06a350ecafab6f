package com.torneren.V3.setting;

import android.content.Intent;
import com.torneren.V3.OnCameraWifi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpPagesTest {
    @Test
    public void open() throws Exception {
        OnCameraWifi.join();
        StringBuilder failed = new StringBuilder();
        for (int t = 0; t <= 13; t++) {
            for (Class<? extends android.app.Activity> c : java.util.List.of(RecorderSettingQ3Activity.class, RecorderSettingActivity.class)) {
                try {
                    Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("type", t);
                    Robolectric.buildActivity(c, i).setup();
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                } catch (Throwable e) {
                    Throwable r = e; while (r.getCause() != null) r = r.getCause();
                    failed.append(c.getSimpleName()).append(" type ").append(t).append(": ").append(r).append(" @ ").append(r.getStackTrace().length > 0 ? r.getStackTrace()[Math.min(2, r.getStackTrace().length-1)] : "").append('\n');
                }
            }
        }
        System.out.println("PAGES\n" + failed);
    }
}
