/*
 * Holds one trip record as plain fields with getters and setters, and has no logic beyond storage
 * and toString. A caller fills it field by field and reads it back. Most numeric fields are
 * doubles, but the score, count and state setters take an int, so values stored through them are
 * whole numbers that read back as doubles. dateTitle is public and has no accessors, so code
 * writes it directly. The class is Serializable, and its fields are only Strings and doubles.
 */
package com.dorlanor.live.pro.model;

import java.io.Serializable;

/**
 * 描述:抓拍回放
 */
public class JourneySnapShootBeen implements Serializable {

    /**
     * Identifier string stored as given; set_id performs no check, so it stays null if never set.
     */
    private String _id;
    private String imei;
    private String travel_id;
    private String startTime;
    private String finishTime;
    private String startAddr;
    private String endAddr;
    /**
     * space, maxSpeed and avgSpeed are the only numeric fields whose setters take a double, so a
     * fractional value such as 12.5 is kept exactly as passed.
     */
    private double space;
    private String dataUrl;
    private double maxSpeed;
    private double avgSpeed;
    /**
     * The per-category scores and the overall score are doubles that are set only through int
     * setters; nothing here derives score from the others, and each is stored as set.
     */
    private double accScore;
    private double brakeScore;
    private double speedScore;
    private double turnScore;
    private double envScore;
    private double peopleScore;
    private double score;
    /**
     * Event counts are stored as doubles but set through int setters, e.g. setSharpBrakeCount(3)
     * makes getSharpBrakeCount() return 3.0.
     */
    private double sharpAccCount;
    private double sharpBrakeCount;
    private double sharpTurnCount;
    private double overSpeedCount;
    /**
     * Public and without a getter or setter, so it is read and written directly; it defaults to
     * null and appears in toString.
     */
    public String dateTitle;
    private String trackUrl;
    /**
     * Double field whose setter takes an int; if state is never set, it reads 0.0.
     */
    private double state;


    public double getState() {
        return state;
    }

    /**
     * The int argument widens to double without loss, e.g. setState(2) stores 2.0.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getTravel_id() {
        return travel_id;
    }

    public void setTravel_id(String travel_id) {
        this.travel_id = travel_id;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public double getScore() {
        return score;
    }

    /**
     * Takes an int although the field and getter are double, so a value like 87.5 must be cast or
     * rounded by the caller before it can be passed here.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public double getSpace() {
        return space;
    }

    public void setSpace(double space) {
        this.space = space;
    }

    public double getAccScore() {
        return accScore;
    }

    public void setAccScore(int accScore) {
        this.accScore = accScore;
    }

    public double getBrakeScore() {
        return brakeScore;
    }

    public void setBrakeScore(int brakeScore) {
        this.brakeScore = brakeScore;
    }

    public double getSpeedScore() {
        return speedScore;
    }

    public void setSpeedScore(int speedScore) {
        this.speedScore = speedScore;
    }

    public double getTurnScore() {
        return turnScore;
    }

    public void setTurnScore(int turnScore) {
        this.turnScore = turnScore;
    }

    public double getEnvScore() {
        return envScore;
    }

    public void setEnvScore(int envScore) {
        this.envScore = envScore;
    }

    public double getPeopleScore() {
        return peopleScore;
    }

    public void setPeopleScore(int peopleScore) {
        this.peopleScore = peopleScore;
    }

    public double getSharpAccCount() {
        return sharpAccCount;
    }

    public void setSharpAccCount(int sharpAccCount) {
        this.sharpAccCount = sharpAccCount;
    }

    public double getSharpBrakeCount() {
        return sharpBrakeCount;
    }

    public void setSharpBrakeCount(int sharpBrakeCount) {
        this.sharpBrakeCount = sharpBrakeCount;
    }

    public double getSharpTurnCount() {
        return sharpTurnCount;
    }

    public void setSharpTurnCount(int sharpTurnCount) {
        this.sharpTurnCount = sharpTurnCount;
    }

    public double getOverSpeedCount() {
        return overSpeedCount;
    }

    public void setOverSpeedCount(int overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    @Override
    public String toString() {
        // Lists every field, dateTitle included, in declaration order, with strings in single
        // quotes and numbers bare, e.g. score=85.0; a null string prints as 'null'.
        return "JourneySnapShootBeen{" +
                "_id='" + _id + '\'' +
                ", imei='" + imei + '\'' +
                ", travel_id='" + travel_id + '\'' +
                ", startTime='" + startTime + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", startAddr='" + startAddr + '\'' +
                ", endAddr='" + endAddr + '\'' +
                ", space=" + space +
                ", dataUrl='" + dataUrl + '\'' +
                ", maxSpeed=" + maxSpeed +
                ", avgSpeed=" + avgSpeed +
                ", accScore=" + accScore +
                ", brakeScore=" + brakeScore +
                ", speedScore=" + speedScore +
                ", turnScore=" + turnScore +
                ", envScore=" + envScore +
                ", peopleScore=" + peopleScore +
                ", score=" + score +
                ", sharpAccCount=" + sharpAccCount +
                ", sharpBrakeCount=" + sharpBrakeCount +
                ", sharpTurnCount=" + sharpTurnCount +
                ", overSpeedCount=" + overSpeedCount +
                ", dateTitle='" + dateTitle + '\'' +
                ", trackUrl='" + trackUrl + '\'' +
                ", state=" + state +
                '}';
    }
}
