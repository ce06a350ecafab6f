/*
 * Serializable service entry: an integer ability, a string item code and a used flag, each with a
 * plain getter and setter.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class YeMaServiceItem implements Serializable {
    /**
     * serviceAbility : 2
     * itemCode : 31
     * used : false
     */
        private int serviceAbility;
    /**
     * itemCode is a String even though the sample shows 31, so codes compare as text, not as
     * numbers.
     */
    private String itemCode;
    private boolean used;

    public int getServiceAbility() {
        return serviceAbility;
    }

    public void setServiceAbility(int serviceAbility) {
        this.serviceAbility = serviceAbility;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
