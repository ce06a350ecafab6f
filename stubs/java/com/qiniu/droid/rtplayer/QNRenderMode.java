// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
package com.qiniu.droid.rtplayer;

public enum QNRenderMode {
    /** the whole frame inside the view, keeping its aspect (bars where needed) */
    SCALE_ASPECT_FIT,
    /** the view filled, keeping the aspect (edges cut) */
    SCALE_ASPECT_FILL,
    /** stretched to the view */
    SCALE_TO_FIT
}
