/*
 * Converts between epoch milliseconds, date text in several fixed patterns, and day, month and
 * year boundaries, using the default time zone and locale. Parsing methods take text and return
 * milliseconds, and return 0 when the text is empty or does not match. Formatting methods take
 * milliseconds, or their decimal text, and return a string. Boundary methods load a timestamp into
 * a GregorianCalendar, overwrite some fields and read the result back as milliseconds. The only
 * state is the static format objects, which several methods share.
 */
package com.amap.maps.amapmapsflutter;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {
    /**
     * These are built once, when the class loads, so they keep the default time zone in force at
     * that moment. Methods that create their own SimpleDateFormat use the zone in force at each
     * call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月");
    private static SimpleDateFormat monthFormat_ = new SimpleDateFormat("yyyy-MM");
    private static SimpleDateFormat year_Format = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat only_year_Format = new SimpleDateFormat("yyyy年");
    private static SimpleDateFormat year_Format_ = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static SimpleDateFormat only_month_day_Format = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat only_month_day_Format_ = new SimpleDateFormat("MM-dd");

    /**
     * 美国时间转long类型
     *
     * @param time
     * @return
     */
    public static long usTimeToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        time.toString().trim();
        // 时区也可能为Z，Z的时区为：UTC
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date date = null;
        try {
            // A trailing "Z" is turned into a space and zone text that the Z pattern accepts when
            // parsing. For example, "2020-01-30T08:00:00.000Z" becomes "2020-01-30T08:00:00.000
            // UTC". A numeric offset must also follow a space, as in "... .000 +0800", or parsing
            // fails and the method returns 0.
            date = sdf.parse(time.replace("Z", " UTC"));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return date.getTime();
    }

    /**
     * 美国时间(yyyy-MM-dd HH:mm:ss)转long类型
     *
     *  "2020-01-30 00:00:00"
     *
     * @param time
     * @return
     */
    public static long usTimeDateToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // parse only needs a match at the start of the text, so anything after the seconds is
            // ignored. The text is read as local time in the default zone.
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return date.getTime();
    }

    /**
     * Shifts the current date by day calendar days before formatting it. For example, 0 gives
     * today, -1 gives yesterday and 1 gives tomorrow, all as yyyy-MM-dd.
     */
    public static String toToday(int day) {
        Date date = new Date();
        if (day != 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, day);
            date = calendar.getTime();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }



    /**
     * 输出当前时间与给定时间的时间差
     *
     * @param endDate :较早的时间
     * @return 天,时,分,秒
     */
    public static long[] getDistanceTimes(Date endDate) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // The difference is the current time minus endDate, so a future endDate makes every part
        // negative. Each unit strips the larger units already counted. For example, diff 90061000
        // gives day 1, hour 25-24=1, min 1501-1440-60=1 and sec 90061-86400-3600-60=1.
        long diff = System.currentTimeMillis() - endDate.getTime();

        day = diff / (24 * 60 * 60 * 1000);
        hour = diff / (60 * 60 * 1000) - day * 24;
        min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
        sec = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        return new long[]{day, hour, min, sec};
    }


    /**
     * 转化日期时间
     *
     * @param days
     * @param time eg:"2020-01-29"
     * @return
     */
    public static String getNDaysAfterTime(String time, int days) {
        // The same pattern parses the input and formats the result. For example, "2020-01-29" plus
        // 3 days gives "2020-02-01". An unparseable input returns the empty string held in after.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        String after = "";
        try {
            Date date = simpleDateFormat.parse(time);
            calendar.setTime(date);
            // 增加效期天数
            calendar.add(Calendar.DATE, days);
            Date laterDate = calendar.getTime();
            // yyyy-MM-dd
            after = simpleDateFormat.format(laterDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return after;
    }

    /**
     * Steps back parseInt days from time, then returns that day's [00:00:00, 23:59:59] in local
     * time. For example, parseInt 0 covers the day of time itself, and 1 covers the day before.
     */
    public static long[] getTimeQuantum(long time, int parseInt) {
        long[] QuantumTime = new long[2];
        Date date = new Date(time);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -parseInt);

        calendar.set(Calendar.HOUR_OF_DAY, 0); //小时
        calendar.set(Calendar.MINUTE, 0); //分钟
        calendar.set(Calendar.SECOND, 0); //秒

        date = calendar.getTime();   //获得那天的开始时间

        long stamp = date.getTime();
        QuantumTime[0] = stamp;

        calendar.set(Calendar.HOUR_OF_DAY, 23); //小时
        calendar.set(Calendar.MINUTE, 59); //分钟
        calendar.set(Calendar.SECOND, 59); //秒
        date = calendar.getTime();   //获得那天的结束时间

        stamp = date.getTime();
        QuantumTime[1] = stamp;

        return QuantumTime;
    }

    public static long getTimeHourStart(long time) {
        long QuantumTime;
        Date date = new Date(time);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // The hour, minute and second are set to 23:59:00, not to the start of an hour. The result
        // is therefore one minute before getTimeHourEnd for the same input.
        calendar.set(Calendar.HOUR_OF_DAY, 23); //小时
        calendar.set(Calendar.MINUTE, 59); //分钟
        calendar.set(Calendar.SECOND, 00); //秒
        date = calendar.getTime();

        long stamp = date.getTime();
        QuantumTime = stamp;
        return QuantumTime;
    }

    /**
     * Returns 23:59:59 of the local day containing time. The date fields are left unchanged.
     */
    public static long getTimeHourEnd(long time) {
        long QuantumTime;
        Date date = new Date(time);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 23); //小时
        calendar.set(Calendar.MINUTE, 59); //分钟
        calendar.set(Calendar.SECOND, 59); //秒
        date = calendar.getTime();   //获得当天的结束时间
        long stamp = date.getTime();
        QuantumTime = stamp;
        return QuantumTime;
    }

    public static String getTimeHour(long time) {
        Date date = new Date(time);
        // HH gives the 24-hour hour of day as two digits, from "00" to "23".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH");
        return dateFormat.format(date);
    }

    public static long[] getTimeMonthStart(long time) {
        // Only index 0, the first day of the month at 00:00:00, is filled. Index 1 stays 0.
        long[] QuantumTime = new long[2];
        Date date = new Date(time);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        calendar.set(Calendar.DATE, 1); //把当天设置为1

        calendar.set(Calendar.HOUR_OF_DAY, 0); //小时
        calendar.set(Calendar.MINUTE, 0); //分钟
        calendar.set(Calendar.SECOND, 0); //秒

        date = calendar.getTime();   //获得当月第一天

        long stamp = date.getTime();
        QuantumTime[0] = stamp;

        return QuantumTime;
    }

    public static long[] getTimeYearStart(long time) {
        long[] QuantumTime = new long[2];
        Date date = new Date(time);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // MONTH is zero-based, so 0 is January. Together with DATE 1 this moves the calendar to
        // January 1 of the same year. As in getTimeMonthStart, only index 0 of the result is set.
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);

        calendar.set(Calendar.HOUR_OF_DAY, 0); //小时
        calendar.set(Calendar.MINUTE, 0); //分钟
        calendar.set(Calendar.SECOND, 0); //秒

        date = calendar.getTime();   //获得当年第一天

        long stamp = date.getTime();
        QuantumTime[0] = stamp;

        return QuantumTime;
    }

    /**
     * 时间换算
     *
     * @param time
     * @return
     */
    public static String getTTimeStr(long time) {
        // These getters format through the shared static patterns declared above. They differ only
        // in which pattern they use.
        String timeStr = dateFormat.format(new Date(time));
        return timeStr;
    }
    public static String getYearTimeStr(long time) {
        String timeStr = yearFormat.format(new Date(time));
        return timeStr;
    }

    public static String getYear_TimeStr(long time) {
        String timeStr = year_Format.format(new Date(time));
        return timeStr;
    }

    public static String getMonth_TimeStr(long time) {
        String timeStr = monthFormat.format(new Date(time));
        return timeStr;
    }

    public static String getMonth_TimeStr_(long time) {
        String timeStr = monthFormat_.format(new Date(time));
        return timeStr;
    }

    public static String getOnlyYearTimeStr(long time) {
        String timeStr = only_year_Format.format(new Date(time));
        return timeStr;
    }

    public static String getTimeStr(long time) {
        String timeStr = year_Format_.format(new Date(time));
        return timeStr;
    }

    public static String OnlyMonthDayTimeStr(long time) {
        String timeStr = only_month_day_Format.format(new Date(time));
        return timeStr;
    }

    public static String OnlyMonthDayTimeStr_(long time) {
        // Uses the month-day pattern.
        String timeStr = only_month_day_Format_.format(new Date(time));
        return timeStr;
    }
    /**
     * Despite the name, this parses full yyyy-MM-dd dates through year_Format and returns local
     * midnight of that day.
     */
    public static long OnlyMonthDayTimeStr_(String time) {
        Date date = null;
        try {
            // On a parse failure this returns 0.
            date = year_Format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }

    /**
     * 转换时间
     *
     * @param time
     * @return
     */
    public static long yearTimeToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        Date date = null;
        try {
            // Expects text such as "2020年01月30日", matching yearFormat.
            date = yearFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime();
    }


    /**
     * 日期转换
     */
    //时间戳转换成字符窜
    public static String stampToDate(String s) {
        String res;
        // The text must be a decimal millisecond count. A null or non-numeric value throws
        // NumberFormatException here, before the try block, so only a formatting failure yields
        // null.
        long lt = new Long(s);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            res = simpleDateFormat.format(lt);
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    public static String stampToDate1(String s) {
        String res;
        long lt = new Long(s);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        try {
            res = simpleDateFormat.format(lt);
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }


    public static String stampToDate2(String s) {
        String res;
        long lt = new Long(s);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            res = simpleDateFormat.format(lt);

        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    public static String stampToDate3(String s) {
        String res;
        long lt = new Long(s);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            res = simpleDateFormat.format(lt);

        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    public static String stampToDate4(String s) {
        String res;
        long lt = new Long(s);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM");
        try {
            res = simpleDateFormat.format(lt);

        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * 秒数转时分秒
     */
    public static String DateHour(long msm) {
        // msm counts seconds. For example, 3725 gives hour 1, shown as "01". Values of 100 hours
        // or more give three or more digits.
        long hour = msm / 3600; //转换小时
        return hour < 10 ? "0" + hour : "" + hour; //不足2位数 前面补0
    }

    public static String DateMin(long msm) {
        // Removes whole hours, then divides by 60. For example, 3725 - 3600 = 125 gives minute 2,
        // shown as "02".
        long minute = (msm - (msm / 3600) * 3600) / 60;
        return minute < 10 ? "0" + minute : "" + minute;
    }

    public static String DateSec(long msm) {
        // Removes whole hours and then whole minutes. For example, 3725 - 3600 - 120 gives second
        // 5, shown as "05".
        long second = msm - (msm / 3600) * 3600 - ((msm - (msm / 3600) * 3600) / 60) * 60;
        return second < 10 ? "0" + second : "" + second;
    }


    //秒数转时分秒
    public static String getTime(int m) {
        // Builds an HH:mm:ss string, padding each part to two digits by hand in each branch. Below
        // one hour the hours part is fixed as "00".
        if (m < 10) {
            return "00:00:0" + m;
        } else if (m < 60) {
            return "00:00:" + m;
        } else if (m < 60 * 60) {
            int mint = m / 60;
            int sint = m - mint * 60;
            if (mint < 10) {
                if (sint < 10) {
                    return "00:0" + mint + ":0" + sint;
                }
                return "00:0" + mint + ":" + sint;
            } else {
                if (sint < 10) {
                    return "00:" + mint + ":0" + sint;
                }
                return "00:" + mint + ":" + sint;
            }
        } else {
            // For example, m = 3725 gives hint 1, mint 2 and sint 5, so the result is "01:02:05".
            // Hours of 10 or more are not padded.
            int hint = m / (60 * 60);
            int mint = (m - hint * 60 * 60) / 60;
            int sint = m - hint * 60 * 60 - mint * 60;

            if (hint < 10) {
                if (mint < 10) {
                    if (sint < 10) {
                        return "0" + hint + ":0" + mint + ":0" + sint;
                    } else {
                        return "0" + hint + ":0" + mint + ":" + sint;
                    }

                } else {
                    if (sint < 10) {
                        return "0" + hint + ":" + mint + ":0" + sint;
                    } else {
                        return "0" + hint + ":" + mint + ":" + sint;
                    }

                }
            } else {
                if (mint < 10) {
                    if (sint < 10) {
                        return hint + ":0" + mint + ":0" + sint;
                    } else {
                        return hint + ":0" + mint + ":" + sint;
                    }

                } else {
                    if (sint < 10) {
                        return hint + ":" + mint + ":0" + sint;
                    } else {
                        return hint + ":" + mint + ":" + sint;
                    }

                }
            }
        }
    }
}
