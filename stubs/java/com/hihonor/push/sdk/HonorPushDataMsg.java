// Stand-in for the Honor push SDK's com.hihonor.push.sdk.HonorPushDataMsg (a data message).
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
