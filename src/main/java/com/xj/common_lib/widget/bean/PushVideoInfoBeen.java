/*
 * Holds one pushed video's creation time, position list, thumbnail and file names and camera
 * number, with plain getters and setters that do no checking.
 */
package com.xj.common_lib.widget.bean;

import java.io.Serializable;
import java.util.List;

public class PushVideoInfoBeen implements Serializable {
    private String create_time;
    /**
     * No size is enforced, so a null, empty or longer list is kept as given.
     */
    private List<Double> pos;
    private String thumb_name;
    /**
     * Camera is an int, so it reads 0 until set.
     */
    private int camera;
    private String file_name;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<Double> getPos() {
        return pos;
    }

    public void setPos(List<Double> pos) {
        this.pos = pos;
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

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }


}
