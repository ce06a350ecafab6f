/*
 * String and path helpers. They build timestamped photo and database file names, join paths,
 * format byte counts for display and turn a yyyyMMdd prefix into a dashed date. Each name builder
 * reads the current clock and default locale on every call.
 */
package com.torneren.V3.util;

import com.torneren.V3.util.guava.Strings;
import com.meltelin.un.tool.util.CCGlobal;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtils {
    
    /**
     * Uses second resolution, so two calls within the same second return the same path.
     */
    public static String newPhotoPath() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String time = dateFormat.format(new Date());
            return CCGlobal.PHOTO_DIR + File.separator + time + "_WON" + "_local" + ".jpg";
    }
    
    public static String todayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date());
    }
    
    /**
     * One name per calendar day, so calls on the same day share the same file name.
     */
    public static String dbFileName() {
        return StringUtils.todayDate() + "_" + "adas.db";
    }
    
    /**
     * No separators are trimmed, so "a/" and "b" give "a//b". A null first path makes the
     * StringBuilder throw.
     */
    public static String joinPath(String path1, String path2) {
        StringBuilder builder = new StringBuilder(path1);
        builder.append(File.separator).append(path2);
        return builder.toString();
    }
    
    /**
     * KB,MB,GB格式化文件大小
     */
    public static String formatFileSize(long filesize) {
        String downloadFileLength = "";
        // Values under 1024 are shown as whole bytes, such as "1023B". Larger sizes use up to two
        // decimals: 1536 gives "1.5KB" and 1048576 gives "1MB".
        if (filesize < 1024) {
            downloadFileLength = String.valueOf(filesize) + "B";
        } else if (filesize < 1048576) {
            downloadFileLength = new DecimalFormat("###0.##")
                    .format(filesize / (float) 1024) + "KB";
        } else if (filesize < 1073741824) {
            downloadFileLength = new DecimalFormat("###0.##")
                    .format(filesize / (float) 1048576) + "MB";
        } else {
            downloadFileLength = new DecimalFormat("#######0.##")
                    .format(filesize / (float) 1073741824) + "GB";
        }
        return downloadFileLength;
    }
    
    /**
     * Takes the text before the first underscore and, if it has at least 8 characters, inserts
     * dashes after characters 4 and 6. For example, "12345678_x" gives "1234-56-78". Anything
     * after the eighth character stays in the last part, and shorter prefixes are returned
     * unchanged. A null or empty path returns null.
     */
    public static String extractDate(String datePath) {
        String dateStr = null;
        if (!Strings.isNullOrEmpty(datePath)) {
            String[] strArr = datePath.split("_");
            if (!Utils.isArrayEmpty(strArr)) {
                dateStr = strArr[0];
            }
        }
        if (dateStr != null && dateStr.length() >= 8) {
            dateStr = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6)
                    + "-" + dateStr.substring(6, dateStr.length());
        }
        return dateStr;
    }
    
}
