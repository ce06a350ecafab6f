/*
 * Finds the address of the device the phone is attached to, and looks up an installed package's
 * uid. The address comes from a system-property override, the Wi-Fi DHCP gateway, or the kernel
 * routing table. getGatewayIp turns Wi-Fi on if it is off before reading the DHCP data.
 */
package com.torneren.V3.util;

import com.xj.common_lib.widget.application.BaseApplication;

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


    /**
     * 获取网关ip地址
     */
    public static String getGatewayIp(Context context) {
        // The camera address setting (dashcam.host), when a run sets it, wins over the Wi-Fi gateway.
        if (System.getProperty("dashcam.host") != null) {
            return BaseApplication.cameraHost;
        }
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Turns Wi-Fi on when it is off; the DHCP data is read straight after, with no wait for a
        // connection.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        LogUtils.logError("网址信息====" + formatIpAddress(dhcpInfo.gateway));
        return formatIpAddress(dhcpInfo.gateway);
    }

    /*
        * 转换成正常的ip地址
        */
    private static String formatIpAddress(int ipAddress) {
        // DhcpInfo stores the lowest byte first, so 0x0101A8C0 prints as 192.168.1.1.
        return (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
                + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
    }


    /**
     * 获取ip地址
     */
    public static String getRouteIp() {
        String ip = "";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ip route list table 0");

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            while (!TextUtils.isEmpty(line)) {
                String[] array = line.split("\\s+");
                if (array != null && array.length > 4) {
                    String deviceName = array[4];
                    // A usb0 route wins and ends the scan. A wlan0 route is kept, but a later
                    // wlan0 line replaces it. A null or empty line ends the loop, leaving an empty
                    // string if nothing matched.
                    if ("usb0".equals(deviceName)) {
                        ip = array[2];
                        break;
                    }
                    if ("wlan0".equals(deviceName)) {
                        ip = array[2];
                    }
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return ip;
    }

    /**
     * 获取uid
     */
    public static int getAppUid(Context context) {
        // Returned when the package is not installed.
        int appUid = 200;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.dorlanor.live.pro", PackageManager.GET_META_DATA);
            appUid = ai.uid;
            LogUtils.logError("ai.uid: " + ai.uid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appUid;
    }

}
