/*
 * Holds one recorded video entry: camera, start and end values, thumbnail and video URLs, an id
 * and a list of position values. Each field has a plain getter and setter with no checks.
 */
package com.dorlanor.live.pro.model;

import java.util.List;

public class HistoryLiveEntity {

    /**
     * camera is a String and start an int here, whereas CloudVideoList.Day1Bean uses an int camera
     * and a long start, so values need converting between the two.
     */
    private String camera;
    private int start;
    private String thumbUrl;
    private int end;
    private String _id;
    private String url;
    /**
     * Null until setPosData is called.
     */
    private List<Double> posData;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Double> getPosData() {
        return posData;
    }

    public void setPosData(List<Double> posData) {
        this.posData = posData;
    }
}
