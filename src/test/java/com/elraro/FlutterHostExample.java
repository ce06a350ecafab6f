package com.elraro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.maps.amapmapsflutter.AMapController;
import com.amap.maps.amapmapsflutter.Cluster;
import com.dorlanor.live.install_apk_plugin.InstallApkPlugin;
import com.elraro.plugin_plplayer.PluginPlplayerPlugin;
import com.xj.common_lib.widget.application.BaseApplication;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.flutter.app.FlutterApplication;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the Flutter engine does for the app's plug-ins, and no more (the Dart side is not part of this project,
 * so this class plays its part): it creates the engine stand-in on the Flutter host's Application and an
 * activity, runs the generated registrant, sends method calls on each plug-in channel, creates each platform
 * view, attaches it to a window and calls its channel, and prints what comes back (answers, and the calls the
 * plug-ins send to Dart). As the engine composes a platform view into its window, each SurfaceView of a view gets
 * its surface there (created, then sized), and loses it when the engine goes.
 *
 * Run: mvn -B -q test -Dtest=FlutterHostExample -Dsurefire.failIfNoSpecifiedTests=false
 * (not run by a plain "mvn test": the name does not end in Test). The device address is the setting
 * dashcam.host (default here 127.0.0.1), which the example also gives the Wi-Fi as its gateway; the example starts
 * the camera stand-in there (DP port 20110, video 21010) and the app-server stand-in (WebRTC signalling), unless
 * they already listen on this machine (with the camera, the OBD box on port 7654). The run fails if a platform view is
 * not created, a channel never answers (by the reply to a call, or by the call a plug-in answers with on the same
 * channel), the map gives no location, does not hold the marker it was sent (or loses more than one it removes), makes no photo markers and clusters
 * that answer taps, does not go to a line, a track does not play through, the OBD check or clearing ends in no
 * answer, or the check's report is not uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlutterApplication.class,
        shadows = {FlutterHostExample.WindowSurfaceView.class, FlutterHostExample.WindowGLSurfaceView.class})
public class FlutterHostExample {
    private final Map<String, Boolean> answered = new LinkedHashMap<>();
    /** "channel method" of the calls a plug-in answers with (instead of replying), as the Dart side waits for them. */
    private final Set<String> replies = new HashSet<>();
    private final List<SurfaceView> surfaces = new ArrayList<>();
    private Activity activity;
    private final List<String> notCreated = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    private BinaryMessenger dart;

