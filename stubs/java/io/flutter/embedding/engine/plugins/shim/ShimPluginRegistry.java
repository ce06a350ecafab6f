// Stand-in for io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry (Flutter embedding, not served on
// Maven Central): gives v1 plug-ins (registerWith(Registrar)) a Registrar backed by an engine.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class ShimPluginRegistry implements PluginRegistry {
    private final FlutterEngine flutterEngine;
    private final Set<String> pluginKeys = new HashSet<>();

    /**
     * Only keeps the engine. Flutter's ShimPluginRegistry also adds a plug-in to the engine that
     * passes the engine and activity bindings on to each registrar.
     */
    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (!pluginKeys.add(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        return new Registrar() {
            @Override
            public Activity activity() {
                return flutterEngine.getActivity();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterEngine.getDartExecutor();
            }

            @Override
            public PlatformViewRegistry platformViewRegistry() {
                return flutterEngine.getPlatformViewsController().getRegistry();
            }
        };
    }
}
