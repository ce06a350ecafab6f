/*
 * Plays a remote real-time stream over WebRTC as a receive-only peer, and runs all peer work on
 * one dedicated handler thread. The start method posts a task that creates a PeerSession if none
 * exists and then runs play. Play rebuilds the peer connection, creates and applies a local offer,
 * sends it over HTTP to a signalling endpoint, and applies the SDP it gets back as the remote
 * answer. Progress, new tracks and stats reach the ConnectionObserver as numbered ConnectionEvent
 * objects, and failures reach it as QNError codes. A StatsPoller reposts itself on the same
 * thread, and release tears the session down, waits for the queue and then quits the looper.
 */
package com.qiniu.droid.rtplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.qiniu.droid.rtplayer.QNDecodeMode;
import com.qiniu.droid.rtplayer.QNError;
import com.qiniu.droid.rtplayer.QNRTPlayerSetting;
import com.qiniu.droid.rtplayer.QNRTPlayerStats;
import com.qiniu.droid.rtplayer.QNRTPlayerUrl;
import com.qiniu.droid.rtplayer.util.AsyncResult;
import com.qiniu.droid.rtplayer.util.HttpRequest;
import com.qiniu.droid.rtplayer.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;
import org.qnwebrtc.DataChannel;
import org.qnwebrtc.DefaultVideoDecoderFactory;
import org.qnwebrtc.EglBase;
import org.qnwebrtc.IceCandidate;
import org.qnwebrtc.Logging;
import org.qnwebrtc.MediaConstraints;
import org.qnwebrtc.MediaStream;
import org.qnwebrtc.MediaStreamTrack;
import org.qnwebrtc.PeerConnection;
import org.qnwebrtc.PeerConnectionFactory;
import org.qnwebrtc.RTCStats;
import org.qnwebrtc.RtpReceiver;
import org.qnwebrtc.SessionDescription;
import org.qnwebrtc.audio.JavaAudioDeviceModule;

public class WebRtcPlayer {
    private Context context;
    /**
     * Receives every event and error, both from session methods on the handler thread and from
     * PeerConnection observer and stats callbacks.
     */
    private ConnectionObserver callback;
    private QNRTPlayerSetting setting;
    /**
     * Created by the first start task and reused by every later start, so the EGL base and audio
     * module are built once per player.
     */
    private PeerSession session;
    private Handler handler;
    /**
     * Defaults to 0, which keeps StatsPoller from polling at all. When positive, it is also the
     * minimum gap in milliseconds between two reported stats events. It is written directly rather
     * than posted to the handler.
     */
    private long statsIntervalMs;

    /**
     * Set by release and cleared by start. Once StatsPoller sees it true, the poller stops
     * rescheduling itself.
     */
    private boolean stopped;

    public WebRtcPlayer(Context context, QNRTPlayerSetting setting, ConnectionObserver observer) {
        this.context = context;
        this.setting = setting;
        this.callback = observer;

        // Every session call is serialized on this thread. That includes the latch waits inside
        // play, so the caller of start is never blocked by negotiation.
        HandlerThread thread = new HandlerThread("kl7N8DF4OVS");
        thread.start();

        this.handler = new Handler(thread.getLooper());
        // The poller is scheduled at construction, before any session exists, and simply skips
        // polling until one does.
        handler.post(new WebRtcPlayer.StatsPoller());
    }

    /**
     * Returns at once. Each call runs play again, and play disposes any existing peer connection
     * before building a new one.
     */
    public void start(QNRTPlayerUrl rtPlayerUrl) {
        stopped = false;
        handler.post(() -> {
            if (session == null) {
                session = new WebRtcPlayer.PeerSession();
            }
            session.play(rtPlayerUrl.getURL(), rtPlayerUrl.isHttpPost());
        });
    }

    public void setStatsInterval(long intervalMiliSecond) {
        statsIntervalMs = intervalMiliSecond;
    }

    /**
     * The delay is applied only to receivers that already exist. Tracks added later get the
     * minimum delay from the setting in onAddTrack instead. Nothing happens if there is no session
     * or no connection yet.
     */
    public void setJitterBufferDelay(double delay) {
        handler.post(() -> {
            if (session != null) {
                session.setJitterBufferDelay(delay);
            }
        });
    }

