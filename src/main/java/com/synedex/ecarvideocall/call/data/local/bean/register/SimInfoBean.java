/*
 * Holds SIM and data-plan details as Strings: temporary and return status, registration and expiry
 * times, remaining days, an expiry flag, usable and used data, the plan price, owner, number,
 * hotspot, APN, call type, auth status and card capacity. It has no logic; every field is null
 * until set, and numeric or yes/no values must be parsed by callers. It matches NewSimInfoBean
 * apart from callType and the missing hasSubsidy flag.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

/**
 * sim信息实体类
 */
public class SimInfoBean implements Serializable {
    private String temporary;
    private String isBack;
    /**
     注册时间
     */
    private String registerTime;
    /**
     到期时间
     */
    private String expiresTime;
    /**
     套餐剩余天数 = (到期时间 注册时间/24*60*60*1000)
     */
    private String usableTime;
    /**
     是否到期（否：usableTime >=0   是：usableTime < 0）
     */
    private String isExpires;
    /**
     套餐可用剩余流量 （M）
     */
    private String usableFlow;
    /**
     套餐已使用流
     */
    private String usedFlow;
    /**
     套餐金额
     */
    private String combo;
    private String cardOwner;

    private String mobileNumer;

    private String wifispot;

    private String apn;
    /**
     * callType exists only in this class and not in NewSimInfoBean, so code moving data from here
     * into NewSimInfoBean has no field to put it in.
     */
    private String callType;
    private String authStatus;

    private String cardcap;

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Returns the stored text as set; no method here derives it from registerTime and expiresTime
     * or keeps isExpires in step with it.
     */
    public String getUsableTime() {
        return usableTime;
    }

    public void setUsableTime(String usableTime) {
        this.usableTime = usableTime;
    }

    public String getIsExpires() {
        return isExpires;
    }

    public void setIsExpires(String isExpires) {
        this.isExpires = isExpires;
    }



    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * usableFlow and usedFlow are text; nothing here checks that they are numeric.
     */
    public String getUsableFlow() {
        return usableFlow;
    }

    public void setUsableFlow(String usableFlow) {
        this.usableFlow = usableFlow;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }
    public String getIsBack() {
        return isBack;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }



    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }



    public String getTemporary() {
        return temporary;
    }

    public void setTemporary(String temporary) {
        this.temporary = temporary;
    }

    /**
     * The spelling mobileNumer is shared by the field and both accessors; Java serialization
     * records the field under that name, so renaming it changes the serialized form.
     */
    public String getMobileNumer() {
        return mobileNumer;
    }

    public void setMobileNumer(String mobileNumer) {
        this.mobileNumer = mobileNumer;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
    }

    public String getWifispot() {
        return wifispot;
    }

    public void setWifispot(String wifispot) {
        this.wifispot = wifispot;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getCardcap() {
        return cardcap;
    }

    public void setCardcap(String cardcap) {
        this.cardcap = cardcap;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
