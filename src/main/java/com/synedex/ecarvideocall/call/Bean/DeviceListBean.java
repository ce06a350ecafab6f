package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The devices the host app handed over (kept as DEVICE_List in the preferences).
 */
public class DeviceListBean implements Serializable {
    private List<DeviceBean> device;

    public List<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceBean> device) {
        this.device = device;
    }
}
