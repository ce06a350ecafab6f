/*
 * Keeps the recorder network's SSID and password in private shared preferences. getSsid reads the
 * live connection first. It falls back to the stored SSID only when the joined network is not one
 * that CCGlobal.isWifiAvailable accepts.
 */
package com.torneren.V3.recorder.wifi;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltelin.un.tool.util.CCGlobal;

/**
 * Remembers the recorder's Wi-Fi (SSID and password). The SSID is taken from the joined network
 * whenever that is a recorder's Wi-Fi.
 */
public class RecorderWifiManager {
    private static final String PREFS = "recorder_wifi";
    private static final String KEY_SSID = "ssid";
    private static final String KEY_PASSWORD = "password";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reading also writes. While the phone is on an accepted network, each call overwrites the
     * stored SSID with the joined one. Off such a network it returns the last stored SSID, or ""
     * if none was ever saved.
     */
    public static String getSsid(Context context) {
        String current = TornerenWifiManager.getInstance(context).getConnectedSsid();
        if (CCGlobal.isWifiAvailable(current)) {
            prefs(context).edit().putString(KEY_SSID, current).apply();
            return current;
        }
        return prefs(context).getString(KEY_SSID, "");
    }

    public static String getRecorderSsid(Context context) {
        return getSsid(context);
    }

    public static void savePassword(Context context, String password) {
        prefs(context).edit().putString(KEY_PASSWORD, password).apply();
    }
}
