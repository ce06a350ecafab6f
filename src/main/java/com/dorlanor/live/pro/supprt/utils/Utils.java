/*
 * Static helpers for Android code: checks on an activity's state, network connectivity, the
 * foreground task and running processes; number formatting for sizes, byte counts and decimals;
 * and detection of the device ROM from build.prop and system properties. The formatters near the
 * top do the work, and the formatSize, formatSpace, formatFlow and formatMinutes style methods at
 * the bottom only forward to them. Changing a base formatter therefore changes every caller of its
 * aliases. No state is kept between calls apart from constants.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.app.Activity;
import android.app.ActivityManager;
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
     * Null is checked first, so the finishing and destroyed checks never run on a null reference.
     */
    public static boolean isActivityValid(Activity activity) {
        boolean isValid = true;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            isValid = false;
        }

        return isValid;
    }


    /**
     * No active network gives false, and a network that is still connecting counts as connected; a
     * null context throws when the service is looked up.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean alwaysTrue() {
        return true;
    }


    /**
     * Takes a size in MB and switches to G at 1024 or above by dividing once by 1024; zero is
     * printed as an integer. Example: 1536 becomes 1.5 and prints "1.5G", 512 prints "512.0M" and
     * 0 prints "0M". The pattern uses the default locale's symbols, so the decimal separator can
     * differ by device.
     */
    public static String formatFloatSizeWithUnit(float size) {
        DecimalFormat df = new DecimalFormat("#0.0");
        String temp = "";
        if (size >= 1024) {
            temp = df.format(size * 1.0f / 1024) + "G";
        } else if (size == 0) {
            temp = (int) size + "M";
        } else {
            temp = df.format(size) + "M";
        }
        return temp;
    }

    /**
     * Same thresholds as formatFloatSizeWithUnit but with no decimals, and DecimalFormat rounds
     * half-even. So 1536 gives 1.5 and prints "2G", and 2560 gives 2.5 and also prints "2G".
     */
    public static String formatIntSizeWithUnit(float size) {
        DecimalFormat df = new DecimalFormat("#0");
        String temp = "";
        if (size >= 1024) {
            temp = df.format(size * 1.0f / 1024) + "G";
        } else if (size == 0) {
            temp = (int) size + "M";
        } else {
            temp = df.format(size) + "M";
        }
        return temp;
    }

    /**
     * Same scaling as formatFloatSizeWithUnit with two decimals and no unit, so the unit cannot be
     * read back from the result: 2048 gives "2.00" and 2 gives "2.00" as well.
     */
    public static String formatFloatSize(float size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String temp = "";
        if (size >= 1024) {
            temp = df.format(size * 1.0f / 1024) + "";
        } else if (size == 0) {
            temp = (int) size + "";
        } else {
            temp = df.format(size) + "";
        }
        return temp;
    }


    /**
     * 原始单位为B
     */
    public static String formatBytesWithUnit(double total) {
        // Thresholds compare the magnitude, so a negative count picks the same unit and keeps its
        // sign: -2048 gives "-2.00KB". Example: 1572864 bytes is at least 1024*1024, so it is
        // divided twice and gives "1.50M".
        DecimalFormat df = new DecimalFormat("#0.00");
        String temp = "";
        LogUtils.error("==abs(total)==" + abs(total));
        LogUtils.error("==1024 * 1024 * 1024 * 1024==" + (1024.0 * 1024 * 1024 * 1024));
        if (abs(total) >= 1024.0 * 1024 * 1024 * 1024) {
            temp = df.format(total * 1.0 / 1024.0 / 1024.0 / 1024.0 / 1024.0) + "T";
        } else if (abs(total) >= 1024 * 1024 * 1024) {
            temp = df.format(total * 1.0 / 1024.0 / 1024.0 / 1024.0) + "G";
        } else if (abs(total) >= 1024 * 1024) {
            temp = df.format(total * 1.0 / 1024.0 / 1024.0) + "M";
        } else if (abs(total) >= 1024) {
            temp = df.format(total * 1.0 / 1024.0) + "KB";
        } else {
            // Zero has its own branch and is shown as "0.00M", not in bytes.
            if (total == 0.0) {
                temp = "0.00" + "M";
            } else {
                temp = df.format(total) + "B";
            }
        }
        return temp;
    }

    /**
     * 原始单位为B
     */
    public static String formatBytes(double total) {
        // Picks the same unit as formatBytesWithUnit but returns only the number. Together with
        // getByteUnit it rebuilds the same text, zero included ("0.00" plus "M").
        DecimalFormat df = new DecimalFormat("#0.00");
        String temp = "";
        LogUtils.error("==abs(total)==" + abs(total));
        LogUtils.error("==1024 * 1024 * 1024 * 1024==" + (1024.0 * 1024 * 1024 * 1024));
        if (abs(total) >= 1024.0 * 1024 * 1024 * 1024) {
            temp = df.format(total * 1.0 / 1024.0 / 1024.0 / 1024.0 / 1024.0);
        } else if (abs(total) >= 1024 * 1024 * 1024) {
            temp = df.format(total * 1.0 / 1024.0 / 1024.0 / 1024.0);
        } else if (abs(total) >= 1024 * 1024) {
            temp = df.format(total * 1.0 / 1024.0 / 1024.0);
        } else if (abs(total) >= 1024) {
            temp = df.format(total * 1.0 / 1024.0);
        } else {
            if (total == 0.0) {
                temp = "0.00";
            } else {
                temp = df.format(total);
            }
        }
        return temp;
    }

    /**
     * Must keep the same thresholds as formatBytes, including zero mapping to "M", or a value and
     * its unit shown side by side will disagree.
     */
    public static String getByteUnit(double total) {
        String temp = "";
        LogUtils.error("==abs(total)==" + abs(total));
        LogUtils.error("==1024 * 1024 * 1024 * 1024==" + (1024.0 * 1024 * 1024 * 1024));
        if (abs(total) >= 1024.0 * 1024 * 1024 * 1024) {
            temp = "T";
        } else if (abs(total) >= 1024 * 1024 * 1024) {
            temp = "G";
        } else if (abs(total) >= 1024 * 1024) {
            temp = "M";
        } else if (abs(total) >= 1024) {
            temp = "KB";
        } else {
            if (total == 0.0) {
                temp = "M";
            } else {
                temp = "B";
            }
        }
        return temp;
    }

    /**
     * -0.0 is returned unchanged because -0.0 < 0 is false; callers only compare the result with
     * thresholds, where this makes no difference.
     */
    public static double abs(double x) {
        if (x < 0) {
            x = -x;
        }
        return x;
    }


    /**
     * 保留一位小数
     */
    public static float roundToOneDecimal(float value) {
        // US symbols give a dot separator that Float.parseFloat can read back, whereas a comma
        // from another locale would fail to parse. Example: 2.46f is formatted as "2.5" and
        // returned as 2.5f.
        DecimalFormat df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return Float.parseFloat(df.format(value));
    }

    public static Calendar dayFractionToCalendar(float dayFraction) {

        // The fraction of a day becomes whole seconds, truncated toward zero: 0.5 gives 43200
        // seconds, which splits into 12 hours, 0 minutes and 0 seconds.
        int seconds = (int) (24 * 60 * 60 * dayFraction);

        int hour = seconds / 3600;
        int minute = (seconds / 60) % 60;
        int second = seconds % 60;


        Calendar calendar = Calendar.getInstance();
        // Year, month and day are set to zero, so only the time fields carry meaning. The lenient
        // Calendar rolls day zero back into the previous month, and a fraction of 1 or more gives
        // an hour of 24 or more that rolls into the date.
        calendar.set(0, 0, 0, hour, minute, second);
        return calendar;
    }

    /**
     * Compares the package of the top activity in the first running task with this app's package.
     * A null context, an empty task list or an empty package name gives false.
     */
    public static boolean isAppOnTop(Context context) {
        boolean isAppOnTop = false;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks == null || tasks.isEmpty()) {
                return false;
            }
            String currentTopAppName = tasks.get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(currentTopAppName) && currentTopAppName.equals(context.getPackageName())) {
                isAppOnTop = true;
            }
        }
        return isAppOnTop;
    }

    //排查进程是否存在
    public static boolean isProcessRunning(Context context, String proessName) {
        boolean isRunning = false;
        // 记得要添加任务管理类   ACTIVITY_SERVICE
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        /*获取当前手机正在运行的所有软件进程*/
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        // Needs an exact process-name match; the loop stops at the first match, and both outcomes
        // are logged under the same tag.
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).processName.equals(proessName)) {
                isRunning = true;
                LogUtils.logChunked("NotificationLaunch", String.format(
                        "the %s is running, isAppAlive return true", proessName));
                break;
            }
        }
        if (!isRunning) {
            LogUtils.logChunked("NotificationLaunch", String.format(
                    "the %s is not running, isAppAlive return false", proessName));
        }
        return isRunning;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    // 用于识别ROM类型的build.prop属性
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String PROP_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_HW_SYSTEM_VERSION = "ro.confg.hw_systemversion";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";

    /**
     * Checks build.prop in a fixed order. Any of the first three keys gives SYS_MIUI; otherwise
     * any of the next three gives SYS_EMUI; otherwise the display id is searched for "flyme". An
     * empty string comes back when nothing matches, and also when build.prop cannot be read,
     * because the IOException skips the display-id check.
     */
    public static String getRomType() {
        String romType = "";
        try {
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
            if (properties.getProperty(PROP_MIUI_VERSION_CODE, null) != null
                    || properties.getProperty(PROP_MIUI_VERSION_NAME, null) != null
                    || properties.getProperty(PROP_MIUI_INTERNAL_STORAGE, null) != null) {
                romType = SYS_MIUI;
            } else if (properties.getProperty(PROP_EMUI_API_LEVEL, null) != null
                    || properties.getProperty(PROP_EMUI_VERSION, null) != null
                    || properties.getProperty(PROP_HW_SYSTEM_VERSION, null) != null) {
                romType = SYS_EMUI;
            } else {
                String versionId = getDisplayVersionId();
                if (versionId.toLowerCase().contains("flyme")) {
                    romType = SYS_FLYME;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return romType;
    }

    public static String getDisplayVersionId() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * Calls the hidden static SystemProperties.get(key, default) through reflection; the receiver
     * passed to invoke is ignored for a static method. Any exception, such as a missing class or
     * method, leaves defValue as the result.
     */
    private static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(clz, key, defValue);
        } catch (Exception e) {
            // 反射失败时返回默认值
        }
        return value;
    }

    /*
     * 保留两位小数
     * */
    public static String formatTwoDecimals(double doubleNum) {

        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(doubleNum);
    }

    /*
     * 保留一位小数
     * */
    public static String formatOneDecimal(double doubleNum) {

        DecimalFormat df = new DecimalFormat("#0.0");
        return df.format(doubleNum);
    }

    // ---- the names the screens call for the formats above ----

    /** A size in MB, e.g. "512.0M" or "1.5G". */
    public static String formatSize(float sizeMb) {
        return formatFloatSizeWithUnit(sizeMb);
    }

    /**
     * The double is narrowed to float first, so digits beyond float precision are lost before
     * formatting.
     */
    public static String formatSize(double sizeMb) {
        return formatFloatSizeWithUnit((float) sizeMb);
    }

    public static String formatStorage(double sizeMb) {
        return formatFloatSizeWithUnit((float) sizeMb);
    }

    /** A size in MB rounded to one decimal, for the capacity bars (CloudPlateBar takes MB). */
    public static float convertSize(float sizeMb) {
        return roundToOneDecimal(sizeMb);
    }

    /** A flow amount in whole MB, e.g. "500M" or "2G". */
    public static String formatFlow(int flowMb) {
        // The int widens to float, so a flowMb of 1536 prints "2G" after half-even rounding.
        return formatIntSizeWithUnit(flowMb);
    }

    /** A space in bytes with its unit; formatSpaceValue / formatSpaceUnit give the two parts. */
    public static String formatSpace(double bytes) {
        return formatBytesWithUnit(bytes);
    }

    public static String formatSpaceValue(double bytes) {
        return formatBytes(bytes);
    }

    public static String formatSpaceUnit(double bytes) {
        return getByteUnit(bytes);
    }

    public static String formatMinutes(double minutes) {
        return formatOneDecimal(minutes);
    }

    public static String formatDecimal(double value) {
        return formatOneDecimal(value);
    }

    public static String formatDouble(double value) {
        return formatOneDecimal(value);
    }
}
