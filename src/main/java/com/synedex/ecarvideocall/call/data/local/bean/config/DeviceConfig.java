/*
 * Holds the head-unit configuration values as plain String properties with getters and setters and
 * no checks, so every field stays null until it is set; being Serializable, it can be written as a
 * Java object stream.
 */
package com.synedex.ecarvideocall.call.data.local.bean.config;

import java.io.Serializable;

/**
 * 车机配置文件
 */
public class DeviceConfig implements Serializable {
    //版本号
    private String version;
    //车机类型
    private String device;
    //省公司编码
    private String spCode;
    //业务编码
    private String businessCode;
    //登陆的 key
    private String AppKey;
    //音频地址
    private String TTS;

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getVersion()
    {
        return this.version;
    }
    public void setDevice(String device)
    {
        this.device = device;
    }

    public String getDevice()
    {
        return this.device;
    }

    public String getSpCode() {
        return spCode;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getAppKey() {
        return AppKey;
    }

    /**
     * The setter writes the field AppKey, capitalised unlike the accessor names, so Java
     * serialization records it under AppKey; TTS is named the same way.
     */
    public void setAppKey(String appKey) {
        AppKey = appKey;
    }


    public String getTTS() {
        return TTS;
    }

    public void setTTS(String TTS) {
        this.TTS = TTS;
    }
}
