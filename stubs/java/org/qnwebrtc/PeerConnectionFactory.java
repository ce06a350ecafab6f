// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// Makes peer connections; initialize must be called once first (with the field trials and the tracer setting).
package org.qnwebrtc;

import android.content.Context;

import org.qnwebrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
    private static volatile InitializationOptions initializationOptions;

    public static class Options {
    }

    public static class InitializationOptions {
        final Context applicationContext;
        final String fieldTrials;
        final boolean enableInternalTracer;

        private InitializationOptions(Context applicationContext, String fieldTrials, boolean enableInternalTracer) {
            this.applicationContext = applicationContext;
            this.fieldTrials = fieldTrials;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private String fieldTrials = "";
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, fieldTrials, enableInternalTracer);
            }
        }
    }

    public static class Builder {
        private VideoDecoderFactory videoDecoderFactory;
        private AudioDeviceModule audioDeviceModule;
        private Options options;

        private Builder() {
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initializationOptions == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(videoDecoderFactory, audioDeviceModule, options);
        }
    }

    private final VideoDecoderFactory videoDecoderFactory;
    private final AudioDeviceModule audioDeviceModule;
    private final Options options;
    private boolean disposed;

    private PeerConnectionFactory(VideoDecoderFactory videoDecoderFactory, AudioDeviceModule audioDeviceModule, Options options) {
        this.videoDecoderFactory = videoDecoderFactory;
        this.audioDeviceModule = audioDeviceModule;
        this.options = options;
    }

    /**
     * Only stores the options and logs the field trials. WebRTC's initialize also records the
     * application context, loads and initialises the native library, and applies the field trials
     * and the tracer setting. Here none of that happens.
     */
    public static void initialize(InitializationOptions options) {
        initializationOptions = options;
        Logging.log(Logging.Severity.LS_INFO, "PeerConnectionFactory", "initialize, field trials: " + options.fieldTrials);
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
        return new PeerConnection(configuration, observer);
    }

    public void dispose() {
        // Only sets the flag. WebRTC's dispose also frees the native factory and its threads.
        disposed = true;
    }

    /**
     * Empty here, like shutdownInternalTracer below. In WebRTC both call into native code to stop
     * the trace capture and shut the internal tracer down.
     */
    public static void stopInternalTracingCapture() {
    }

    public static void shutdownInternalTracer() {
    }
}
