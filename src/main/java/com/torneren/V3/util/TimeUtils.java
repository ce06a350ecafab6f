/*
 * Converts between strings, epoch milliseconds and clock-style text. Parsers return 0 when the
 * text does not match. Formatters build a new SimpleDateFormat on each call; parseDate alone
 * reuses the shared dateFormat. The duration helpers all start from milliseconds, drop anything
 * below one second, and pad each part to two digits.
 */
package com.torneren.V3.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Shared by parseDate and holds only the date part, so parsed values fall at midnight in the
     * default time zone.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String formatNowCompact() {
        Date now = new Date();
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormatGmt.format(now);
    }

    public static long parseDate(String date) {
        // Stays 0 when the text does not match the pattern, so callers cannot tell a failed parse
        // from the epoch itself.
        long time = 0;

        try {
            time = dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatNowIso() {
        Date date = new Date();
        // The Z field writes an offset such as +0800 after a space, which is the layout
        // parseIsoDate reads back.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        return dateFormat.format(date);
    }

    public static String formatMillisDateTime(String times) {
        // Parsed outside the try, so non-numeric text throws NumberFormatException to the caller;
        // a Long passed to format is read as epoch milliseconds.
        long millisecond = Long.parseLong(times);
        String dateTime = null;
        try {
            dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public static String formatMillisChineseDateTime(String times) {
        long millisecond = Long.parseLong(times);
        String dateTime = null;
        try {
            dateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(millisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public static long parseIsoDate(String date) {
        long time = 0;
        if (!TextUtils.isEmpty(date)) {
            date = date.toString().trim();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            try {
                // Every Z becomes " UTC", so text ending in .000Z turns into .000 UTC, which the Z
                // field accepts as a zone name when parsing.
                time = dateFormat.parse(date.replace("Z", " UTC")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return time;
    }

    /**
     * 计算的时间间隔
     *
     * @param secondsInterval 单位毫秒
     */
    public static String formatDuration(long secondsInterval) {
        // Counts whole seconds only. For example, 3,725,000 ms gives 3725 s and reaches the last
        // branch: 1 hour (held in millisecond), 2 minutes and 5 seconds, giving 01:02:05.
        long secondsGone = secondsInterval / 1000;
        String time = "";

        if (secondsGone < 10) {
            time = "00:00:0" + secondsGone;
        } else if (secondsGone < 60) {
            time = "00:00:" + secondsGone;
        } else if (secondsGone < 60 * 60) {
            long minute = secondsGone / 60;
            long second = secondsGone - minute * 60;

            if (minute < 10) {
                time = second < 10 ? "00:0" + minute + ":0" + second : "00:0" + minute + ":" + second;
            } else {
                time = second < 10 ? "00:" + minute + ":0" + second : "00:" + minute + ":" + second;
            }
        } else {
            // Hours are not capped: 100 hours prints as 100:00:00 through the branches below.
            long millisecond = secondsGone / 3600;
            long minute = (secondsGone - millisecond * 3600) / 60;
            long second = secondsGone - millisecond * 3600 - minute * 60;

            if (millisecond < 10) {
                if (minute < 10) {
                    time = second < 10 ? "0" + millisecond + ":0" + minute + ":0" + second : "0" + millisecond + ":0" + minute + ":" + second;
                } else {
                    time = second < 10 ? "0" + millisecond + ":" + minute + ":0" + second : "0" + millisecond + ":" + minute + ":" + second;
                }
            } else {
                if (minute < 10) {
                    time = second < 10 ? millisecond + ":0" + minute + ":0" + second : millisecond + ":0" + minute + ":" + second;
                } else {
                    time = second < 10 ? millisecond + ":" + minute + ":0" + second : millisecond + ":" + minute + ":" + second;
                }
            }
        }
        return time;
    }

    /**
     * 格式化天
     */
    public static String formatDaysPart(long secondsInterval) {

        // Gives whole days: 90,000,000 ms is 90000 s, or 25 hours, which is 1 day, printed as 01.
        long secondsGone = secondsInterval / 1000 / 3600 / 24;
        return secondsGone < 10 ? "0" + secondsGone : secondsGone + "";
    }

    /**
     * 格式化小时
     */
    public static String formatHoursPart(long secondsInterval) {

        long second = secondsInterval / 1000;
        // Removes whole days so that only the hour within the day remains: 90000 s minus 86400
        // leaves 3600, which is hour 1, printed as 01.
        second = second - (second / 3600 / 24) * 24 * 3600;
        long hour = (second) / 3600;
        return hour < 10 ? "0" + hour : hour + "";
    }

    /**
     * 格式化分
     */
    public static String formatMinutesPart(long secondsInterval) {

        long second = secondsInterval / 1000;
        // Removes whole hours so that only the minute within the hour remains: 3725 s minus 3600
        // leaves 125, which is minute 2.
        second = second - (second / 3600) * 3600;
        long minute = second / 60;
        return minute < 10 ? "0" + minute : minute + "";
    }

    /**
     * 格式化秒
     */
    public static String formatSecondsPart(long millis) {
        long secondsGone = millis / 1000;
        long temp = (secondsGone / 3600);
        // Removes whole hours, then the whole minutes of what is left: 3725 s leaves 125, then 5,
        // printed as 05.
        long second = secondsGone - temp * 3600 - ((secondsGone - temp * 3600) / 60) * 60;
        return second < 10 ? "0" + second : second + "";
    }

}
