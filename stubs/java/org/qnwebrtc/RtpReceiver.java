// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// The receiving side of one media section: its track and its jitter buffer's minimum delay.
package org.qnwebrtc;

public class RtpReceiver {
    private final String id;
    private final MediaStreamTrack track;
    private double jitterBufferMinimumDelay;
    long bytesReceived;
    long packetsReceived;
    long framesDecoded;

    RtpReceiver(String id, MediaStreamTrack track) {
        this.id = id;
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public void setJitterBufferMinimumDelay(double delaySeconds) {
        jitterBufferMinimumDelay = delaySeconds;
    }
}
