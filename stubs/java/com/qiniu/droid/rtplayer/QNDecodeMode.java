// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
package com.qiniu.droid.rtplayer;

public enum QNDecodeMode {
    HARDWARE, SOFTWARE
}
