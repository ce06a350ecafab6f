package com.torneren.V3.model;

/**
 * Common part of the server's JSON answers: a result code (0 = success) and a message.
 */
public class ServiceBaseEntity {
    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
