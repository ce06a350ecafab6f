// Stand-in for io.flutter.embedding.engine.dart.DartExecutor (Flutter embedding, not served on Maven Central).
// One end of the engine's message link: what is sent here goes to the handler set for that channel on the
// other end (the platform side's DartExecutor is linked to the Dart side's one), and the reply comes back.
// Messages are delivered on the sender's thread; a message nobody handles gets a null reply, as in Flutter.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private DartExecutor peer;

    /** Links two ends: each delivers what it is sent to the other's handlers. */
    public static void link(DartExecutor a, DartExecutor b) {
        a.peer = b;
        b.peer = a;
    }

    @Override
    public void send(String channel, ByteBuffer message, final BinaryReply callback) {
        peer.dispatch(channel, copy(message), callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    private void dispatch(String channel, ByteBuffer message, final BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, new BinaryReply() {
            private boolean done;

            @Override
            public void reply(ByteBuffer reply) {
                if (done) {
                    throw new IllegalStateException("Reply already submitted");
                }
                done = true;
                if (callback != null) {
                    callback.reply(copy(reply));
                }
            }
        });
    }

    /** The bytes written so far (0 .. position, as the codecs leave the buffer) in a fresh buffer read from 0. */
    private static ByteBuffer copy(ByteBuffer buffer) {
        if (buffer == null) {
            return null;
        }
        int size = buffer.position() != 0 ? buffer.position() : buffer.limit();
        byte[] bytes = new byte[size];
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        source.get(bytes, 0, size);
        ByteBuffer result = ByteBuffer.allocateDirect(size);
        result.put(bytes);
        result.flip();
        return result;
    }
}
