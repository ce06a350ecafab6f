package com.qiniu.droid.rtplayer.core;

// An event of the WebRTC connection for the player: 1 EGL context ready, 2 media track received,
// 3 connecting (remote answer applied), 4 statistics, 5 stopped; the payload carries the event's value.
public class ConnectionEvent {
    private final int type;
    private final Payload<?> data;

    public ConnectionEvent(int type, Payload<?> data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Payload<?> getData() {
        return data;
    }

    public static class Payload<T> {
        public final T value;

        public Payload(T value) {
            this.value = value;
        }
    }
}
