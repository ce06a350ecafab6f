/*
 * Holds SIM and data-plan details: a subsidy flag, return and temporary status, registration and
 * expiry times, remaining days, an expiry flag, usable and used data, the plan price, owner,
 * number, hotspot, APN, auth status and card capacity. Apart from hasSubsidy every value is a
 * String, so numeric and yes/no values must be parsed by callers. It mirrors SimInfoBean but adds
 * hasSubsidy and has no callType.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

/**
 * sim卡信息实体类
 */
public class NewSimInfoBean implements Serializable{
    /**
     是否使用固定流量
     type:0:未绑定或者流量已经用完；返回1
     */
    private boolean hasSubsidy;
    /**
     是否已经返还
     */
    private String isBack;
    private String temporary;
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

    /**
     * The spelling mobileNumer is shared by the field and both accessors; Java serialization
     * records the field under that name, so renaming it changes the serialized form.
     */
    private String mobileNumer;

    private String wifispot;

    private String apn;

    private String authStatus;

    private String cardcap;

    /**
     * hasSubsidy is a primitive boolean, so it reads false when never set.
     */
    public boolean isHasSubsidy() {
        return hasSubsidy;
    }

    public void setHasSubsidy(boolean hasSubsidy) {
        this.hasSubsidy = hasSubsidy;
    }

    public String getIsBack() {
        return isBack;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * Returns the stored text as set; no method here derives it from registerTime and expiresTime,
     * so it can disagree with them, and isExpires is not updated from it.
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

    /**
     * usableFlow and usedFlow are plain text; nothing here checks that they are numbers or that
     * they add up to any plan total.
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

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getCardOwner() {
        return cardOwner;
    }

    public void setCardOwner(String cardOwner) {
        this.cardOwner = cardOwner;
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

    public String getMobileNumer() {
        return mobileNumer;
    }

    public void setMobileNumer(String mobileNumer) {
        this.mobileNumer = mobileNumer;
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
}
