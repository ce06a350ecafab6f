/*
 * Keeps one shared SessionWebSocket. Creation returns the stored instance if there is one, or else
 * builds and stores a new one. Destroying closes that instance's socket and clears the field so
 * the next creation builds a fresh one.
 */
package com.synedex.ecarvideocall.call.websocket;

import android.content.Context;
import android.os.Handler;

public class SessionWebSocketFactory {

    private static SessionWebSocket mSessionWebSocket;

    public static SessionWebSocket createSessionWebSocket(Context context, Handler handler) {
        if (mSessionWebSocket != null) {
            return mSessionWebSocket;
        } else {
            mSessionWebSocket = new SessionWebSocket(context, handler);
            return mSessionWebSocket;
        }
    }

    /**
     * Call this only after createSessionWebSocket has run, because it calls closeSocket on the
     * stored instance with no null check.
     */
    public static void destroySessionWebSocket() {
        mSessionWebSocket.closeSocket();
        mSessionWebSocket = null;
    }

}
