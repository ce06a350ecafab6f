/*
 * Keeps app-wide static state and helpers: fixed storage paths under external storage, the current
 * X1Device with offline and initialized flags, and utilities for creating folders, formatting
 * sizes, deriving thumbnail paths and sending a connect-state command. initDirs creates the
 * folders and fills dirPath, so dirPath is empty until it runs. ccResetGlobalParam puts the flags
 * back to offline, after which sendConnectState sends nothing until isOffLineMode is cleared
 * again.
 */
package com.meltelin.un.tool.util;

import android.os.Environment;

import com.torneren.V3.R;
import com.torneren.V3.model.X1Device;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.SettingItemView;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.xj.common_lib.widget.application.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CCGlobal {
    public static final String TAG = "CCGlobal";
    public static final String DEFAULT_WIFI_PWD = "12345678";
    // 以"CDR-"加1到6个字符结尾，前面可有任意字符
    public static final String WIFI_SSID_MATCHER = "^.*?CDR-\\w{1,6}$";

    /**
     * These paths are built once when the class loads; reassigning MAIN_DIR later does not change
     * the derived paths.
     */
    public static String MAIN_DIR = Environment.getExternalStorageDirectory() + "/CDR_CDD";
    public static String VIDEO_DIR = MAIN_DIR + "/video";
    public static String THUMB_DIR = MAIN_DIR + "/.thumb";
    public static String DOWNLOAD_DIR = MAIN_DIR + "/download";
    public static String SOS_DIR = MAIN_DIR + "/sos";
    public static String WONDERFUL_DIR = MAIN_DIR + "/wonderful";
    public static String ADAS_DIR = MAIN_DIR +"/adas";
    public static String DATABASE_DIR = MAIN_DIR + "/database";
    public static String PHOTO_DIR = MAIN_DIR + "/photo";


    public static X1Device device;
    public static boolean isOffLineMode = true;
    public static boolean isInitDevice = false;
    /**
     * Each initDirs call appends all eight paths again, so calling it twice leaves duplicates.
     */
    public static List<String> dirPath = new ArrayList<String>();

    /**
     * mkdirs on each child also creates MAIN_DIR; paths are added to dirPath in the same order
     * they are created.
     */
    public static void initDirs() {
        UNLog.debug_print(0, TAG, "initDirs()");
        checkDir(VIDEO_DIR);
        checkDir(THUMB_DIR);
        checkDir(DOWNLOAD_DIR);
        checkDir(SOS_DIR);
        checkDir(WONDERFUL_DIR);
        checkDir(ADAS_DIR);
        checkDir(DATABASE_DIR);
        checkDir(PHOTO_DIR);
        dirPath.add(VIDEO_DIR);
        dirPath.add(THUMB_DIR);
        dirPath.add(DOWNLOAD_DIR);
        dirPath.add(SOS_DIR);
        dirPath.add(WONDERFUL_DIR);
        dirPath.add(ADAS_DIR);
        dirPath.add(DATABASE_DIR);
        dirPath.add(PHOTO_DIR);

    }

    /**
     * The device object is kept with an empty uid, and offline mode makes sendConnectState a
     * no-op.
     */
    public static void ccResetGlobalParam() {
        CCGlobal.isOffLineMode = true;
        CCGlobal.isInitDevice = false;
        if (CCGlobal.device != null) {
            CCGlobal.device.setUid("");
        }
    }

    /**
     * A failed mkdirs is only logged, and an existing path counts as created even when it is a
     * regular file.
     */
    public static void checkDir(String filePath) {
        if (Strings.isNullOrEmpty(filePath)) {
            UNLog.debug_print(3, TAG, "checkDir() filePath == null!");
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                UNLog.debug_print(0, TAG, filePath + " (create success)");
            } else {
                UNLog.debug_print(3, TAG, filePath + " (create fail)");
            }
        } else {
            UNLog.debug_print(0, TAG, filePath + " (has been created)");
        }
    }

    /**
     * 0 gives 1; any other value, such as 1 or -3, gives 0.
     */
    public static int getOppValue(int value) {
        return (value == 0 ? 1 : 0);
    }

    /**
     * Examples: "a.mp4" gives "mp4", "readme" and "a." come back unchanged, and null or "" gives
     * "".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (!"".equals(filename)) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }else{
                return filename;
            }
        }
        return "";
    }

    /**
     * Example: 1610612736 bytes is 1536 M, which is over 1024, so it becomes 1.5 and "1.5G";
     * exactly 1024 M stays "1024.0M".
     */
    public static String getFileSize(long size) {
        // 将B转化成M
        float fileSize = size / 1024f / 1024f;
        if (fileSize > 1024) {
            // 将M转化成G
            float gb = fileSize / 1024f;
            return ((float) Math.round(gb * 100) / 100) + "G";
        } else {
            return ((float) Math.round(fileSize * 100) / 100) + "M";
        }
    }

  /**
   * Always megabytes to two decimals, e.g. 1572864 gives "1.5M".
   */
  public static String getFileSizeInByte2M(long size){
        float fileSize = (float) (size/1024.0/1024.0);
        return ((float) Math.round(fileSize * 100) / 100) +"M";
    }
    /**
     * Same rounding as getFileSizeInByte2M, returned as a number without the suffix.
     */
    public static float getFileSizeByte2M(long size){
        float fileSize = (float) (size/1024.0/1024.0);
        return (float) Math.round(fileSize * 100) / 100;
    }

    /**
     * Input is already in megabytes: 2048 gives "2.0GB".
     */
    public static String getFileSizeInM2G(long size) {
        // 将M转化成G
        float gb = (float) (size / 1024.0);
        return ((float) Math.round(gb * 100) / 100) + "GB";
    }

    public static void sendConnectState(int state) {
        // Nothing is sent or logged when offline or when no device is set.
        if (!CCGlobal.isOffLineMode && CCGlobal.device != null) {
            IOCtrlMessage message = new IOCtrlMessage(
                    CCGlobal.device.getSid(),
                    41022,
                    UNIOCtrlDefs.AW_cdr_set_cmd.combindContent(state),
                    UNIOCtrlDefs.AW_cdr_set_cmd.getTotalSize()
            );
            UNTool.getInstance().sendIOCtrlMsg(message);
            LogUtils.logError("CCGlobal--->sendConnectState--->value = " + state);
        }
    }

    /**
     * 判断当前的wifi是否可用
     */
    public static boolean isWifiAvailable(String ssid) {
        // Only a prefix check, looser than WIFI_SSID_MATCHER: "MyCDR-1" fails here though it
        // matches the pattern.
        return !Strings.isNullOrEmpty(ssid) && (ssid.startsWith("CDR") || ssid.startsWith("CME3"));
    }

    /**
     *
     * @param video xxx/xxx/xxx/xx.mp4
     * @return xxx/xxx/xxx/.thumb/xx_net.jpg
     */
    public static String getFileThumbUrl(String video) {
        if(Strings.isNullOrEmpty(video)){
            return "";
        }
        // With no slash, begin is 0; with no dot, end is -1 and delete throws.
        int begin = video.lastIndexOf("/") + 1;
        int end = video.lastIndexOf(".");
        StringBuilder builder = new StringBuilder(video);
        // Deleting the extension first keeps begin valid. "a/b/c.mp4" becomes "a/b/c", then
        // "a/b/.thumb/c", then "a/b/.thumb/c_net.jpg".
        builder.delete(end, video.length());
        builder.insert(begin, ".thumb/");
        builder.append("_net.jpg");
        return builder.toString();

    }

    /**
     * check array length and index ，if index out of array bound
     * @param values the array of all values
     * @param index current index
     * @param settingItemView set value to it if index out of range.
     * @return false if index between [0,values.length -1] ,true if index out of bound
     */
    public static boolean isIndexOutBound(String[] values, int index,
                                          SettingItemView settingItemView){
        // An empty array puts every index out of bound.
        if(index < 0 || index > values.length - 1){
            settingItemView.setSettingItemValue(BaseApplication.getAppContext().getString(R.string.error));
            return true;
        }
        return false;
    }
}
