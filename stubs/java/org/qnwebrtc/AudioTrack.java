// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// An audio track: its playout volume and the sinks that get the decoded audio while it is enabled.
package org.qnwebrtc;

import java.nio.ByteBuffer;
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

    public double getVolume() {
        return volume;
    }

    public void addSink(AudioSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(AudioSink sink) {
        sinks.remove(sink);
    }

    void deliverData(ByteBuffer data, int bitsPerSample, int sampleRate, int channels, int frames) {
        if (enabled()) {
            for (AudioSink sink : sinks) {
                sink.onData(data, bitsPerSample, sampleRate, channels, frames);
            }
        }
    }
}
