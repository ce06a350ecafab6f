package io.flutter.plugins;

import android.util.Log;

import com.amap.maps.amapmapsflutter.AmapMapsFlutterPlugin;
import com.dorlanor.live.install_apk_plugin.InstallApkPlugin;
import com.elraro.plugin_plplayer.PluginPlplayerPlugin;
import com.elraro.xj_dp_video_plugin.XjDpVideoPlugin;
import com.test.ad.flutter.plugin_golo.PluginGoloPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * Registers every plug-in of the app with a Flutter engine, as the Flutter tool's generated registrant does:
 * the v2 plug-ins through the engine's plug-in registry, the v1 AMap plug-in through a Registrar of a
 * ShimPluginRegistry. A plug-in that fails to register is logged and the others still register.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
        try {
            flutterEngine.getPlugins().add(new XjDpVideoPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin xj_dp_video_plugin, com.elraro.xj_dp_video_plugin.XjDpVideoPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new PluginPlplayerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin plugin_plplayer, com.elraro.plugin_plplayer.PluginPlplayerPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new PluginGoloPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin plugin_golo, com.test.ad.flutter.plugin_golo.PluginGoloPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new InstallApkPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin install_apk_plugin, com.dorlanor.live.install_apk_plugin.InstallApkPlugin", e);
        }
        try {
            AmapMapsFlutterPlugin.registerWith(
                    shimPluginRegistry.registrarFor("com.amap.maps.amapmapsflutter.AmapMapsFlutterPlugin"));
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin amap_maps_flutter, com.amap.maps.amapmapsflutter.AmapMapsFlutterPlugin", e);
        }
    }
}
