/*
 * Holds one media record. Server-side fields are reached through getters and setters: id, task id,
 * creation time, camera and media type numbers, thumbnail and file URLs, the position list,
 * location, city, address and a nested PhotoTwoBean list. Other fields are public and read or
 * written directly with no accessors: the time stamp, decoded URL, coordinates, description,
 * selection flag, and index and position values. PictureInfo turns an instance into a database
 * row, reading create_time, camera, pos, lat and lon.
 */
package com.xj.common_lib.widget.bean;

import java.io.Serializable;
import java.util.List;

public class PictureBeen implements Serializable {

    private String _id;
    private String task_id;
    private String create_time;
    private int camera;
    private int mtype;
    private int cloud_disk;
    private String url_thumb;
    private String url;
    /**
     * When this list holds exactly two values, PictureInfo reads index 1 as latitude and index 0
     * as longitude, so [113.9, 22.5] gives lat 22.5 and lon 113.9. Any other size falls back to
     * the lat and lon strings.
     */
    private List<Double> pos;
    private String location;
    /**
     * Public field with no accessor; it is 0 until assigned.
     */
    public long timeStamp;
    /**
     * Starts as an empty string rather than null, so toString prints decodeUrl='' for a fresh
     * instance.
     */
    public  String decodeUrl ="";

    public int index;
    /**
     * PictureInfo uses lat and lon only when pos is not a two-value list, and there both must be
     * non-empty and parse as doubles.
     */
    public String lat;//纬度
    public String lon;//经度
    private String city;
    private String address;
    public String description;
    public boolean isSelect;
    /**
     * These four ints start at 0 and change only by direct assignment; nothing in this class
     * derives them.
     */
    public int monthIndex;
    public int dayIndex;
    public int dayPosition;
    public int monthPosition;

    private List<PhotoTwoBean> photoTwoBeans;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }


    public int getCloud_disk() {
        return cloud_disk;
    }

    public void setCloud_disk(int cloud_disk) {
        this.cloud_disk = cloud_disk;
    }

    public String getUrl_thumb() {
        return url_thumb;
    }

    public void setUrl_thumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Double> getPos() {
        return pos;
    }

    public void setPos(List<Double> pos) {
        this.pos = pos;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<PhotoTwoBean> getPhotoTwoBeans() {
        return photoTwoBeans;
    }

    public void setPhotoTwoBeans(List<PhotoTwoBean> photoTwoBeans) {
        this.photoTwoBeans = photoTwoBeans;
    }

    /**
     * Prints every field, including the public ones and the nested list, which appears through the
     * list's own toString.
     */
    @Override
    public String toString() {
        return "PictureBeen{" +
                "_id='" + _id + '\'' +
                ", task_id='" + task_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", camera=" + camera +
                ", mtype=" + mtype +
                ", cloud_disk=" + cloud_disk +
                ", url_thumb='" + url_thumb + '\'' +
                ", url='" + url + '\'' +
                ", pos=" + pos +
                ", location='" + location + '\'' +
                ", timeStamp=" + timeStamp +
                ", decodeUrl='" + decodeUrl + '\'' +
                ", index=" + index +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", description='" + description + '\'' +
                ", isSelect=" + isSelect +
                ", monthIndex=" + monthIndex +
                ", dayIndex=" + dayIndex +
                ", dayPosition=" + dayPosition +
                ", monthPosition=" + monthPosition +
                ", photoTwoBeans=" + photoTwoBeans +
                '}';
    }
}
