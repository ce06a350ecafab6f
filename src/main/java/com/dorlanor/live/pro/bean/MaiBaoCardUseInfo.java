/*
 * A read-only holder: the period's start and end are kept as display strings, and the left and
 * total amounts as ints.
 */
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

    public String getEnd_time_show() {
        return end_time_show;
    }

    /**
     * Both are ints, so a share such as (total - left) / total needs floating-point division; in
     * int arithmetic, 30 / 100 gives 0.
     */
    public int getLeft() {
        return left;
    }

    public int getTotal() {
        return total;
    }
}
