/*
 * Date and time helpers built on SimpleDateFormat and Calendar. Format methods turn epoch
 * milliseconds into fixed patterns through shared static formatters. Parse methods turn strings
 * back into milliseconds and mostly yield 0 for empty or unparseable input. The range helpers give
 * the start of a month or year, or both bounds of a day. isSameDay and parseDateTime use
 * per-thread formatters from ThreadLocals instead of the shared ones. All parsing and formatting
 * uses the device's default locale and time zone.
 */
package com.xj.common_lib.widget.Utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间转换工具类
 */
public class TimeUtils {

    /**
     * One formatter per pattern, created once and shared by every call of the matching format or
     * parse method below.
     */
    private static SimpleDateFormat TIME_FORMAT           = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat CHINESE_DATE_FORMAT   = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat CHINESE_YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy年MM月");
    private static SimpleDateFormat YEAR_MONTH_FORMAT     = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat DATE_FORMAT           = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat CHINESE_YEAR_FORMAT   = new SimpleDateFormat("yyyy年");
    private static SimpleDateFormat DATE_TIME_SLASH_FORMAT= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static SimpleDateFormat CHINESE_MONTH_DAY_FORMAT =
            new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Each thread that calls get() receives its own SimpleDateFormat, built by initialValue on
     * that thread's first call.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_TIME_THREAD_LOCAL = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateTimeFormat();
        }

        protected SimpleDateFormat createDateTimeFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> DATE_THREAD_LOCAL = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 系列日期时间转化为毫秒
     * @param time "2018-08-07T10:01:09.260Z"
     * @return
     */
    public static long parseIsoTimeToMillis(String time) {
        if (!TextUtils.isEmpty(time)) {
            time.toString() .trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            try {
                // Every "Z" is replaced by " UTC", so "2018-08-07T10:01:09.260Z" is read as
                // "2018-08-07T10:01:09.260 UTC" against a pattern with a space before its zone
                // field. Empty input or a ParseException yields 0.
                return sdf.parse(time.replace("Z", " UTC")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" in the default time zone, e.g. "2020-01-02 03:04:05"; empty or
     * unparseable input yields 0.
     */
    public static long parseDateTimeToMillis(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                return DATE_TIME_FORMAT.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * 获取今天*天的日期，如果为0表示为当天
     *
     * @param preDay
     * @return
     */
    public static String getDateOffsetFromToday(int preDay) {

        // preDay is added to today, so -1 gives yesterday and 1 gives tomorrow; Calendar.add
        // carries over month and year ends.
        Date currentTime = new Date();
        Date aimTime = currentTime;

        if (preDay != 0) {
            Calendar ca = new GregorianCalendar();
            ca.setTime(currentTime);
            ca.add(Calendar.DATE, preDay);
            aimTime = ca.getTime();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String aimTimeStr = formatter.format(aimTime);

        return aimTimeStr;
    }


    /**
     * Splits the time since startTime into whole days, hours, minutes and seconds. For a delta of
     * 90061000 ms: day 1, hour 25-24=1, minute 1501-1440-60=1, second 1, giving {1, 1, 1, 1}. A
     * start in the future gives negative parts.
     */
    public static long[] getElapsedDuration(Date startTime) {
        long endTime = System.currentTimeMillis();
        long delta = (endTime - startTime.getTime());
        long day = delta / (24 * 60 * 60 * 1000);
        long hour = (delta / (60 * 60 * 1000) - day * 24);
        long min = ((delta / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long sec = (delta / 1000) - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;


        return new long[] {day, hour, min, sec};
    }

    /**
     * 获取指定日期偏移若干天后的日期
     * @param assignedDay
     * @param afterDay
     * @return
     */
    public static String addDaysToDate(String assignedDay, int afterDay) {
        // Returns "" when assignedDay does not parse as yyyy-MM-dd; otherwise, for example,
        // "2020-02-28" with 2 gives "2020-03-01".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String strAfterDay = "";
        Calendar currentDate = Calendar.getInstance();
        try {
            currentDate.setTime(formatter.parse(assignedDay));
            currentDate.add(Calendar.DATE, afterDay);
            Date yesterdayy = currentDate.getTime();
            strAfterDay = formatter.format(yesterdayy);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strAfterDay;
    }


    /**
     * 获取精确到时分秒的时间范围
     *
     * @param not    参考时间(毫秒)
     * @param offset 正负天偏移量
     * @return
     */
    public static long[] getDayRangeOffset(long not, int offset) {
        Date date = new Date(not);
        long[] region = new long[2];
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // offset is subtracted, so 1 means the day before not and -1 the day after.
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        region[0] = calendar.getTime().getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // MILLISECOND stays 0 from the earlier set, so the end bound is 23:59:59.000.
        region[1] = calendar.getTime().getTime();
        return region;
    }

    /**
     * 根据某个时间点获取当月第一天0点的时间，只填充数组第一个元素
     *
     * @param time
     * @return
     */
    public static long[] getMonthStart(long time) {
        Date date = new Date(time);
        // region[1] is never set and stays 0.
        long[] region = new long[2];
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        region[0] = calendar.getTime().getTime();

        return region;
    }
    /**
     * 根据某个时间点获取当年第一天0点的时间，只填充数组第一个元素
     *
     * @param time
     * @return
     */
    public static long[] getYearStart(long time) {
        Date date = new Date(time);
        long[] region = new long[2];
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // MILLISECOND is not set here, so region[0] keeps the millisecond part of time.
        region[0] = calendar.getTime().getTime();

        return region;
    }


    public static String formatTime(long time) {//HH:mm:ss
        return TIME_FORMAT.format(new Date(time));
    }

    public static String formatChineseDate(long time) {//yyyy年MM月dd日
        return CHINESE_DATE_FORMAT.format(new Date(time));
    }

    public static String formatDate(long time) {//yyyy-MM-dd
        return DATE_FORMAT.format(new Date(time));
    }

    public static String formatChineseYearMonth(long time) {//yyyy年MM月
        return CHINESE_YEAR_MONTH_FORMAT.format(new Date(time));
    }

    public static String formatYearMonth(long time) {//yyyy-MM
        return YEAR_MONTH_FORMAT.format(new Date(time));
    }

    public static String formatChineseYear(long time) {//yyyy年
        return CHINESE_YEAR_FORMAT.format(new Date(time));
    }

    public static String formatDateTimeSlash(long time) {//yyyy/MM/dd HH:mm:ss
        return DATE_TIME_SLASH_FORMAT.format(new Date(time));
    }

    public static String formatChineseMonthDay(long time) {//MM月dd日
        return CHINESE_MONTH_DAY_FORMAT.format(new Date(time));
    }

    /**
     * Gives the same output as formatChineseDate through the same shared formatter.
     */
    public static String formatChineseDateDup(long time) {//yyyy年MM月dd日
        return CHINESE_DATE_FORMAT.format(new Date(time));
    }

    /**
     * Unparseable input leaves date null, which yields 0.
     */
    public static long parseDateToMillis(String time) {
        Date date = null;
        try {
            date = DATE_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }

    public static long parseChineseDateToMillis(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                return CHINESE_DATE_FORMAT.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * time is parsed outside the try, so a non-numeric string throws NumberFormatException to the
     * caller. The value plus 28800 (3600 * 8) is then formatted as a count of milliseconds; e.g.
     * "0" is formatted as 28800 ms after the epoch in the default zone.
     */
    public static String formatTimeOfDayFromSeconds(String time)
    {
        String since = Long.parseLong(time)
                + 3600 * 8 + "";

        String realTime = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            realTime =  sdf.format(Long.parseLong(since));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return realTime;
    }

    /**
     * Same steps as formatTimeOfDayFromSeconds with a date-and-time pattern; only the formatting
     * step is guarded, and it yields null on failure.
     */
    public static String formatChineseDateTimeFromSeconds(String time)
    {
        String since = Long.parseLong(time)
                + 3600 * 8 + "";

        String realTime = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

            realTime =  sdf.format(Long.parseLong(since));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return realTime;
    }

    /**
     * The string is treated as epoch milliseconds with no offset. Parsing sits inside the try, so
     * a non-numeric value returns null instead of throwing. The next two methods follow the same
     * steps with other patterns.
     */
    public static String formatDateTimeFromSeconds(String time)
    {
        String since = time;

        String realTime = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            realTime =  sdf.format(Long.parseLong(since));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return realTime;
    }

    public static String formatDotDateFromSeconds(String time)
    {
        String since = time;

        String realTime = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

            realTime =  sdf.format(Long.parseLong(since));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return realTime;
    }

    public static String formatDotYearMonthFromSeconds(String time)
    {
        String since = time;

        String realTime = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM");

            realTime =  sdf.format(Long.parseLong(since));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return realTime;
    }

    //格式化时间段 -- 00：00：00
    public static String formatDuration(int ms) {
        // Treats the argument as a count of seconds and pads each part to two digits: 3725 becomes
        // 1 h, 2 min, 5 s, so "01:02:05", and 65 becomes "00:01:05". Hours have no upper limit, so
        // 360000 gives "100:00:00". Any value below 10 takes the first branch.
        String duration = "00:00:00";
        if (ms < 10) {
            duration = "00:00:0" + ms;
        }else if(ms<60){
            duration = "00:00:" + ms;
        }else if(ms<3600){//一分钟以上，一小时以下
            int minutes = ms / 60;
            int seconds = ms - minutes*60;
            if(minutes<10){
                if(seconds<10){
                    duration = "00:0" + minutes+ ":0" + seconds;
                }else {
                    duration = "00:0" + minutes+ ":" + seconds;
                }
            }else {
                if(seconds<10){
                    duration = "00:" + minutes+ ":0" + seconds;
                }else {
                    duration = "00:" + minutes+ ":" + seconds;
                }
            }
        }else { //一小时以上
            int hours = ms / 3600;
            int minutes = (ms-hours*3600) / 60;
            int seconds = ms - hours*3600 - minutes*60;
            if(hours<10){
                if(minutes<10){
                    if(seconds<10){
                        duration = "0" + hours + ":0" + minutes + ":0" + seconds;
                    }else {
                        duration = "0" + hours + ":0" + minutes + ":" + seconds;
                    }
                }else {
                    if(seconds<10){
                        duration = "0" + hours + ":" + minutes + ":0" + seconds;
                    }else {
                        duration = "0" + hours + ":" + minutes + ":" + seconds;
                    }
                }
            }else {
                if(minutes<10){
                    if(seconds<10){
                        duration = hours + ":0" + minutes + ":0" + seconds;
                    }else {
                        duration = hours + ":0" + minutes + ":" + seconds;
                    }
                }else {
                    if(seconds<10){
                        duration = hours + ":" + minutes + ":0" + seconds;
                    }else {
                        duration = hours + ":" + minutes + ":" + seconds;
                    }
                }
            }
        }
        return duration;
    }


    /**
     * 判断给定dateTime是否和今天时间一样
     *
     * @param dateTime
     * @return
     */
    public static boolean isSameDay(String dateTime) {
        // Compares the yyyy-MM-dd forms of now and of dateTime. A dateTime that does not match
        // "yyyy-MM-dd HH:mm:ss" parses to null, so the result is false.
        Date sourceDate = parseDateTime(dateTime);
        Date currentDate = new Date();
        return sourceDate == null ? false : (DATE_THREAD_LOCAL.get()
                .format(currentDate).equals(DATE_THREAD_LOCAL.get().format(sourceDate)));
    }

    /**
     * Uses the calling thread's own formatter and returns null instead of throwing when dateTime
     * does not match.
     */
    public static Date parseDateTime(String dateTime) {
        try {
            return DATE_TIME_THREAD_LOCAL.get().parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Gives the same result as parseDateTimeToMillis.
     */
    public static long parseTime(String time) {
        return parseDateTimeToMillis(time);
    }
}
