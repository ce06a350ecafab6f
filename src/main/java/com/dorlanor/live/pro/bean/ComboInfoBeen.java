/*
 * A read-only holder with getters only and no setters or constructor. Its values can therefore
 * come only from reflection or Java deserialisation; otherwise every field keeps its default of
 * null, 0 or 0.0.
 */
package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * A flow / SIM package offered by the app server (fetchFlowPackages).
 */
public class ComboInfoBeen implements Serializable {
    private String package_id;
    private int package_type;
    private String content;
    /**
     * money is a double, so sums can carry binary rounding errors; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double money;
    private int flow;
    private int volume;
    private int time;
    private int valid_time;
    private String valid_type;

    public String getPackage_id() {
        return package_id;
    }

    public int getPackage_type() {
        return package_type;
    }

    public String getContent() {
        return content;
    }

    public double getMoney() {
        return money;
    }

    public int getFlow() {
        return flow;
    }

    public int getVolume() {
        return volume;
    }

    public int getTime() {
        return time;
    }

    public int getValid_time() {
        return valid_time;
    }

    public String getValid_type() {
        return valid_type;
    }
}
