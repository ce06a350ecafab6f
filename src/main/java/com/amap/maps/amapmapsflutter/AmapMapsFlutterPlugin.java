/*
 * Serves map views only when the plugin is registered with a foreground activity. registerWith
 * builds the plugin, adds it to the application's activity lifecycle callbacks and registers the
 * view factory with the plugin's state counter. Callbacks arrive for every activity of the app,
 * but they are matched against the hash code of the registering activity, so only that activity
 * moves the counter. When that activity is destroyed, the counter becomes DESTROYED and the
 * callbacks are unregistered.
 */
package com.amap.maps.amapmapsflutter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

import io.flutter.plugin.common.PluginRegistry;

/**
 * The AMap plug-in (v1 form): registers the map view factory under AMapController.CHANNEL, and keeps the
 * state of the registering activity (CREATED .. DESTROYED) that the map views are given.
 */
public class AmapMapsFlutterPlugin implements Application.ActivityLifecycleCallbacks {
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;
    static final int PAUSED = 4;
    static final int STOPPED = 5;
    static final int DESTROYED = 6;

    /**
     * Stays 0 until the registering activity's first lifecycle event arrives. AtomicInteger lets
     * map views read the value from other threads without locking.
     */
    private final AtomicInteger state = new AtomicInteger(0);
    /**
     * The activity is matched by hash code rather than by reference, so the plugin holds no
     * reference to it.
     */
    private final int registrarActivityHashCode;

    private AmapMapsFlutterPlugin(Activity activity) {
        registrarActivityHashCode = activity.hashCode();
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        if (registrar.activity() == null) {
            // The map views need an activity; a background registration has none.
            return;
        }
        AmapMapsFlutterPlugin plugin = new AmapMapsFlutterPlugin(registrar.activity());
        registrar.activity().getApplication().registerActivityLifecycleCallbacks(plugin);
        registrar.platformViewRegistry().registerViewFactory(AMapController.CHANNEL,
                new AMapFactory(plugin.state, registrar));
    }

    /**
     * For example, a second activity of the app resuming leaves the state unchanged, because its
     * hash code differs.
     */
    private void set(Activity activity, int value) {
        if (activity.hashCode() == registrarActivityHashCode) {
            state.set(value);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        set(activity, CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        set(activity, STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        set(activity, RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        set(activity, PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        set(activity, STOPPED);
    }

    /**
     * Saving instance state is not one of the counter's stages, so this callback does nothing.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The callbacks are unregistered before the counter is set, so no later callback from
        // another activity reaches this plugin. The counter keeps DESTROYED from then on.
        if (activity.hashCode() == registrarActivityHashCode) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            state.set(DESTROYED);
        }
    }
}
