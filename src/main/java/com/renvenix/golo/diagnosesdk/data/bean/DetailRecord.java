/*
 * Serializable record of descriptive strings, each read and written through a plain getter and
 * setter. Equality is based on category alone.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class DetailRecord implements Serializable {

    private String title = "";
    private String category = "";
    private String model = "";
    private String status = "";
    private String version = "";
    private String owner = "";
    /**
     * code starts null, while every other field starts as an empty string.
     */
    private String code;


    public String getTitle() {
        return title;
    }


    public void setTitle(String s) {
        title = s;
    }


    public String getCategory() {
        return category;
    }


    public void setCategory(String s1) {
        category = s1;
    }


    public String getOwner() {
        return owner;
    }


    public void setOwner(String s1) {
        owner = s1;
    }


    public String getCode() {
        return code;
    }


    public void setCode(String s) {
        code = s;
    }


    public String getVersion() {
        return version;
    }


    public void setVersion(String s) {
        version = s;
    }


    public String getStatus() {
        return status;
    }


    public void setStatus(String s1) {
        status = s1;
    }


    public String getModel() {
        return model;
    }


    public void setModel(String s) {
        model = s;
    }


    /**
     * Only category is compared. Two records titled "A" and "B" that share category "X" are equal,
     * and a null category equals only another null category. Any non-DetailRecord argument,
     * including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DetailRecord) {
            DetailRecord p = (DetailRecord) obj;
            return category == null ? p.category == null : category.equals(p.category);
        } else {
            return false;
        }
    }

}
