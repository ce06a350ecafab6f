package com.xj.common_lib.widget.bean;

import java.io.Serializable;

/**
 * A file on the camera's TF card: its name, address on the camera, thumbnail, time, kind
 * (value: 3 picture, 4 video, as in LocalTfDownInfo), size, path and GPS track file, plus the
 * list's selection state.
 */
public class TfInfo implements Serializable {
    private String id;
    private String fileName;
    private String url;
    private String thumbnailUrl;
    private String time;
    public String dayTime;
    private int value;
    private String size;
    private String path;
    private String gpsName;
    private boolean ischeck;
    private boolean jump = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getGpsName() {
        return gpsName;
    }

    public void setGpsName(String gpsName) {
        this.gpsName = gpsName;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public boolean isJump() {
        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    @Override
    public String toString() {
        return "TfInfo{fileName='" + fileName + "', url='" + url + "', time='" + time + "', value=" + value + '}';
    }
}
