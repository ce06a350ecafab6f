/*
 * Static helpers for lenient number parsing, empty checks on collections and arrays, density-based
 * unit conversion, external storage sizes and timestamp formatting. The parse helpers return a
 * default instead of throwing on bad text. The storage helpers multiply StatFs block counts by the
 * block size.
 */
package com.torneren.V3.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Utils {
    public static final String TAG = Utils.class.getSimpleName();

    private Utils() {
        // Throws so that even reflective construction fails.
        throw new IllegalStateException("Should not instanitiate this class");
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        // Integer.parseInt rejects null with a NumberFormatException, so null text also yields the
        // default.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int spToPx(Context context, float sp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 sp at scaledDensity 1.75 is
        // 17.5, plus 0.5, giving 18.
        return (int) (sp * displayMetrics.scaledDensity + 0.5f);
    }

    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static long parseLongOrDefault(String text, int defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) {
        return parseLongOrDefault(text, 0);
    }

    public static float parseFloatOrDefault(String text, float defaultValue) {
        // Checked first because Float.parseFloat throws NullPointerException for null, not
        // NumberFormatException.
        if (text != null) {
            try {
                return Float.parseFloat(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        return defaultValue;
    }

    public static float parseFloat(String text) {
        return parseFloatOrDefault(text, 0);
    }

    public static double parseDoubleOrDefault(String text, int defaultValue) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static double parseDouble(String text) {
        return parseDoubleOrDefault(text, 0);
    }

    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T, V> boolean isMapEmpty(Map<T, V> map) {
        return map == null || map.isEmpty();
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isByteArrayEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private static byte[] stripControlChars(byte[] bytes) {
        // Drops control bytes 0x00-0x08, 0x0B-0x0C and 0x0E-0x1F but keeps tab, line feed and
        // carriage return. The round trip uses the platform default charset, and null or empty
        // input gives null.
        return isByteArrayEmpty(bytes) ? null : new String(bytes).replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "")
                .getBytes();
    }

    public static long getAvailableExternalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes in the free blocks open to the app: free block count times block size.
        return availableBlocks * blockSize;
    }

    public static long getTotalExternalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static long getUsedExternalStorage() {
        // Uses two separate StatFs reads, so the result can drift if storage changes between them.
        return getTotalExternalStorage() - getAvailableExternalStorage();
    }

    public static String formatAvailableStorage(Context context) {
        // Formats the used bytes (total minus available) and removes the space, so 1.5 GB becomes
        // 1.5GB.
        String size = Formatter.formatFileSize(context, getUsedExternalStorage());
        return size.replace(" ", "");
    }

    public static String formatTotalStorage(Context context) {
        String size = Formatter.formatFileSize(context, getTotalExternalStorage());
        return size.replace(" ", "");
    }

    /**
     * 格式化时间戳为日期格式
     */
    public static String formatTimestampDate(String time) {
        long timeLong = Long.parseLong(time);
        long formatTimeLong = timeLong;
        // Text with fewer than 13 digits is taken as seconds. A 10-digit value is multiplied by
        // 1000 before it is formatted as yyyyMMdd in the default time zone.
        if (time.length() < 13) {//转成毫秒单位
            formatTimeLong = timeLong * 1000;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(formatTimeLong);
        return format.format(date).toString();
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Divides by density and rounds to the nearest value: 45 px at density 2.0 is 22.5, plus
        // 0.5, giving 23.
        return (int) (px / displayMetrics.density + 0.5f);
    }
}
