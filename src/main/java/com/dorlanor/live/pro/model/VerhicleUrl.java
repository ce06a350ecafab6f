/*
 * Holds one file entry made of file and thumbnail names plus camera and deleted ints, all set
 * through plain accessors.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

public class VerhicleUrl implements Serializable{

    private String file_name;
    private String thumb_name;
    /**
     * int flag defaulting to 0; no values are checked, and toString leaves it out.
     */
    private int deleted;
    private int camera;

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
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

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    @Override
    public String toString() {
        // Omits deleted, so two entries that differ only in that flag print the same.
        return "VerhicleUrl{" +
                "file_name='" + file_name + '\'' +
                ", thumb_name='" + thumb_name + '\'' +
                ", camera=" + camera +
                '}';
    }
}
