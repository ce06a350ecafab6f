/*
 * Holds one terminal's record as plain String fields with getters and setters. It is Serializable
 * so it can travel inside YiCheAnUserBean. No field is parsed or checked here, so the time and
 * image values stay exactly as the text that was set.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class YiCheAnTerminal  implements Serializable {
    private String terminalId;
    private String mobile;
    /**
     * Kept as text. Any numeric use of this or surplusTime has to parse it, and it may be null
     * because nothing here initializes it.
     */
    private String totalTime;
    private String userImage;
    private String cid;
    private String curIp;
    private String imei;

    /**
     * Independent of terminalId. Nothing here keeps the two values in step, so each must be set on
     * its own.
     */
    private String platformsTerminalId;
    private String surplusTime;

    public String getPlatformsTerminalId() {
        return platformsTerminalId;
    }

    public void setPlatformsTerminalId(String platformsTerminalId) {
        this.platformsTerminalId = platformsTerminalId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCurIp() {
        return curIp;
    }

    public void setCurIp(String curIp) {
        this.curIp = curIp;
    }
}
