package com.dorlanor.live.pro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a journey (getTravelImages).
 */
public class TravelImageBeen implements Serializable {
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