    public void release() {
        // Set before posting, so the poller returns on its next run even while teardown is still
        // queued.
        stopped = true;
        handler.post(() -> {
            if (session != null) {
                session.release();
            }
        });

        // Caps how long the caller blocks at 5000 ms, waiting for the teardown task queued just
        // above.
        postAndWait(5000);
        // Looper.quit drops any messages still queued, so work posted after this never runs.
        handler.getLooper().quit();
    }

    /**
     * Only the peer connection is disposed, while the factory, EGL base and audio module stay for
     * a later start.
     */
    public void stop() {
        handler.post(() -> {
            if (session != null) {
                session.stop();
            }
        });
    }

    // Waits until the handler has processed everything posted before, or until the timeout expires.
    private boolean postAndWait(long waitMs) {
        // The lock is taken before posting. So if the posted task notifies on waitLock, that
        // notify cannot arrive before wait begins listening.
        Object waitLock = new Object();
        WaitDoneTask wait = new WaitDoneTask(this, waitLock);
        synchronized (waitLock) {
            handler.post(wait);
            try {
                // Returns either on notify or once waitMs elapses. Both paths reach the true
                // return, and false comes only from interruption.
                waitLock.wait(waitMs);
                // Removes the task if it is still queued after a timeout, so it cannot run later.
                handler.removeCallbacks(wait);
                return true;
            } catch (InterruptedException e) {
                Logger.info("waitDone interrupted");
            }
        }

        return false;
    }

    /**
     * Owns the EGL base, factory, peer connection and audio module. It is also the observer the
     * connection reports to.
     */
    class PeerSession implements PeerConnection.Observer {
        final EglBase eglBase;
        PeerConnectionFactory factory;
        PeerConnection peerConnection;
        JavaAudioDeviceModule audioModule;
        /**
         * True while a connection is being torn down, so an ICE FAILED state seen during dispose
         * is not reported as an error. The create method clears it.
         */
        boolean disposing;

        StatsParser statsParser;
        /**
         * Starts at 0, so the first stats report that has data passes the interval check at once.
         */
        long lastStatsTime;

        PeerSession() {
            eglBase = EglBase.create();
            statsParser = new StatsParser();

            // Event 1 carries the EGL base context. It is sent from the constructor, before any
            // factory or connection exists and so before any track event.
            callback.onEvent(new ConnectionEvent(1, new ConnectionEvent.Payload<>(getEglContext())));

            // Built once and handed to the factory in initFactory, and released only in release.
            audioModule = (JavaAudioDeviceModule) JavaAudioDeviceModule.builder(context)
                    .setUseCommunicationMode(false)
                    .createAudioDeviceModule();
        }

        boolean create() {
            // The factory is built lazily on the first create and kept for every later connection.
            if (factory == null) {
                initFactory();
            }

            Logger.debug("create =>");

            // Any previous connection is disposed first, so a repeated play replaces it rather
            // than leaving two running.
            dispose();

            // No ICE servers are configured, so only candidates the device can gather itself are
            // used. ALL places no filter on candidate types.
            PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(new ArrayList<>());
            config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
            config.keyType = PeerConnection.KeyType.ECDSA;
            config.iceTransportsType = PeerConnection.IceTransportsType.ALL;

            this.peerConnection = factory.createPeerConnection(config, this);

            disposing = false;
            Logger.debug("create " + this.peerConnection + " <=");
            // False only when the factory could not create a connection.
            return this.peerConnection != null;
        }

        void dispose() {
            if (peerConnection != null) {
                disposing = true;
                peerConnection.dispose();
                peerConnection = null;
            }
            Logger.info("dispose <=");
        }

        EglBase.Context getEglContext() {
            return eglBase.getEglBaseContext();
        }

        /**
         * No local tracks are ever added, so these constraints make the offer receive-only for
         * audio and video.
         */
        org.qnwebrtc.MediaConstraints createOfferConstraints() {
            org.qnwebrtc.MediaConstraints constraints = new org.qnwebrtc.MediaConstraints();
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            constraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

            return constraints;
        }

