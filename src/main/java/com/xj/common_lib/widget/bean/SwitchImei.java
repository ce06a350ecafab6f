/*
 * Pairs a nickname with an imei string, both null until set, and prints them for logging.
 */
package com.xj.common_lib.widget.bean;

public class SwitchImei {
    private String nickname;
    private String imei;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Both values appear in single quotes, and a missing one prints as 'null'.
     */
    @Override
    public String toString() {
        return "SwitchImei{" +
                "nickname='" + nickname + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
