package com.synedex.ecarvideocall.call.websocket.bean;

/**
 * The answering agent: name and photo (the server's image name).
 */
public class WaitorDataBean {
    private String name;
    private String photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
