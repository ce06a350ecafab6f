// Stand-in for io.flutter.plugin.common.PluginRegistry (Flutter embedding, v1 plug-in API; not served on Maven
// Central): hands out a Registrar per plug-in, which gives the plug-in the activity, the messenger and the
// platform view registry.
package io.flutter.plugin.common;

import android.app.Activity;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();

        PlatformViewRegistry platformViewRegistry();
    }
}
