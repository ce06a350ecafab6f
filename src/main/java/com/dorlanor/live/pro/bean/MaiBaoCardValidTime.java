/*
 * Two start/end pairs kept as the strings received. Nothing here parses them or checks that a
 * start comes before its end.
 */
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

    public String getFirstEnd() {
        return firstEnd;
    }

    public String getSecondStart() {
        return secondStart;
    }

    public String getSecondEnd() {
        return secondEnd;
    }
}
