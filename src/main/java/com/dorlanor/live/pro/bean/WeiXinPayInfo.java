/*
 * Holds the string fields of one WeChat Pay app payment request, together with the return code of
 * the order answer. Every field has both a getter and a setter.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * The WeChat pay parameters of an order (createOrder).
 */
public class WeiXinPayInfo implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    /**
     * A String rather than a number, so the value is passed on exactly as received, with no
     * parsing or rounding.
     */
    private String timestamp;
    /**
     * WeChat Pay computes the sign over the other request fields, so changing any of them after
     * the sign was made invalidates it.
     */
    private String sign;
    private String return_code;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }
}
