/*
 * Stores one picture entry as a file name, a thumbnail name and an int camera value, all set and
 * read through plain accessors without checks; toString prints them under the keys file_name,
 * thumb_name and camera.
 */
package com.torneren.V3.model;

public class PicModelInfo {

    private String fileName;
    private String thumbName;
    private int camera;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbName() {
        return thumbName;
    }

    public void setThumbName(String thumbName) {
        this.thumbName = thumbName;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    @Override
    public String toString() {
        return "PicModelInfo{" +
                "file_name='" + fileName + '\'' +
                ", thumb_name='" + thumbName + '\'' +
                ", camera=" + camera +
                '}';
    }

}
