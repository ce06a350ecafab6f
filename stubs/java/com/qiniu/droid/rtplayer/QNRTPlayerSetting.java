// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// Player settings read by WebRtcPlayer: decode mode, log level (null: no WebRTC log output), jitter buffer delay.
package com.qiniu.droid.rtplayer;

public class QNRTPlayerSetting {
    private QNDecodeMode decodeMode = QNDecodeMode.HARDWARE;
    private QNLogLevel logLevel;
    private double jitterBufferMinimumDelay;

    public QNDecodeMode getDecodeMode() {
        return decodeMode;
    }

    public QNLogLevel getLogLevel() {
        return logLevel;
    }

    public double getJitterBufferMinimumDelay() {
        return jitterBufferMinimumDelay;
    }
}
