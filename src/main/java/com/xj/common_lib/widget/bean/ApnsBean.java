/*
 * Holds one access-point entry as seven strings (the network codes mcc and mnc, carrier, apn,
 * protocol, roaming protocol and type), each with a plain getter and setter that does no checking.
 * Every field stays null until its setter runs.
 */
package com.xj.common_lib.widget.bean;

public class ApnsBean {
    private String mnc;
    private String carrier;
    private String mcc;
    private String apn;
    private String protocol;
    private String roamingProtocol;
    private String type;

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getRoamingProtocol() {
        return roamingProtocol;
    }

    public void setRoamingProtocol(String roamingProtocol) {
        this.roamingProtocol = roamingProtocol;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Puts carrier first, then mcc and mnc, and labels roamingProtocol as roaming_protocol. An
     * unset field prints inside the quotes as null, for example apn='null'.
     */
    @Override
    public String toString() {
        return "ApnsBean{" +
                "carrier='" + carrier + '\'' +
                ", mcc='" + mcc + '\'' +
                ", mnc='" + mnc + '\'' +
                ", apn='" + apn + '\'' +
                ", protocol='" + protocol + '\'' +
                ", roaming_protocol='" + roamingProtocol + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