        void pollStats() {
            if (peerConnection == null) {
                return;
            }

            // The stats are gathered asynchronously, and the report is handled in this callback
            // rather than in pollStats.
            peerConnection.getStats((rtcStatsReport) -> {
                // Track stats are keyed by trackIdentifier, and inbound-rtp stats by the trackId
                // they reference. Pairs are then joined by the track stat id, so an inbound-rtp
                // whose trackId is "T1" matches the track stat whose id is "T1". A later entry
                // with a duplicate key overwrites an earlier one.
                Map<String, RTCStats> tracks = new HashMap<>();
                Map<String, RTCStats> media = new HashMap<>();

                for (RTCStats stats : rtcStatsReport.getStatsMap().values()) {
                    Map<String, Object> members = stats.getMembers();

                    if ("track".equals(stats.getType())) {
                        String trackIdentifier = StatsParser.getString(members, "trackIdentifier");
                        if (trackIdentifier != null) {
                            tracks.put(trackIdentifier, stats);
                        }
                    }

                    if ("inbound-rtp".equals(stats.getType())) {
                        String trackId = StatsParser.getString(members, "trackId");
                        if (trackId != null) {
                            media.put(trackId, stats);
                        }
                    }
                }

                // Stays null unless at least one track has a matching inbound-rtp. It is created
                // before parsing, so a pair whose parse returns null still leads to an event.
                QNRTPlayerStats webRtcStats = null;

                for (RTCStats trackStat : tracks.values()) {
                    RTCStats mediaStat = media.get(trackStat.getId());
                    if (mediaStat == null) {
                        continue;
                    }

                    if (webRtcStats == null) {
                        webRtcStats = new QNRTPlayerStats();
                    }

                    QNRTPlayerStats parsedStats = statsParser.parse(trackStat, mediaStat);
                    if (parsedStats == null) {
                        continue;
                    }

                    // A video track supplies frame rate and video bitrate, and any other kind
                    // supplies the audio bitrate. With one audio and one video track, the two
                    // merge into one report.
                    if (StatsParser.getString(trackStat.getMembers(), "kind").equals("video")) {
                        webRtcStats.frameRate = parsedStats.frameRate;
                        webRtcStats.videoBitrate = parsedStats.videoBitrate;
                    } else {
                        webRtcStats.audioBitrate = parsedStats.audioBitrate;
                    }
                }

                if (webRtcStats != null) {
                    // This is a strict comparison. With an interval of 3000 and polls about every
                    // 1000 ms, a report needs more than 3000 ms since the last one, so roughly
                    // every third or fourth poll emits event 4.
                    if ((System.currentTimeMillis() - lastStatsTime) > statsIntervalMs) {
                        callback.onEvent(new ConnectionEvent(4, new ConnectionEvent.Payload<>(webRtcStats)));
                        lastStatsTime = System.currentTimeMillis();
                    }
                }
            });
        }

        void initFactory() {
            // Field trials are concatenated as "Name/Value/" segments in one string.
            String fields = "";
            fields += "WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/";

            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(context)
                            .setEnableInternalTracer(false)
                            .setFieldTrials(fields)
                            .createInitializationOptions());
            PeerConnectionFactory.Builder factoryBuilder = PeerConnectionFactory.builder();
            // Only the hardware mode installs the EGL-backed decoder factory. Every other mode
            // leaves the builder's default decoder.
            if (setting.getDecodeMode() == QNDecodeMode.HARDWARE) {
                Logger.info("use hardware decode.");
                factoryBuilder.setVideoDecoderFactory(new DefaultVideoDecoderFactory(getEglContext()));
            }

            factoryBuilder.setAudioDeviceModule(audioModule);
            factoryBuilder.setOptions(null);

            factory = factoryBuilder.createPeerConnectionFactory();

