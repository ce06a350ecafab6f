/*
 * Serializable renewal record: a service count, service items, an expiry flag and validity text,
 * next to an IMSI and a nested RegisterInfoBean.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YeMaRenewBean implements Serializable {
    private String imsi;
    private RegisterInfoBean registerInfo;
    /**
     * serviceTimes is an int that defaults to 0, unlike the String serviceTimes in
     * RegisterInfoBean.
     */
    private int  serviceTimes;
    private ArrayList<YeMaServiceItem>  serviceItem;
    private boolean isExpire;
    private String serviceValidity;

    public int getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(int serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public ArrayList<YeMaServiceItem> getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(ArrayList<YeMaServiceItem> serviceItem) {
        this.serviceItem = serviceItem;
    }

    /**
     * The accessors are isExpire and setExpire, so accessor-based tools name the property expire
     * while the field is isExpire.
     */
    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    public String getServiceValidity() {
        return serviceValidity;
    }

    public void setServiceValidity(String serviceValidity) {
        this.serviceValidity = serviceValidity;
    }
}
