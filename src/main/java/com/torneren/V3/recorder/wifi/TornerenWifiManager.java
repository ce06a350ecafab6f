/*
 * Wraps the system WifiManager and ConnectivityManager behind one shared instance for the recorder
 * screens. Every SSID read from the system passes through unquote before it is compared or shown.
 * isOnRecorderWifi tests the joined name with CCGlobal. reconnectSavedNetwork asks
 * RecorderWifiManager for the SSID, finds it among the saved configurations and enables that
 * network.
 */
package com.torneren.V3.recorder.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.meltelin.un.tool.util.CCGlobal;

import java.util.List;

/**
 * The phone's Wi-Fi as the recorder screens see it: which network is joined, whether it is the
 * recorder's own Wi-Fi (SSID starting "CDR"/"CME3"), and joining the saved recorder network again.
 */
public class TornerenWifiManager {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static TornerenWifiManager instance;

    private final Context context;
    private final WifiManager wifiManager;

    private TornerenWifiManager(Context context) {
        // The application context is held so the singleton does not keep an Activity alive. The
        // given context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized TornerenWifiManager getInstance(Context context) {
        // Only the first caller's context matters; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new TornerenWifiManager(context);
        }
        return instance;
    }

    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    private static String unquote(String ssid) {
        // The system reports "<unknown ssid>" when the name can't be read. Both that and null
        // become "", so callers only need an isEmpty check.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Strips one pair of surrounding quotes, e.g. "\"Home\"" becomes "Home". The length check
        // leaves a lone quote character as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** SSID of the joined network, "" when none or unknown. */
    public String getConnectedSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : unquote(info.getSSID());
    }

    public String getCurrentSsid() {
        return getConnectedSsid();
    }

    public String getWifiName() {
        return getConnectedSsid();
    }

    /** Name of the joined network from the saved configurations (when the SSID is hidden). */
    public String getConnectedWifiName() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return "";
        }
        // The saved configuration whose networkId matches the connection supplies the name. If the
        // list is null or nothing matches, the name from WifiInfo is used instead.
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.networkId == info.getNetworkId()) {
                    return unquote(config.SSID);
                }
            }
        }
        return unquote(info.getSSID());
    }

    public String getDefaultWifiName() {
        return getConnectedWifiName();
    }

    public boolean isConnected() {
        return isWifiConnected(context);
    }

    public boolean isWifiConnected() {
        return isWifiConnected(context);
    }

    public boolean isWifiConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks at the Wi-Fi network only, unlike isNetworkAvailable, which accepts whatever
        // network is active.
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** True when the joined network is a recorder's Wi-Fi. */
    public boolean isOnRecorderWifi() {
        String ssid = getConnectedSsid();
        // Falls back to the saved-configuration name when the live SSID reads as empty.
        if (ssid.isEmpty()) {
            ssid = getConnectedWifiName();
        }
        return CCGlobal.isWifiAvailable(ssid);
    }

    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void openWifiSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /** Forgets the saved network of that SSID. */
    public void removeNetwork(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null || ssid == null) {
            return;
        }
        // Every saved configuration with that SSID is removed, not just the first, and the change
        // is then saved.
        for (WifiConfiguration config : configs) {
            if (ssid.equals(unquote(config.SSID))) {
                wifiManager.removeNetwork(config.networkId);
            }
        }
        wifiManager.saveConfiguration();
    }

    /** Joins the saved recorder network again (the one RecorderWifiManager remembers). */
    public void reconnectSavedNetwork(Context ctx) {
        // This call also refreshes the stored SSID when the phone is already on an accepted
        // network.
        String ssid = RecorderWifiManager.getSsid(ctx);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null || ssid == null || ssid.isEmpty()) {
            return;
        }
        for (WifiConfiguration config : configs) {
            if (ssid.equals(unquote(config.SSID))) {
                // Passing true makes the system try this network and disable the others. Only the
                // first matching configuration is tried.
                wifiManager.enableNetwork(config.networkId, true);
                wifiManager.reconnect();
                return;
            }
        }
    }
}
