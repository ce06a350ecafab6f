/*
 * Holds one int flag per device feature, such as gps, live, SOS, preview, cloud, voice, the front
 * and rear views, the trip and park reports, card playback and the LED bulb. Each flag is read and
 * written through a plain getter and setter. No setter checks its value, so any int is kept as
 * given. Being Serializable, a whole instance can be written and read back through standard Java
 * serialization.
 */
package com.xj.common_lib.widget.bean;

import java.io.Serializable;

public class DeviceFunction  implements Serializable {
    /**
     * A new instance starts with every flag at 1 except full and ledBulb, which start at 0. Code
     * that builds the object without setting a field sees these defaults rather than 0.
     */
    private int gps = 1;
    private int live = 1;
    private int real = 1;
    private int SOS = 1;
    private int preview = 1;
    private int cloud = 1;
    private int voiceCapture = 1;
    private int voice = 1;
    private int hotPoint = 1;
    private int travelReport = 1;
    private int travelReplay = 1;
    private int front = 1;
    private int rear = 1;
    private int travelAccident = 1;
    private int dormancyAccident = 1;
    private int parkReport = 1;
    /**
     * Full is one of only two flags whose default is 0, so it must be set explicitly to read 1.
     */
    private int full = 0;
    private int playTCard = 1;
    /**
     * Starts at 0, like full.
     */
    private int ledBulb = 0;

    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }

    public int getReal() {
        return real;
    }

    public void setReal(int real) {
        this.real = real;
    }

    /**
     * The field and its accessors keep the upper-case name SOS as it stands, so the getter is
     * getSOS and toString labels it SOS=.
     */
    public int getSOS() {
        return SOS;
    }

    public void setSOS(int SOS) {
        this.SOS = SOS;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getCloud() {
        return cloud;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public int getVoiceCapture() {
        return voiceCapture;
    }

    public void setVoiceCapture(int voiceCapture) {
        this.voiceCapture = voiceCapture;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getHotPoint() {
        return hotPoint;
    }

    public void setHotPoint(int hotPoint) {
        this.hotPoint = hotPoint;
    }

    public int getTravelReport() {
        return travelReport;
    }

    public void setTravelReport(int travelReport) {
        this.travelReport = travelReport;
    }

    public int getTravelReplay() {
        return travelReplay;
    }

    public void setTravelReplay(int travelReplay) {
        this.travelReplay = travelReplay;
    }

    public int getFront() {
        return front;
    }

    public void setFront(int front) {
        this.front = front;
    }

    public int getRear() {
        return rear;
    }

    public void setRear(int rear) {
        this.rear = rear;
    }

    public int getTravelAccident() {
        return travelAccident;
    }

    public void setTravelAccident(int travelAccident) {
        this.travelAccident = travelAccident;
    }

    public int getDormancyAccident() {
        return dormancyAccident;
    }

    public void setDormancyAccident(int dormancyAccident) {
        this.dormancyAccident = dormancyAccident;
    }

    public int getParkReport() {
        return parkReport;
    }

    public void setParkReport(int parkReport) {
        this.parkReport = parkReport;
    }

    public int getPlayTCard() {
        return playTCard;
    }

    public void setPlayTCard(int playTCard) {
        this.playTCard = playTCard;
    }

    public int getLedBulb() {
        return ledBulb;
    }

    public void setLedBulb(int ledBulb) {
        this.ledBulb = ledBulb;
    }

    /**
     * Prints all nineteen flags in declaration order as name=value with no quotes. A default
     * instance therefore shows 1 everywhere except full=0 and ledBulb=0.
     */
    @Override
    public String toString() {
        return "DeviceFunction{" +
                "gps=" + gps +
                ", live=" + live +
                ", real=" + real +
                ", SOS=" + SOS +
                ", preview=" + preview +
                ", cloud=" + cloud +
                ", voiceCapture=" + voiceCapture +
                ", voice=" + voice +
                ", hotPoint=" + hotPoint +
                ", travelReport=" + travelReport +
                ", travelReplay=" + travelReplay +
                ", front=" + front +
                ", rear=" + rear +
                ", travelAccident=" + travelAccident +
                ", dormancyAccident=" + dormancyAccident +
                ", parkReport=" + parkReport +
                ", full=" + full +
                ", playTCard=" + playTCard +
                ", ledBulb=" + ledBulb +
                '}';
    }
}
