// Stand-in for the Zego video-call SDK's ZegoAvConfig (com.zego.zegoavkit2): the audio/video quality level.
package com.zego.zegoavkit2;

public class ZegoAvConfig {
    public enum Level {
        VeryLow, Low, Generic, High, VeryHigh
    }

    private final Level level;

    public ZegoAvConfig(Level level) {
        this.level = level;
    }
}
