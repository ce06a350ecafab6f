// Stand-in for Qiniu's WebRTC build (org.qnwebrtc; native, not served on Maven Central).
// A receive-only peer connection that does the signalling part: createOffer writes an SDP offer for the media
// the constraints ask for, setLocalDescription/setRemoteDescription check and keep the descriptions, and the
// answer's audio/video sections become receivers whose tracks are reported through onAddTrack. This stand-in
// has no ICE/DTLS/RTP transport: the connection stays in CHECKING and no media arrives, so stats count zero.
package org.qnwebrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PeerConnection {
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum KeyType { RSA, ECDSA }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public static class IceServer {
        public final List<String> urls;

        public IceServer(List<String> urls) {
            this.urls = urls;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public KeyType keyType = KeyType.ECDSA;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<RtpReceiver> receivers = new ArrayList<>();
    private final Random random = new Random();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (closed) {
            sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
            return;
        }
        boolean audio = "true".equals(constraints.find("OfferToReceiveAudio"));
        boolean video = "true".equals(constraints.find("OfferToReceiveVideo"));
        // The stub fails when neither audio nor video is asked for. WebRTC's createOffer still
        // succeeds in that case, with an offer that has no media sections.
        if (!audio && !video) {
            sdpObserver.onCreateFailure("Nothing to receive: no audio or video asked for.");
            return;
        }
        String ufrag = randomToken(4);
        String pwd = randomToken(24);
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n")
                .append("o=- ").append(Math.abs(random.nextLong())).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\nt=0 0\r\n");
        List<String> mids = new ArrayList<>();
        if (audio) {
            mids.add("0");
        }
        if (video) {
            mids.add(String.valueOf(mids.size()));
        }
        // The BUNDLE group is written only under MAXBUNDLE here. WebRTC puts a=group:BUNDLE into
        // its offers under every bundle policy and uses the policy only to decide which transports
        // it gathers candidates for.
        if (configuration.bundlePolicy == BundlePolicy.MAXBUNDLE) {
            sdp.append("a=group:BUNDLE ").append(String.join(" ", mids)).append("\r\n");
        }
        sdp.append("a=msid-semantic: WMS\r\n");
        int mid = 0;
        if (audio) {
            sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=rtcp:9 IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(ufrag).append("\r\n")
                    .append("a=ice-pwd:").append(pwd).append("\r\n")
                    .append("a=setup:actpass\r\n")
                    .append("a=mid:").append(mid++).append("\r\n")
                    .append("a=recvonly\r\n")
                    .append("a=rtcp-mux\r\n")
                    .append("a=rtpmap:111 opus/48000/2\r\n")
                    .append("a=fmtp:111 minptime=10;useinbandfec=1\r\n");
        }
        if (video) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96 97\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=rtcp:9 IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(ufrag).append("\r\n")
                    .append("a=ice-pwd:").append(pwd).append("\r\n")
                    .append("a=setup:actpass\r\n")
                    .append("a=mid:").append(mid).append("\r\n")
                    .append("a=recvonly\r\n")
                    .append("a=rtcp-mux\r\n")
                    .append("a=rtpmap:96 H264/90000\r\n")
                    .append("a=fmtp:96 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n")
                    .append("a=rtpmap:97 H265/90000\r\n");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp.toString()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("SetLocalDescription called when PeerConnection is closed.");
            return;
        }
        if (sdp == null || sdp.type != SessionDescription.Type.OFFER || !isSdp(sdp.description)) {
            sdpObserver.onSetFailure("Failed to set local description: not an offer");
            return;
        }
        localDescription = sdp;
        changeSignalingState(SignalingState.HAVE_LOCAL_OFFER);
        sdpObserver.onSetSuccess();
        // Gathering jumps straight from GATHERING to COMPLETE, and no onIceCandidate call ever
        // happens in between. A real connection reports each local candidate before it reports
        // COMPLETE.
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        if (closed) {
            sdpObserver.onSetFailure("SetRemoteDescription called when PeerConnection is closed.");
            return;
        }
        // Only an answer to this side's own offer is accepted. WebRTC's setRemoteDescription also
        // takes a remote offer in the STABLE state, which moves the connection to
        // HAVE_REMOTE_OFFER.
        if (localDescription == null || signalingState != SignalingState.HAVE_LOCAL_OFFER) {
            sdpObserver.onSetFailure("Failed to set remote answer sdp: Called in wrong state: " + signalingState);
            return;
        }
        if (sdp == null || sdp.type != SessionDescription.Type.ANSWER || !isSdp(sdp.description)) {
            sdpObserver.onSetFailure("Failed to set remote answer sdp: SessionDescription is NULL or not an answer.");
            return;
        }
        remoteDescription = sdp;
        changeSignalingState(SignalingState.STABLE);
        String streamId = "stream";
        // The stream id is the first token of the last a=msid line anywhere in the answer, and
        // every track joins that one stream. WebRTC reads the a=msid line of each media section
        // separately, so different sections can belong to different streams.
        for (String line : sdp.description.split("\r?\n")) {
            if (line.startsWith("a=msid:") || line.startsWith("a=msid-semantic:")) {
                String[] parts = line.substring(line.indexOf(':') + 1).trim().split(" ");
                if (line.startsWith("a=msid:") && parts.length > 0 && !parts[0].isEmpty()) {
                    streamId = parts[0];
                }
            }
        }
        MediaStream stream = new MediaStream(streamId);
        List<RtpReceiver> added = new ArrayList<>();
        String[] sections = sdp.description.split("\r?\nm=");
        for (int i = 1; i < sections.length; i++) {
            String section = sections[i];
            String kind = section.substring(0, section.indexOf(' ') > 0 ? section.indexOf(' ') : section.length());
            if (section.contains("a=inactive") || section.contains("a=recvonly") || section.startsWith(kind + " 0 ")) {
                continue;
            }
            // Track ids are built from the kind and the section index, e.g. audio0 and video1 for
            // an answer with an audio section then a video section. WebRTC takes a remote track's
            // id from the second token of its section's a=msid line instead.
            String trackId = kind + (i - 1);
            MediaStreamTrack track;
            if ("audio".equals(kind)) {
                AudioTrack audioTrack = new AudioTrack(trackId);
                stream.audioTracks.add(audioTrack);
                track = audioTrack;
            } else if ("video".equals(kind)) {
                VideoTrack videoTrack = new VideoTrack(trackId);
                stream.videoTracks.add(videoTrack);
                track = videoTrack;
            } else {
                continue;
            }
            RtpReceiver receiver = new RtpReceiver("receiver-" + trackId, track);
            receivers.add(receiver);
            added.add(receiver);
        }
        for (RtpReceiver receiver : added) {
            observer.onAddTrack(receiver, new MediaStream[]{stream});
        }
        if (!added.isEmpty()) {
            observer.onAddStream(stream);
        }
        sdpObserver.onSetSuccess();
        iceConnectionState = IceConnectionState.CHECKING;
        observer.onIceConnectionChange(iceConnectionState);
    }

    public List<RtpReceiver> getReceivers() {
        return Collections.unmodifiableList(new ArrayList<>(receivers));
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        long now = System.currentTimeMillis() * 1000;
        Map<String, RTCStats> stats = new HashMap<>();
        for (RtpReceiver receiver : receivers) {
            MediaStreamTrack track = receiver.track();
            String trackStatsId = "RTCMediaStreamTrack_receiver_" + track.id();
            Map<String, Object> trackMembers = new HashMap<>();
            trackMembers.put("trackIdentifier", track.id());
            trackMembers.put("kind", track.kind());
            trackMembers.put("remoteSource", true);
            stats.put(trackStatsId, new RTCStats(now, "track", trackStatsId, trackMembers));
            String inboundId = "RTCInboundRTP" + track.kind() + "Stream_" + track.id();
            Map<String, Object> inbound = new HashMap<>();
            inbound.put("trackId", trackStatsId);
            inbound.put("kind", track.kind());
            inbound.put("bytesReceived", receiver.bytesReceived);
            inbound.put("packetsReceived", receiver.packetsReceived);
            if (track instanceof VideoTrack) {
                inbound.put("framesDecoded", receiver.framesDecoded);
            }
            stats.put(inboundId, new RTCStats(now, "inbound-rtp", inboundId, inbound));
        }
        // The report is handed over before getStats returns, on the caller's thread. WebRTC
        // gathers stats asynchronously and calls onStatsDelivered later, from one of its own
        // threads.
        callback.onStatsDelivered(new RTCStatsReport(now, stats));
    }

    public void dispose() {
        if (closed) {
            return;
        }
        closed = true;
        changeSignalingState(SignalingState.CLOSED);
        iceConnectionState = IceConnectionState.CLOSED;
        observer.onIceConnectionChange(iceConnectionState);
        for (RtpReceiver receiver : receivers) {
            receiver.track().dispose();
        }
        receivers.clear();
    }

    private void changeSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private static boolean isSdp(String description) {
        return description != null && description.startsWith("v=0");
    }

    private String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(random.nextInt(chars.length())));
        }
        return token.toString();
    }
}
