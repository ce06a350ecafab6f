package com.dorlanor.live.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.core.HostRoutes;
import com.dorlanor.live.pro.service.AppStartService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Method;

/**
 * What the Android host does for an installed APK, on this machine: ARouter's routes are handed to it (HostRoutes),
 * and the services that the Application started are created and run, as the system would. Robolectric forgets the
 * services started while it created the Application, so the Application's set-up service is started again here.
 * The phone's Wi-Fi is joined as the system would report it (joinWifi).
 */
public final class Host {

    private Host() {
    }

    public static void prepare(Application app) throws Exception {
        try {
            // ARouter keeps the Application of an earlier run in this JVM: let it start anew with this one
            com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy();
        } catch (com.alibaba.android.arouter.exception.InitException notStartedYet) {
            // first run in this JVM
        }
        HostRoutes.load();
        // the phone's shared storage has its standard folders (the gallery's DCIM among them)
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM).mkdirs();
        // the phone's media player opens an MP4 file as a device's would, for the length its movie header ("mvhd") names
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            java.io.File file = new java.io.File((String) org.robolectric.util.ReflectionHelpers.getField(source, "dataSource"));
            try {
                java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(file.toPath()));
                int at = new String(mp4.array(), java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("mvhd");
                return at < 0 ? null : new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) (mp4.getInt(at + 20) * 1000L / mp4.getInt(at + 16)), 0);
            } catch (java.io.IOException | java.nio.file.InvalidPathException notAFile) {
                return null; // as a device's player, it can't open it
            }
        });
        app.startService(new Intent(app, AppStartService.class));
        runStartedServices(app);
    }

    /** The phone joined to the Wi-Fi of that SSID, as the system reports it: the network's name, and Wi-Fi connected. */
    public static void joinWifi(Application app, String ssid) {
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** Creates each started service and runs it; an IntentService's work is done before this returns. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices(Application app) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                Method work = type.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
        }
    }
}
