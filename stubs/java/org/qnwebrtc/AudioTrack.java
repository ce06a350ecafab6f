// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// An audio track: its playout volume and the sinks that decoded audio goes to (none arrives: no media transport).
package org.qnwebrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioTrack extends MediaStreamTrack {
    private final List<AudioSink> sinks = new CopyOnWriteArrayList<>();
    private volatile double volume = 1.0;

    public AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void addSink(AudioSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }
}
