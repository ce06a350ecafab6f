// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
package com.qiniu.droid.rtplayer;

import android.content.Context;

import com.qiniu.droid.rtplayer.core.RtPlayerImpl;

public class QNRTPlayerFactory {
    public static QNRTPlayer createQNRTPlayer(Context context) {
        return new RtPlayerImpl(context);
    }
}
