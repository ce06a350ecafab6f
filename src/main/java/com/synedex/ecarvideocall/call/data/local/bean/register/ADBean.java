/*
 * Describes one advertisement: a material URL, a redirect URL, a material type, an image id and a
 * display time. Values are only stored and returned. materialType and showTime are primitive ints
 * that read 0 when unset, and nothing in this class defines their codes or the unit of showTime,
 * so readers must agree on those with whoever fills the bean.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;

/**
 * 广告类
 */
public class ADBean implements Serializable {
    private String materialUrl;
    private String materialRedirectUrl;
    private int materialType;
    private String imageId;
    private int showTime;

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getMaterialRedirectUrl() {
        return materialRedirectUrl;
    }

    public void setMaterialRedirectUrl(String materialRedirectUrl) {
        this.materialRedirectUrl = materialRedirectUrl;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
