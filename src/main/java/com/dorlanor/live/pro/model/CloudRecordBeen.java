package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * Cloud record covers (fetchCloudCover).
 */
public class CloudRecordBeen implements Serializable {
    private int ret;
    private String msg;
    private List<ResultBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    public static class ResultBean implements Serializable {
    
    }
}