    @Test
    public void run() throws Exception {
        if (System.getProperty("dashcam.host") == null) {
            System.setProperty("dashcam.host", "127.0.0.1");
        }
        // The hosts the plug-ins talk to: the camera (DP port 20110, video 21010) and the app server (WebRTC signalling).
        serve(() -> stubs.dashcam.DashCam.start(System.getProperty("dashcam.host")), "dash-cam");
        serve(com.dorlanor.live.pro.ui.Screens::serveWithLiveTime, "app server"); // the live view takes a package with live time
        Context app = RuntimeEnvironment.getApplication();
        wifiGateway(app, System.getProperty("dashcam.host"));

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(app);
        engine.attachToActivity(activity);
        dart = engine.getDartMessenger();

        GeneratedPluginRegistrant.registerWith(engine);
        print("== registered plug-ins");
        for (String plugin : Arrays.asList("com.elraro.xj_dp_video_plugin.XjDpVideoPlugin",
                "com.elraro.plugin_plplayer.PluginPlplayerPlugin", "com.test.ad.flutter.plugin_golo.PluginGoloPlugin",
                "com.dorlanor.live.install_apk_plugin.InstallApkPlugin")) {
            boolean has = false;
            try {
                has = engine.getPlugins().has(Class.forName(plugin).asSubclass(io.flutter.embedding.engine.plugins.FlutterPlugin.class));
            } catch (Throwable e) {
                print("   " + plugin + ": " + e);
            }
            print("   " + plugin + ": " + has);
        }
        List<String> viewTypes = Arrays.asList("plugins.flutter.io/custom_platform_view", "plugins.flutter.io/xj_dp_qiniu",
                PluginPlplayerPlugin.RTC_VIEW, PluginPlplayerPlugin.RTC_BACK_VIEW, PluginPlplayerPlugin.PL_VIEW,
                InstallApkPlugin.VIEW_TYPE, AMapController.CHANNEL);
        for (String viewType : viewTypes) {
            print("   view type " + viewType + ": " + engine.getPlatformViewsController().hasFactory(viewType));
        }

        print("== channels");
        listen("xj_dp_video_plugin");
        listen("com.cheyunjiluyi.equipment.config");
        listen("plugin_golo");
        call("xj_dp_video_plugin", "getPlatformVersion", null);
        // the plug-in answers these by calling Dart back on the same channel: "addressInfo" and "setting"
        replies.add("com.cheyunjiluyi.equipment.config addressInfo");
        replies.add("com.cheyunjiluyi.equipment.config setting");
        call("com.cheyunjiluyi.equipment.config", "getAddress", null);
        call("com.cheyunjiluyi.equipment.config", "getConfig", null);
        call("plugin_golo", "getPlatformVersion", null);
        call("plugin_golo", "init_obd_check", null);
        pump(6000);
        // the OBD box (stand-in at the camera's address, port 7654): a check, then clearing its fault codes; the
        // plug-in starts each after a delay on the main looper, whose clock here runs with real time
        call("plugin_golo", "start_obd_check", "979790000001");
        pumpWithClock(7000);
        // how the check's report upload ended, from the plug-in's OBD log; the upload ends the SDK's session
        // (stopDiagnose), so the clearing starts a new one
        String upload = "";
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(com.test.ad.flutter.plugin_golo.FileUtil.INSTANCE.getPROJECT_FILE_PATH(), "obdLog.txt"))) {
            if (line.matches(".*上传OBD报告(成功|失败).*")) print("   obd log: " + (upload = line));
        }
        call("plugin_golo", "init_obd_check", null);
        call("plugin_golo", "start_obd_clear", null);
        pumpWithClock(5000);

        print("== platform views");
        int id = 0;
        Map<String, Object> camera = new HashMap<>();
        camera.put("cameraNumber", 0);
        view(engine, id++, "plugins.flutter.io/custom_platform_view", camera, "com.tqhnet.XJDPVideoView_0");
        view(engine, id++, "plugins.flutter.io/xj_dp_qiniu", new HashMap<>(), "com.tqhnet.xj_dp_pl_player");
        view(engine, id++, PluginPlplayerPlugin.RTC_VIEW, new HashMap<>(), PluginPlplayerPlugin.RTC_VIEW);
        // WebRTC: the webrtc:// address the app server hands out for the camera's live view; the player posts its offer
        // to https://HOST:PORT/rtc/v1/play, an answer starts the tracks, no server gives the "error" event.
        call(PluginPlplayerPlugin.RTC_VIEW, "playUrl", liveUrl());
        pump(3000);
        view(engine, id++, PluginPlplayerPlugin.RTC_BACK_VIEW, new HashMap<>(), PluginPlplayerPlugin.RTC_BACK_VIEW);
        view(engine, id++, PluginPlplayerPlugin.PL_VIEW, new HashMap<>(), PluginPlplayerPlugin.PL_VIEW);
        Map<String, Object> page = new HashMap<>();
        page.put("url", "about:blank");
        view(engine, id++, InstallApkPlugin.VIEW_TYPE, page, InstallApkPlugin.VIEW_TYPE);
        int mapId = id++;
        view(engine, mapId, AMapController.CHANNEL, new HashMap<>(), AMapController.CHANNEL + mapId);
        // In the window (attached above), laid out, the map reports itself loaded (amap#onMapLoaded).
        TextureMapView mapView = (TextureMapView) engine.getPlatformViewsController().getPlatformViewById(mapId).getView();
        pumpWithClock(500);
        Map<String, Object> userLocation = new HashMap<>();
        userLocation.put("showsUserLocation", true);
        userLocation.put("isWifi", true);
        call(AMapController.CHANNEL + mapId, "showsUserLocation", userLocation);
        // The phone's GPS gets a fix (Robolectric's location service plays the host's GPS); the map's location client
        // (stand-in in stubs/) hands it to the map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(fix);
        pump(3000);
        // getMyLocation answers on the channel, as "getMyLocation", with the map's location fix; then a marker,
        // which answers with its id.
        call(AMapController.CHANNEL + mapId, "getMyLocation", null);
        Map<String, Object> marker = new HashMap<>();
        marker.put("marker", "car");
        Map<String, Object> options = new HashMap<>();
        options.put("position", Arrays.asList(22.5431, 114.0579));
        options.put("title", "car");
        marker.put("options", options);
        call(AMapController.CHANNEL + mapId, "amap#addMarker", marker);
        pump(2000);
        pumpWithClock(500); // the camera goes to the phone's location (changeCamera4G)
        AMap map = mapView.getMap();
        print("   map holds markers:" + markers(map));
        assertTrue("the map holds no car marker", markers(map).contains(" car (22.5431, 114.0579)"));

        // The album's photos: two taken at one place and one across town give a cluster of two and a single marker.
        Map<String, Object> album = new HashMap<>();
        album.put("albumList", Arrays.asList(photo("a1", 22.5431, 114.0579), photo("a7", 22.5431, 114.0579),
                photo("a2", 22.5333, 113.9305)));
        call(AMapController.CHANNEL + mapId, "amap#albumMap", album);
        pumpWithClock(3000);
        print("   map holds markers:" + markers(map) + "; camera " + map.getCameraPosition());
        // A tap on the single photo asks Dart to open it; one on the cluster zooms in to it, and at the closest zoom a
        // tap asks Dart to show its photos.
        tapCluster(mapView, 1);
        pumpWithClock(500);
        tapCluster(mapView, 2);
        pumpWithClock(2000);
        tapCluster(mapView, 2);
        pumpWithClock(500);
        assertTrue("no album photo from the marker", received.contains(AMapController.CHANNEL + mapId + " amap#albumNewActivity"));
        assertTrue("no album dialog from the cluster", received.contains(AMapController.CHANNEL + mapId + " amap#albumNewDialog"));

        // A track line: the camera goes to it.
        List<Map<String, String>> line = new ArrayList<>();
        for (double[] p : new double[][]{{22.5431, 114.0579}, {22.5400, 114.0400}, {22.5333, 113.9305}}) {
            Map<String, String> point = new HashMap<>();
            point.put("lat", String.valueOf(p[0]));
            point.put("longt", String.valueOf(p[1]));
            line.add(point);
        }
        call(AMapController.CHANNEL + mapId, "xj#Polyline", line);
        pumpWithClock(500);
        print("   camera on the line: " + map.getCameraPosition());
        assertTrue("the camera is not on the line", map.getProjection().getVisibleRegion().latLngBounds
                .contains(new LatLng(22.5333, 113.9305)) && map.getCameraPosition().zoom > 10);

        // Track playback: the car moves along the points, a segment a second; Dart hears each point reached (printed
        // once each here, the plug-in repeats it every 10 ms) and the end.
        List<Object> reached = new ArrayList<>();
        new MethodChannel(dart, AMapController.CHANNEL + mapId).setMethodCallHandler((call, result) -> {
            if (!reached.contains(call.arguments)) {
                reached.add(call.arguments);
                print("   <- " + AMapController.CHANNEL + mapId + " " + call.method + " " + call.arguments);
            }
            result.success(null);
        });
        Map<String, Object> track = new HashMap<>();
        track.put("list", line);
        call(AMapController.CHANNEL + mapId, "track_init_data", track);
        call(AMapController.CHANNEL + mapId, "track_move", null);
        pumpWithClock(4000);
        Map<String, Object> point1 = new HashMap<>();
        point1.put("coorIndex", 1);
        point1.put("end", 0);
        Map<String, Object> end = new HashMap<>();
        end.put("coorIndex", 0);
        end.put("end", 1);
        assertTrue("the track did not play through: " + reached, reached.contains(point1) && reached.contains(end));
        // Removing the car marker takes off that marker only.
        Map<String, Object> car = new HashMap<>();
        car.put("marker", "car");
        call(AMapController.CHANNEL + mapId, "amap#removeMarker", car);
        print("   map holds markers:" + markers(map));
        assertTrue("not only the car went: " + markers(map), !markers(map).contains(" car ") && markers(map).contains(" photos "));

        print("== summary (channel: answered)");
        for (Map.Entry<String, Boolean> entry : answered.entrySet()) {
            print("   " + entry.getKey() + ": " + entry.getValue());
        }
        for (SurfaceView surface : surfaces) {
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceDestroyed(surface.getHolder());
            }
        }
        engine.destroy();
        List<String> silent = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : answered.entrySet()) {
            if (!entry.getValue()) {
                silent.add(entry.getKey());
            }
        }
        assertTrue("views not created: " + notCreated, notCreated.isEmpty());
        assertTrue("channels without an answer: " + silent, silent.isEmpty());
        assertTrue("the map gave no location", received.contains(AMapController.CHANNEL + mapId + " getMyLocation"));
        assertTrue("the OBD check gave no result", received.contains("plugin_golo obd_check_success"));
        assertTrue("the OBD report was not uploaded", upload.endsWith("上传OBD报告成功"));
        assertTrue("the OBD codes were not cleared", received.contains("plugin_golo obd_clear_success"));
    }

    /** The live view's address, as the app server answers /live/startLive for the seed's signed-in user. */
    private static String liveUrl() throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                BaseApplication.appServer("http://127.0.0.1:18080") + "/live/startLive").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("token=seed-token-13800138000&type=1".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new org.json.JSONObject(new String(post.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                .getJSONObject("data").getString("playUrl");
    }

    private interface Host {
        void start() throws Exception;
    }

    /** Starts a stand-in host in this JVM, unless one already listens on its ports on this machine. */
    private static void serve(Host host, String name) throws Exception {
        try {
            host.start();
        } catch (java.net.BindException e) {
            print("   " + name + ": already listening on this machine");
        }
    }

    /** Creates a view the way Flutter's platform_views channel asks for it, then calls getPlatformVersion on its channel. */
    private void view(FlutterEngine engine, int id, String viewType, Map<String, Object> params, String channel)
            throws InterruptedException {
        Map<String, Object> create = new HashMap<>();
        create.put("id", id);
        create.put("viewType", viewType);
        create.put("params", bytes(StandardMessageCodec.INSTANCE.encodeMessage(params)));
        new MethodChannel(dart, PlatformViewsController.CHANNEL, StandardMethodCodec.INSTANCE)
                .invokeMethod("create", create, result(PlatformViewsController.CHANNEL + " create " + viewType));
        PlatformView view = engine.getPlatformViewsController().getPlatformViewById(id);
        print("   view " + id + " (" + viewType + "): " + (view == null ? "not created"
                : view.getClass().getName() + " showing " + (view.getView() == null ? "null" : view.getView().getClass().getName())));
        if (view == null) {
            notCreated.add(viewType);
        } else {
            attach(view.getView());
            listen(channel);
            call(channel, "getPlatformVersion", null);
        }
        pump(300);
    }

    /**
     * Puts the view in the activity's window, as the engine composes it into its Flutter view; each SurfaceView in it
     * then gets its surface from the window: created, then sized to the view.
     */
    private void attach(View shown) {
        activity.addContentView(shown, new ViewGroup.LayoutParams(1080, 608));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>(Arrays.asList(shown));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) {
                    views.add(((ViewGroup) views.get(i)).getChildAt(c));
                }
            } else if (views.get(i) instanceof SurfaceView && !(views.get(i) instanceof GLSurfaceView)) {
                // (a GLSurfaceView's surface goes to its renderer's GL thread: no GL on this host)
                SurfaceView surface = (SurfaceView) views.get(i);
                surfaces.add(surface);
                ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
                holder.emitSurfaceChanged(PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
                print("   surface " + surface.getWidth() + "x" + surface.getHeight() + " to " + holder.getCallbacks().size() + " callback(s)");
            }
        }
    }

    /** A SurfaceView whose holder hands out the surface the window gives it (Robolectric's holder has none). */
    @Implements(SurfaceView.class)
    public static class WindowSurfaceView extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(false));

            @Override
            public Surface getSurface() {
                return surface;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    /** The same shadow for a GLSurfaceView, whose pause and resume stay no-ops as in Robolectric's own. */
    @Implements(GLSurfaceView.class)
    public static class WindowGLSurfaceView extends WindowSurfaceView {
        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onResume() {
        }
    }

    private void listen(String channel) {
        answered.putIfAbsent(channel, false);
        new MethodChannel(dart, channel).setMethodCallHandler((call, result) -> {
            print("   <- " + channel + " " + call.method + " " + describe(call.arguments));
            if (replies.contains(channel + " " + call.method)) {
                answered.put(channel, true);
            }
            received.add(channel + " " + call.method);
            result.success(null);
        });
    }

    private void call(String channel, String method, Object arguments) {
        answered.putIfAbsent(channel, false);
        print("   -> " + channel + " " + method + " " + describe(arguments));
        try {
            new MethodChannel(dart, channel).invokeMethod(method, arguments, result(channel + " " + method));
        } catch (Throwable e) {
            print("   !! " + channel + " " + method + ": " + e);
        }
    }

    private MethodChannel.Result result(String what) {
        String channel = what.split(" ")[0];
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answered.put(channel, true);
                print("   <= " + what + ": " + describe(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                print("   <= " + what + ": error " + errorCode + " " + errorMessage);
                for (String line : String.valueOf(errorDetails).split("\n")) {
                    if (line.startsWith("Caused by")) {
                        print("      " + line);
                    }
                }
            }

            @Override
            public void notImplemented() {
                print("   <= " + what + ": (no answer / not implemented)");
            }
        };
    }

    /** Lets the main looper run what the plug-ins' threads post to it, for about ms milliseconds. */
    private static void pump(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An album photo as Dart sends it for amap#albumMap. */
    private static Map<String, Object> photo(String id, double lat, double lon) {
        Map<String, Object> photo = new HashMap<>();
        photo.put("sId", id);
        photo.put("lat", String.valueOf(lat));
        photo.put("lon", String.valueOf(lon));
        photo.put("url", BaseApplication.appServer("http://127.0.0.1:18080") + "/media/" + id + ".jpg");
        photo.put("urlThumb", BaseApplication.appServer("http://127.0.0.1:18080") + "/media/" + id + ".jpg");
        photo.put("camera", "1");
        photo.put("createTime", "2026-12-17T18:21:00.000Z");
        return photo;
    }

    /** The map's markers on screen: title (or the number of photos of a cluster) and position. */
    private static String markers(AMap map) {
        StringBuilder out = new StringBuilder();
        for (Marker marker : map.getMapScreenMarkers()) {
            out.append(" ").append(marker.getObject() instanceof Cluster ? ((Cluster) marker.getObject()).getClusterCount()
                    + " photos" : marker.getTitle()).append(" (").append(marker.getPosition().latitude).append(", ")
                    .append(marker.getPosition().longitude).append(")");
        }
        return out.toString();
    }

    /** Taps, as a finger on the screen, the cluster marker of that many photos. */
    private static void tapCluster(TextureMapView view, int photos) {
        for (Marker marker : view.getMap().getMapScreenMarkers()) {
            if (marker.getObject() instanceof Cluster && ((Cluster) marker.getObject()).getClusterCount() == photos) {
                Point at = view.getMap().getProjection().toScreenLocation(marker.getPosition());
                print("   tap the cluster of " + photos + " at " + at.x + "," + at.y);
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
                return;
            }
        }
        print("   no cluster of " + photos + " on the map");
    }

    /** Like pump, with the main looper's clock going on as time passes (delayed posts run when due). */
    private static void pumpWithClock(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The phone's Wi-Fi, as the camera's access point gives it: the camera is the gateway. */
    private static void wifiGateway(Context context, String host) throws Exception {
        byte[] a = InetAddress.getByName(host).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (a[0] & 0xff) | (a[1] & 0xff) << 8 | (a[2] & 0xff) << 16 | (a[3] & 0xff) << 24;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.position()];
        buffer.rewind();
        buffer.get(bytes);
        return bytes;
    }

    private static String describe(Object value) {
        if (value instanceof byte[]) {
            return "<" + ((byte[]) value).length + " bytes>";
        }
        String text = String.valueOf(value);
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
