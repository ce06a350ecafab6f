// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
package org.qnwebrtc;

public class DataChannel {
    private final String label;

    public DataChannel(String label) {
        this.label = label;
    }
}
