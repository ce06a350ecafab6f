/*
 * Keeps a few app settings in a private preferences file: the Wi-Fi auto-download flag, the last
 * app-update info as JSON, and the day the ADAS file was last downloaded. The SharedPreferences
 * instance is loaded once and cached in a static field, so every later call uses it whatever
 * Context is passed. Each setter writes with commit, so the value is on disk when the call
 * returns.
 */
package com.torneren.V3.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.guava.Strings;
import com.alibaba.fastjson.JSON;

public class TornerenSharePreManager {

    /**
     * ClearCacheManager.isKeepFile matches this name, so clearing the cache spares this
     * preferences file.
     */
    private static final String PREF_NAME = "torneren_recorder_info";

    private static final String KEY_WIFI_AUTO_DOWNLOAD = "recorder_wifi_auto_download";
    private static final String KEY_APP_UPDATE_INFO = "recorder_app_update_info";
    private static final String KEY_ADAS_FILE_TIME = "down_load_adas_file_time";

    /**
     * The instance comes from the first caller's Context; later Context arguments are ignored.
     */
    private static SharedPreferences sharedPreferences = null;

    private static SharedPreferences getPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static boolean isWifiAutoDownload(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(KEY_WIFI_AUTO_DOWNLOAD, false);
    }

    public static void setWifiAutoDownload(Context context, boolean autoDownload) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_WIFI_AUTO_DOWNLOAD, autoDownload);
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    public static String getAppUpdateInfo(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(KEY_APP_UPDATE_INFO, "");
    }

    public static void setAppUpdateInfo(Context context, UpdateInfoEntity.UpdateInfo entity) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // A null entity is stored as "", so the getter returns "" both after a clear and when
        // nothing was ever stored.
        editor.putString(KEY_APP_UPDATE_INFO, entity == null ? "" : JSON.toJSONString(entity));
        editor.commit();
    }

    public static boolean isAdasFileDownloadedToday(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String before = preferences.getString(KEY_ADAS_FILE_TIME, "");
        String now = StringUtils.todayDate();
        // An empty or missing stored date counts as not downloaded today. Otherwise the two date
        // strings must match exactly, so whether this works depends on StringUtils.todayDate using
        // the same format in both places.
        return !Strings.isNullOrEmpty(before) && before.equals(now);
    }

    public static void markAdasFileDownloaded(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        String now = StringUtils.todayDate();
        editor.putString(KEY_ADAS_FILE_TIME, now);
        editor.commit();
    }
}
