/*
 * Models the journey-pictures answer: a status code and a list of images, each with id, file name,
 * thumbnail name, creation time and a position list. Each of these has a getter and setter; the
 * public time field is the only one the app derives itself.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a journey (getTravelImages).
 */
public class TravelImageBeen implements Serializable {
    /**
     * Status of the answer, kept exactly as sent.
     */
    private int status_code;
    private List<ResultBean> result;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One picture; it is Serializable as well, so the whole answer, list included, can be
     * serialized.
     */
    public static class ResultBean implements Serializable {
        /** create_time in milliseconds (set by the screen). */
        public long time;
        private String image_id;
        private String file_name;
        private String thumb_name;
        /**
         * Kept as text; the time field holds the same moment in milliseconds once the screen sets
         * it and is 0 before that.
         */
        private String create_time;
        /**
         * Coordinates as a list of doubles; this class fixes neither their order nor their count.
         */
        private List<Double> posData;

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getThumb_name() {
            return thumb_name;
        }

        public void setThumb_name(String thumb_name) {
            this.thumb_name = thumb_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<Double> getPosData() {
            return posData;
        }

        public void setPosData(List<Double> posData) {
            this.posData = posData;
        }
    }
}
