// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// A video track: keeps the sinks that decoded frames go to (this stand-in has no media transport, so none arrive).
package org.qnwebrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    public VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }
}
