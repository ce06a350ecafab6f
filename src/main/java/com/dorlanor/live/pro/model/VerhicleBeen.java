/*
 * Holds one record with a time, a position list, ids, camera and type ints, and a list of
 * VerhicleUrl entries, using plain accessors and a toString. Unlike the grouping classes, this
 * class creates neither list, so pos and urls stay null until set. dateTitle is public yet also
 * has a getter and setter, so it can be written either way.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

public class VerhicleBeen implements Serializable{

    /**
     * isRead is a string, not a boolean; no set of allowed values is checked.
     */
    private String isRead;
    private String create_time;
    public String dateTitle;
    /**
     * Null until setPos is called; the setter stores the caller's list reference, so later changes
     * to that list show here.
     */
    private List<Double> pos;
    private String _id;
    private String mirrorImei;
    private int camera;
    private int mtype;
    /**
     * Each entry carries its own file, thumbnail, camera and deleted values, separate from this
     * record's top-level file_name, thumb_name and camera; nothing here keeps them in step.
     */
    private List<VerhicleUrl> urls;
    private String task_id;
    private String file_name;
    private String thumb_name;

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public List<Double> getPos() {
        return pos;
    }

    public void setPos(List<Double> pos) {
        this.pos = pos;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMirrorImei() {
        return mirrorImei;
    }

    public void setMirrorImei(String mirrorImei) {
        this.mirrorImei = mirrorImei;
    }

    public List<VerhicleUrl> getUrls() {
        return urls;
    }

    public void setUrls(List<VerhicleUrl> urls) {
        this.urls = urls;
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

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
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



    @Override
    public String toString() {
        // Prints all fields; the lists print through their own toString, so urls shows each
        // VerhicleUrl's file_name, thumb_name and camera, and a null list prints as null.
        return "VerhicleBeen{" +
                "isRead='" + isRead + '\'' +
                ", create_time='" + create_time + '\'' +
                ", dateTitle='" + dateTitle + '\'' +
                ", pos=" + pos +
                ", _id='" + _id + '\'' +
                ", mirrorImei='" + mirrorImei + '\'' +
                ", camera=" + camera +
                ", mtype=" + mtype +
                ", urls=" + urls +
                ", task_id='" + task_id + '\'' +
                ", file_name='" + file_name + '\'' +
                ", thumb_name='" + thumb_name + '\'' +
                '}';
    }
}
