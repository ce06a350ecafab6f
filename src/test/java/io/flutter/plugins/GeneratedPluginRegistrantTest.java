package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.SurfaceView;

import com.amap.maps.amapmapsflutter.AMapController;
import com.dorlanor.live.install_apk_plugin.InstallApkPlugin;
import com.dorlanor.live.pro.ui.Screens;
import com.elraro.plugin_plplayer.PluginPlplayerPlugin;
import com.elraro.xj_dp_video_plugin.MyFlutterView;
import com.elraro.xj_dp_video_plugin.XjDpVideoPlugin;
import com.sun.net.httpserver.HttpServer;
import com.test.ad.flutter.plugin_golo.PluginGoloPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.app.FlutterApplication;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewsController;

/**
 * The Flutter host's part (as FlutterHostExample does it): the registrant registers every plug-in, the plug-ins'
 * channels answer, and a platform view is created through the engine. The camera is the dash-cam stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlutterApplication.class)
public class GeneratedPluginRegistrantTest {
    private final Map<String, Object> answers = new ConcurrentHashMap<>();
    private FlutterEngine engine;

    @Before
    public void engine() throws Exception {
        try {
            stubs.dashcam.DashCam.start("127.0.0.1");
        } catch (java.net.BindException alreadyServedOnThisMachine) {
            // another run of the stand-in answers on these ports
        }
        Context app = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();                 // the phone is on the camera's Wi-Fi: the camera is its gateway
        dhcp.gateway = 0x0100007f;                      // 127.0.0.1
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setDhcpInfo(dhcp);
        engine = new FlutterEngine(app);
        engine.attachToActivity(Robolectric.buildActivity(Activity.class).setup().get());
        GeneratedPluginRegistrant.registerWith(engine);
    }

    @Test
    public void everyPluginIsRegisteredAndItsChannelsAnswer() {
        for (Class<? extends io.flutter.embedding.engine.plugins.FlutterPlugin> plugin : List.of(XjDpVideoPlugin.class,
                PluginPlplayerPlugin.class, PluginGoloPlugin.class, InstallApkPlugin.class)) {
            assertTrue(plugin.getName(), engine.getPlugins().has(plugin));
        }
        for (String viewType : List.of("plugins.flutter.io/custom_platform_view", "plugins.flutter.io/xj_dp_qiniu",
                PluginPlplayerPlugin.RTC_VIEW, PluginPlplayerPlugin.RTC_BACK_VIEW, PluginPlplayerPlugin.PL_VIEW,
                InstallApkPlugin.VIEW_TYPE, AMapController.CHANNEL)) {
            assertTrue(viewType, engine.getPlatformViewsController().hasFactory(viewType));
        }

        listen("com.cheyunjiluyi.equipment.config");
        call("xj_dp_video_plugin", "getPlatformVersion", null);
        call("plugin_golo", "init_obd_check", null);
        call("com.cheyunjiluyi.equipment.config", "getAddress", null);
        call("com.cheyunjiluyi.equipment.config", "getConfig", null);
        assertTrue(String.valueOf(await("xj_dp_video_plugin getPlatformVersion")).startsWith("Android"));
        assertEquals(true, await("plugin_golo init_obd_check"));
        assertEquals("127.0.0.1", await("com.cheyunjiluyi.equipment.config addressInfo"));
        assertTrue(String.valueOf(await("com.cheyunjiluyi.equipment.config setting")).contains("\"imei_num\":\"860000000000001\""));
    }

    @Test
    public void theCameraViewIsCreatedThroughTheEngineAndReachesTheCamera() {
        Map<String, Object> params = new HashMap<>();
        params.put("cameraNumber", 0);
        Map<String, Object> create = new HashMap<>();
        create.put("id", 0);
        create.put("viewType", "plugins.flutter.io/custom_platform_view");
        ByteBuffer encoded = StandardMessageCodec.INSTANCE.encodeMessage(params);
        byte[] bytes = new byte[encoded.position()];
        encoded.rewind();
        encoded.get(bytes);
        create.put("params", bytes);
        long before = frameThreads();
        listen("com.tqhnet.XJDPVideoView_0");
        call(PlatformViewsController.CHANNEL, "create", create);

        assertEquals(0, await(PlatformViewsController.CHANNEL + " create"));
        PlatformView view = engine.getPlatformViewsController().getPlatformViewById(0);
        assertTrue(view instanceof MyFlutterView);
        assertTrue(view.getView() instanceof SurfaceView);
        assertEquals("{\"address\":\"127.0.0.1\"}", await("com.tqhnet.XJDPVideoView_0 linkInfo"));

        call(PlatformViewsController.CHANNEL, "dispose", Map.of("id", 0));    // the view leaves the screen: it lets the camera go
        await(PlatformViewsController.CHANNEL + " dispose");
        assertTrue("the view's frame thread lives on", Screens.await(() -> frameThreads() == before));
    }

    /** The commands Dart awaits on the player views and the plug-in's channel all get an answer. */
    @Test
    public void thePlayerViewsAnswerTheCommandsDartAwaits() {
        create(1, PluginPlplayerPlugin.RTC_VIEW);
        create(2, PluginPlplayerPlugin.RTC_BACK_VIEW);
        create(3, PluginPlplayerPlugin.PL_VIEW);
        create(4, "plugins.flutter.io/xj_dp_qiniu");
        call(PluginPlplayerPlugin.RTC_VIEW, "stop", null);
        call(PluginPlplayerPlugin.RTC_VIEW, "resume", null);
        call(PluginPlplayerPlugin.RTC_BACK_VIEW, "stop_back", null);
        call(PluginPlplayerPlugin.PL_VIEW, "pause", null);
        call("com.tqhnet.xj_dp_pl_player", "pause", null);
        call("xj_dp_video_plugin", "showPanoramicPic", Map.of("url", "http://127.0.0.1:18080/media/a1.jpg"));
        for (String key : List.of(PluginPlplayerPlugin.RTC_VIEW + " stop", PluginPlplayerPlugin.RTC_VIEW + " resume",
                PluginPlplayerPlugin.RTC_BACK_VIEW + " stop_back", PluginPlplayerPlugin.PL_VIEW + " pause",
                "com.tqhnet.xj_dp_pl_player pause", "xj_dp_video_plugin showPanoramicPic")) {
            assertEquals(key, "null", await(key));
        }
    }

    private void create(int id, String viewType) {
        Map<String, Object> create = new HashMap<>();
        create.put("id", id);
        create.put("viewType", viewType);
        ByteBuffer encoded = StandardMessageCodec.INSTANCE.encodeMessage(new HashMap<>());
        byte[] bytes = new byte[encoded.position()];
        encoded.rewind();
        encoded.get(bytes);
        create.put("params", bytes);
        call(PlatformViewsController.CHANNEL, "create", create);
        assertTrue(viewType, engine.getPlatformViewsController().getPlatformViewById(id) != null);
    }

    private static long frameThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Float Preview Frame")).count();
    }

    @Test
    public void theLiveViewReportsAnAnswerItCannotPlay() throws Exception {
        // the stream's server takes the offer but answers with no SDP
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            ByteBuffer encoded = StandardMessageCodec.INSTANCE.encodeMessage(new HashMap<>());
            byte[] bytes = new byte[encoded.position()];
            encoded.rewind();
            encoded.get(bytes);
            call(PlatformViewsController.CHANNEL, "create", Map.of("id", 0, "viewType", PluginPlplayerPlugin.RTC_VIEW, "params", bytes));
            assertEquals(0, await(PlatformViewsController.CHANNEL + " create"));
            listen(PluginPlplayerPlugin.RTC_VIEW);
            call(PluginPlplayerPlugin.RTC_VIEW, "playUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/live/whep");
            assertEquals("播放设置内部描述信息失败", await(PluginPlplayerPlugin.RTC_VIEW + " error"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theLiveViewPlaysItsStreamAgainOnResumeAfterAStop() throws Exception {
        java.util.concurrent.atomic.AtomicInteger offers = new java.util.concurrent.atomic.AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            offers.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            create(0, PluginPlplayerPlugin.RTC_VIEW);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live/whep";
            call(PluginPlplayerPlugin.RTC_VIEW, "playUrl", url);
            assertTrue(Screens.await(() -> offers.get() == 1));
            call(PluginPlplayerPlugin.RTC_VIEW, "stop", null);
            call(PluginPlplayerPlugin.RTC_VIEW, "resume", url); // the page shows again: the same stream
            assertTrue("the stream was not played again", Screens.await(() -> offers.get() == 2));
        } finally {
            server.stop(0);
        }
    }

    /** Plays the Dart side of a channel: records what the plug-in sends to it. */
    private void listen(String channel) {
        new MethodChannel(engine.getDartMessenger(), channel).setMethodCallHandler((call, result) -> {
            answers.put(channel + " " + call.method, call.arguments == null ? "null" : call.arguments);
            result.success(null);
        });
    }

    private void call(String channel, String method, Object arguments) {
        new MethodChannel(engine.getDartMessenger(), channel, StandardMethodCodec.INSTANCE).invokeMethod(method, arguments,
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answers.put(channel + " " + method, result == null ? "null" : result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        answers.put(channel + " " + method, "error " + code + " " + message);
                    }

                    @Override
                    public void notImplemented() {
                        answers.put(channel + " " + method, "not implemented");
                    }
                });
    }

    /** Waits for the answer: the config is asked for after the camera's heartbeat, which may take two 2 s tries. */
    private Object await(String key) {
        assertTrue("no answer: " + key, Screens.await(() -> answers.containsKey(key)));
        return answers.get(key);
    }
}
