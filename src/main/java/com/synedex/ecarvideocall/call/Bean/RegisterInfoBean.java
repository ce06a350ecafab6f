/*
 * Serializable holder for registration results: terminal info, validity, expiry and success text,
 * service items, renewal product entries, a service configuration and service times. It only
 * stores what it is given. Each getter returns the stored reference, including the mutable
 * ArrayLists, so edits to a returned list show up in this bean and unset fields read as null.
 */
package com.synedex.ecarvideocall.call.Bean;

import com.synedex.ecarvideocall.call.data.local.bean.register.ReNewProductListBean;
import com.synedex.ecarvideocall.call.data.local.bean.register.ServiceConfigBean;
import com.synedex.ecarvideocall.call.data.local.bean.register.ServiceItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterInfoBean implements Serializable {
    private YiCheAnTerminal terminal;//终端信息
    private String serviceValidity;//业务有效期
    /**
     * Expiry is kept as a String here, unlike the boolean isExpire in YeMaRenewBean, so callers
     * compare text rather than test a flag.
     */
    private String isExpire;//是否过期
    private String success;
    private ArrayList<ServiceItem> serviceItem;
    private ArrayList<ReNewProductListBean> productInfo;
    private ServiceConfigBean serviceConfig;
    /**
     * serviceTimes is a String here but an int in YeMaRenewBean, so copying a value between the
     * two needs parsing or formatting.
     */
    private String serviceTimes;

    public ServiceConfigBean getServiceConfig() {
        return serviceConfig;
    }

    public void setServiceConfig(ServiceConfigBean serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public String getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(String serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public ArrayList<ServiceItem> getServiceItem() {
        return serviceItem;
    }

    public void setServiceItem(ArrayList<ServiceItem> serviceItem) {
        this.serviceItem = serviceItem;
    }

    public String getServiceValidity() {
        return serviceValidity;
    }

    public void setServiceValidity(String serviceValidity) {
        this.serviceValidity = serviceValidity;
    }


    public ArrayList<ReNewProductListBean> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ArrayList<ReNewProductListBean> productInfo) {
        this.productInfo = productInfo;
    }



    public YiCheAnTerminal getTerminal() {
        return terminal;
    }

    public void setTerminal(YiCheAnTerminal terminal) {
        this.terminal = terminal;
    }
}
