/*
 * Holds the values a registration call returns: numeric ids, a token, phone numbers, names, SIM
 * and device identifiers, an image, terminal ids, service expiry items, an app key and a meal
 * name. It stores and returns them without checks. The getters hand back the stored objects, so
 * the serviceExp list a caller receives is the one inside the bean.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 注册接口返回参数值
 */
public class NewRegisterInfoBean2 implements Serializable {
    /**
     * cid and skxbCid are primitive ints, so an absent value reads as 0 and cannot be told apart
     * from a real id of 0.
     */
    private int cid;
    private int skxbCid;
    private String token;
    private String mobile;
    /**
     * deviceMobile is kept apart from mobile; setting one never touches the other.
     */
    private String deviceMobile;
    private String niceName;
    private String wechatName;
    private String imsi;
    private String imei;
    private String userImage;
    /**
     * platformsTerminalId and terminalid are independent fields; terminalid keeps its lowercase id
     * in getTerminalid and setTerminalid.
     */
    private String platformsTerminalId;
    private ArrayList<ServiceExpItem> serviceExp;
    private String terminalid;
    /**
     * appKey here is separate from DeviceConfig's AppKey and from AuthSigHelpter's APP_KEY;
     * nothing in this class copies values between them.
     */
    private String appKey;
    private String mealName;

    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }
    public String getTerminalid() {
        return terminalid;
    }

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getSkxbCid() {
        return skxbCid;
    }

    public void setSkxbCid(int skxbCid) {
        this.skxbCid = skxbCid;
    }

    public String getPlatformsTerminalId() {
        return platformsTerminalId;
    }

    public void setPlatformsTerminalId(String platformsTerminalId) {
        this.platformsTerminalId = platformsTerminalId;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    public void setDeviceMobile(String deviceMobile) {
        this.deviceMobile = deviceMobile;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public ArrayList<ServiceExpItem> getServiceExp() {
        return serviceExp;
    }

    public void setServiceExp(ArrayList<ServiceExpItem> serviceExp) {
        this.serviceExp = serviceExp;
    }
}
