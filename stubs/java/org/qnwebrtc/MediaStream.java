// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
package org.qnwebrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    public MediaStream(String id) {
        this.id = id;
    }
}
