/*
 * Holds one record with a time, an address and coordinates, plus matching front and behind sets of
 * file, thumbnail, id and camera values, all accessed through plain getters and setters. No setter
 * checks or links fields, so callers must keep the front and behind values consistent themselves.
 * dateTitle is public with no accessors and is assigned directly. toString prints every field and
 * puts the front and behind camera ints inside quotes.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

public class ParkBeen implements Serializable {

    private String create_time;
    /**
     * Kept as a string rather than a number; no range or set of allowed values is enforced here.
     */
    private String riskLevelel;
    private String address;
    private String mirrorImei;
    public String dateTitle;
    /**
     * Coordinates are primitive doubles, so a record whose coordinates were never set reads 0.0
     * for both, the same as a stored zero.
     */
    private double lat;
    private double lon;
    /**
     * Front and behind each have their own file, thumbnail, id and camera field; the four pairs
     * are set separately, and nothing here keeps them in step.
     */
    private String front_file;
    private String behind_file;
    private String front_thum;
    private String behind_thum;
    /**
     * int fields default to 0 when unset; this class attaches no meaning to particular values.
     */
    private int is_online;
    /**
     * camera sits alongside the separate front_camera and behind_camera ints; all three are stored
     * independently, and none is derived from another.
     */
    private int camera;
    private int mtype;
    private String _id;
    private String task_id;
    private String front_id;
    private String behind_id;
    private int front_camera;
    private int behind_camera;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFront_thum() {
        return front_thum;
    }

    public void setFront_thum(String front_thum) {
        this.front_thum = front_thum;
    }

    public String getBehind_thum() {
        return behind_thum;
    }

    public void setBehind_thum(String behind_thum) {
        this.behind_thum = behind_thum;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRiskLevelel() {
        return riskLevelel;
    }

    public void setRiskLevelel(String riskLevelel) {
        this.riskLevelel = riskLevelel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMirrorImei() {
        return mirrorImei;
    }

    public void setMirrorImei(String mirrorImei) {
        this.mirrorImei = mirrorImei;
    }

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

    public String getFront_file() {
        return front_file;
    }

    public void setFront_file(String front_file) {
        this.front_file = front_file;
    }

    public String getBehind_file() {
        return behind_file;
    }

    public void setBehind_file(String behind_file) {
        this.behind_file = behind_file;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getFront_id() {
        return front_id;
    }

    public void setFront_id(String front_id) {
        this.front_id = front_id;
    }

    public String getBehind_id() {
        return behind_id;
    }

    public void setBehind_id(String behind_id) {
        this.behind_id = behind_id;
    }

    public int getFront_camera() {
        return front_camera;
    }

    public void setFront_camera(int front_camera) {
        this.front_camera = front_camera;
    }

    public int getBehind_camera() {
        return behind_camera;
    }

    public void setBehind_camera(int behind_camera) {
        this.behind_camera = behind_camera;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; front_camera and behind_camera are wrapped in
        // single quotes although they are ints, e.g. front_camera='1', while camera prints bare as
        // camera=1.
        return "ParkBeen{" +
                "create_time='" + create_time + '\'' +
                ", riskLevelel='" + riskLevelel + '\'' +
                ", address='" + address + '\'' +
                ", mirrorImei='" + mirrorImei + '\'' +
                ", dateTitle='" + dateTitle + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", front_file='" + front_file + '\'' +
                ", behind_file='" + behind_file + '\'' +
                ", front_thum='" + front_thum + '\'' +
                ", behind_thum='" + behind_thum + '\'' +
                ", is_online=" + is_online +
                ", camera=" + camera +
                ", mtype=" + mtype +
                ", _id='" + _id + '\'' +
                ", task_id='" + task_id + '\'' +
                ", front_id='" + front_id + '\'' +
                ", behind_id='" + behind_id + '\'' +
                ", front_camera='" + front_camera + '\'' +
                ", behind_camera='" + behind_camera + '\'' +
                '}';
    }
}
