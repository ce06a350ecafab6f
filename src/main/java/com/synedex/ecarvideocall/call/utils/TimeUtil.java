package com.synedex.ecarvideocall.call.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Clock readings and the membership validity check.
 */
public class TimeUtil {

    public static long getCurMillis() {
        return System.currentTimeMillis();
    }

    /**
     * True while the membership runs: the validity is a date-time ("yyyy-MM-dd HH:mm:ss") or a day
     * ("yyyy-MM-dd", valid to its end) not yet past. An empty or unreadable validity is no membership.
     */
    public static boolean isMembershipAvailable(String serviceValidity) {
        if (serviceValidity == null || serviceValidity.trim().isEmpty()) {
            return false;
        }
        String text = serviceValidity.trim();
        long end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            try {
                end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text).getTime() + 24L * 3600 * 1000 - 1;
            } catch (ParseException e1) {
                return false;
            }
        }
        return getCurMillis() <= end;
    }
}
