/*
 * Static helpers for the running app: the top activity's simple class name, whether a navigation
 * bar is shown, a digit-only check, URL decoding, a locale test and file-name extraction from
 * URLs. Every URL alias returns decodeUrl's result and every language alias returns
 * isChineseLocale's result, so changing either base method changes all of its aliases.
 */
package com.xj.common_lib.widget.Utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.xj.common_lib.widget.application.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class ActivityUtils {
    /**
     * The * lets the empty string match too.
     */
    public static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");
    /**
     * Takes the top task's top activity and keeps the part after the last dot, e.g. a class
     * a.b.MainActivity gives MainActivity; a name without a dot is returned whole.
     */
    public static String getTopActivityName(){
        String name="";
        ActivityManager am = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
        name=componentName.getClassName();
        int firstIndex = name.lastIndexOf(".");
        name=name.substring(firstIndex+ 1,name.length());
        return name;
    }
    /**
     * 获取是否存在虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        // Starts from the framework's config_showNavigationBar resource, then lets the
        // qemu.hw.mainkeys system property override it: "1" gives false, "0" gives true, and any
        // other value keeps the resource value.
        boolean hasNavigationBar=false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is reached by reflection; any failure is swallowed so the resource
            // value stands.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * The empty string counts as numeric.
     */
    public static boolean isNumeric(String str) {
        return NUMBER_PATTERN.matcher(str).matches();
    }

    /**
     * Decodes as UTF-8; returns "" for null or empty input and when the string is malformed, e.g.
     * a lone %.
     */
    public static String decodeUrl(String s) {
        String str = "";
        if (!TextUtils.isEmpty(s))
            try {
                str = URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
        return str;
    }
    public static boolean isChineseLocale(Context context)
    {
        // Returns true when there is no context; otherwise true only when the language code ends
        // with zh.
        boolean defaultResult = true;
        boolean isChinese = defaultResult;
        if (context != null) {
            if (context.getResources() == null) {
                isChinese = defaultResult;
            } else {
                isChinese = context.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
            }
        }
        return isChinese;
    }

    // ---- the names the screens call: image addresses are loaded decoded ----

    public static String getFullUrl(String url) {
        // Each of the six names below hands its argument to decodeUrl unchanged, so all return ""
        // on empty or malformed input.
        return decodeUrl(url);
    }

    public static String resolveUrl(String url) {
        return decodeUrl(url);
    }

    public static String getLoadUrl(String url) {
        return decodeUrl(url);
    }

    public static String getImageUrl(String url) {
        return decodeUrl(url);
    }

    public static String getImagePath(String url) {
        return decodeUrl(url);
    }

    public static String getThumbUrl(String url) {
        return decodeUrl(url);
    }

    // ---- and the language checks ----

    public static boolean isChineseLanguage(Context context) {
        // Both language names and the two display checks below return isChineseLocale's result
        // unchanged.
        return isChineseLocale(context);
    }

    public static boolean isChinese(Context context) {
        return isChineseLocale(context);
    }

    /** The comment count carries its label ("评论") in Chinese only. */
    public static boolean showCountLabel(Context context) {
        return isChineseLocale(context);
    }

    /** The trip's evaluation text exists in Chinese only. */
    public static boolean shouldShowEvaluation(Context context) {
        return isChineseLocale(context);
    }

    /** The last part of a URL's path, e.g. "a.jpg" of "http://host/dir/a.jpg?x=1". */
    public static String getFileNameFromUrl(String url) {
        // A URL with no slash and no query is returned whole, and one whose path ends in a slash
        // gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        // Cutting at the first ? before searching for the last / keeps a slash inside the query
        // from being taken as the end of the path.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
