/*
 * Converts between epoch milliseconds and date or time texts in the device's default time zone,
 * and builds day, month and year boundary timestamps with Calendar. Parsing accepts ISO 8601
 * texts, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or plain digits, and parseTime picks among these by
 * the text's shape. The many one-line methods at the end forward to parseTime or to the formatters
 * above them. Friendly labels such as today or N hours ago are read from the app's string
 * resources through MyLiveApplication, so those methods need the application instance to exist.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.text.TextUtils;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

    /**
     * Shared formatters used by the millisecond-taking format methods and by parseDateToMillis and
     * parseChineseDateToMillis. Each captures the default time zone when the class loads, while
     * the formatters built inside methods take the zone current at the call. The patterns with 年,
     * 月 and 日 carry those characters as literal text.
     */
    private static SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat yearMonthFmt = new SimpleDateFormat("yyyy年MM月");
    private static SimpleDateFormat dateTimeFmt = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat nyrFmt = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat nFmt = new SimpleDateFormat("yyyy年");

    /**
     * dFmt gives slash-separated date and time; dmFmt gives month and day with the literal 月 and
     * 日.
     */
    private static SimpleDateFormat dFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static SimpleDateFormat dmFmt = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat mdFmt = new SimpleDateFormat("MM-dd");

    /**
     * 格式化成“今天,昨天,前天,xxxx-xx-xx”
     * @param dateTime 时间
     * @return dateString
     */
    public static String formatFriendlyDate(String dateTime) {
        // A null or empty text gives the resource label for unknown, not null.
        if (TextUtils.isEmpty(dateTime)) {
            return MyLiveApplication.getInstance().getResources().getString(R.string.unknown);
        }
        dateTime = dateTime.toString().trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        java.util.Date theTime;
        try {
            // Each "Z" is replaced with " UTC" so the Z pattern letter, which also accepts general
            // zone names when parsing, can read it; "2018-01-03T10:21:02.000Z" becomes
            // "2018-01-03T10:21:02.000 UTC".
            theTime = format.parse(dateTime.replace("Z", " UTC"));
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // Compares calendar days as yyyy-MM-dd texts in the local zone, so a time of 23:59
            // yesterday still matches the yesterday label. Dates older than two days, and any
            // future date, fall through to the plain date.
            if (sdf.format(theTime).equals(getDateByOffset(0))) {
                return MyLiveApplication.getInstance().getResources().getString(R.string.today);
            }
            if (sdf.format(theTime).equals(getDateByOffset(-1))) {
                return MyLiveApplication.getInstance().getResources().getString(R.string.yesterday);
            }
            if (sdf.format(theTime).equals(getDateByOffset(-2))) {
                return MyLiveApplication.getInstance().getResources().getString(R.string.the_day_before_yesterday);
            }
            return dateFormat.format(theTime);
        } catch (ParseException e) {
            // A text that doesn't parse returns null, unlike an empty text, which returns the
            // unknown label.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * yyyy-MM-dd'T'HH:mm:ss.SSS Z
     * 解析为毫秒时间戳
     * @param dateTime 时间
     * @return 毫秒时间戳
     */
    public static long parseIsoToMillis(String dateTime){
        // Stays 0 for an empty or unparsable text, which callers can't tell apart from the epoch
        // itself.
        long millis = 0;
        if(!TextUtils.isEmpty(dateTime)){
            dateTime = dateTime.trim();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            java.util.Date theTime;
            try {
                theTime = format.parse(dateTime.replace("Z", " UTC"));
                millis = theTime.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * 时间字符串解析为毫秒时间戳
     * @param dateTime	yyyy-MM-dd HH:mm:ss
     * @return 毫秒时间戳
     */
    public static long parseDateTimeToMillis(String dateTime){
        long millis = 0;
        if(!TextUtils.isEmpty(dateTime)){
            // The text is not trimmed, so a leading space fails the parse; text after the seconds
            // is ignored, since parse only needs to consume a prefix.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date theTime;
            try {
                theTime = format.parse(dateTime);
                millis = theTime.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * Takes seconds since the epoch as text. Long.parseLong sits outside the try, so non-numeric
     * text throws NumberFormatException to the caller.
     */
    public static String formatUnixSecondsFriendly(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return MyLiveApplication.getInstance().getResources().getString(R.string.unknown);
        }
        timeStamp = timeStamp.toString().trim();
        long timemillis = Long.parseLong(timeStamp);
        try {
            // Seconds to milliseconds, e.g. 1514974862 becomes 1514974862000.
            Date theTime = new Date(timemillis * 1000);

            SimpleDateFormat boughtTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            if (sdf.format(theTime).equals(getDateByOffset(0))) {
                return MyLiveApplication.getInstance().getResources().getString(R.string.today);
            }
            if (sdf.format(theTime).equals(getDateByOffset(-1))) {
                return MyLiveApplication.getInstance().getResources().getString(R.string.yesterday);
            }
            if (sdf.format(theTime).equals(getDateByOffset(-2))) {
                return MyLiveApplication.getInstance().getResources().getString(R.string.the_day_before_yesterday);
            }
            return boughtTimeFormat.format(theTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the local date that is day days from now as yyyy-MM-dd. Calendar.add carries across
     * month and year, so -1 on 2018-01-01 gives "2017-12-31".
     */
    public static String getDateByOffset(int day) {
        Date aDate = new Date();
        if (day != 0) {
            Calendar gc = new GregorianCalendar();
            gc.setTime(aDate);
            gc.add(Calendar.DATE, day);
            aDate = gc.getTime();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(aDate);
    }

    public static String formatTimeAgo(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return MyLiveApplication.getInstance().getResources().getString(R.string.unknown);
        }
        dateTime = dateTime.toString().trim();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date theTime;

        try {
            theTime = format.parse(dateTime.replace("Z", " UTC"));
            // diff holds days, hours, minutes and seconds elapsed. Only the largest nonzero unit
            // is shown: 26 hours gives "1" plus the day label, and more than 10 days gives the
            // plain date.
            long[] diff = getElapsedParts(theTime);
            if (diff[0] > 0) {
                if (diff[0] > 10) {
                    return sdf.format(theTime);
                } else {
                    return diff[0] + MyLiveApplication.getInstance().getResources().getString(R.string.day_before);
                }
            } else if (diff[1] > 0) {
                return diff[1] + MyLiveApplication.getInstance().getResources().getString(R.string.hour_before);
            } else if (diff[2] > 0) {
                return diff[2] + MyLiveApplication.getInstance().getResources().getString(R.string.min_before);
            } else {
                return MyLiveApplication.getInstance().getResources().getString(R.string.just);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A failed parse gives the unknown label.
            return MyLiveApplication.getInstance().getResources().getString(R.string.unknown);
        }
    }

    public static long[] getElapsedParts(Date theTime) {
        // Each part is what remains after the larger units are removed, using truncating integer
        // division. 90061000 ms gives days 1; hours 25 - 24 = 1; minutes 1501 - 1440 - 60 = 1; and
        // seconds 90061 - 86400 - 3600 - 60 = 1.
        long duration = System.currentTimeMillis() - theTime.getTime();
        long days = duration / (1000 * 60 * 60 * 24);
        long hours = (duration / (1000 * 60 * 60)) - (days * 24);
        long minutes = (duration / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long seconds = (duration / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
        return new long[]{days, hours, minutes, seconds};
    }


    public static String addDaysToDate(String dateString, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Stays "" when the input text doesn't parse as yyyy-MM-dd.
        String result = "";
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateString));
            calendar.add(Calendar.DATE, days);//按天数偏移日期.正数往后推,负数往前移动
            // Example: "2018-01-30" with 3 days gives "2018-02-02".
            result = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * dayOffSet counts backwards, so 1 means the day before millis. Index 0 is that day at
     * 00:00:00.000 and index 1 is 23:59:59.999.
     */
    public static long[] getDayRange(long millis, int dayOffSet) {
        long[] range = new long[2];
        Date date = new Date(millis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // The offset is applied before the time fields are cleared, so the range is for the
        // shifted calendar day in the local zone.
        calendar.add(Calendar.DATE, -dayOffSet);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        range[0] = calendar.getTime().getTime();
        // The same calendar is moved to the last millisecond of that day, so a timestamp t lies in
        // the day when range[0] <= t <= range[1].
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        range[1] = calendar.getTime().getTime();
        return range;
    }

    public static long getEndOfDayMinute(long millis) {
        Date date = new Date(millis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // The millisecond field is not set, so the input's milliseconds carry over; an input
        // ending in .123 gives 23:59:00.123 of that local day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime().getTime();
    }

    public static long getEndOfDay(long millis) {
        Date date = new Date(millis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // As in getEndOfDayMinute, the input's milliseconds are kept, giving 23:59:59 plus those
        // milliseconds.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime().getTime();
    }

    public static String formatHour(long millis) {
        // Two-digit 24-hour hour of the local time, e.g. "08" or "21".
        SimpleDateFormat fmt = new SimpleDateFormat("HH");
        return fmt.format(new Date(millis));
    }

    public static long[] getMonthStart(long millis) {
        // Only range[0] is set, to 00:00:00.000 on the first of the month; range[1] stays 0 until
        // getMonthRange fills it.
        long[] range = new long[2];
        Date date = new Date(millis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        range[0] = calendar.getTime().getTime();
        return range;
    }

    public static long[] getYearStart(long millis) {
        // range[0] is 1 January at 00:00:00, but MILLISECOND is not cleared, so the input's
        // milliseconds remain; range[1] stays 0.
        long[] range = new long[2];
        Date date = new Date(millis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        range[0] = calendar.getTime().getTime();
        return range;
    }

    public static String formatTime(long millis) {
        return timeFmt.format(new Date(millis));
    }

    public static String formatChineseDate(long millis) {
        return dateFmt.format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return nyrFmt.format(new Date(millis));
    }

    public static String formatChineseYearMonth(long millis) {
        return yearMonthFmt.format(new Date(millis));
    }

    public static String formatYearMonth(long millis) {
        return dateTimeFmt.format(new Date(millis));
    }

    public static String formatYear(long millis) {
        return nFmt.format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return dFmt.format(new Date(millis));
    }

    public static String formatMonthDay(long millis) {
        return dmFmt.format(new Date(millis));
    }

    /**
     * Uses the same dateFmt as formatChineseDate, so both return identical text.
     */
    public static String formatChineseDateShort(long millis) {
        return dateFmt.format(new Date(millis));
    }

    public static long parseDateToMillis(String date) {
        Date d = null;
        try {
            // 0 is returned when the text doesn't parse as yyyy-MM-dd.
            d = nyrFmt.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d == null ? 0 : d.getTime();
    }

    public static long parseChineseDateToMillis(String date) {
        long millis = 0;
        if (!TextUtils.isEmpty(date)) {
            try {
                java.util.Date time;
                time = dateFmt.parse(date);
                millis = time.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    public static String formatMillisAsTime(String millis) {
        // Parsing sits outside the try, so non-numeric text throws NumberFormatException. format
        // receives a boxed Long, which DateFormat.format(Object) reads as epoch milliseconds.
        long timeMillis = Long.parseLong(millis);
        String time = null;
        try {
            time = new SimpleDateFormat("HH:mm:ss").format(timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatMillisChineseDateTime(String millis) {
        long timeMillis = Long.parseLong(millis);
        String time = null;
        try {
            time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatMillisDateTime(String millis) {
        long timeMillis = Long.parseLong(millis);
        String time = null;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatMillisDotDate(String millis) {
        long timeMillis = Long.parseLong(millis);
        String time = null;
        try {
            time = new SimpleDateFormat("yyyy.MM.dd").format(timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatMillisDotMonth(String millis) {
        long timeMillis = Long.parseLong(millis);
        String time = null;
        try {
            time = new SimpleDateFormat("yyyy.MM").format(timeMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatHoursPart(long seconds) {
        // These three methods split a number of seconds and pad each part to at least two digits;
        // 3725 gives "01", "02" and "05". Hours are not capped, so 360000 gives "100".
        long hours = seconds / 3600;
        return "" + (hours < 10 ? "0" + hours : "" + hours);
    }

    public static String formatMinutesPart(long seconds) {
        long hours = seconds / 3600;
        seconds = (seconds - hours * 3600);
        long minutes = seconds / 60;
        return "" + (minutes < 10 ? "0" + minutes : "" + minutes);
    }

    public static String formatSecondsPart(long seconds) {
        long hours = seconds / 3600;
        seconds = (seconds - hours * 3600);
        long minutes = seconds / 60;
        seconds = (seconds - minutes * 60);
        return "" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * 格式化为 HH:mm:ss
     * @return 时长格式化
     */
    public static String formatDuration(int duration) {
        // Builds HH:mm:ss by zero-padding each part below 10. 3725 gives h 1, m 2, s 5 and so
        // "01:02:05"; 360000 gives "100:00:00".
        String showTime = "00:00:00";
        if (duration < 10) {
            showTime = "00:00:0" + duration;
        } else if (duration < 60) {
            showTime = "00:00:" + duration;
        } else if (duration < 3600) {
            int m = duration / 60;
            int s = duration - (m * 60);
            if (m < 10) {
                if (s < 10) {
                    showTime = "00:0" + m + ":0" + s;
                } else {
                    showTime = "00:0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    showTime = "00:" + m + ":0" + s;
                } else {
                    showTime = "00:" + m + ":" + s;
                }
            }
        } else {
            int h = duration / 3600;
            int m = (duration - 3600 * h) / 60;
            int s = duration - 3600 * h - (m * 60);
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        showTime = "0" + h + ":0" + m + ":0" + s;
                    } else {
                        showTime = "0" + h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        showTime = "0" + h + ":" + m + ":0" + s;
                    } else {
                        showTime = "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        showTime = h + ":0" + m + ":0" + s;
                    } else {
                        showTime = h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        showTime = h + ":" + m + ":0" + s;
                    } else {
                        showTime = h + ":" + m + ":" + s;
                    }
                }
            }
        }
        return showTime;
    }

    // ---- the names the screens call, on the members above ----

    /**
     * A time text of the app server in milliseconds: ISO 8601 (yyyy-MM-dd'T'HH:mm:ss.SSSZ, as
     * create_time), yyyy-MM-dd HH:mm:ss, yyyy-MM-dd, or epoch milliseconds; 0 when empty or
     * unparsable.
     */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        // Digits are checked first, so an all-digit text is taken as epoch milliseconds and never
        // as a date; digits too large for a long throw NumberFormatException.
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        // ISO texts are checked before the length test because they are also longer than 10
        // characters.
        if (time.contains("T")) {
            return parseIsoToMillis(time);
        }
        if (time.length() > 10) {
            return parseDateTimeToMillis(time);
        }
        try {
            // Whatever is left is read as yyyy-MM-dd at local midnight, and it gives 0 when that
            // fails.
            return new SimpleDateFormat("yyyy-MM-dd").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Each of the following parse methods returns parseTime's result unchanged, with the same
     * format detection and the same 0 for empty or unreadable text.
     */
    public static long toMillis(String time) {
        return parseTime(time);
    }

    public static long toTimestamp(String time) {
        return parseTime(time);
    }

    public static long parseCreateTime(String time) {
        return parseTime(time);
    }

    public static long parseMillis(String time) {
        return parseTime(time);
    }

    public static long parseToMillis(String time) {
        return parseTime(time);
    }

    public static long toLocalTimestamp(String time) {
        return parseTime(time);
    }

    public static long parseTimestamp(String time) {
        return parseTime(time);
    }

    public static long parseDate(String date) {
        return parseTime(date);
    }

    public static String formatTime(String time) {
        // An empty or unreadable text parses to 0, which formats as the epoch instant in the local
        // zone rather than failing.
        return formatTime(parseTime(time));
    }

    public static String formatDate(String time) {
        return formatDate(parseTime(time));
    }

    public static String formatDateTime(String time) {
        return formatDateTime(parseTime(time));
    }

    public static String formatTimestamp(String millis) {
        // These take millisecond digits directly, not through parseTime, so an ISO or date text
        // throws NumberFormatException.
        return formatMillisDateTime(millis);
    }

    public static String formatMillis(String millis) {
        return formatMillisDateTime(millis);
    }

    public static String formatShootTime(String millis) {
        return formatMillisDateTime(millis);
    }

    public static String formatTimeText(String millis) {
        return formatMillisDateTime(millis);
    }

    public static String formatFullTime(String millis) {
        return formatMillisChineseDateTime(millis);
    }

    public static String formatPublishTime(String time) {
        // Expects the ISO form, because formatFriendlyDate parses nothing else.
        return formatFriendlyDate(time);
    }

    public static String formatDay(long millis) {
        // formatDayEn and formatTimeEn give the same yyyy-MM-dd text as this method.
        return formatDate(millis);
    }

    public static String formatDayEn(long millis) {
        return formatDate(millis);
    }

    public static String formatTimeEn(long millis) {
        return formatDate(millis);
    }

    public static String formatDayCn(long millis) {
        // The four methods after this one also return formatChineseDate's text.
        return formatChineseDate(millis);
    }

    public static String formatTimeCn(long millis) {
        return formatChineseDate(millis);
    }

    public static String formatDayDate(long millis) {
        return formatChineseDate(millis);
    }

    public static String formatTitleDate(long millis) {
        return formatChineseDate(millis);
    }

    public static String formatDateTitle(long millis) {
        return formatChineseDate(millis);
    }

    /** A file name of the time, e.g. 2018-01-03_18-21-02. */
    public static String formatFileTime(long millis) {
        // A new formatter on each call; underscores and hyphens take the place of spaces and
        // colons.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(millis));
    }

    public static String formatFileName(String millis) {
        // The text goes through parseTime, so digits, ISO text or date text all work, and
        // unreadable text gives the epoch instant.
        return formatFileTime(parseTime(millis));
    }

    public static String formatSeconds(int seconds) {
        return formatDuration(seconds);
    }

    public static String addDays(String date, int days) {
        return addDaysToDate(date, days);
    }

    public static long[] getMonthRange(long millis) {
        long[] range = getMonthStart(millis);
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(range[0]);
        // The start moves to the month's last day, and getEndOfDay keeps its zero milliseconds;
        // February 2020 ends at 2020-02-29 23:59:59.000.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        range[1] = getEndOfDay(calendar.getTimeInMillis());
        return range;
    }

    public static long[] getTimeRange(long millis, int dayOffSet) {
        // Returns the same array as getDayRange, with dayOffSet counting back from millis.
        return getDayRange(millis, dayOffSet);
    }
}
