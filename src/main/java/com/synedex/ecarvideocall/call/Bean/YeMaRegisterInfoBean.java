/*
 * Serializable holder for a terminal's registration identifiers: terminal id, mobile number, IMSI,
 * IMEI, a platform terminal id and two cid values. All seven fields are Strings with plain
 * accessors, so nothing is parsed or validated, and any field not set reads as null.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class YeMaRegisterInfoBean implements Serializable {
    private String terminalid;
    private String mobile;
    private String imsi;
    private String skxbCid;
    private String imei;
    /**
     * platformsTerminalId is stored apart from terminalid, and no accessor copies one into the
     * other.
     */
    private String platformsTerminalId;

    private String cid;

    public String getTerminalid() {
        return terminalid;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getSkxbCid() {
        return skxbCid;
    }

    public void setSkxbCid(String skxbCid) {
        this.skxbCid = skxbCid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPlatformsTerminalId() {
        return platformsTerminalId;
    }

    public void setPlatformsTerminalId(String platformsTerminalId) {
        this.platformsTerminalId = platformsTerminalId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
