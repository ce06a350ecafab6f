/*
 * Serializable reply holding a status code, a message and a list of ResultBean entries. The outer
 * class has getters only, with no setters, so its fields keep their defaults (0 and null) unless
 * something outside these methods writes them.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud record covers (fetchCloudCover).
 */
public class CloudRecordBeen implements Serializable {
    private int ret;
    private String msg;
    /**
     * Null until filled, so callers should check before iterating.
     */
    private List<ResultBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getData() {
        return data;
    }

    /**
     * Each entry has a cover, a count, a location and a camera number; only cover has a setter
     * besides the public timeStr.
     */
    public static class ResultBean implements Serializable {
        /** The cycle_start date formatted for the list (set by the screen). */
        public String timeStr;
        private String _id;
        private String cycle_start;
        private int num;
        private String cover;
        private String location;
        /**
         * An int, so it reads 0 when never written.
         */
        private int camera;

        public String get_id() {
            return _id;
        }

        public String getCycle_start() {
            return cycle_start;
        }

        public int getNum() {
            return num;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getLocation() {
            return location;
        }

        public int getCamera() {
            return camera;
        }
    }
}
