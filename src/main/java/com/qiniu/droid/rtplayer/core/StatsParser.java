package com.qiniu.droid.rtplayer.core;

import com.qiniu.droid.rtplayer.QNRTPlayerStats;

import java.util.HashMap;
import java.util.Map;

import org.qnwebrtc.RTCStats;

// Turns a track's "track" and "inbound-rtp" statistics into player stats: bit rate (kbit/s) from the bytes
// received since the last report of the same stream, frame rate from framesPerSecond (or the frames decoded since
// the last report).
class StatsParser {
    private final Map<String, long[]> last = new HashMap<>();

    static String getString(Map<String, Object> members, String key) {
        Object value = members.get(key);
        return value == null ? null : value.toString();
    }

    static long getLong(Map<String, Object> members, String key) {
        Object value = members.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    QNRTPlayerStats parse(RTCStats trackStat, RTCStats mediaStat) {
        Map<String, Object> media = mediaStat.getMembers();
        if (!media.containsKey("bytesReceived")) {
            return null;
        }
        long now = (long) mediaStat.getTimestampUs();
        long bytes = getLong(media, "bytesReceived");
        long frames = getLong(media, "framesDecoded");
        long[] previous = last.put(mediaStat.getId(), new long[]{now, bytes, frames});
        QNRTPlayerStats stats = new QNRTPlayerStats();
        if (previous != null && now > previous[0]) {
            long elapsedUs = now - previous[0];
            int bitrate = (int) ((bytes - previous[1]) * 8 * 1000 / elapsedUs);
            stats.videoBitrate = bitrate;
            stats.audioBitrate = bitrate;
            stats.frameRate = (int) ((frames - previous[2]) * 1000000 / elapsedUs);
        }
        Object fps = media.containsKey("framesPerSecond") ? media.get("framesPerSecond") : trackStat.getMembers().get("framesPerSecond");
        if (fps instanceof Number) {
            stats.frameRate = ((Number) fps).intValue();
        }
        return stats;
    }
}
