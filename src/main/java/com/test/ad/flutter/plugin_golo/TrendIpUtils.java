/*
 * Finds the address of a connected peer device and related values for setting up a connection to
 * it. getIp reads the Wi-Fi DHCP gateway. getGateWayIp reads the kernel route table instead and
 * prefers a USB link over Wi-Fi. getUid looks up another package's Linux user id, and getLocalPort
 * asks the system for a currently free TCP port. All methods are static and share no state.
 */
package com.test.ad.flutter.plugin_golo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/* *
 * @Description 获取达人行IP & UID
 */
public class TrendIpUtils {

    /* *
     * @Description 获取WiFi IP
     * @return java.lang.String
     */
    public static String getIp(final Context context) {
        //确保wifi已打开
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        //返回服务器的IP
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        //服务器设备的ip
        int serverIp = dhcpInfo.gateway;
        // DhcpInfo holds the gateway as an int with the first octet in the lowest byte, which is
        // the order intToIp expects.
        return intToIp(serverIp);
    }

    /* *
     * @Description 将4个0-255的十进制数字拼接成点分形式
     * @param ipInt
     * @return java.lang.String
     */
    private static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();

    }

    /* *
     * @Description 获取达人行IP
     * @return java.lang.String
     */
    public static String getGateWayIp() {
        Process process = null;
        String line;
        String usbGateway = "";
        String wifiGateway = "";
        try {
            process = Runtime.getRuntime().exec("ip route list table 0");
            // 提取输出流
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // 输出过滤
            while (!TextUtils.isEmpty((line = in.readLine()))) {
                // 按空白切割
                String[] route = line.split("\\s+");

                // Lines of the form "default via <gw> dev <iface> ..." give the gateway in field 2
                // and the interface in field 4; shorter lines are skipped.
                if (route != null && route.length > 4) {

                    // A usb0 route wins at once and ends reading. For wlan0, the last matching
                    // line read is kept.
                    if ("usb0".equals(route[4])) {
                        usbGateway = route[2];
                        break;
                    } else if ("wlan0".equals(route[4])) {
                        wifiGateway = route[2];
                    }
                }
            }

            if (!TextUtils.isEmpty(usbGateway)) {
                return usbGateway;
            }

            if (!TextUtils.isEmpty(wifiGateway)) {
                return wifiGateway;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Reached after an IOException or when neither interface matched. It gives the Wi-Fi
        // gateway if one was read, else the empty string.
        return wifiGateway;
    }

    /* *
     * @Description 获取达人行UID(每次安装不同)
     * @return int
     */
    public static int getUid(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo("com.dorlanor.live.pro", PackageManager.GET_META_DATA);
            return ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback value returned when the package is not installed.
        return 200;
    }

    /* *
     * @Description 获取可用的本地端口
     * @return int
     */
    public static int getLocalPort() {
        try {
            // Binding port 0 lets the system choose a free port. The socket is closed before the
            // number is returned, and -1 means no socket could be opened.
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            return port;
        } catch (IOException ignored) {

        }
        return -1;
    }

}
