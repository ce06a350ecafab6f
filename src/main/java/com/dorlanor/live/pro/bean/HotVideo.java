package com.dorlanor.live.pro.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The hot public videos (getPubCloudVideoByHot).
 */
public class HotVideo implements Serializable {
    private int status_code;
    private List<ResultBean> result;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
    
    }
}
