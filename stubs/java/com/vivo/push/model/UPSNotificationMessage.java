// Stand-in for the vivo push SDK's com.vivo.push.model.UPSNotificationMessage (a notification).
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + "}";
    }
}
