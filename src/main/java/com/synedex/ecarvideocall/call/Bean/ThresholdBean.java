/*
 * Serializable set of sensor thresholds: a sampling rate, acceleration and deceleration limits,
 * four turn-speed limits, three collision levels, a flip angle with its delay time, and two more
 * settings. Every field except the int sampling rate is a float. Each accessor only reads or
 * writes its field, so no value is checked, clamped or ordered here.
 */
package com.synedex.ecarvideocall.call.Bean;

import java.io.Serializable;

public class ThresholdBean implements Serializable {
    /**
     * sensorAcqustHz : 10
     * uAcceler : 25
     * uDeceler : 25
     * uTurnSpeedMax30 : 8.5
     * uTurnSpeedMax40 : 11
     * uTurnSpeedMax50 : 13.5
     * uTurnSpeedMax60 : 16
     * collision_Level_1 : 25
     * collision_Level_2 : 55
     * collision_Level_3 : 100
     * flipAngle : 50
     * flipAngleDelayTime : 3000
     * storeDemo : 1
     * isMinDriveringSpeed : 5
     */

    private int sensorAcqustHz;
    /**
     * The accessors use a lowercase letter after get and set (getuAcceler). JavaBeans
     * introspection gives that the property name uAcceler, but getUAcceler would yield UAcceler,
     * so keep this spelling when adding fields.
     */
    private float uAcceler;
    private float uDeceler;
    /**
     * The four turn-speed limits are separate fields rather than a table, so adding a speed band
     * means a new field and its accessor pair.
     */
    private float uTurnSpeedMax30;//转向过快阈值
    private float uTurnSpeedMax40;//转向过快阈值
    private float uTurnSpeedMax50;//转向过快阈值
    private float uTurnSpeedMax60;//转向过快阈值
    /**
     * The three collision levels are separate floats, and nothing here keeps level 1 below level 2
     * below level 3, as in the sample 25, 55, 100.
     */
    private float collision_Level_1;
    private float collision_Level_2;
    private float collision_Level_3;
    private float flipAngle;
    /**
     * The delay is a float even though the sample value 3000 is whole, so code passing it to an
     * API that takes a long must cast it.
     */
    private float flipAngleDelayTime;
    /**
     * storeDemo and isMinDriveringSpeed are floats too, so a flag value of 1 arrives as 1.0 and
     * comparisons should allow for that.
     */
    private float storeDemo;
    private float isMinDriveringSpeed;

    public int getSensorAcqustHz() {
        return sensorAcqustHz;
    }

    public void setSensorAcqustHz(int sensorAcqustHz) {
        this.sensorAcqustHz = sensorAcqustHz;
    }

    public float getuAcceler() {
        return uAcceler;
    }

    public void setuAcceler(float uAcceler) {
        this.uAcceler = uAcceler;
    }

    public float getuDeceler() {
        return uDeceler;
    }

    public void setuDeceler(float uDeceler) {
        this.uDeceler = uDeceler;
    }

    public float getuTurnSpeedMax30() {
        return uTurnSpeedMax30;
    }

    public void setuTurnSpeedMax30(float uTurnSpeedMax30) {
        this.uTurnSpeedMax30 = uTurnSpeedMax30;
    }

    public float getuTurnSpeedMax40() {
        return uTurnSpeedMax40;
    }

    public void setuTurnSpeedMax40(float uTurnSpeedMax40) {
        this.uTurnSpeedMax40 = uTurnSpeedMax40;
    }

    public float getuTurnSpeedMax50() {
        return uTurnSpeedMax50;
    }

    public void setuTurnSpeedMax50(float uTurnSpeedMax50) {
        this.uTurnSpeedMax50 = uTurnSpeedMax50;
    }

    public float getuTurnSpeedMax60() {
        return uTurnSpeedMax60;
    }

    public void setuTurnSpeedMax60(float uTurnSpeedMax60) {
        this.uTurnSpeedMax60 = uTurnSpeedMax60;
    }

    public float getCollision_Level_1() {
        return collision_Level_1;
    }

    public void setCollision_Level_1(float collision_Level_1) {
        this.collision_Level_1 = collision_Level_1;
    }

    public float getCollision_Level_2() {
        return collision_Level_2;
    }

    public void setCollision_Level_2(float collision_Level_2) {
        this.collision_Level_2 = collision_Level_2;
    }

    public float getCollision_Level_3() {
        return collision_Level_3;
    }

    public void setCollision_Level_3(float collision_Level_3) {
        this.collision_Level_3 = collision_Level_3;
    }

    public float getFlipAngle() {
        return flipAngle;
    }

    public void setFlipAngle(float flipAngle) {
        this.flipAngle = flipAngle;
    }

    public float getFlipAngleDelayTime() {
        return flipAngleDelayTime;
    }

    public void setFlipAngleDelayTime(float flipAngleDelayTime) {
        this.flipAngleDelayTime = flipAngleDelayTime;
    }

    public float getStoreDemo() {
        return storeDemo;
    }

    public void setStoreDemo(float storeDemo) {
        this.storeDemo = storeDemo;
    }

    public float getIsMinDriveringSpeed() {
        return isMinDriveringSpeed;
    }

    public void setIsMinDriveringSpeed(float isMinDriveringSpeed) {
        this.isMinDriveringSpeed = isMinDriveringSpeed;
    }
}
