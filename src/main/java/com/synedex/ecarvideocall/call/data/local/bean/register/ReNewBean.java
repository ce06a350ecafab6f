/*
 * Holds the renewal state returned at registration: success and expiry flags as Strings, service
 * usage, per-item service entries, an extended ServiceConfigBean, a validity and a product list.
 * It only stores references, and its lists and nested beans are returned as held and may be null.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;
import java.util.ArrayList;

/**
 注册时是否过期再次连接
 */
public class ReNewBean implements Serializable {
    /**
     * success is a String rather than a boolean, so callers must compare its text; the same holds
     * for isExpire.
     */
    private String success;
    /**
     套餐是否到期 ，true 到期  否则未到期
     */
    private String isExpire;
    /**
     目前使用的流量
     */
    private String serviceTimes;
    /**
     服务项可用次数&服务项名称
     */
    private ArrayList<ServiceItem> serviceItem;
    /**
     拓展属性
     */
    private ServiceConfigBean serviceConfig;
    /**
     服务有效期
     */
    private String serviceValidity;
    /**
     产品信息
     */
    private ArrayList<ReNewProductListBean> productInfo;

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

    /**
     * productInfo holds ReNewProductListBean entries; the getter returns the stored ArrayList
     * itself, so edits by a caller change this bean.
     */
    public ArrayList<ReNewProductListBean> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ArrayList<ReNewProductListBean> productInfo) {
        this.productInfo = productInfo;
    }
}
