/*
 * Reads the active network from the system ConnectivityManager and reduces it to a connected flag
 * or one of three type strings; each call queries afresh with nothing cached, and the two later
 * methods are aliases of the first two.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network state: connected or not, and its kind ("NETWORK_WIFI", "NETWORK_MOBILE",
 * "NETWORK_NO").
 */
public class NetUtils {

    /**
     * Null when the connectivity service is unavailable or no network is active; both callers
     * treat either case as offline.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "NETWORK_NO";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, reports NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "NETWORK_WIFI" : "NETWORK_MOBILE";
    }

    public static String checkNetWorkType(Context context) {
        return getNetworkType(context);
    }
}
