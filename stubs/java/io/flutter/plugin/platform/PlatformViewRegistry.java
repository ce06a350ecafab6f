// Stand-in for io.flutter.plugin.platform.PlatformViewRegistry (Flutter embedding, not served on Maven Central).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false when a factory is already registered under that view type id. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
