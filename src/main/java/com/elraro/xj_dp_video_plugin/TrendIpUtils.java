/*
 * Finds the IPv4 gateway address in two ways, either from the Wi-Fi DHCP lease or by parsing the
 * routing table printed by the ip command. The ip-command route prefers a usb0 route over a wlan0
 * one. getUid looks up the uid of a fixed package and falls back to 200 when that package is not
 * installed.
 */
package com.elraro.xj_dp_video_plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TrendIpUtils {
    public static String getIp(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        if (!wifiEnabled) {
            // Turns Wi-Fi on when it is off, before the DHCP info is read.
            wifiManager.setWifiEnabled(true);
        }
        // The gateway is packed in an int, with the first address octet in the lowest byte.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        LogUtils.e("网址信息====" + intToIp(dhcpInfo.gateway));
        return intToIp(dhcpInfo.gateway);
    }

    private static String intToIp(int n) {
        // Reads the bytes from lowest to highest, masking each so sign extension cannot add bits.
        // Example: 0x0101A8C0 becomes 192.168.1.1.
        return (n & 0xFF) + "." +
                ((n >> 8) & 0xFF) + "." +
                ((n >> 16) & 0xFF) + "." +
                (n >> 24 & 0xFF);
    }


    public static String getGateWayIp() {
        String gateway = "";
        Process exec = null;
        BufferedReader reader = null;
        try {
            // Runs the ip command and reads its standard output one line at a time.
            exec = Runtime.getRuntime().exec("ip route list table 0");
            reader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String line = reader.readLine();
            // The loop ends at the end of the output, where readLine returns null, or at the first
            // empty line.
            while (!TextUtils.isEmpty(line)) {
                // usb0 gateway wins immediately, wlan0 is kept as fallback
                String[] split = line.split("\\s+");
                if (split != null && split.length > 4) {
                    if ("usb0".equals(split[4])) {
                        return split[2];
                    } else if ("wlan0".equals(split[4])) {
                        // A later wlan0 line overwrites an earlier one, so the last wlan0 gateway
                        // is the one kept.
                        gateway = split[2];
                    }
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (exec != null) {
                exec.destroy();
            }
        }
        // An empty string means no usb0 or wlan0 route was found, or reading the output failed.
        return gateway;
    }

    public static int getUid(Context context) {
        // Returned unchanged when the package lookup throws NameNotFoundException.
        int aiUid = 200;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.dorlanor.live.pro", PackageManager.GET_META_DATA);
            aiUid = ai.uid;
            LogUtils.e("ai.uid: "+ai.uid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return aiUid;
    }
}
