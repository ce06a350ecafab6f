package com.xj.common_lib.widget.bean;

import java.io.Serializable;

/**
 * One camera's picture or clip of an album entry: its id, camera number and addresses.
 */
public class PhotoTwoBean implements Serializable {
    private String _id;
    private int camera;
    private String url;
    private String url_thumb;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCamera() {
        return camera;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_thumb() {
        return url_thumb;
    }

    public void setUrl_thumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }
}
