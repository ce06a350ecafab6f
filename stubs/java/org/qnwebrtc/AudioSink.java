// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
package org.qnwebrtc;

import java.nio.ByteBuffer;

public interface AudioSink {
    void onData(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels, int numberOfFrames);
}
