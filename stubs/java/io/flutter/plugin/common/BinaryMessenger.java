// Stand-in for io.flutter.plugin.common.BinaryMessenger (Flutter embedding, not served on Maven Central):
// sends binary messages on named channels to the other side and takes the handlers of incoming ones.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means that nobody handled the message (or the method is not implemented). */
        void reply(ByteBuffer reply);
    }
}
