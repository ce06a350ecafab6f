/*
 * Holds one pushed business message: a TTS text, a link, a creation time, a countdown and several
 * numeric settings. It only stores values and nothing here interprets them, so int fields read 0
 * and String fields null when never set.
 */
package com.synedex.ecarvideocall.call.data.local.bean.push;

import java.io.Serializable;

public class BusinessContentBean implements Serializable {
    private int countdown;
    /**
     * createTime is a long while the other numbers are ints; isVoice, persistence and prompting
     * are ints, not booleans, so any integer can be stored in them.
     */
    private long createTime;
    private int isVoice;
    private String linkedUrl;
    private int persistence;
    private int prompting;
    private String ttsText;

    public String getTtsText() {
        return ttsText;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
    }

    public int getIsVoice() {
        return isVoice;
    }

    public void setIsVoice(int isVoice) {
        this.isVoice = isVoice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLinkedUrl() {
        return linkedUrl;
    }

    public void setLinkedUrl(String linkedUrl) {
        this.linkedUrl = linkedUrl;
    }

    public int getPersistence() {
        return persistence;
    }

    public void setPersistence(int persistence) {
        this.persistence = persistence;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getPrompting() {
        return prompting;
    }

    public void setPrompting(int prompting) {
        this.prompting = prompting;
    }
}
