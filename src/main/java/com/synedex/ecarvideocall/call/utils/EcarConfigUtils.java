/*
 * Finds the device configuration by trying fixed paths in order and loads the first existing file
 * as Java properties into a cached DeviceConfig. It also pushes the file's SP code and device name
 * into MachineConfig. getDeviceConfig reloads whenever the cache is missing or has no version.
 * copyFile writes a given file to DEF_CONFIG_PATH but does not reload the cache itself.
 */
package com.synedex.ecarvideocall.call.utils;

import android.content.Context;
import android.os.Environment;

import com.synedex.ecarvideocall.call.data.local.bean.config.DeviceConfig;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.machine.MachineConfig;
import com.synedex.ecarvideocall.call.machine.Manufactors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.tsz.afinal.FinalBitmap;

/**
 * 公共配置文件的读取
 */
public class EcarConfigUtils {
    private final static String TAG = "EcarConfigUtils";

    public final static String CONFIG_FILE = "ecar.conf";
    public final static String DEF_CONFIG_PATH = FilesUtil.getRootDir() + "/DrivingSOS/" + CONFIG_FILE;

    private static DeviceConfig deviceConfig;

    /* 按顺序查找的配置文件位置 */
    private static List<String> configList = new ArrayList<String>();

    static {
        // Order matters: the external storage locations come before the system ones, so a file
        // found there takes precedence over a system-provided config.
        configList.add(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DrivingSOS/"+CONFIG_FILE);
        configList.add("storage/sdcard1/DrivingSOS/"+CONFIG_FILE);
        configList.add(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+CONFIG_FILE);
        configList.add("storage/sdcard1/"+CONFIG_FILE);
         /* 厂商预留的位置 */
        configList.add("/system/etc/DrivingSOS/"+CONFIG_FILE);
        configList.add("/system/etc/"+CONFIG_FILE);
        configList.add("/system/app/"+CONFIG_FILE);
        configList.add("/"+CONFIG_FILE);
    }

    /**
     * 外面访问的接口
     */
    public static DeviceConfig getDeviceConfig() {
        // A cached config whose version is null or empty counts as not loaded, so each call
        // repeats the file search until a file with a version is found.
        if (deviceConfig == null || deviceConfig.getVersion()==null || deviceConfig.getVersion().isEmpty()) {
            deviceConfig = loadDeviceConfig();
        }
        return deviceConfig;
    }

    public static void clearDeviceConfig() {
        LogUtil.i(TAG, "EcarConfigUtils : clearDeviceConfig");
        deviceConfig = new DeviceConfig();
    }

    /**
     * 设备是否配置
     */
    public static boolean isDeviceConfig() {
        if (getDeviceConfig().getVersion()!=null && !getDeviceConfig().getVersion().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Set only after a file loads successfully and never cleared, so after a later search that
     * finds nothing it still names the last file that loaded, or null if none ever did.
     */
    private static String configFilePath = null;

    /**
     * 获取配置文件的路径
     */
    public static String getConfigFilePath() {
        return configFilePath;
    }

    /**
     * 装载配置文件
     */
    public static DeviceConfig loadDeviceConfig(){
        Properties pro=new Properties();

        // The same Properties object is reused across paths, so keys read before a load failed
        // stay and are merged with the next file's keys.
        for (String file : configList) {
            try {
                File f = new File(file);
                if (!f.exists()) {
                    continue;
                }

                // The stream opened here is closed after loading. If load throws, the
                // exception is logged and the next path is tried.
                FileInputStream in = new FileInputStream(f);
                try {
                    pro.load(in);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                configFilePath = file;

                break;

            }catch(Exception e){
                LogUtil.e("EcarConfigUtils", "读取配置文件失败");
                e.printStackTrace();
            }
        }

        // An empty result, whether no file existed or the files had no entries, yields a fresh
        // DeviceConfig and leaves MachineConfig untouched.
        if (pro.isEmpty() == false) {
            deviceConfig = new DeviceConfig();
            deviceConfig.setVersion(pro.getProperty("version"));
            deviceConfig.setDevice(pro.getProperty("device"));

            deviceConfig.setSpCode(pro.getProperty("spCode"));
            deviceConfig.setBusinessCode(pro.getProperty("businessCode"));
            deviceConfig.setAppKey(pro.getProperty("AppKey"));

            /* 配置本地的SP码 */
            String spCode = deviceConfig.getSpCode();
            // Compares spCode text with each Manufactors int value written as a decimal string,
            // e.g. spCode "3" matches a value of 3; with no match MachineConfig.MANUFACTORS keeps
            // its previous value.
            for (Manufactors m : Manufactors.values()) {
                if (String.valueOf(m.getIntValue()).equals(spCode)) {
                    MachineConfig.MANUFACTORS = m;
                    break;
                }
            }
            MachineConfig.device = deviceConfig.getDevice();

            return deviceConfig;
        } else {
            deviceConfig = new DeviceConfig();
            return deviceConfig;
        }
    }

    /**
     * 将配置文件复制到默认路径
     */
    public static boolean copyFile(Context context, String getPath) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File getFile = new File(getPath);
            // FileOutputStream truncates an existing destination, so the default config is
            // overwritten.
            File saveFile = new File(DEF_CONFIG_PATH);

            if (!getFile.exists()) {
                return false;
            }

            in = new FileInputStream(getFile);
            out = new FileOutputStream(saveFile);
            // Copies in 1 KB chunks, writing only the i bytes actually read so the last partial
            // chunk is not padded.
            byte[] buffer = new byte[1024];
            int i;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
            LogUtil.d(TAG, "文件复制完毕.");

            // Runs only after a successful copy; an exception here makes the method return false
            // even though the file was already copied.
            FinalBitmap fb = FinalBitmap.create(context);
            fb.clearMemoryCache();
            fb.clearDiskCache();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "复制文件异常 : "+e.getMessage());
            return false;
        } finally {
            // Both streams are closed on every path, including the early return when the source is
            // missing, where both are still null and are skipped.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
