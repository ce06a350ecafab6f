/*
 * Serializable pair of rollover values, an integer type and a float angle, each with a plain
 * getter and setter.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class RolloverBean implements Serializable {
    /**
     * rolloverType : 0
     * changeAngle : 0
     */

    private int rolloverType;
    /**
     * A float, so fractional angles are kept; like rolloverType it is 0 until set.
     */
    private float changeAngle;

    public int getRolloverType() {
        return rolloverType;
    }

    public void setRolloverType(int rolloverType) {
        this.rolloverType = rolloverType;
    }

    public float getChangeAngle() {
        return changeAngle;
    }

    public void setChangeAngle(float changeAngle) {
        this.changeAngle = changeAngle;
    }
}
