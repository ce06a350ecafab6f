// Stand-in for the Qiniu RTC player SDK public API (com.qiniu.droid.rtplayer; not served on Maven Central).
// The stream to play: its URL, whether the signalling request goes over http (else https), and whether
// playUrl restarts a stream that is already playing.
package com.qiniu.droid.rtplayer;

public class QNRTPlayerUrl {
    private String url;
    private boolean httpPost;
    private boolean forceReset;

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public boolean isHttpPost() {
        return httpPost;
    }

    public void setHttpPost(boolean httpPost) {
        this.httpPost = httpPost;
    }

    public boolean isForceReset() {
        return forceReset;
    }

    @Override
    public String toString() {
        return "QNRTPlayerUrl{url=" + url + ", httpPost=" + httpPost + ", forceReset=" + forceReset + "}";
    }
}
