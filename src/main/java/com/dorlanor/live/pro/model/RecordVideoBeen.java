package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The cloud videos of one day (getDayVideos).
 */
public class RecordVideoBeen implements Serializable {
    private int ret;
    private String msg;
    private List<ResultBean> data;
    /** The day's videos grouped by time for the time-slicing dialog (built by the screen, not sent). */
    public transient List<List<RecordVideo.PositionTimeInfoBean>> positionTimeInfoBeans = new java.util.ArrayList<>();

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
