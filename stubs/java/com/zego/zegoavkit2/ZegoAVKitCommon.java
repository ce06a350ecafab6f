// Stand-in for the Zego video-call SDK's ZegoAVKitCommon (com.zego.zegoavkit2): its shared types.
package com.zego.zegoavkit2;

public class ZegoAVKitCommon {
    public enum ZegoRemoteViewIndex {
        First(0), Second(1), Third(2);

        public final int code;

        ZegoRemoteViewIndex(int code) {
            this.code = code;
        }
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFit, ScaleAspectFill, ScaleToFill
    }

    public enum ZegoCameraCaptureRotation {
        Rotate_0, Rotate_90, Rotate_180, Rotate_270
    }

    /** Quality of a published or played stream: quality 0 (excellent) to 3 (bad). */
    public static class StreamQuality {
        public int quality;
        public double videoFPS;
        public double videoBitrate;
        public double audioBitrate;
        public int rtt;
        public int pktLostRate;
    }
}