            if (setting.getLogLevel() != null) {
                try {
                    // Maps the level by ordinal position, so both enums must list their levels in
                    // the same order.
                    Logging.enableLogToDebugOutput(Logging.Severity.values()[setting.getLogLevel().ordinal()]);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            Logger.info("Peer connection factory created.");
        }

        void release() {
            Logger.info("release =>");

            // Teardown runs from the connection to the factory, and only then frees the EGL base
            // and audio module the factory was built with.
            dispose();
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            eglBase.release();
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();

            audioModule.release();

            context = null;
        }

        void stop() {
            Logger.info("stop =>");

            dispose();
            // Event 5 is sent after the connection is gone, with true as its payload.
            callback.onEvent(new ConnectionEvent(5, new ConnectionEvent.Payload<>(true)));
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Logger.info("onSignalingChange: " + signalingState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            Logger.info("onIceConnectionChange: " + iceConnectionState);
            // Only FAILED is reported, as error 20006. Every other state is just logged.
            if (disposing == false && iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
                callback.onError(new QNError(20006, "unexpected ice state " + iceConnectionState));
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean b) {

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

        }

        @Override
        public void onIceCandidate(IceCandidate iceCandidate) {

        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

        }

        @Override
        public void onAddStream(MediaStream mediaStream) {
            Logger.info("onAddStream");
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Logger.info("onRemoveStream");
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {

        }

        @Override
        public void onRenegotiationNeeded() {

        }

        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            MediaStreamTrack track = rtpReceiver.track();
            // A receiver without a track is ignored, and no event is sent for it.
            if (track == null) {
                return;
            }

            Logger.info("onAddTrack " + track.kind());

            // Each new receiver gets the configured minimum delay before the observer learns of
            // the track as event 2.
            rtpReceiver.setJitterBufferMinimumDelay(setting.getJitterBufferMinimumDelay());
            callback.onEvent(new ConnectionEvent(2, new ConnectionEvent.Payload<>(track)));
        }

        AsyncResult<Boolean> setRemoteDescription(SessionDescription sdp) throws InterruptedException {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncResult<Boolean> aio = new AsyncResult<>();

            peerConnection.setRemoteDescription(new SetRemoteSdpObserver(this, aio, latch), sdp);

            // Blocks the handler thread until the observer counts the latch down. The result is
            // read from aio only after that.
            latch.await();

            return aio;
        }

        private String buildPlayUrl(String url, boolean isHttp) {
            String protocol = url.substring(0, url.indexOf("://"));
            int beginning = url.indexOf("://") + 3;
            String hostAndPort = url.substring(beginning);
            hostAndPort = hostAndPort.substring(0, hostAndPort.indexOf("/"));

            Logger.info("stream: " + url + "; hostAndPort: " + hostAndPort + "; protocol: " + protocol);

            String protocolHttp = isHttp ? "http" : "https";
            String api = protocolHttp + "://" + hostAndPort + "/rtc/v1/play";
            return api;
        }

        void setJitterBufferDelay(double delay) {
            // Does nothing before the first connection exists or after it is disposed.
            if (peerConnection == null) {
                return;
            }

            for (RtpReceiver receiver : peerConnection.getReceivers()) {
                receiver.setJitterBufferMinimumDelay(delay);
            }
        }

        void play(String url, boolean isHttpPost) {
            // The steps must run in this order: build the connection, create the offer, set it as
            // local, exchange it over HTTP, then set the remote answer. Each step waits on a
            // latch.
            create();

            AsyncResult<SessionDescription> offer;
            try {
                offer = createOffer(createOfferConstraints());
            } catch (InterruptedException e) {
                Logger.error("e: " + e.getMessage());
                return;
            }
            if (offer.value == null) {
                callback.onError(new QNError(20005, "createOffer failed"));
                return;
            }
            Logger.info("createOffer: " + offer.value.description);

            Logger.info("setLocalDescription");
            try {
                setLocalDescription(offer.value);
            } catch (InterruptedException e) {
                Logger.error("e: " + e.getMessage());
                return;
            }

            String answer;
            // Any url containing "whep" is used as the endpoint itself. The raw offer SDP is
            // posted, and the response body is taken as the answer SDP.
            if (url.contains("whep")) {
                String api = url;
                String data = offer.value.description;

                HttpRequest request = new HttpRequest("POST", api, data);
                request.setContentType("application/sdp");
                answer = request.execute(false);
                Logger.info("post: " + api + "; request: " + offer.value.description + "; with response: " + answer);

                if (answer == null) {
                    callback.onError(new QNError(20001, "No response from " + api + "; " + request.getErrorMessage()));
                    return;
                }
                int error = request.getErrorCode();
                // A nonzero code from the request counts as failure and is mapped through
                // mapHttpError.
                if (error != 0) {
                    callback.onError(new QNError(mapHttpError(error), "Response error: " + answer));
                    return;
                }
            } else {
                // Other urls post a JSON body to the derived play endpoint and expect JSON
                // carrying "code" and "sdp".
                String api = buildPlayUrl(url, isHttpPost);
                String data = buildRequestBody(null, offer.value.description, url, null);
                HttpRequest request = new HttpRequest("POST", api, data);
                request.setContentType("application/json; charset=utf-8");
                answer = request.execute(false);
                Logger.info("post: " + api + "; request: " + data + "; with response: " + answer);

                if (answer == null) {
                    callback.onError(new QNError(20001, "No response from " + api + "; " + request.getErrorMessage()));
                    return;
                }

                JSONObject info;
                try {
                    info = new JSONObject(answer);
                } catch (JSONException e) {
                    callback.onError(new QNError(20004, "Response format error " + answer));
                    Logger.error("e: " + e.getMessage());
                    return;
                }

                // optInt gives 0 when "code" is absent, so a response without it counts as
                // success.
                int code = info.optInt("code");
                String sdp = info.optString("sdp");
                if (code != 0) {
                    callback.onError(new QNError(mapHttpError(code), "Response error: " + answer));
                    return;
                }
                answer = sdp;
            }

            try {
                // Any result other than TRUE, including null, is reported as 20005.
                AsyncResult<Boolean> remoteResult = setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER, answer));
                if (!Boolean.TRUE.equals(remoteResult.value)) {
                    callback.onError(new QNError(20005, "setRemoteDescription failed"));
                    return;
                }
            } catch (InterruptedException e) {
                callback.onError(new QNError(20005, e.getMessage()));
                Logger.error("e: " + e.getMessage());
                return;
            }

            Logger.info("setRemoteDescription: " + answer);
            // Event 3 marks that the remote answer was applied.
            callback.onEvent(new ConnectionEvent(3, new ConnectionEvent.Payload<>(true)));
        }

        AsyncResult<SessionDescription> createOffer(MediaConstraints constraints) throws InterruptedException {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncResult<SessionDescription> aio = new AsyncResult<>();

            peerConnection.createOffer(new CreateOfferSdpObserver(this, aio, latch), constraints);

            latch.await();
            return aio;
        }

        AsyncResult<Boolean> setLocalDescription(SessionDescription sdp) throws InterruptedException {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncResult<Boolean> aio = new AsyncResult<>();

            peerConnection.setLocalDescription(new SetLocalSdpObserver(this, aio, latch), sdp);

            latch.await();

            return aio;
        }

        /**
         * Play passes null for api and tid, so only sdp, streamurl and clientip are sent, and tid
         * is never read. On JSONException, whatever was already put is still returned.
         */
        private String buildRequestBody(String api, String sdpOffer, String streamUrl, String tid) {
            JSONObject media = new JSONObject();
            try {
                media.put("sdp", sdpOffer);
                media.put("streamurl", streamUrl);
                if (api != null) {
                    media.put("api", api);
                }
                media.put("clientip", "not important");
            } catch (JSONException e) {
                Logger.error("e: " + e.getMessage());
            }
            return media.toString();
        }

        /**
         * 403 maps to 20002 and 404 to 20003. Anything else maps to 20004, for example 500 or a
         * nonzero JSON code such as 400.
         */
        private int mapHttpError(int error) {
            if (error == 403) {
                return 20002;
            } else if (error == 404) {
                return 20003;
            }
            return 20004;
        }
    }

    // Polls connection stats once a second while stats reporting is enabled.
    private class StatsPoller implements Runnable {
        /**
         * This is the fixed polling cadence. statsIntervalMs only throttles how often a polled
         * report reaches the observer.
         */
        long intervalMs = 1000;

        @Override
        public void run() {
            // Returns without rescheduling, so the loop ends for good.
            if (stopped) {
                return;
            }

            // The poller keeps rescheduling even while disabled. So a positive interval set later
            // takes effect within about a second.
            boolean enableStats = statsIntervalMs > 0;
            if (enableStats) {
                if (session != null) {
                    session.pollStats();
                }
            }

            handler.postDelayed(this, intervalMs);
        }
    }
}
