/*
 * Builds one AMapController for each map platform view that the Flutter side creates. Each
 * controller gets the view id, the context, the shared activity-state counter and the registrar.
 */
package com.amap.maps.amapmapsflutter;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Creates the map views (AMapController) of the view type AMapController.CHANNEL.
 */
public class AMapFactory extends PlatformViewFactory {
    /**
     * The plugin and every controller made here share this counter, so each map view reads the
     * registering activity's current lifecycle state without needing callbacks of its own.
     */
    private final AtomicInteger activityState;
    private final PluginRegistry.Registrar registrar;

    /**
     * Package-private, so it can only be built from inside this package, as registerWith does.
     */
    AMapFactory(AtomicInteger activityState, PluginRegistry.Registrar registrar) {
        super(StandardMessageCodec.INSTANCE);
        this.activityState = activityState;
        this.registrar = registrar;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        return new AMapController(id, context, activityState, registrar);
    }
}
