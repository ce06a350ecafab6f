/*
 * Static device and formatting helpers. They check activity, network, foreground and process state
 * through system services, and format sizes and decimals with DecimalFormat. They turn a fraction
 * of a day into a time today, and detect the ROM family from /system/build.prop and, by
 * reflection, from android.os.SystemProperties. getRomType returns one of the ROM_ constants or
 * "".
 */
package com.xj.common_lib.widget.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class Utils {

    /**
     * Values returned by getRomType.
     */
    public static final String ROM_MIUI = "sys_miui";
    public static final String ROM_EMUI = "sys_emui";
    public static final String ROM_FLYME = "sys_flyme";


    /**
     * build.prop keys whose presence marks a MIUI or EMUI build.
     */
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";
    private static final String EMUI_API_LEVEL_PROP = "ro.build.hw_emui_api_level";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    private static final String HW_SYSTEM_VERSION_PROP = "ro.confg.hw_systemversion";
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;


    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    public static boolean alwaysTrue() {
        return true;
    }

    /**
     * value is taken as megabytes. 1024 and above is divided by 1024 and shown with one decimal
     * and "G" (1536 gives "1.5G"). 0 gives "0M", and any other value gives one decimal and "M"
     * (512.34 gives "512.3M"). DecimalFormat uses the default locale, so the separator may not be
     * '.'.
     */
    public static String formatSizeOneDecimal(float value) {
        String formatSize = null;
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        if (value >= 1024) {
            formatSize = decimalFormat.format((value * 1f) / 1024) + "G";
        } else if (value == 0.0) {
            int intValue = (int) (value);
            formatSize = intValue + "M";
        } else {
            formatSize = decimalFormat.format(value) + "M";
        }

        return formatSize;
    }

    /**
     * Same thresholds with no decimals and half-even rounding: 1536 gives "2G", 300.6 gives
     * "301M".
     */
    public static String formatSizeInteger(float value) {
        String formatSize = null;
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        if (value >= 1024) {
            formatSize = decimalFormat.format((value * 1f) / 1024) + "G";
        } else if (value == 0.0) {
            int intValue = (int) (value);
            formatSize = intValue + "M";
        } else {
            formatSize = decimalFormat.format(value) + "M";
        }

        return formatSize;
    }


    /**
     * Same steps as formatSizeOneDecimal without a unit, e.g. 1536 gives "1.5".
     */
    public static String formatSizeNoUnit(float value) {
        String formatSize = "";
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        if (value >= 1024) {
            formatSize = formatSize + decimalFormat.format((value * 1f) / 1024);
        } else if (value == 0.0) {
            int intValue = (int) (value);
            formatSize = formatSize + intValue;
        } else {
            formatSize = formatSize + decimalFormat.format(value);
        }

        return formatSize;
    }


    /**
     * Locale.US fixes '.' as the separator so that Float.parseFloat can read the text back; e.g.
     * 12.34f gives "12.3", then 12.3f.
     */
    public static float roundToOneDecimal(float pct) {
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format(pct));
    }


    /**
     * 计算一天(24小时)中的某个时间，如 0.5表示当天12:00对应的时间
     */
    public static Calendar fractionOfDayToCalendar(float pos) {
        // The fraction is multiplied by 86400 seconds, truncated and split: 0.75 gives 64800 s,
        // which is 18:00:00 today. The Calendar is lenient, so 1.0 gives hour 24, which rolls to
        // 00:00:00 the next day.
        int seconds = (int) (pos * SECONDS_PER_DAY);
        int hours = seconds / 3600;
        int minutes = (seconds / 60) % 60;
        int secs = seconds % 60;
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hours, minutes, secs);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }


    /**
     * 判断本应用是否处于前台
     *
     * @param context
     * @return
     */
    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top activity of the most recent task is checked; the app counts as foreground
        // when that activity's package equals this context's package. A null context or an empty
        // list yields false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list == null || list.isEmpty()) {
            return false;
        }
        ComponentName componentInfo = list.get(0).topActivity;
        String name = componentInfo.getPackageName();
        if (!TextUtils.isEmpty(name)) {
            isForeground = name.equals(context.getPackageName());
        }
        return isForeground;
    }


    //判断进程是否存活
    public static boolean isProcessRunning(Context context, String processName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Linear scan that stops at the first exact processName match.
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).processName.equals(processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String getBrand(){
        return Build.BRAND;
    }



    public static String getRomType() {
        String type = "";
        try {
            Properties prop = new Properties();
            boolean isMiUi = false;
            boolean isEmUi = false;
            boolean isFlyMe = false;
            File rootDir = Environment.getRootDirectory();//使用Environment获取根目录
            FileInputStream in = new FileInputStream(new File(rootDir, "build.prop"));
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            // MIUI keys are checked before EMUI and EMUI before Flyme, so the first matching
            // family wins; Flyme is recognised only from ro.build.display.id. If build.prop cannot
            // be read, the IOException is printed and "" is returned.
            if (prop.getProperty(MIUI_VERSION_CODE_PROP, null) != null
                    || prop.getProperty(MIUI_VERSION_NAME_PROP, null) != null
                    || prop.getProperty(MIUI_STORAGE_PROP, null) != null) {
                isMiUi = true;
            } else if (prop.getProperty(EMUI_API_LEVEL_PROP, null) != null
                    || prop.getProperty(EMUI_VERSION_PROP, null) != null
                    || prop.getProperty(HW_SYSTEM_VERSION_PROP, null) != null) {
                isEmUi = true;
            } else if (getDisplayId().toLowerCase().contains("flyme")) {
                isFlyMe = true;
            }
            if (isMiUi) {
                type = ROM_MIUI;
            } else if (isEmUi) {
                type = ROM_EMUI;
            } else if (isFlyMe) {
                type = ROM_FLYME;
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return type;
    }

    public static String getDisplayId() {
        return getSystemProperty("ro.build.display.id", "");
    }
    /**
     * Calls the static SystemProperties.get(key, default) by reflection; any exception, such as a
     * missing class or method, returns defaultValue.
     */
    private static String getSystemProperty(String key,String defaultValue){
        try{
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get",String.class,String.class);
            return (String)method.invoke(clz,key,defaultValue);
        } catch (Exception e){
            // 读取失败时返回默认值
        }
        return defaultValue;
    }

    /**
     * Always gives two decimals and at least one integer digit, e.g. 0.5 gives "0.50" and 3.14159
     * gives "3.14", using the default locale's separator.
     */
    public static String formatDouble2(double data){
        DecimalFormat df =new DecimalFormat("#0.00");
       return df.format(data);
    }

    public static String formatDouble1(double data){
        DecimalFormat df =new DecimalFormat("#0.0");
        return df.format(data);
    }


}
