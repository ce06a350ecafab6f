/*
 * Serializable holder of a brand's id, name, second name and image, all kept as strings that stay
 * null until a setter writes them.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * A car brand.
 */
public class CarInfoBean implements Serializable {
    /**
     * Kept as a string, not a number, like the other three fields.
     */
    private String brand_id;
    private String brand_name;
    private String brand_ename;
    private String brand_img;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_ename() {
        return brand_ename;
    }

    public void setBrand_ename(String brand_ename) {
        this.brand_ename = brand_ename;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }
}
