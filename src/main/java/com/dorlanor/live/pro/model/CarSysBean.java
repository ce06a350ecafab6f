/*
 * Serializable holder of one series record with seven string fields.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * A car series of a brand (getCarSysList).
 */
public class CarSysBean implements Serializable {
    /**
     * Write-only here: like brand_id, series_id, full_name and create_time, it has a setter but no
     * getter, so only name and first_letter can be read back.
     */
    private String _id;
    private String brand_id;
    private String series_id;
    private String name;
    private String full_name;
    /**
     * Readable through getFirst_letter.
     */
    private String first_letter;
    private String create_time;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
