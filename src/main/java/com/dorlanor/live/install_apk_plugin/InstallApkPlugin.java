package com.dorlanor.live.install_apk_plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The install_apk plug-in: registers its WebView view (payment and download pages) under the name of the
 * channel it uses, "install_apk_weixin".
 */
public class InstallApkPlugin implements FlutterPlugin {
    public static final String VIEW_TYPE = "install_apk_weixin";

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE,
                new MyFlutterViewFactory(binding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        registrar.platformViewRegistry().registerViewFactory(VIEW_TYPE, new MyFlutterViewFactory(registrar.messenger()));
    }
}
