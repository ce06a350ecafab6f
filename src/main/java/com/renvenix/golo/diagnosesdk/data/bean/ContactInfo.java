/*
 * Serializable contact entry with name, address, phone, email and note strings, each read and
 * written through a plain getter and setter.
 */
package com.renvenix.golo.diagnosesdk.data.bean;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    /**
     * name has no initializer, so getName returns null until setName is called, while the other
     * fields start as empty strings.
     */
    private String name;
    private String address = "";
    private String phone = "";
    private String email = "";
    private String note = "";


    public String getPhone() {
        return phone;
    }


    public void setPhone(String s1) {
        phone = s1;
    }


    public String getName() {
        return name;
    }


    public void setName(String s) {
        name = s;
    }


    public String getAddress() {
        return address;
    }


    public void setAddress(String s) {
        address = s;
    }


    public String getEmail() {
        return email;
    }


    public void setEmail(String s1) {
        email = s1;
    }


    public String getNote() {
        return note;
    }


    public void setNote(String s) {
        note = s;
    }

}
