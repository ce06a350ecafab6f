/*
 * Measures and clears the app's local cache and data files, and deletes downloaded installer
 * files. Size and clearing walk the same five directories: the app cache, databases, shared_prefs,
 * app_webview and CCGlobal.DATABASE_DIR. Files whose names match isKeepFile are skipped in both.
 * Files ending in "_DLTMP" under CCGlobal.MAIN_DIR are also counted or deleted, but only when the
 * boolean argument is false. deleteOldApks works alone on CCGlobal.DOWNLOAD_DIR and compares each
 * apk's number in its file name with the installed version code.
 */
package com.torneren.V3.setting;

import android.content.Context;

import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Strings;
import com.meltelin.un.tool.util.CCGlobal;

import java.io.File;

public class ClearCacheManager {

    /**
     * 获取对应的文件/文件夹的大小
     *
     * @param clearDlCache 为 true 时不计入下载临时文件
     */
    public static String calculateCacheSize(Context context, boolean clearDlCache) {
        // The total is the sum of each directory's recursive size, leaving out kept files. For
        // example, 2 MB of cache plus 1 MB of WebView data with nothing else gives 3 MB before
        // formatting.
        long fileSize = 0;
        File filesDir = getAppCacheDir(context);
        fileSize += getDirSize(filesDir);

        File caChDir = getDatabasesDir(context);
        fileSize += getDirSize(caChDir);

        File sharedPrefsDir = getSharedPrefsDir(context);
        fileSize += getDirSize(sharedPrefsDir);

        File webViewDir = getWebViewDir(context);
        fileSize += getDirSize(webViewDir);

        File databaseDir = new File(CCGlobal.DATABASE_DIR);
        fileSize += getDirSize(databaseDir);

        // A true flag means the temporary download files are left out of the total, matching
        // clearCache, which then keeps them.
        if (!clearDlCache) {
            File mainDir = new File(CCGlobal.MAIN_DIR);
            fileSize += getDownloadTempSize(mainDir);
        }

        return StringUtils.formatFileSize(fileSize);
    }

    /**
     * 删除缓存相关目录中的文件，保留的文件除外
     *
     * @param clearDl 为 true 时不删除下载临时文件
     */
    public static boolean clearCache(Context context, boolean clearDl) {
        // If any step throws, the method returns false, but directories handled before the failure
        // are already cleared.
        try {
            File caChDir = getAppCacheDir(context);
            deleteCacheFiles(caChDir);

            File databaseDir = getDatabasesDir(context);
            deleteCacheFiles(databaseDir);

            File sharedDir = getSharedPrefsDir(context);
            deleteCacheFiles(sharedDir);

            File webDir = getWebViewDir(context);
            deleteCacheFiles(webDir);

            File cdrDatabase = new File(CCGlobal.DATABASE_DIR);
            deleteCacheFiles(cdrDatabase);

            // 清除下载缓存
            if (!clearDl) {
                File mainDir = new File(CCGlobal.MAIN_DIR);
                deleteDownloadTempFiles(mainDir);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 清除缓存目录
    private static File getAppCacheDir(Context context) {
        return context.getCacheDir();
    }

    // 清除数据库目录
    private static File getDatabasesDir(Context context) {
        // The path is built from the package name under /data/data rather than taken from a
        // Context method.
        return new File("/data/data/" + context.getPackageName() + "/databases");
    }

    // 清除sp 目录
    private static File getSharedPrefsDir(Context context) {
        return new File("/data/data/" + context.getPackageName() + "/shared_prefs");
    }

    // 清除 WebView 缓存
    private static File getWebViewDir(Context context) {
        return new File("/data/data/" + context.getPackageName() + "/app_webview");
    }

    /**
     * The skip rule here is the same one deleteCacheFiles uses, so the size shown matches what
     * clearCache would remove. A path that is missing or not a directory counts as 0.
     */
    private static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, so that case is treated as an empty directory.
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            // 跳过保留的文件
            if (isKeepFile(file.getName())) {
                continue;
            }
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                dirSize += getDirSize(file);
            }
        }
        return dirSize;
    }

    /**
     * Only files ending in "_DLTMP" are counted, at any depth; the keep rule does not apply here.
     */
    private static long getDownloadTempSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().endsWith("_DLTMP")) {
                    dirSize += file.length();
                }
            } else if (file.isDirectory()) {
                dirSize += getDownloadTempSize(file);
            }
        }
        return dirSize;
    }

    // 忽略保存的文件, 目前是根据文件名区分文件
    private static boolean isKeepFile(String fileName) {
        // The names are matched as substrings. For example, the preferences file
        // "torneren_recorder_info.xml" that TornerenSharePreManager uses is kept, and so is any
        // name containing ".apk". A null name is never kept.
        if (fileName != null) {
            if (fileName.contains("torneren_data")
                    || fileName.contains("torneren_recorder_info")
                    || fileName.contains("com.android.opengl.shaders_cache")
                    || fileName.contains(".apk")) {
                return true;
            }
        }
        return false;
    }

    // 删除的本质在于遍历文件夹，然后逐个删除
    private static void deleteCacheFiles(File dir) {
        // Only files are deleted; directories, including the roots passed in, are left in place
        // even when emptied.
        if (dir != null && dir.exists()) {
            if (dir.isFile()) {
                // 忽略, 保留的文件
                if (isKeepFile(dir.getName())) {
                    return;
                }
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // A null or empty listing ends the walk for that directory.
                if (Utils.isArrayEmpty(files)) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // 跳过保留的文件或文件夹
                    if (isKeepFile(file.getName())) {
                        continue;
                    }
                    deleteCacheFiles(file);
                }
            }
        }
    }

    private static void deleteDownloadTempFiles(File dir) {
        if (dir != null && dir.exists()) {
            if (dir.isFile()) {
                // 只删除下载临时文件
                if (dir.getName().endsWith("_DLTMP")) {
                    dir.delete();
                }
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (Utils.isArrayEmpty(files)) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    deleteDownloadTempFiles(file);
                }
            }
        }
    }



    private static final String DownloadApkKey = "CDR_V3_";

    /**
     * 删除版本号不高于当前应用的已下载 apk
     */
    public static void deleteOldApks(Context context) {
        File fileDir = new File(CCGlobal.DOWNLOAD_DIR);
        File[] files = null;
        if (fileDir.exists()) {
            files = fileDir.listFiles();
        }
        if (Utils.isArrayEmpty(files)) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String fileName = file.getName();
            if (Strings.isNullOrEmpty(fileName)) {
                continue;
            }
            if (!fileName.contains(".apk")) {
                continue;
            }
            // The prefix and ".apk" are stripped and the rest is parsed; "CDR_V3_120.apk" gives
            // 120. A name that does not parse gives 0, so any installed version code of 0 or more
            // deletes it.
            int fileVersion = Utils.parseIntOrDefault(fileName.replace(DownloadApkKey, "").replace(".apk", ""), 0);
            int appVerCode = AppUtils.getVersionCode(context);
            // An apk with the same version as the installed app is deleted too; only newer ones
            // are kept.
            if (appVerCode >= fileVersion) {
                file.delete();
            }
        }
    }

}
