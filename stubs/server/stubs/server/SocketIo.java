/*
 * Stand-in for the rescue server's socket.io signalling (namespace /iPhoneSpace) that the video
 * call joins (part of the app-server stand-in, AppServer). socket.io-client 1.0.0 talks engine.io
 * v3; this answers its HTTP long-polling transport only (the handshake offers no upgrade):
 * open, ping/pong, namespace connect, events with acks. A seat "answers" each call: after the
 * joinClient ack it sends the trigger ReplyEvent carrying the seat's stream id.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class SocketIo {
    static final class Reply {
        final String contentType, body;
        Reply(String contentType, String body) { this.contentType = contentType; this.body = body; }
    }

    /** One engine.io client: the packets waiting for its next poll, and its call. */
    private static final class Client {
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
        int nextAck = 1;
        String ioSessionId; // set while a call is open
        String then;        // a packet the server sends after its ack
    }

    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private int counter;

    Reply handle(String method, Map<String, String> params, byte[] body) {
        String sid = params.get("sid");
        if (sid == null || sid.isEmpty()) { // handshake
            sid = "sio" + (++counter) + Long.toHexString(System.nanoTime());
            Client c = new Client();
            clients.put(sid, c);
            String open = "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}";
            return text(encode(List.of(open, "40")));
        }
        Client c = clients.get(sid);
        if (c == null) return text(encode(List.of("1"))); // unknown session: close
        if ("POST".equals(method)) {
            for (String packet : decode(body)) received(sid, c, packet);
            return new Reply("text/html", "ok");
        }
        List<String> packets = new ArrayList<>();
        try {
            // a poll is answered within 5 s (a noop when nothing came): the client's HTTP stack (OkHttp) gives up a read
            // after 10 s, and a poll held longer ended each session with "xhr poll error" and a reconnect
            String first = c.out.poll(5, TimeUnit.SECONDS);
            packets.add(first == null ? "6" : first); // noop when nothing came
            c.out.drainTo(packets);
        } catch (InterruptedException e) {
            packets.add("6");
        }
        return text(encode(packets));
    }

    private static Reply text(String s) { return new Reply("text/plain; charset=UTF-8", s); }

    /** engine.io v3 string payload: length:packet ... */
    private static String encode(List<String> packets) {
        StringBuilder sb = new StringBuilder();
        for (String p : packets) sb.append(p.length()).append(':').append(p);
        return sb.toString();
    }

    /** Either payload form: string (length:packet...) or binary (0|1, length digits, 255, bytes). */
    static List<String> decode(byte[] body) {
        List<String> out = new ArrayList<>();
        if (body.length == 0) return out;
        if (body[0] == 0 || body[0] == 1) {
            int i = 0;
            while (i < body.length) {
                boolean binary = body[i++] == 1;
                int len = 0;
                while (i < body.length && (body[i] & 0xff) != 255) len = len * 10 + body[i++];
                i++;
                int end = Math.min(body.length, i + len);
                if (!binary) out.add(new String(body, i, end - i, StandardCharsets.UTF_8));
                i = end;
            }
            return out;
        }
        String s = new String(body, StandardCharsets.UTF_8);
        int i = 0;
        while (i < s.length()) {
            int colon = s.indexOf(':', i);
            if (colon < 0) break;
            int len = Integer.parseInt(s.substring(i, colon));
            out.add(s.substring(colon + 1, Math.min(s.length(), colon + 1 + len)));
            i = colon + 1 + len;
        }
        return out;
    }

    private void received(String sid, Client c, String packet) {
        if (packet.isEmpty()) return;
        char type = packet.charAt(0);
        if (type == '2') { c.out.add("3" + packet.substring(1)); return; } // ping -> pong
        if (type == '1') { clients.remove(sid); return; }                  // close
        if (type != '4' || packet.length() < 2) return;                    // only messages go on
        String sio = packet.substring(1);
        char kind = sio.charAt(0);
        int i = 1;
        String nsp = "/";
        if (i < sio.length() && sio.charAt(i) == '/') {
            int end = i;
            while (end < sio.length() && sio.charAt(end) != ',' && sio.charAt(end) != '?' && sio.charAt(end) != '[' && sio.charAt(end) != '{') end++;
            nsp = sio.substring(i, end);
            i = end;
            while (i < sio.length() && sio.charAt(i) != ',' && sio.charAt(i) != '[' && sio.charAt(i) != '{') i++; // query
            if (i < sio.length() && sio.charAt(i) == ',') i++;
        }
        int idStart = i;
        while (i < sio.length() && Character.isDigit(sio.charAt(i))) i++;
        String ackId = sio.substring(idStart, i);
        String json = sio.substring(i);
        String prefix = "/".equals(nsp) ? "" : nsp + ",";
        switch (kind) {
            case '0': c.out.add("40" + ("/".equals(nsp) ? "" : nsp)); break;   // namespace connect
            case '1': c.ioSessionId = null; break;                              // namespace disconnect
            case '2': {
                JsonArray args = new JsonParser().parse(json).getAsJsonArray();
                String event = args.get(0).getAsString();
                JsonObject data = args.size() > 1 && args.get(1).isJsonObject() ? args.get(1).getAsJsonObject() : new JsonObject();
                JsonElement ack = event(c, event, data, prefix);
                if (!ackId.isEmpty() && ack != null) c.out.add("43" + prefix + ackId + "[" + ack + "]");
                if (c.then != null) { c.out.add(c.then); c.then = null; }
                break;
            }
            default: break; // acks of our triggers, errors
        }
    }

    /** The answer (ack) to one event of the app, and what the seat sends after it. */
    private JsonElement event(Client c, String event, JsonObject data, String prefix) {
        JsonObject ack = new JsonObject();
        ack.addProperty("code", 0);
        switch (event) {
            case "joinClient": {
                c.ioSessionId = "io-" + (++counter);
                JsonObject session = new JsonObject();
                session.addProperty("IOSessionId", c.ioSessionId);
                session.addProperty("freeSeatNum", "1");
                ack.addProperty("data", session.toString());
                // the seat takes the call: its stream comes as a trigger ReplyEvent (acked by the app)
                JsonObject reply = new JsonObject();
                reply.addProperty("event", "ReplyEvent");
                reply.addProperty("type", "video");
                reply.addProperty("IOSessionId", c.ioSessionId);
                reply.addProperty("streamId", "seat-" + str(data, "callNo"));
                reply.addProperty("roomId", str(data, "roomId"));
                reply.addProperty("loginName", "seat01");
                c.then = "42" + prefix + (c.nextAck++) + "[\"trigger\"," + reply + "]";
                return ack;
            }
            case "checkClient":
                ack.addProperty("scene", c.ioSessionId == null ? "-1" : "0");
                return ack;
            case "removeClient":
                c.ioSessionId = null;
                ack.addProperty("data", "{}");
                return ack;
            case "trigger":
                if (str(data, "event").contains("HangOn")) c.ioSessionId = null;
                ack.addProperty("data", "{}");
                return ack;
            default: // heartbeat, receiveStreamID, command
                ack.addProperty("data", "{}");
                return ack;
        }
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
}
