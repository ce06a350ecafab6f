/*
 * Static date and time helpers built on SimpleDateFormat and Calendar in the device's default time
 * zone and locale, unless a method sets its own zone. Values in seconds are Unix seconds and are
 * multiplied by 1000 before formatting; parsing methods divide the parsed milliseconds by 1000.
 * Several methods format a moment and then split or reparse the text, e.g. the minute-precision
 * stamps are made by formatting to yyyy-MM-dd HH:mm and parsing back, which drops the seconds.
 * Each call builds its own formatter, so no formatter is shared between calls.
 */
package com.xj.common_lib.widget.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <p>类描述：时间相关的工具类</p>
 */
public class DateUtils {
	
	/**
	 * Equal in value to Calendar.DAY_OF_WEEK, the field number passed to Calendar.get.
	 */
	public static final int DAY_OF_WEEK_FIELD = 7;
	/**
	 * Indexed by day of week minus one, so index 0 matches Calendar.SUNDAY.
	 */
	public static String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * Formats now as a GMT wall-clock string, then parses that string in the default zone, so the
	 * result is shifted by the local offset; e.g. at UTC+8 it is eight hours less than
	 * getUnixTime.
	 */
	public static long getGmtSeconds() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Etc/Greenwich"));
		String gmtTime = sdf.format(new Date());

		SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = localFormat.parse(gmtTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime() / 1000;
	}
	/*** 
     * 描述：获取当前 Unix 时间戳 
     **/
    public static long getCurrentUnixSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
    /**
     * 描述：获取"HH:mm:ss"格式的时间
     */
    public static String getCurrentTime() {
    	// Takes the part after the space of a date-time string, i.e. the HH:mm:ss clock time.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String[] str = sdf.format(new Date()).split("\\s");
    	return str.length > 1 ? str[1] : null;
    }
    
    /**
     * Fields are joined unpadded, so minute 9 shows as 9 rather than 09.
     */
    public static String getChineseDateTime(){
    	Calendar c = Calendar.getInstance();
    	return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日" +
    			c.get(Calendar.HOUR_OF_DAY) + "时"+ c.get(Calendar.MINUTE) + "分" + c.get(Calendar.SECOND) + "秒";
    }
    
    /**
     * 描述：获取昨天的日期
     */
    public static String getYesterdayDate(){
    	Calendar c = Calendar.getInstance();
    	c.add(Calendar.DATE, -1);
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	return sdf.format(c.getTime());
    }
    
    /**
     * 描述：获取今天的日期
     */
    public static String getTodayDate(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	return sdf.format(new Date());
    }
    /**
     * 描述：获取明天的日期
     */
    public static String getTomorrowDate(){
    	Calendar c = Calendar.getInstance();
    	c.add(Calendar.DATE, +1);
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	return sdf.format(c.getTime());
    }
    
    /**
     * Tomorrow at this same hour and minute, seconds dropped, in Unix seconds.
     */
    public static long getTomorrowMinuteSeconds(){
    	Calendar c = Calendar.getInstance();
    	c.add(Calendar.DATE, +1);
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	String mid = sdf.format(c.getTime());
        return parseMinuteSeconds(mid);
    }
    
    /**
     * Now truncated to the whole minute, in Unix seconds.
     */
    public static long getCurrentMinuteSeconds(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	String mid = sdf.format(new Date());
        return parseMinuteSeconds(mid);
    }
    
    /**
     * 描述：获取昨天此刻（精确到分钟）的时间戳
     */
    public static long getYesterdayMinuteSeconds(){
    	Calendar c = Calendar.getInstance();
    	c.add(Calendar.DATE, -1);
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	String mid = sdf.format(c.getTime());
        return parseMinuteSeconds(mid);
    }
    
    public static String formatDateTime(long unixTimeStamp) {  
        Date date = new Date(unixTimeStamp * 1000);  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        return formatter.format(date);
    }  
    
    public static String formatDateMinute(long unixTimeStamp) {  
        Date date = new Date(unixTimeStamp * 1000);  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(date);
    }  
    
    public static String formatHourMinute(long unixTimeStamp) {  
        Date date = new Date(unixTimeStamp * 1000);  
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }  
    
    public static String formatTimeSeconds(long unixTimeStamp){
    	Date date = new Date(unixTimeStamp * 1000);  
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(date);
    }
    
