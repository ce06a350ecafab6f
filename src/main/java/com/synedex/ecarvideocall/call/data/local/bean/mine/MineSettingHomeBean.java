/*
 * Wraps a list of MineSettingHomeItemBean under the property data; unlike the neighbouring beans
 * it does not implement Serializable.
 */
package com.synedex.ecarvideocall.call.data.local.bean.mine;

import java.util.List;

public class MineSettingHomeBean {
    private List<MineSettingHomeItemBean> data;

    public List<MineSettingHomeItemBean> getData() {
        return data;
    }

    public void setData(List<MineSettingHomeItemBean> data) {
        this.data = data;
    }
}
