/*
 * Wraps the pushed BusinessContentBean entries in an ArrayList named obj; the getter returns that
 * list itself, null until set.
 */
package com.synedex.ecarvideocall.call.data.local.bean.push;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessDataContentBean implements Serializable {
    private ArrayList<BusinessContentBean> obj;

    public ArrayList<BusinessContentBean> getObj() {
        return obj;
    }

    public void setObj(ArrayList<BusinessContentBean> obj) {
        this.obj = obj;
    }
}
