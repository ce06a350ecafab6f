package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud record covers (fetchCloudCover).
 */
public class CloudRecordBeen implements Serializable {
    private int ret;
    private String msg;
    private List<ResultBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    public static class ResultBean implements Serializable {
        /** The cycle_start date formatted for the list (set by the screen). */
        public String timeStr;
        private String _id;
        private String cycle_start;
        private int num;
        private String cover;
        private String location;
        private int camera;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCycle_start() {
            return cycle_start;
        }

        public void setCycle_start(String cycle_start) {
            this.cycle_start = cycle_start;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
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

        public void setLocation(String location) {
            this.location = location;
        }

        public int getCamera() {
            return camera;
        }

        public void setCamera(int camera) {
            this.camera = camera;
        }
    }
}
