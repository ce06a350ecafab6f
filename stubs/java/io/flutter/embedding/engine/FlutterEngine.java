// Stand-in for io.flutter.embedding.engine.FlutterEngine (Flutter embedding, not served on Maven Central).
// A plain engine without a Dart VM: it holds the message link between the platform side (getDartExecutor(),
// what plug-ins get) and the Dart side (getDartMessenger(), where a host or test plays the Dart code's part
// with MethodChannels of its own), attaches plug-ins, and creates platform views when the Dart side asks for
// them on "flutter/platform_views".
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final DartExecutor dartSide = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new HashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private Activity activity;

    public FlutterEngine(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DartExecutor.link(dartExecutor, dartSide);
        platformViewsController.attach(applicationContext, dartExecutor);
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(applicationContext, dartExecutor,
                platformViewsController.getRegistry());
    }

    /** The platform side's messenger. */
    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** The Dart side's messenger (in Flutter, the Dart code's own channels). */
    public BinaryMessenger getDartMessenger() {
        return dartSide;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** The activity that shows the engine's screen: v1 plug-ins read it from their Registrar, views use it as context. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        platformViewsController.setContext(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public void destroy() {
        pluginRegistry.removeAll();
    }

    private final PluginRegistry pluginRegistry = new PluginRegistry() {
        @Override
        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) {
                return;
            }
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return plugins.containsKey(pluginClass);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = plugins.remove(pluginClass);
            if (plugin != null) {
                plugin.onDetachedFromEngine(pluginBinding);
            }
        }

        @Override
        public void removeAll() {
            for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(plugins.keySet())) {
                remove(pluginClass);
            }
        }
    };
}
