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
        private int xjCoin;
        private float storage_left;
        private float storage_total;
        private String nick_name;

        public int getXjCoin() {
            return xjCoin;
        }

        public void setXjCoin(int xjCoin) {
            this.xjCoin = xjCoin;
        }

        public float getStorage_left() {
            return storage_left;
        }

        public void setStorage_left(float storage_left) {
            this.storage_left = storage_left;
        }

        public float getStorage_total() {
            return storage_total;
        }

        public void setStorage_total(float storage_total) {
            this.storage_total = storage_total;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}
