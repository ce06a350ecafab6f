package com.test.ad.flutter.plugin_golo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The OBD check and the clearing of fault codes, asked on the plug-in's channel as the Dart side does, run through the
 * diagnosis SDK against the OBD box at the camera's address and end in their answers to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginGoloPluginTest {
    private final Map<String, Object> toDart = new ConcurrentHashMap<>();

    @Test
    public void checkReportsTheCarsFaultsAndValuesAndClearingEndsInSuccess() throws Exception {
        stubs.dashcam.DashCam.start("127.0.0.1");
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort()); // where the check's report is uploaded
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new PluginGoloPlugin());
        MethodChannel channel = new MethodChannel(engine.getDartMessenger(), "plugin_golo");
        channel.setMethodCallHandler((call, result) -> {
            toDart.put(call.method, call.arguments == null ? "" : call.arguments);
            result.success(null);
        });
        try {
            channel.invokeMethod("init_obd_check", null);
            channel.invokeMethod("start_obd_check", "979790000001");
            assertTrue("check started", Screens.await(() -> toDart.containsKey("obd_check_start")));
            assertTrue("check result", Screens.await(() -> toDart.containsKey("obd_check_success")));
            Map<?, ?> result = (Map<?, ?>) toDart.get("obd_check_success");
            // the car of stubs/dashcam/seed.json: two fault codes, idling at 820 rpm, coolant at 88 °C
            assertEquals("2", result.get("errorCount"));
            assertEquals("820", result.get("0x0c"));
            assertEquals("88", result.get("0x05"));

            assertTrue("report uploaded", Screens.await(() -> toDart.containsKey("obd_success_id")));
            channel.invokeMethod("init_obd_check", null); // the report's upload ended the SDK's session
            channel.invokeMethod("start_obd_clear", null);
            assertTrue("codes cleared", Screens.await(() -> toDart.containsKey("obd_clear_success")));
        } finally {
            channel.invokeMethod("stop_obd_read", null);
        }
    }
}
