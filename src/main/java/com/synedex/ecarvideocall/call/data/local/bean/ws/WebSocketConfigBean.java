package com.synedex.ecarvideocall.call.data.local.bean.ws;

/**
 * The websocket config reply: its success flag ("true" when good) and the server address.
 */
public class WebSocketConfigBean {
    private String success;
    private WSConfigBean data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public WSConfigBean getData() {
        return data;
    }

    public void setData(WSConfigBean data) {
        this.data = data;
    }
}
