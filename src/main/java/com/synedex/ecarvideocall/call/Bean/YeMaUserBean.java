/*
 * Serializable user record joining a registration part, an IMSI and a renewal part. The getters
 * return the stored objects, so edits to them change this user.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class YeMaUserBean implements Serializable {
    private  YeMaRegisterInfoBean registerInfo;
    /**
     * An IMSI also sits inside registerInfo, and the two are stored apart and never synced.
     */
    private String imsi;
    private YeMaRenewBean renew;

    public YeMaRegisterInfoBean getRegisterInfo() {
        return registerInfo;
    }

    public void setRegisterInfo(YeMaRegisterInfoBean registerInfo) {
        this.registerInfo = registerInfo;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public YeMaRenewBean getRenew() {
        return renew;
    }

    public void setRenew(YeMaRenewBean renew) {
        this.renew = renew;
    }
}
