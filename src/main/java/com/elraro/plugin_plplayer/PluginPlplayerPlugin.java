/*
 * Registers three platform view factories, each under the same string as the channel its views
 * use. One register method serves both onAttachedToEngine and the older registrar entry point
 * registerWith. Dart creates a view by passing one of these names.
 */
package com.elraro.plugin_plplayer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * The plplayer plug-in: registers its player views under the names of the channels they use
 * (WebRTC view, WebRTC back view, Pili view).
 */
public class PluginPlplayerPlugin implements FlutterPlugin {
    public static final String RTC_VIEW = "com.yunjiluyi.xj_rt_player_view_1";
    public static final String RTC_BACK_VIEW = "com.yunjiluyi.xj_rt_player_back_view_1";
    /**
     * Must match the channel name MyFlutterView opens, which is this same string.
     */
    public static final String PL_VIEW = "com.yunjiluyi.xj_pl_player_view_1";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        register(binding.getPlatformViewRegistry(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        register(registrar.platformViewRegistry(), registrar.messenger());
    }

    private static void register(PlatformViewRegistry registry, BinaryMessenger messenger) {
        registry.registerViewFactory(RTC_VIEW, new RtcFlutterViewFactory(messenger));
        registry.registerViewFactory(RTC_BACK_VIEW, new RtcFlutterBackViewFactory(messenger));
        registry.registerViewFactory(PL_VIEW, new MyFlutterViewFactory(messenger));
    }
}
