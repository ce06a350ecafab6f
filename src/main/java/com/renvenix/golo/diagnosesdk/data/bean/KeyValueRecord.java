/*
 * Serializable entry pairing a key with a value, a unit and a description, each read and written
 * through a plain getter and setter.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class KeyValueRecord implements Serializable {

    /**
     * key starts null, while value, unit and description start as empty strings.
     */
    private String key;
    private String value = "";
    private String unit = "";
    private String description = "";


    public String getDescription() {
        return description;
    }


    public void setDescription(String s1) {
        description = s1;
    }


    public String getUnit() {
        return unit;
    }


    public void setUnit(String s1) {
        unit = s1;
    }


    public String getKey() {
        return key;
    }


    public void setKey(String s1) {
        key = s1;
    }


    public String getValue() {
        return value;
    }


    public void setValue(String s1) {
        value = s1;
    }

}
