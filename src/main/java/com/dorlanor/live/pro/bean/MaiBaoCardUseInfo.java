package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * Use of a SIM card package in one period (fetchUserUsingPackage).
 */
public class MaiBaoCardUseInfo implements Serializable {
    private String start_time_show;
    private String end_time_show;
    private int left;
    private int total;

    public String getStart_time_show() {
        return start_time_show;
    }

    public void setStart_time_show(String start_time_show) {
        this.start_time_show = start_time_show;
    }

    public String getEnd_time_show() {
        return end_time_show;
    }

    public void setEnd_time_show(String end_time_show) {
        this.end_time_show = end_time_show;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
