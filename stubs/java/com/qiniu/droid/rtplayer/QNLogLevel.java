// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// Log levels, in the order of org.qnwebrtc.Logging.Severity (WebRtcPlayer maps them by ordinal).
package com.qiniu.droid.rtplayer;

public enum QNLogLevel {
    VERBOSE, INFO, WARNING, ERROR, NONE
}
