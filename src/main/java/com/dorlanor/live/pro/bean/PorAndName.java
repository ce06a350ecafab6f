package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * Portrait and nick name of the user (getUserInfo, media answer).
 */
public class PorAndName implements Serializable {
    private int status_code;
    private ResultBean result;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
    
    }
}
