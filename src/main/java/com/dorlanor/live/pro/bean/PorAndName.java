/*
 * Wraps a status code and one ResultBean holding a coin count, storage left and storage total as
 * floats, and a nick name. Only the nick name has a setter, so it is the one field that can be
 * changed once the object is filled.
 */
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

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int xjCoin;
        /**
         * Float division gives the free share, for example 2.5 / 10.0 = 0.25. A total of 0 gives
         * NaN or Infinity instead of throwing an exception.
         */
        private float storage_left;
        private float storage_total;
        private String nick_name;

        public int getXjCoin() {
            return xjCoin;
        }

        public float getStorage_left() {
            return storage_left;
        }

        public float getStorage_total() {
            return storage_total;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }
    }
}
