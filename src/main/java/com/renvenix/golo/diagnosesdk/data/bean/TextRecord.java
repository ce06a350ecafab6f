/*
 * Serializable text entry with name, value and remark strings, each read and written through a
 * plain getter and setter.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class TextRecord implements Serializable {

    /**
     * All three fields start empty rather than null.
     */
    private String name = "";
    private String value = "";
    private String remark = "";


    public String getValue() {
        return value;
    }


    public void setValue(String s) {
        value = s;
    }


    public String getName() {
        return name;
    }


    public void setName(String s1) {
        name = s1;
    }


    public String getRemark() {
        return remark;
    }


    public void setRemark(String s1) {
        remark = s1;
    }

}