    /**
     * On a parse failure the result falls back to the current time, not to zero.
     */
    public static long parseMinuteSeconds(String minuteStamp){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	Date date = new Date();
		try {
			date = formatter.parse(minuteStamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return date.getTime() / 1000;
    }
    
    /**
     * Midnight at the start of the given day in the default zone; a parse failure falls back to
     * the current time.
     */
    public static long parseDateSeconds(String dateStamp){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    	Date date = new Date();
		try {
			date = formatter.parse(dateStamp);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return date.getTime() / 1000;
    }
    
    /**
     * 比较传入的时间戳（yyyy-MM-dd HH:mm）是否在当前时间之后
     */
    public static boolean isFutureMinute(String timeStamp){
    	// Returns false both for times that are not later than now and for text that does not
    	// parse.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	Date date = new Date();
    	boolean flag = false;
    	try {
    		date = formatter.parse(timeStamp);
    		long futureTime = date.getTime();
    		long diff = futureTime - System.currentTimeMillis(); 
    		if(diff > 0){
    			flag = true;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return flag;
    }
    
    /**
     * Compares an absolute time in milliseconds, not seconds, with now.
     */
    public static boolean isFutureMillis(long timeStamp){
    	long diff = timeStamp - System.currentTimeMillis(); 
		if(diff > 0){
			return true;
		}else{
			return false;
		}
    }
    
    /**
     * 判断第二个时间是否晚于第一个时间
     */
    public static boolean isSecondAfterFirst(String lastTime, String futureTime){
    	// Compared at whole-second precision; equal times or unparsable text give false.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	boolean flag = false;
    	try {
    		Date last = formatter.parse(lastTime);
			Date future = formatter.parse(futureTime);
			long minuteSeconds = last.getTime() / 1000;
			long FureSeconds = future.getTime() / 1000;
			long diff = FureSeconds - minuteSeconds;
			if(diff > 0){
				flag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return flag;
    }
    
    public static String formatDate(long unixTimeStamp) {  
        Date date = new Date(unixTimeStamp * 1000);  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
        return formatter.format(date);
    }
    
    /**
     * Clock part HH:mm:ss of a Unix time in seconds.
     */
    public static String extractTime(long timeStamp){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String out = sdf.format(timeStamp * 1000);
    	String[] arr = out.split("\\s");
    	return arr.length > 1 ? arr[1] : null;
    }
    
    /**
     * Whole minutes elapsed since a Unix time in seconds, truncated toward zero, e.g. 150 seconds
     * ago gives "2"; future times give zero or a negative count.
     */
    public static String minutesSince(long unixTimeStamp){
    	return "" + ((System.currentTimeMillis() / 1000 - unixTimeStamp) / 60);
    }
    
    /**
     * 距离某个时间戳还有多久
     */
    public static int secondsUntil(long unixTimeStamp){
    	// Negative once the time has passed.
    	long current = System.currentTimeMillis() / 1000;
    	return (int) (unixTimeStamp - current);
    }
    
    /**
     * Returns the hour of the current clock time when hoursPart is true, else the minute.
     */
    public static String getClockPart(boolean hoursPart){
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    	String time = sdf.format(System.currentTimeMillis());
    	String[] arr = time.split(":");
    	if(hoursPart){
    		return arr.length > 1 ? arr[0] : null;
    		
    	}else{
    		return arr.length > 1 ? arr[1] : null;
    	}
    }
    
    /**
     * Like minutesSince, but for a yyyy-MM-dd HH:mm:ss string; returns null when it does not
     * parse.
     */
    public static String minutesAgo(String timeStamp){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String result = null;
		try {
			Date then = formatter.parse(timeStamp);
			long millis = then.getTime();
			long seconds = millis / 1000;
			result = "" + ((System.currentTimeMillis() / 1000 - seconds) / 60);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return result; 
    }
    
    /**
     * Buckets the elapsed seconds using 30-day months and 360-day years, e.g. a gap of 3700
     * seconds gives 1 with the hours suffix; a negative gap, meaning a future time, falls to the
     * last branch like a gap under a minute.
     */
    public static String formatRelativeTime(long unixTimeStamp){
    	long gap = System.currentTimeMillis() / 1000 - unixTimeStamp;
    	if(gap < 60 && gap >= 0){
    		return "刚刚";
    	}else if(gap >= 60 && gap < 60 * 60){
    		return gap / 60 + "分钟前";
    	}else if(gap >= 60 * 60 && gap < 24 * 60 * 60){
    		return gap / 60 / 60 + "小时前";
    	}else if(gap >= 24 * 60 * 60 && gap < 30 * 24 * 60 * 60){
    		return gap / 60 / 60 / 24 + "天前";
    	}else if(gap >= 30 * 24 * 60 * 60 && gap < 30 * 24 * 60 * 60 * 12){
    		return gap / 60 / 60 / 24 / 30 + "个月前";
    	}else if(gap >= 30 * 24 * 60 * 60 * 12){
    		return gap / 60 / 60 / 24 / 30 / 12 + "年前";
    	}else{
    		return "刚刚";
    	}
    }
    
    /**
     * 根据时间获得当前是星期几
     */
    public static String getWeekdayName(Date date){
    	Calendar c = Calendar.getInstance();
    	c.setTime(date);
    	int dayOfWeek = c.get(DAY_OF_WEEK_FIELD);
    	if(dayOfWeek >= 1 && dayOfWeek <= 7){
    		return WEEK_NAMES[dayOfWeek -1 ];
    	} else {
    		return null;
    	}
    }
    
    /**
     * 字符串日期转换为毫秒
     */    
    public static long parseDateTimeMillis(String date){
    	// On a parse failure the current time is returned.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date d = new Date();
    	try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return d.getTime();
    }
    
    /**
     * 字符串日期转换为毫秒
     */
    public static long parseDateMillis(String date){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Date d = null;
    	try {
    		d = sdf.parse(date);
    	} catch (ParseException e) {
    		e.printStackTrace();
    	}
    	return d.getTime();
    }
    
    public static String formatDateTimeDefault(Long ms){
    	return formatMillis(ms, "yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * 毫秒转换为日期
     * @param ms
     * @param pattern
     * @return
     */
    public static String formatMillis(Long ms, String pattern){
    	// ms must not be null, since it is unboxed for the Date constructor.
    	SimpleDateFormat format = new SimpleDateFormat(pattern);
    	return format.format(new Date(ms));
    }
    
    /**
     * 获取 Unix 时间戳
     */
    public static long getUnixTime(){
    	return System.currentTimeMillis() / 1000;
    }
    
    public static long getCurrentMillis(){
    	return System.currentTimeMillis();
    }
    
    /**
     * 描述：将UTC标准时间 yyyy-MM-dd'T'HH:mm:ss.SSSZ 转换为yyyy-MM-dd HH:mm:ss格式的时间
     */
    public static String formatUtcDateTime(String date){
    	return DateUtils.convertUtcTimestamp(date, "yyyy-MM-dd HH:mm:ss");
    }
    
    /**
     * Method: convertUtcTimestamp
     * Description: 将UTC标准时间转换为任意格式的时间
     * @param utcTimestamp 传入的标准时间
     * @param pattern 需要格式化的输出时间格式
     * @return formatTimestamp
     */
    public static String convertUtcTimestamp(String utcTimestamp, String pattern) {  
        // Reads the fields at fixed positions: year 0-3, month 5-6, day 8-9, hour 11-12, minute
        // 14-15, second 17-18 and milliseconds 20-22. Input shorter than 23 characters throws, and
        // the separators and anything after the milliseconds, such as a zone suffix, are ignored.
        final String year = utcTimestamp.substring(0, 4);  
        final String month = utcTimestamp.substring(5, 7);  
        final String day = utcTimestamp.substring(8, 10);  
        final String hour = utcTimestamp.substring(11, 13);  
        final String minute = utcTimestamp.substring(14, 16);  
        final String second = utcTimestamp.substring(17, 19);  
        final int millisecond = Integer.valueOf(utcTimestamp.substring(20, 23));  
        Calendar calendar = new GregorianCalendar(Integer.valueOf(year),  
                Integer.valueOf(month) - 1, Integer.valueOf(day),  
                Integer.valueOf(hour), Integer.valueOf(minute),  
                Integer.valueOf(second));  
        calendar.set(Calendar.MILLISECOND, millisecond);  
        calendar.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));  
        // The result is formatted in the default zone with the given pattern.
        return new SimpleDateFormat(pattern).format(new Date(calendar  
                .getTimeInMillis()));  
    }  
    /**
     * 时分数字转换为时分格式
     * @param totalMinutes 总分钟数
     * @return 形如 "HH:mm" 的字符串
     */
    public static String minutesToHhMm(int totalMinutes) {
        // Splits minutes into hours and minutes and zero-pads each to two digits, e.g. 125 gives
        // 02:05 and 605 gives 10:05; hours of 100 or more print in full, and a zero or negative
        // part prints as 00.
        String hour = "00";
        String minute = "00";
        int hourPart = totalMinutes / 60;
        int minutePart = totalMinutes % 60;

        if (hourPart <= 0) {
            hour = "00";
        } else if (hourPart < 10) {
            hour = "0" + hourPart;
        } else {
            hour = String.valueOf(hourPart);
        }

        if (minutePart <= 0) {
            minute = "00";
        } else if (minutePart < 10) {
            minute = "0" + minutePart;
        } else if (minutePart < 100) {
            minute = String.valueOf(minutePart);
        }

        return hour + ":" + minute;
    }

    /** A duration in seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatSeconds(int seconds) {
        // E.g. 3725 gives 01:02:05, while 125 gives 02:05.
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** Clock time "HH:mm:ss" of a Unix time in seconds. */
    public static String formatTime(long unixTimeStamp) {
        return formatTimeSeconds(unixTimeStamp);
    }
}
