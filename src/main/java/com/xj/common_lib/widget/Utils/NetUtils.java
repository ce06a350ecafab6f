/*
 * Reports whether the phone has a connected network and of which kind, both read from
 * ConnectivityManager's active NetworkInfo; the two forwarding methods give the same answers under
 * other names.
 */
package com.xj.common_lib.widget.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network state.
 */
public class NetUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            // A missing connectivity service counts as no network.
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** "NETWORK_WIFI", "NETWORK_MOBILE", "NETWORK_ETHERNET", "NETWORK_OTHER" or "NETWORK_NO". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected gives "NETWORK_NO", just like having no
        // network.
        if (info == null || !info.isConnected()) {
            return "NETWORK_NO";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "NETWORK_WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "NETWORK_MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "NETWORK_ETHERNET";
            // Any other connection type, such as TYPE_BLUETOOTH, falls here.
            default:
                return "NETWORK_OTHER";
        }
    }

    public static String checkNetWorkType(Context context) {
        return getNetworkType(context);
    }
}
