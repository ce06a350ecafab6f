/*
 * Response shape for a cloud video listing: a status code, error type and page number around a
 * result that splits entries into five fixed lists, day1 to day5. All five lists share the
 * Day1Bean element type. Every member is a plain getter or setter with no logic, so each value
 * reads back exactly as it was set.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

public class CloudVideoList{

    private int status_code;

    private String errorType;
    private int page;
    /**
     * Null until set, so callers must check it before reading the day lists.
     */
    private ResultBean result;


    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Each dayN list stays null until its setter is called. Readers should handle null as well as
     * empty lists.
     */
    public static class ResultBean {
        private List<Day1Bean> day1;
        private List<Day1Bean> day2;
        private List<Day1Bean> day3;
        private List<Day1Bean> day4;
        private List<Day1Bean> day5;

        public List<Day1Bean> getDay1() {
            return day1;
        }

        public void setDay1(List<Day1Bean> day1) {
            this.day1 = day1;
        }

        public List<Day1Bean> getDay2() {
            return day2;
        }

        public void setDay2(List<Day1Bean> day2) {
            this.day2 = day2;
        }

        public List<Day1Bean> getDay3() {
            return day3;
        }

        public void setDay3(List<Day1Bean> day3) {
            this.day3 = day3;
        }

        public List<Day1Bean> getDay4() {
            return day4;
        }

        public void setDay4(List<Day1Bean> day4) {
            this.day4 = day4;
        }

        public List<Day1Bean> getDay5() {
            return day5;
        }

        public void setDay5(List<Day1Bean> day5) {
            this.day5 = day5;
        }

        /**
         * Only Day1Bean is Serializable, so one entry can travel in an Intent or Bundle.
         * ResultBean and CloudVideoList cannot.
         */
        public static class Day1Bean implements Serializable {
            private String _id;
            /**
             * start is a long, but end is an int.
             */
            private long start;
            private int camera;
            private String thumbUrl;
            private String url;
            private int end;
            /**
             * Position values as doubles, null until set. No length or meaning is enforced here.
             */
            private List<Double> posData;
            /**
             * Kept as given, alongside the numeric start. Nothing here converts one into the
             * other.
             */
            private String start_time;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public long getStart() {
                return start;
            }

            public void setStart(long start) {
                this.start = start;
            }

            public int getCamera() {
                return camera;
            }

            public void setCamera(int camera) {
                this.camera = camera;
            }

            public String getThumbUrl() {
                return thumbUrl;
            }

            public void setThumbUrl(String thumbUrl) {
                this.thumbUrl = thumbUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public List<Double> getPosData() {
                return posData;
            }

            public void setPosData(List<Double> posData) {
                this.posData = posData;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }
        }
    }
}
