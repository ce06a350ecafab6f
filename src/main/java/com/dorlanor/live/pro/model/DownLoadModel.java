/*
 * Tracks one file download: its source URL, target file name, a status code from Status and a
 * finish flag.
 */
package com.dorlanor.live.pro.model;

public class DownLoadModel {
    public String fileUrl;
    public String mFileName;
    /**
     * Starts at 0, which equals Status.FAIL, until a caller assigns another code.
     */
    public int status;
    /**
     * False by default. The constructor leaves it untouched.
     */
    public boolean isFinish;

    public static class Status {
        public static final int FAIL = 0;
        public static final int SUCCESS = 1;
        public static final int DOWNING = 2;
    }

    public DownLoadModel(String fileUrl, String fileName) {
        this.fileUrl = fileUrl;
        mFileName = fileName;
    }
}
