package com.dorlanor.live.pro.bean;

import java.io.Serializable;

/**
 * A flow / SIM package offered by the app server (fetchFlowPackages).
 */
public class ComboInfoBeen implements Serializable {
    private String package_id;
    private int package_type;
    private String content;
    private double money;
    private int flow;
    private int volume;
    private int time;
    private int valid_time;
    private String valid_type;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getPackage_type() {
        return package_type;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getValid_time() {
        return valid_time;
    }

    public void setValid_time(int valid_time) {
        this.valid_time = valid_time;
    }

    public String getValid_type() {
        return valid_type;
    }

    public void setValid_type(String valid_type) {
        this.valid_type = valid_type;
    }
}
