/*
 * Serializable holder of four strings describing one car, each with a getter and setter and null
 * until set.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * The car being edited: brand, model, icon and plate number.
 */
public class EditeCar implements Serializable {
    private String car_brand;
    private String car_model;
    private String car_icon;
    /**
     * Stored as a plain string, with no format check.
     */
    private String car_num;

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getCar_num() {
        return car_num;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }
}
