// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// An error code (20001 network, 20002 auth, 20003 no stream, 20004 request failed, 20005 SDP, 20006 connection
// lost, 20007 no video) with its description.
package com.qiniu.droid.rtplayer;

public class QNError {
    public int mCode;
    public String mDescription;

    public QNError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    @Override
    public String toString() {
        return "QNError{code=" + mCode + ", description=" + mDescription + "}";
    }
}
