/*
 * Static helpers that query Android system services and the package manager for device
 * identifiers, SIM and network state, screen size, installed apps, running services and this app's
 * own package details, plus MD5 and hex encoding. No state is shared. A few methods build on
 * others: the equality checks fetch the local identifier and compare it with a remote one,
 * getLocalMacAddressFromIp resolves the address returned by getLocalIpAddress, and stopService
 * consults isClassRunning first. Most methods catch exceptions, print the stack trace and return a
 * fallback such as empty text, null, 1, true or false.
 */
package com.synedex.ecarvideocall.call.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.synedex.ecarvideocall.call.log.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;

public class SystemTools {

    /**
     * 判断sim卡是否可用（仅在sim卡缺失时返回false）
     */
    public static boolean getSimState(Context context) {
        // Only SIM_STATE_ABSENT gives false. A missing TelephonyManager leaves the state at 0
        // (SIM_STATE_UNKNOWN), and an exception is swallowed, so both cases report the SIM as
        // usable.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int state = 0;
            if (telephonyManager != null)
                state = telephonyManager.getSimState();
            if (state == TelephonyManager.SIM_STATE_ABSENT) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 获取分辨率
    public static String getDisplayMetrics(Context context) {
        String size = "";
        try {
            DisplayMetrics dm = context.getApplicationContext().getResources()
                    .getDisplayMetrics();
            float phoneHeight = dm.heightPixels;
            float phoneWith = dm.widthPixels;
            // Width comes first and both values are floats, so a 1280x720 display gives
            // "1280.0*720.0"; on an exception the result stays empty.
            size = phoneWith + "*" + phoneHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 判断sim卡是否就绪
     */
    public static boolean getSimIsReady(Context context) {
        // Stricter counterpart of getSimState: only SIM_STATE_READY gives true, while a missing
        // TelephonyManager or any exception gives false.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int state = 0;
            if (telephonyManager != null)
                state = telephonyManager.getSimState();
            if (state == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //获取IMEI码
    public static String getDeviceImeiNumber(Context context) {
        // Returns empty text when the service is missing or the call throws, for example a
        // SecurityException without the phone-state permission; getDeviceId itself can also return
        // null.
        String number = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                number = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    //获取ICCID编号
    public static String getIccidNumber(Context context) {
        // Delegates entirely to LocalMachineUtils, adding no caching or fallback.
        return LocalMachineUtils.getICCID(context);
    }


    /**
     * 手机iccid号，进行匹配
     * @param localICCID  本地ICCID号，不为空
     * @param newICCID    接口里传递过来的ICCID号，可能为空
     * @return            true：相等，false：不相等
     */
    public static boolean isIccidEquals(String localICCID,String newICCID){
        // Comparison ignores case and a null local value always gives false, so ("ABC","abc") is
        // true and ("ABC",null) is false.
        boolean isEquals = false;
        if( localICCID!=null){
            if( newICCID==null){
                newICCID="";
            }
            // Exact case-insensitive match only; an empty or null remote value matches only an
            // empty local ICCID.
            isEquals  = localICCID.equalsIgnoreCase(newICCID);
        }
        return  isEquals;
    }

    public  static  boolean isIccidEquals(Context context,String newICCID){
        // The local ICCID is read fresh from the device on each call.
        return isIccidEquals(SystemTools.getIccidNumber(context),newICCID);
    }


    /**
     * 手机imei号，进行匹配
     * @param localimei localimei号，不为空
     * @param remoteimei    接口里传递过来的imei号，可能为空
     * @return            true：相等，false：不相等
     */
    public static boolean isImeiEquals(String localimei,String remoteimei){
        // Follows the same rule as isIccidEquals: a null local value gives false, a null remote
        // value becomes empty, and then equality ignores case, so ("86ab","86AB") is true.
        boolean isEquals = false;
        if( localimei!=null){
            if( remoteimei==null){
                remoteimei = "";
            }
            isEquals  = localimei.equalsIgnoreCase(remoteimei);
        }
        return  isEquals;
    }

    public  static  boolean isImeiEquals(Context context,String remoteimei){
        // If reading the IMEI throws, getDeviceImeiNumber returns empty text, which then matches
        // only an empty or null remote value.
        return isImeiEquals(SystemTools.getDeviceImeiNumber(context),remoteimei);
    }



    // 获取IMSI码
    public static String getImsiNumber(Context context) {
        String number = "";
        try {
            TelephonyManager tMan = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The subscriber id is read only when the SIM is ready. If the SIM is not ready, or
            // the service is null and the call throws, the empty default is returned.
            if (tMan.getSimState() == TelephonyManager.SIM_STATE_READY)
                number = tMan.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }


    //获取App版本号
    public static int getAppVersion(Context context) {
        // 1 is returned when the package lookup fails.
        int versionCode = 1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packlage = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packlage.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取当前的板子已经使用多少流量
    public static long getFlow(Context ctx) {
        // Sums received and sent bytes from TrafficStats for each installed package whose flags
        // mark it as neither a system app nor an updated system app. A uid shared by several such
        // packages is added once per package.
        int flags;
        int uid;
        long data_total = 0;
        // 获取手机设备所有安装的APP
        List<PackageInfo> packages = ctx.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            flags = packageInfo.applicationInfo.flags;
            // 只统计非系统应用（排除系统应用及已升级的系统应用）
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                uid = packageInfo.applicationInfo.uid;

                File file = new File("/proc/uid_stat/" + uid);
                if (!file.exists()) {
                    file.mkdir();
                }
                long rx = TrafficStats.getUidRxBytes(uid);// 下载数据流量
                long tx = TrafficStats.getUidTxBytes(uid);// 上传数据流量
                // TrafficStats can return UNSUPPORTED (-1) per direction; such values count as zero.
                long data = Math.max(rx, 0) + Math.max(tx, 0);
                data_total += data;

                System.out.println("\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01packageName:"
                        + packageInfo.applicationInfo.packageName + "uid:"
                        + uid + "   rx:" + rx + "    tx" + tx);
                // Logs the running total after each counted package, so the last logged value
                // equals the returned total.
                LogUtil.i("public ", "data_total=" + data_total);
            }
        }

        return data_total;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first non-loopback address in the order the system lists interfaces and
            // their addresses. The address may be IPv4 or IPv6, and null comes back when there is
            // none or enumeration fails.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr
                            .nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtil.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }


    /**
     * 开始App
     *
     * @param context     上下文
     * @param packageName 包名
     * @param className   类名
     */
    public static void beginApp(Context context, String packageName, String className) {
        // Nothing is launched unless the context is present and both the package name and the
        // class name are non-null and non-empty.
        if (context != null && packageName != null && packageName.length() > 0 && className != null
                && className.length() > 0) {
            ComponentName ComponentName = new ComponentName(packageName, className);
            Intent intent = new Intent();
            intent.setComponent(ComponentName);
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK lets the start work from a non-Activity context; SINGLE_TOP reuses the
            // target if it is already at the top of its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Exceptions from startActivity, such as ActivityNotFoundException, are not caught and
            // reach the caller.
            context.startActivity(intent);
        }
    }

    /**
     * 是否有该应用
     *
     * @param context 上下文
     * @param intent  意图
     * @return true=存在， false=不存在
     */
    public static boolean hasApplication(Context context, Intent intent) {
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            // True when at least one activity resolves the intent; a null context gives false.
            List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);

            if (apps.size() > 0)
                return true;
            else
                return false;
        } else
            return false;
    }


    public static boolean isAppInstalled(Context context, String packageName) {
        // Linear scan of every installed package comparing names exactly; a null packageName never
        // matches and gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ((pn != null) && (pn.equals(packageName)))
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param context 上下文
     * @return 屏幕尺寸（宽 * 高）
     */
    public static Point getScreenSize(Context context) {
        if (context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);

            // Width then height in pixels of the default display; a null context gives null
            // instead.
            return new Point(dm.widthPixels, dm.heightPixels);
        } else {
            return null;
        }
    }

    // 计算字符串的MD5值，返回32位小写十六进制
    public static String DecodeStirng(String input) {
        // Stays null only if one of the two caught exceptions occurs.
        String hashtext = null;
        try {
            //获取String的UTF-8字节
            byte[] bytesOfMessage = input.getBytes("UTF-8");

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(bytesOfMessage);

            StringBuilder buf = new StringBuilder(
                    digest.length * 2);
            for (byte aDigest : digest) {
                // Bytes below 0x10 get a leading zero so that each byte takes two characters, for
                // example 0x0a becomes "0a" rather than "a".
                if (((int) aDigest & 0xff) < 0x10)
                    buf.append("0");
                buf.append(Long.toString((int) aDigest & 0xff, 16));
            }
            hashtext = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hashtext;
    }

    /**
     * 根据ip地址获取本机mac地址
     */
    @SuppressLint("NewApi")
    public static String getLocalMacAddressFromIp(Context context) {
        // Looks up the interface bound to the address from getLocalIpAddress and hex-encodes its
        // hardware address with byte2hex, for example 00:1a:2b:3c:4d:5e becomes "001a2b3c4d5e".
        // Any exception along the way leaves the empty result.
        String mac_s = "";
        try {
            byte[] mac;
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress
                    .getByName(getLocalIpAddress()));
            mac = ne.getHardwareAddress();
            mac_s = byte2hex(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac_s;
    }

    public static String byte2hex(byte[] b) {
        // The output has no separators: {0x0A, 0xFF} becomes "0aff".
        StringBuffer sb = new StringBuffer(b.length);
        String tmp = "";
        for (byte aB : b) {
            // 将每个字节与0xFF进行与运算，然后借助于Integer转化为16进制
            tmp = Integer.toHexString(0xFF & aB);
            if (tmp.length() == 1) {// 每个字节对应2个16进制位，不足时补0
                tmp = "0" + tmp;
                sb = sb.append(tmp);
            } else {
                sb = sb.append(tmp);
            }
        }
        return String.valueOf(sb);
    }

    /**
     * 检查当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            // A null context is reported as network available.
            return true;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Checks every network the manager reports, printing each one's state and type, and
            // returns true on the first CONNECTED one; no info or no connected network gives
            // false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 判断app是否处于后台
    public static boolean isBackground(Context context) {
        // Finds the process named after this package and treats the app as background when that
        // process's importance is anything other than IMPORTANCE_FOREGROUND; false is returned
        // when no such process is listed.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 根据服务类名判断服务是否运行
     */
    public static boolean isClassRunning(Context mContext, String className) {
        try {
            ActivityManager activityManager = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Compares the given fully qualified class name with each running service's class
            // name; any exception, including one from a null className, gives false.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                if (className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 结束服务
     */
    public static void stopService(Context context, Class<? extends Service> service) {
        // The running check uses service.getName(), the fully qualified name that isClassRunning
        // compares against; any exception is printed and swallowed.
        try {
            //判断服务是否开启
            if (isClassRunning(context, service.getName())) {
                //结束服务
                context.stopService(new Intent(context, service));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // Turns the label's resource id into text through this context's resources.
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Null is returned only if the lookup throws NameNotFoundException.
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    // 获取版本号
    public static String getVersionName(Context content) {
        String versionName = "";
        try {
            PackageInfo packInfo = content.getPackageManager().getPackageInfo(
                    content.getPackageName(), 0);
            // When the stored flag is false, "C" is appended, so "2.1.0" becomes "2.1.0C". An
            // absent flag defaults to true and leaves the name unchanged, and a failed lookup
            // returns empty text.
            if (!PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment", true)) {
                versionName = packInfo.versionName + "C";
            } else {
                versionName = packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
