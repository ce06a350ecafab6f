// Stand-in for the vivo push SDK's com.vivo.push.model.UnvarnishedMessage (a pass-through message).
package com.vivo.push.model;

public class UnvarnishedMessage {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
