// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// Playing statistics: video frame rate (fps) and bit rates (kbit/s).
package com.qiniu.droid.rtplayer;

public class QNRTPlayerStats {
    public int frameRate;
    public int videoBitrate;
    public int audioBitrate;

    @Override
    public String toString() {
        return "QNRTPlayerStats{frameRate=" + frameRate + ", videoBitrate=" + videoBitrate + ", audioBitrate=" + audioBitrate + "}";
    }
}
