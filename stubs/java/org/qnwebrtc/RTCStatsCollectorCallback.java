// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
package org.qnwebrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
