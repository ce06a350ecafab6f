// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// The audio device module (playout through Android audio); built with the communication mode setting.
package org.qnwebrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    private final Context context;
    private final boolean useCommunicationMode;
    private boolean released;

    private JavaAudioDeviceModule(Context context, boolean useCommunicationMode) {
        this.context = context;
        this.useCommunicationMode = useCommunicationMode;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void release() {
        released = true;
    }

    public static class Builder {
        private final Context context;
        private boolean useCommunicationMode = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setUseCommunicationMode(boolean useCommunicationMode) {
            this.useCommunicationMode = useCommunicationMode;
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(context, useCommunicationMode);
        }
    }
}
