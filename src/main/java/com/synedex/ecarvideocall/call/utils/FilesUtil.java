package com.synedex.ecarvideocall.call.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * The external storage: its root folder and its free space.
 */
public class FilesUtil {

    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** Free space of the external storage in MB (0 when it can't be read). */
    public static long getSDFreeSize() {
        try {
            StatFs sf = new StatFs(getRootDir());
            return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
        } catch (Exception e) {
            return 0;
        }
    }
}
