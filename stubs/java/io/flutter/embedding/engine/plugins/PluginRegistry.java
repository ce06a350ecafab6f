// Stand-in for io.flutter.embedding.engine.plugins.PluginRegistry (Flutter embedding, not served on Maven
// Central): the plug-ins attached to an engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
