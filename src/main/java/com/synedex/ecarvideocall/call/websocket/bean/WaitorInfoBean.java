package com.synedex.ecarvideocall.call.websocket.bean;

/**
 * The answering agent's info reply: its success flag and its data (a WaitorDataBean as JSON text).
 */
public class WaitorInfoBean {
    private boolean success;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
