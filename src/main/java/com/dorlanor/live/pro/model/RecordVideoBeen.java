/*
 * Models the answer of the day-videos request: a status code, a message and a list of clips, each
 * with id, camera, creation time, video and thumbnail URLs, a position list and a check flag. The
 * four position fields on each clip and the group list on the answer are filled in by the app, not
 * read from the answer. Because positionTimeInfoBeans is transient, Java serialization skips it
 * and it comes back null after deserialization.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud videos of one day (getDayVideos).
 */
public class RecordVideoBeen implements Serializable {
    /**
     * Status of the answer as sent; this class stores it and does not interpret it.
     */
    private int ret;
    private String msg;
    /**
     * Null until set or filled by a parser, so callers must check it before iterating.
     */
    private List<ResultBean> data;
    /** The day's videos grouped by time for the time-slicing dialog (built by the screen, not sent). */
    public transient List<List<RecordVideo.PositionTimeInfoBean>> positionTimeInfoBeans = new java.util.ArrayList<>();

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

    /**
     * One clip; the public position fields default to 0 until the screen sets them, and 0 is also
     * a valid index.
     */
    public static class ResultBean implements Serializable {
        /** Index of the clip in the front / rear / full / both-camera lists (set by the screen). */
        public int frontCameraPosition;
        public int behindCameraPosition;
        public int fullCameraPosition;
        public int doubleCameraPosition;
        private String _id;
        private int camera;
        /**
         * Creation time kept as the text that was sent; any conversion to a number happens outside
         * this class.
         */
        private String create_time;
        private String url;
        private String url_thumb;
        private List<Double> pos;
        /**
         * Check state of the clip, held on the data object itself so it stays with the clip when
         * lists are rebuilt.
         */
        private boolean ischeck;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getCamera() {
            return camera;
        }

        public void setCamera(int camera) {
            this.camera = camera;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl_thumb() {
            return url_thumb;
        }

        public void setUrl_thumb(String url_thumb) {
            this.url_thumb = url_thumb;
        }

        public List<Double> getPos() {
            return pos;
        }

        public void setPos(List<Double> pos) {
            this.pos = pos;
        }

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
