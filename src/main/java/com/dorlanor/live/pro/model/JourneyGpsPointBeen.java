/*
 * Serializable reply holding a status code and a list of ResultBean points, each with latitude,
 * longitude, speed and a time string. The public formatTime field sits beside the parsed values
 * and is serialized with them, since it is not transient.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The GPS points of a journey (getJourneyGpsPoints).
 */
public class JourneyGpsPointBeen implements Serializable {
    private int status_code;
    /**
     * Null until set; the list is stored and returned as given.
     */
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

    public static class ResultBean implements Serializable {
        /** gps_time formatted for display (set by the screen). */
        public String formatTime;
        private double lat;
        private double lon;
        /**
         * A double, so it reads 0.0 until set.
         */
        private double speed;
        /**
         * Kept as a raw string; formatTime holds any display form derived from it.
         */
        private String gps_time;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public String getGps_time() {
            return gps_time;
        }

        public void setGps_time(String gps_time) {
            this.gps_time = gps_time;
        }
    }
}
