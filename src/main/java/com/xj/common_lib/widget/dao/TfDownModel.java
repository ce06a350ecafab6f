/*
 * Holds the url, name, progress and checked flag of one download entry, and Status gives ENABLED
 * as 1 and DISABLED as 0.
 */
package com.xj.common_lib.widget.dao;

/**
 * 下载model
 */
public class TfDownModel {

    public static class Status {
        public static final int ENABLED = 0x00000001;
        public static final int DISABLED = 0x00000000;
    }

    public int progress;
    public String url;
    public String name;
    public boolean checked;

    public TfDownModel(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
