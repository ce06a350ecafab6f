package com.dorlanor.live.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorlanor.live.pro.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Scratch scan (not a test): opens each ui activity of the manifest and prints which crash. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreens {
    @Test
    public void scan() throws Exception {
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        Host.prepare(RuntimeEnvironment.getApplication());
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        Matcher m = Pattern.compile("android:name=\"(com\\.dorlanor\\.live\\.pro\\.ui[^\"]*)\"").matcher(manifest);
        String only = System.getProperty("scan.only", "");
        int ok = 0, bad = 0;
        while (m.find()) {
            String name = m.group(1);
            if (!only.isEmpty() && !name.contains(only)) continue;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
                Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                ok++;
                System.out.println("SCAN OK " + name);
            } catch (Throwable t) {
                bad++;
                Throwable c = t;
                while (c.getCause() != null && c.getCause() != c) c = c.getCause();
                StringBuilder sb = new StringBuilder("SCAN FAIL " + name + " :: " + c);
                int n = 0;
                for (StackTraceElement e : c.getStackTrace()) {
                    if (e.getClassName().startsWith("com.") || e.getClassName().startsWith("stubs")) {
                        sb.append("\n      at ").append(e);
                        if (++n >= 4) break;
                    }
                }
                System.out.println(sb);
            }
        }
        System.out.println("SCAN DONE ok=" + ok + " fail=" + bad);
    }
}
