/*
 * Keeps the phone's last known position in two static fields that updateLocation fills and any
 * caller reads afterwards, and reports whether location is switched on. isOpen holds the provider
 * check and the two methods after it only forward to it, as requestLocation forwards to
 * updateLocation. Callers should run updateLocation before reading the fields.
 */
package com.xj.common_lib.widget.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The phone's location switch and its last known position (latitude / longitude, WGS-84).
 */
public class GpsUtils {
    /**
     * Both hold 0.0 until a fix is found and are written together only when updateLocation finds
     * one, so they may hold an old position.
     */
    public static double latitude;
    public static double longitude;

    /** True when the GPS or network location provider is on. */
    public static boolean isOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location being off.
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGpsEnabled(Context context) {
        return isOpen(context);
    }

    public static boolean isGpsOpen(Context context) {
        return isOpen(context);
    }

    /** Reads the newest last known position of the providers into latitude / longitude. */
    @SuppressLint("MissingPermission")
    public static void updateLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers; the loop keeps the newest fix, so a
            // network fix at time 2000 beats a GPS fix at time 1000.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A fix found before the failing call still counts below.
            LogUtils.error("GpsUtils no location permission: " + e.getMessage());
        }
        // With no fix at all the previous position stays.
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public static void requestLocation(Context context) {
        updateLocation(context);
    }
}
