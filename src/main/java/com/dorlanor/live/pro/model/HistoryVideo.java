/*
 * Serializable record of one video: an id, a start value, a thumbnail address and a list of
 * position values. Every field has a getter and setter; the start value defaults to 0 and the
 * references to null.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A history video of the camera (getHistoryVideos).
 */
public class HistoryVideo implements Serializable {
    private String _id;
    /**
     * A long, so it reads 0 until set.
     */
    private long start;
    private String thumbUrl;
    /**
     * The list is stored and returned as passed in, not copied.
     */
    private List<Double> posData;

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

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public List<Double> getPosData() {
        return posData;
    }

    public void setPosData(List<Double> posData) {
        this.posData = posData;
    }
}
