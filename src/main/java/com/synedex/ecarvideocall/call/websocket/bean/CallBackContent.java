/*
 * Holds a login name and an SOS type as a plain bean with getters and setters. Both fields are
 * boxed and start out null.
 */
package com.synedex.ecarvideocall.call.websocket.bean;

public class CallBackContent {
    private String loginName;//	登录用户名
    private Integer sosType;	//SOS类型
    public Integer getSosType() {
        return sosType;
    }

    public void setSosType(Integer sosType) {
        this.sosType = sosType;
    }
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

}
