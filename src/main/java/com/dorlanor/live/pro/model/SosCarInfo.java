/*
 * Holds car details as eight strings and two long date values, with plain accessors and a
 * toString; nothing is validated, converted or derived.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * 描述:车辆详情
 */
public class SosCarInfo implements Serializable {

    private String car_license;
    private String car_type;
    private String owner;
    private String use_character;
    private String addr;
    private String car_model;
    /**
     * Stored as given; no length or character check is made.
     */
    private String vin;
    private String engine_num;
    /**
     * Dates are stored as raw long numbers and the class does no conversion, so the unit is
     * whatever the setter's caller supplies, and unset values read 0.
     */
    private long register_date;
    /**
     * Independent of register_date; no order between the two dates is checked.
     */
    private long issue_data;

    public String getCar_license() {
        return car_license;
    }

    public void setCar_license(String car_license) {
        this.car_license = car_license;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUse_character() {
        return use_character;
    }

    public void setUse_character(String use_character) {
        this.use_character = use_character;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public long getRegister_date() {
        return register_date;
    }

    public void setRegister_date(long register_date) {
        this.register_date = register_date;
    }

    public long getIssue_data() {
        return issue_data;
    }

    public void setIssue_data(long issue_data) {
        this.issue_data = issue_data;
    }

    @Override
    public String toString() {
        // Prints every field; the two long dates are wrapped in single quotes like the strings,
        // e.g. register_date='0' when unset.
        return "SosCarInfo{" +
                "car_license='" + car_license + '\'' +
                ", car_type='" + car_type + '\'' +
                ", owner='" + owner + '\'' +
                ", use_character='" + use_character + '\'' +
                ", addr='" + addr + '\'' +
                ", car_model='" + car_model + '\'' +
                ", vin='" + vin + '\'' +
                ", engine_num='" + engine_num + '\'' +
                ", register_date='" + register_date + '\'' +
                ", issue_data='" + issue_data + '\'' +
                '}';
    }
}
