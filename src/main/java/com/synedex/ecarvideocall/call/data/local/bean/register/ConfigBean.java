/*
 * Wraps a list of ConfigItemBean; the field is named list while its accessors use the name
 * ConfigItemBeans.
 */
package com.synedex.ecarvideocall.call.data.local.bean.register;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigBean implements Serializable {
    private ArrayList<ConfigItemBean> list;

    public ArrayList<ConfigItemBean> getConfigItemBeans() {
        return list;
    }

    public void setConfigItemBeans(ArrayList<ConfigItemBean> list) {
        this.list = list;
    }
}
