package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * The two validity periods of a SIM card package (fetchFlowPackages).
 */
public class MaiBaoCardValidTime implements Serializable {
    private String firstStart;
    private String firstEnd;
    private String secondStart;
    private String secondEnd;

    public String getFirstStart() {
        return firstStart;
    }

    public void setFirstStart(String firstStart) {
        this.firstStart = firstStart;
    }

    public String getFirstEnd() {
        return firstEnd;
    }

    public void setFirstEnd(String firstEnd) {
        this.firstEnd = firstEnd;
    }

    public String getSecondStart() {
        return secondStart;
    }

    public void setSecondStart(String secondStart) {
        this.secondStart = secondStart;
    }

    public String getSecondEnd() {
        return secondEnd;
    }

    public void setSecondEnd(String secondEnd) {
        this.secondEnd = secondEnd;
    }
}
