/*
 * Stand-in for the app's cloud server (not to be had here): the server that signs users in by SMS
 * code, holds their albums, cloud recordings, trips, comments, packages and orders, and commands
 * the dash-cams (live view, photos, TF card, settings). The app names several hosts for it
 * (api.liveapp.example, m.livevideo.example, api.recorder.example, api.vendor.example,
 * api.devicehub.example, api.carcam.example, update.example, the video-call rescue server and its
 * socket.io signalling, the WebRTC signalling); every one is passed through
 * BaseApplication.appServer(named), so one stand-in on loopback answers them all (their paths do
 * not overlap). It answers from the seed file stubs/server/seed.json and from what it was sent:
 * a posted comment shows in the next comment list, a deleted album item is gone from the next
 * list, a created order can be queried and stays unpaid (nothing here marks an order paid).
 *
 * Answers: the app's two server families answer {"ret":0,"msg":..,"data":..} and
 * {"status_code":0,"result":..}; every answer carries both (same code, same payload), and an
 * object payload's fields also at the top, where some callers read them. A request without a
 * known token is refused with code 9 (the app logs out and shows its forced-logout dialog).
 * Media addresses in the seed are written {base}/...; they are answered as this server's address,
 * and every file that a held record names is served (pictures, clips, the update's APK and
 * firmware, the trips' track files and report pages, the WeChat QR code).
 * Units as the app reads them: prices in fen, package sizes in bytes and cycles in months, times
 * in ISO 8601 (UTC), settings toggles as true/false. Nothing is ever paid here: orders stay
 * unpaid, so no package, membership or rescue service runs unless the seed holds it.
 *
 * The same answers are given over HTTPS on the port 363 above the HTTP one (18443 for 18080)
 * with the certificate of target/stand-in-tls.p12 (made by the build; the test JVM trusts it):
 * there the WebRTC player posts its offers for the webrtc:// addresses handed out, and the
 * Qiniu upload SDK (its zone set to this machine, setting qiniu.zone) posts its form uploads.
 *
 * Use: AppServer.start(18080) / AppServer.stop() in-process, or
 * `java stubs.server.AppServer [port] [seed.json]`.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.function.Function;
import java.util.function.Predicate;

public class AppServer {
    /** Code of "not signed in / token expired": the app clears the session and opens the forced-logout dialog. */
    public static final int NOT_SIGNED_IN = 9;

    /** The HTTPS port is this far above the HTTP one. */
    static final int TLS_OFFSET = 363;

    private static HttpServer server;
    private static HttpServer httpsServer;
    private static ExecutorService executor;
    private static AppServer instance;

    /** One request: path, parameters (query and form), headers, raw body. */
    static final class Req {
        String method, path, host, body, contentType;
        boolean tls; // came to the HTTPS listener
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>(); // the file parts of a multipart form
        final Map<String, String> fileNames = new HashMap<>(); // and their file names
        JsonObject user; // the signed-in user, for routes that need one

        String param(String name) { String v = params.get(name); return v == null ? "" : v; }
        int intParam(String name, int dflt) { try { return Integer.parseInt(param(name).trim()); } catch (Exception e) { return dflt; } }
        String base() { return (tls ? "https://" : "http://") + host; }
    }

    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Object lock = new Object();
    private final SocketIo socketIo = new SocketIo();

    // state, loaded from the seed
    private JsonObject seed;
    private String smsCode;
    private final Map<String, String> issuedCodes = new HashMap<>();   // phone -> last code texted
    private final Map<String, String> tokens = new HashMap<>();        // token -> phone
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // phone -> user
    private final Map<String, JsonObject> devices = new LinkedHashMap<>(); // imei -> device
    private final Map<String, JsonArray> lists = new HashMap<>();      // album, cloud_videos, trips, pubs, comments, orders ...
    private int counter = 100;

    // ---- start / stop ----

    public static synchronized void start(int port) throws IOException {
        start(port, null);
    }

    public static synchronized void start(int port, String seedPath) throws IOException {
        if (server != null) return;
        AppServer made = new AppServer(readSeed(seedPath));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        } catch (java.net.BindException e) { // a copy of this class in another class loader (a second Robolectric sandbox) serves already
            System.out.println("[app-server] port " + port + " is taken: " + e.getMessage());
            return;
        }
        instance = made;
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "app-server"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", instance::handle);
        server.start();
        Path keys = Paths.get(System.getProperty("server.tls", "target/stand-in-tls.p12"));
        if (!Files.exists(keys)) {
            System.out.println("[app-server] no " + keys + ": no HTTPS");
            return;
        }
        try {
            char[] pass = "stand-in".toCharArray();
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keys)) { store.load(in, pass); }
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", port + TLS_OFFSET), 64);
            https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            httpsServer = https;
            httpsServer.setExecutor(executor);
            httpsServer.createContext("/", instance::handle);
            httpsServer.start();
        } catch (Exception e) {
            System.out.println("[app-server] no HTTPS: " + e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            if (httpsServer != null) httpsServer.stop(0);
            httpsServer = null;
            executor.shutdownNow();
            server = null;
            instance = null;
        }
    }

    /** The port of the setting app.server (http://127.0.0.1:18080 in the tests), 18080 if unset. */
    public static int configuredPort() {
        String s = System.getProperty("app.server", "http://127.0.0.1:18080");
        try { return new java.net.URI(s).getPort() > 0 ? new java.net.URI(s).getPort() : 80; } catch (Exception e) { return 18080; }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        start(port, args.length > 1 ? args[1] : null);
        System.out.println("app-server stand-in on http://127.0.0.1:" + port + " (SMS code: " + instance.smsCode + ")");
        Thread.currentThread().join();
    }

    private static JsonObject readSeed(String seedPath) throws IOException {
        Path path = seedPath != null ? Paths.get(seedPath) : null;
        if (path == null) {
            String prop = System.getProperty("server.seed");
            path = prop != null ? Paths.get(prop) : Paths.get("stubs", "server", "seed.json");
        }
        if (!Files.exists(path)) { // started from another folder: look beside the project's pom
            Path p = Paths.get("").toAbsolutePath();
            while (p != null && !Files.exists(p.resolve("stubs/server/seed.json"))) p = p.getParent();
            if (p != null) path = p.resolve("stubs/server/seed.json");
        }
        return new JsonParser().parse(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.tls = ex instanceof com.sun.net.httpserver.HttpsExchange;
            if (r.host == null) r.host = "127.0.0.1:" + server.getAddress().getPort();
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            r.body = new String(body, StandardCharsets.UTF_8);
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) parseForm(r.body, r.params);
            else if (r.contentType.startsWith("multipart/form-data")) parseMultipart(body, r.contentType, r);

            if (r.path.startsWith("/socket.io")) {
                SocketIo.Reply reply = socketIo.handle(r.method, r.params, body);
                send(ex, 200, reply.contentType, reply.body);
                return;
            }
            Object[] file;
            synchronized (lock) { file = file(r); }
            if (file != null) {
                byte[] bytes = (byte[]) file[1];
                if (!((String) file[0]).startsWith("image/")) System.out.println("[app-server] " + r.path + ": " + file[0] + ", " + bytes.length + " bytes");
                ex.getResponseHeaders().set("Content-Type", (String) file[0]);
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("X-Reqid", "stand-in-" + System.nanoTime()); // the upload SDK looks for it
            Object answer = answer(r);
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", "{\"ret\":404,\"status_code\":404,\"msg\":\"no such path: " + r.path + "\"}");
            } else if (answer instanceof String) {
                send(ex, 200, r.path.contains("whep") ? "application/sdp" : "text/plain; charset=utf-8", (String) answer);
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().replace("{base}", r.base()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t));
        }
    }

    private Object answer(Req r) {
        String key = routes.containsKey(r.path) ? r.path : r.path.contains("whep") ? "/whep" : null;
        if (key == null) return null;
        Function<Req, Object> route = routes.get(key);
        synchronized (lock) {
            if (!open.contains(key)) {
                String phone = tokens.get(r.param("token"));
                if (phone == null) return fail(NOT_SIGNED_IN, "not signed in or sign-in expired, please sign in again");
                r.user = users.get(phone);
            }
            return route.apply(r);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception ignored) {
            }
        }
    }

    /** The fields of a multipart form: text parts into the parameters, file parts (by field name) into the files. */
    private static void parseMultipart(byte[] body, String type, Req into) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char a byte: file parts keep their bytes
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; *filename=\"([^\"]*)\")?").matcher(part.substring(0, head));
            if (!m.find()) continue;
            byte[] value = part.substring(head + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) { into.files.put(m.group(1), value); into.fileNames.put(m.group(1), m.group(3)); }
            else into.params.put(m.group(1), new String(value, StandardCharsets.UTF_8));
        }
    }

    // ---- files: uploads, and what the held records name ----

    private final Map<String, byte[]> uploads = new HashMap<>(); // "/upload/KEY" -> the file uploaded
    private final Map<String, String> uploadTokens = new HashMap<>(); // upload token -> the key it allows
    private static final Map<String, String> TERMS = Map.of("UserTerm.html", "Terms of Service", "TermsService.html", "Terms of Service", "PrivateTerm.html", "Privacy Policy");

    /** {content type, bytes} of the file at the request's path, or null when nothing held names it. */
    private Object[] file(Req r) throws IOException {
        String path = r.path;
        if (uploads.containsKey(path)) return new Object[]{type(path), uploads.get(path)};
        if (path.startsWith("/wechat/qr/") && users.containsKey(path.substring(11))) { // the official account's QR code for this user
            return new Object[]{"image/png", qr("https://mp.weixin.qq.com/bind?mobile=" + path.substring(11))};
        }
        if (path.matches("/trip/[^/]+\\.gps")) { // a trip's track file: one "lat,lon,gps_time,speed" line a point
            JsonObject t = trip(path.substring(6, path.length() - 4));
            if (t == null) return null;
            StringBuilder out = new StringBuilder();
            for (JsonElement e : t.getAsJsonArray("points")) {
                JsonObject pt = e.getAsJsonObject();
                out.append(pt.get("lat")).append(',').append(pt.get("lon")).append(',').append(str(pt, "gps_time")).append(',').append(pt.get("speed")).append('\n');
            }
            return new Object[]{"text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8)};
        }
        if (path.equals("/travel/travel.html") && trip(r.param("id")) != null) { // a trip's report page
            JsonObject t = trip(r.param("id"));
            return page(str(t, "startAddr") + " - " + str(t, "endAddr"), str(t, "space") + " km, score " + str(t, "score"));
        }
        if (path.equals("/travel/daily.html")) { // the day's report page
            for (JsonElement e : dailyReports(r.param("imei"))) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "url").endsWith("date=" + r.param("date"))) return page(str(d, "dateStr"), str(d, "totalSpace") + " km in " + d.get("driveTime").getAsInt() / 60 + " min");
            }
            return null;
        }
        if (path.startsWith("/services/frontpage/html/") && TERMS.containsKey(path.substring(25))) return page(TERMS.get(path.substring(25)), ""); // the terms and privacy pages
        if (path.startsWith("/travel/lightChina/") && devices.containsKey(path.substring(19))) return page("Cities lit", str(devices.get(path.substring(19)), "nickname"));
        if (path.matches("/tf/[^/]+/[^/]+")) { // a file on a camera's TF card
            JsonObject d = devices.get(path.split("/")[2]);
            return d != null && d.has("tf_files") && d.getAsJsonArray("tf_files").contains(new JsonPrimitive(path.split("/")[3])) ? new Object[]{"video/mp4", mp4()} : null;
        }
        if (!path.matches(".*/[^/]+\\.[A-Za-z0-9]+")) return null; // only files with a name go by what the records name
        String named = "{base}" + path;
        boolean held = seed.toString().contains(named);
        for (JsonArray l : lists.values()) held |= l.toString().contains(named);
        if (!held) return null;
        if (path.matches(".*\\.(jpg|png)")) return new Object[]{"image/png", picture()};
        if (path.endsWith(".mp4")) return new Object[]{"video/mp4", mp4()};
        if (path.endsWith(".ts")) { // MPEG transport stream: sync-byte packets of 188 bytes
            byte[] ts = new byte[188 * 4];
            for (int i = 0; i < ts.length; i += 188) { ts[i] = 0x47; ts[i + 1] = 0x1f; ts[i + 2] = (byte) 0xff; ts[i + 3] = 0x10; }
            return new Object[]{"video/mp2t", ts};
        }
        if (path.endsWith(".apk")) return new Object[]{"application/vnd.android.package-archive", apk()};
        return new Object[]{"application/octet-stream", firmware(named)};
    }

    /** A package archive (a zip with its manifest). */
    private static byte[] apk() {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
            z.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"com.dorlanor.live.pro\"/>").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return zip.toByteArray();
    }

    /** A firmware image named by the held updates: its version at the start, as long as the update's size. */
    private byte[] firmware(String url) {
        for (JsonElement e : seed.getAsJsonArray("ota")) {
            JsonObject v = e.getAsJsonObject();
            if (!str(v, "url").equals(url)) continue;
            byte[] head = ("firmware " + str(v, "version")).getBytes(StandardCharsets.UTF_8);
            return java.util.Arrays.copyOf(head, Math.max(head.length, v.get("size").getAsInt()));
        }
        return ("firmware " + url).getBytes(StandardCharsets.UTF_8);
    }

    private static String type(String path) {
        return path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
    }

    private static Object[] page(String title, String text) {
        return new Object[]{"text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
                + "</p></body></html>").getBytes(StandardCharsets.UTF_8)};
    }

    /** A grey placeholder picture. */
    private static byte[] picture() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 9, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, 0x808080);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private static byte[] qr(String text) throws IOException {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return png.toByteArray();
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    /** A placeholder MP4: the file-type box and an empty movie box of one second. */
    private static byte[] mp4() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000)
                .putInt(0x00010000).putShort((short) 0x0100).put(new byte[10])
                .putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000)
                .put(new byte[24]).putInt(2);
        return b.array();
    }

    // ---- answers ----

    static JsonObject ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("status_code", 0);
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        if (payload == null) payload = new JsonObject();
        o.add("data", payload);
        o.add("result", payload);
        if (payload.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : payload.getAsJsonObject().entrySet()) {
                if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    static JsonObject ok() { return ok(new JsonObject()); }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", code);
        o.addProperty("status_code", code);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private JsonArray list(String name) { return lists.computeIfAbsent(name, k -> new JsonArray()); }

    private JsonArray where(String name, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(name)) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private int removeWhere(String name, Predicate<JsonObject> gone) {
        int n = 0;
        for (Iterator<JsonElement> it = list(name).iterator(); it.hasNext(); ) {
            if (gone.test(it.next().getAsJsonObject())) { it.remove(); n++; }
        }
        return n;
    }

    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    private static Set<String> csv(String s) {
        Set<String> out = new HashSet<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** Times as the app's parsers read them: ISO 8601 in UTC (TimeUtils.parseIsoToMillis, ChargeRecordActivity). */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String now() { return iso(System.currentTimeMillis()); }

    private String nextId(String prefix) { return prefix + (++counter); }

    /** The user's current camera (an empty object when none is bound). */
    private JsonObject device(Req r) {
        String imei = r.param("imei");
        if (imei.isEmpty() || !devices.containsKey(imei) || !ownsDevice(r.user, imei)) imei = str(r.user, "imei");
        JsonObject d = devices.get(imei);
        return d != null ? d : new JsonObject();
    }

    private static boolean ownsDevice(JsonObject user, String imei) {
        return user != null && user.has("devices") && user.getAsJsonArray("devices").contains(new JsonPrimitive(imei));
    }

    private boolean mine(Req r, JsonObject item) {
        return !item.has("imei") || str(item, "imei").equals(str(device(r), "imei"));
    }

    /** The device's fields with the user's account fields, as the user-info and device-info answers give them. */
    private JsonObject deviceInfo(Req r) {
        JsonObject d = device(r).deepCopy();
        d.remove("functions"); d.remove("settings"); d.remove("tf_files");
        for (String k : new String[]{"member_expire", "total_miles", "xjCoin", "storage_left", "storage_total", "nick_name", "head_img", "mobile"}) {
            if (r.user.has(k)) d.add(k, r.user.get(k));
        }
        d.addProperty("live_left", liveLeft(r.user));
        return d;
    }

    // ---- state ----

    private AppServer(JsonObject seed) {
        this.seed = seed;
        smsCode = str(seed, "sms_code");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(str(u, "mobile"), u);
            if (u.has("token")) tokens.put(str(u, "token"), str(u, "mobile"));
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) devices.put(str(e.getAsJsonObject(), "imei"), e.getAsJsonObject().deepCopy());
        for (String name : new String[]{"album", "cloud_videos", "trips", "pubs", "comments", "packages", "orders", "flow_combos", "alarms", "messages", "car_series", "car_brands", "drivers", "sos_cards"}) {
            lists.put(name, seed.has(name) ? seed.getAsJsonArray(name).deepCopy() : new JsonArray());
        }
        accountRoutes();
        albumRoutes();
        cloudRoutes();
        tripRoutes();
        socialRoutes();
        commerceRoutes();
        deviceRoutes();
        otherHostRoutes();
    }

    private void route(String path, Function<Req, Object> handler) { routes.put(path, handler); }

    private void openRoute(String path, Function<Req, Object> handler) { routes.put(path, handler); open.add(path); }

    // ---- account: SMS sign-in, tokens, user info ----

    private void accountRoutes() {
        Function<Req, Object> text = r -> {
            String phone = r.param("mobile");
            if (!phone.matches("\\+?\\d{5,15}")) return fail(1, "invalid phone number");
            issuedCodes.put(phone, smsCode);
            System.out.println("[app-server] SMS to " + phone + ": code " + smsCode);
            return ok();
        };
        openRoute("/user/getCode", text);
        route("/user/sendOldPhoneCode", text);
        route("/user/sendNewPhoneCode", text);

        openRoute("/user/appVerifyCode", r -> {
            String phone = r.param("mobile");
            String code = issuedCodes.get(phone);
            if (code == null || !code.equals(r.param("code"))) return fail(2, "verification code is wrong or expired");
            issuedCodes.remove(phone);
            JsonObject user = users.computeIfAbsent(phone, p -> obj("mobile", p, "nick_name", p, "head_img", "", "devices", new JsonArray()));
            String token = "tok-" + phone + "-" + (++counter);
            tokens.put(token, phone);
            r.user = user;
            JsonObject dev = device(r).deepCopy();
            dev.remove("functions"); dev.remove("settings"); dev.remove("tf_files");
            return ok(obj("token", token, "device", dev, "user", obj("nick_name", str(user, "nick_name"), "head_img", str(user, "head_img"), "mobile", phone),
                    "package", usingPackages(r, "")));
        });
        route("/user/checkOldPhoneCode", r -> {
            String code = issuedCodes.get(r.param("mobile"));
            if (code == null || !code.equals(r.param("code")) || !r.param("mobile").equals(str(r.user, "mobile"))) return fail(2, "verification code is wrong or expired");
            return ok(obj("id", "verify-" + r.param("mobile")));
        });
        route("/user/changePhone", r -> {
            String newPhone = r.param("new_mobile");
            String code = issuedCodes.get(newPhone);
            if (code == null || !code.equals(r.param("code"))) return fail(2, "verification code is wrong or expired");
            if (users.containsKey(newPhone)) return fail(3, "this phone number is already registered");
            String oldPhone = str(r.user, "mobile"); // the signed-in user's number (the token's)
            if (!r.param("id").equals("verify-" + oldPhone)) return fail(2, "the old number was not verified");
            users.remove(oldPhone);
            r.user.addProperty("mobile", newPhone);
            users.put(newPhone, r.user);
            tokens.replaceAll((t, p) -> p.equals(oldPhone) ? newPhone : p);
            return ok();
        });
        route("/user/getUserInfo", r -> { r.params.remove("imei"); return ok(deviceInfo(r)); }); // the user's profile: their current camera (switchDevice), whatever IMEI is sent
        // the user's services for the Mine tab's two grids: {"package": [...], "life": [...]}, each {icon_name, title, left_num},
        // what is left of each from the packages in use, the SIM card, the rescue card and the user's vouchers
        route("/user/getServices", r -> {
            double live = 0, space = 0, time = 0;
            for (JsonObject o : inUse(r.user)) { live += o.get("live_time").getAsDouble(); space += o.get("space").getAsDouble(); time += o.get("time").getAsDouble(); }
            JsonObject sos = sosCard(r.user);
            Map<String, String> left = new HashMap<>();
            left.put("live_time_pkg", Math.round(live) + " min");
            left.put("cloud_storage_space", String.format(java.util.Locale.US, "%.1f G", space / (1 << 30)));
            left.put("cloud_recorder_time", Math.round(time) + " min");
            left.put("flow_service", seed.getAsJsonObject("flow_card").get("left").getAsInt() + " M");
            left.put("sos_rescue", sos != null && sosInService(sos) ? "1" : "0");
            left.put("discount_coupon", str(r.user, "coupons").isEmpty() ? "0" : str(r.user, "coupons"));
            left.put("discount_wash_car", str(r.user, "car_washes").isEmpty() ? "0" : str(r.user, "car_washes"));
            JsonObject out = r.user.has("services") ? r.user.getAsJsonObject("services").deepCopy() : obj("package", new JsonArray(), "life", new JsonArray());
            for (String grid : new String[]{"package", "life"}) for (JsonElement e : out.getAsJsonArray(grid)) e.getAsJsonObject().addProperty("left_num", left.getOrDefault(str(e.getAsJsonObject(), "icon_name"), "0"));
            return ok(out);
        });
        route("/user/updateUserInfo", r -> {
            r.params.forEach((k, v) -> { if (!k.equals("token")) r.user.addProperty(k, v); });
            return ok();
        });
        // Qiniu upload: a token the SDK can read (AK:sign:policy, the policy naming bucket and key), the key (the app
        // reads it as "url"), and the address the uploaded key is found under; the SDK then posts the form to "/"
        route("/upload/getToken", r -> {
            String key = (r.param("channel").isEmpty() ? "head" : r.param("channel")) + "/" + str(r.user, "mobile") + "-" + (++counter) + ".jpg";
            String policy = obj("scope", "stand-in:" + key, "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
            // The middle part is the policy's hashCode in hex. A Qiniu token carries an HMAC-SHA1
            // signature made with the secret key there, so Qiniu's own upload host would not
            // accept this token.
            String token = "stand-in:" + Integer.toHexString(policy.hashCode()) + ":"
                    + java.util.Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            uploadTokens.put(token, key);
            return ok(obj("token", token, "url", key, "baseUrl", r.base() + "/upload"));
        });
        openRoute("/", r -> {
            if ("report_service.upload_obd_data".equals(r.param("action"))) { // plugin_golo's OBD report: the form as sent kept under /obd/UID
                String uid = nextId("obd");
                uploads.put("/obd/" + uid, r.body.getBytes(StandardCharsets.UTF_8));
                System.out.println("[app-server] OBD report kept at /obd/" + uid + ": type " + r.param("type") + ", " + r.body.length() + " bytes");
                return ok(obj("report_uid", uid));
            }
            String key = uploadTokens.get(r.param("token"));
            if (!"POST".equals(r.method) || key == null || !key.equals(r.param("key")) || !r.files.containsKey("file")) {
                // The refusal goes out with HTTP status 200 and an error field, whereas Qiniu's
                // upload host answers a bad token with status 401.
                return obj("error", key == null ? "bad token" : "key or file does not match the token");
            }
            uploads.put("/upload/" + key, r.files.get("file"));
            System.out.println("[app-server] upload " + key + ": " + r.files.get("file").length + " bytes");
            // The hash is the hex of Arrays.hashCode over the bytes, not Qiniu's content etag of
            // the file.
            return obj("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(r.files.get("file"))));
        });
        route("/wechat/getBindQrCode", r -> ok(obj("url", r.base() + "/wechat/qr/" + str(r.user, "mobile"))));
        route("/message/getList", r -> messages(r, r.intParam("pageSize", 10)));
        route("/message/getMessageList", r -> messages(r, r.intParam("page_size", 10)));
        route("/message/setRead", r -> {
            Set<String> ids = csv(r.param("ids"));
            for (JsonElement e : list("messages")) if (ids.contains(str(e.getAsJsonObject(), "_id"))) e.getAsJsonObject().addProperty("status", "read");
            return ok();
        });
        openRoute("/app/checkVersion", r -> { // the latest version held for the package; the app compares it with its own
            for (JsonElement v : seed.getAsJsonArray("versions")) if (str(v.getAsJsonObject(), "package").equals(r.param("package"))) return ok(v);
            return fail(4, "no version of " + r.param("package"));
        });
        openRoute("/banner/getDetail", r -> { JsonArray a = new JsonArray(); a.add(seed.getAsJsonObject("banner")); return ok(a); });
    }

    private JsonObject messages(Req r, int size) {
        JsonArray all = where("messages", m -> mine(r, m)
                && (r.param("type").isEmpty() || r.param("type").equals(str(m, "type")))
                && (r.param("status").isEmpty() || r.param("status").equals(str(m, "status"))));
        return ok(obj("data", page(all, r.intParam("page", 1), size), "count", all.size()));
    }

    // ---- album ----

    private static final Map<String, List<Integer>> ALBUM_KINDS = new LinkedHashMap<>();
    static {
        // cover category -> item mtype (the album screens ask for these mtypes)
        String[][] kinds = {{"live_history", "1"}, {"voice_photo", "3"}, {"voice_video", "4"}, {"lock_photo", "5"}, {"lock_video", "6"},
                {"realtime_photo", "7"}, {"realtime_video", "8"}, {"park_photo", "9"}, {"park_video", "10"}, {"accOff_photo", "11"},
                {"accOff_video", "12"}, {"sos_video", "14"}, {"lock_photo_banma", "15"}, {"lock_video_banma", "16"}};
        for (String[] k : kinds) ALBUM_KINDS.put(k[0], Arrays.asList(Integer.parseInt(k[1])));
    }

    private void albumRoutes() {
        route("/album/getCover", r -> {
            JsonObject cover = new JsonObject();
            for (Map.Entry<String, List<Integer>> k : ALBUM_KINDS.entrySet()) {
                JsonArray items = where("album", a -> mine(r, a) && k.getValue().contains(a.get("mtype").getAsInt()));
                cover.add(k.getKey(), coverOf(items, "url_thumb"));
            }
            cover.add("cloud_record", coverOf(where("cloud_videos", v -> mine(r, v)), "url_thumb"));
            return ok(cover);
        });
        Function<Req, Object> albumPage = r -> {
            Set<String> types = csv(r.param("mtype"));
            JsonArray all = where("album", a -> mine(r, a) && (types.isEmpty() || types.contains(str(a, "mtype"))));
            JsonArray items = r.params.containsKey("page") ? page(all, r.intParam("page", 1), r.intParam("pageSize", 20)) : all;
            return ok(obj("data", items, "count", all.size()));
        };
        route("/album/getList", albumPage);
        route("/album/getAll", albumPage);
        route("/album/getLiveHistory", albumPage);
        Function<Req, Object> deleteIds = r -> {
            Set<String> ids = csv(r.param("ids").isEmpty() ? r.param("dataId") : r.param("ids"));
            removeWhere("album", a -> ids.contains(str(a, "_id")) && mine(r, a));
            return ok();
        };
        route("/album/delete", deleteIds);
        route("/album/deleteLiveHistory", deleteIds);
        route("/cloud/deleteFile", deleteIds);
        route("/cloud/deleteResource", r -> {
            Set<String> ids = csv(r.param("value"));
            removeWhere("album", a -> (ids.contains(str(a, "_id")) || ids.contains(str(a, "url"))) && mine(r, a));
            removeWhere("cloud_videos", a -> (ids.contains(str(a, "_id")) || ids.contains(str(a, "url"))) && mine(r, a));
            return ok();
        });
    }

    private static JsonObject coverOf(JsonArray items, String thumbKey) {
        JsonObject c = obj("count", items.size(), "thumb", "", "create_time", "");
        JsonObject latest = null;
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (latest == null || str(o, "create_time").compareTo(str(latest, "create_time")) > 0) latest = o;
        }
        if (latest != null) {
            c.addProperty("thumb", str(latest, thumbKey));
            c.addProperty("create_time", str(latest, "create_time"));
        }
        return c;
    }

    // ---- cloud recordings (day list, day videos, live records) ----

    private static String day(JsonObject o) { return day(o, "create_time"); }

    private static String day(JsonObject o, String field) { String t = str(o, field); return t.length() >= 10 ? t.substring(0, 10) : t; }

    static long millis(String time) {
        try { return java.time.Instant.parse(time).toEpochMilli(); } catch (Exception e) { return 0; }
    }

    private void cloudRoutes() {
        route("/cloud/getCover", r -> {
            Map<String, JsonArray> byDay = new LinkedHashMap<>();
            JsonArray videos = where("cloud_videos", v -> mine(r, v));
            List<JsonElement> sorted = new ArrayList<>();
            videos.forEach(sorted::add);
            sorted.sort((a, b) -> str(b.getAsJsonObject(), "create_time").compareTo(str(a.getAsJsonObject(), "create_time")));
            for (JsonElement e : sorted) byDay.computeIfAbsent(day(e.getAsJsonObject()), k -> new JsonArray()).add(e);
            JsonArray days = new JsonArray();
            for (Map.Entry<String, JsonArray> d : byDay.entrySet()) {
                JsonObject first = d.getValue().get(0).getAsJsonObject();
                days.add(obj("_id", "day-" + d.getKey(), "timeStr", d.getKey(), "cycle_start", d.getKey() + " 00:00:00", "num", d.getValue().size(),
                        "cover", str(first, "url_thumb"), "location", str(first, "location"), "camera", first.get("camera").getAsInt()));
            }
            return ok(page(days, r.intParam("page", 1), 20));
        });
        route("/cloud/getDayVideos", r -> {
            String want = r.param("record_time").length() >= 10 ? r.param("record_time").substring(0, 10) : r.param("record_time");
            return ok(where("cloud_videos", v -> mine(r, v) && day(v).equals(want)));
        });
        route("/cloud/getHistoryVideos", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : where("cloud_videos", v -> mine(r, v))) {
                JsonObject v = e.getAsJsonObject();
                out.add(obj("_id", str(v, "_id"), "start", millis(str(v, "create_time")), "thumbUrl", str(v, "url_thumb"), "posData", v.get("pos")));
            }
            return ok(page(out, r.intParam("page", 1), 20));
        });
        route("/liveMedia/getLiveRecords", r -> {
            JsonObject days = new JsonObject();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            for (int n = 1; n <= 5; n++) {
                String want = f.format(new Date(System.currentTimeMillis() - (n - 1) * 86400000L));
                JsonArray list = new JsonArray();
                for (JsonElement e : where("cloud_videos", v -> mine(r, v) && day(v).equals(want))) {
                    JsonObject v = e.getAsJsonObject();
                    long start = millis(str(v, "create_time"));
                    list.add(obj("_id", str(v, "_id"), "start", start, "end", 60, "camera", v.get("camera").getAsInt(), "thumbUrl", str(v, "url_thumb"),
                            "url", str(v, "url"), "posData", v.get("pos"), "start_time", String.valueOf(start)));
                }
                days.add("day" + n, list);
            }
            JsonObject answer = ok(days); answer.addProperty("errorType", ""); return answer; // HistoryLivePresenter reads errorType
        });
        route("/cloud/getTrace", r -> {
            // the track of the film's day: "lat_lng" pairs in millionths of a degree, comma-separated
            JsonArray film = where("cloud_videos", v -> str(v, "_id").equals(r.param("film_id")));
            JsonArray out = new JsonArray();
            if (film.size() == 0) return ok(out);
            String d = day(film.get(0).getAsJsonObject());
            StringBuilder poses = new StringBuilder();
            for (JsonElement e : where("cloud_videos", v -> day(v).equals(d) && mine(r, v))) {
                JsonArray pos = e.getAsJsonObject().getAsJsonArray("pos");
                if (poses.length() > 0) poses.append(',');
                poses.append(Math.round(pos.get(1).getAsDouble() * 1e6)).append('_').append(Math.round(pos.get(0).getAsDouble() * 1e6));
            }
            out.add(obj("film_id", r.param("film_id"), "poses", poses.toString()));
            return ok(out);
        });
        Function<Req, Object> deleteVideos = r -> {
            Set<String> ids = csv(r.param("ids").isEmpty() ? r.param("id") : r.param("ids"));
            removeWhere("cloud_videos", v -> ids.contains(str(v, "_id")) && mine(r, v));
            return ok();
        };
        route("/cloud/deleteVideos", deleteVideos);
        route("/cloud/deleteRecord", deleteVideos);
        route("/cloud/updateCover", r -> ok());
        route("/mirror/getBindMirror", r -> ok(obj("cloud_record", settings(r).has("cloud_video") && settings(r).get("cloud_video").getAsInt() == 1 ? "on" : "off")));
        route("/liveMedia/control", r -> ok(obj("playUrl", playUrl(r, r.param("camera")), "leftTime", liveLeft(r.user))));
        route("/alarm/getList", r -> {
            JsonArray all = where("alarms", a -> mine(r, a) && (r.param("type").isEmpty() || r.param("type").equals("0") || r.param("type").equals(str(a, "type"))));
            return ok(page(all, r.intParam("page", 1), 20));
        });
        route("/alarm/setRead", r -> {
            for (JsonElement e : where("alarms", a -> str(a, "_id").equals(r.param("id")))) e.getAsJsonObject().addProperty("isRead", "1");
            return ok();
        });
        route("/park/getRiskLevel", r -> { // the parking risk where the camera stands: level as code, quinary/primary = lat/lng
            JsonObject risk = seed.getAsJsonObject("risk_level").deepCopy();
            JsonObject gps = device(r).has("gps_data") ? device(r).getAsJsonObject("gps_data") : obj("lat", 0, "lon", 0);
            risk.add("quinary", gps.get("lat"));
            risk.add("primary", gps.get("lon"));
            return ok(risk);
        });
    }

    // ---- trips ----

    private JsonObject trip(String id) {
        for (JsonElement e : list("trips")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "_id").equals(id) || str(t, "travel_id").equals(id)) return t;
        }
        return null;
    }

    private void tripRoutes() {
        route("/travel/getList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : where("trips", t -> mine(r, t))) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.remove("points"); t.remove("images");
                t.addProperty("trackUrl", "{base}/travel/travel.html?id=" + str(t, "_id")); // the report page and the track file it is drawn from
                t.addProperty("dataUrl", "{base}/trip/" + str(t, "_id") + ".gps");
                out.add(t);
            }
            return ok(page(out, r.intParam("page", 1), 20));
        });
        route("/travel/delete", r -> { removeWhere("trips", t -> str(t, "_id").equals(r.param("id")) && mine(r, t)); return ok(); });
        route("/travel/getGpsPoints", r -> {
            JsonObject t = trip(r.param("id"));
            JsonArray out = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
            if (t != null) for (JsonElement e : t.getAsJsonArray("points")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("formatTime", f.format(new Date(Long.parseLong(str(p, "gps_time")))));
                out.add(p);
            }
            return ok(out);
        });
        route("/travel/getImages", r -> {
            JsonObject t = trip(r.param("id"));
            return ok(t != null ? t.getAsJsonArray("images") : new JsonArray());
        });
        route("/travel/getDailyList", r -> { // the days' reports, made from the trips of each day
            JsonObject a = ok(page(dailyReports(str(device(r), "imei")), r.intParam("page", 1), 20));
            a.addProperty("replaceUrl", r.base() + "/travel/daily.html"); // the app puts each report's query after it
            return a;
        });
        route("/travel/deleteDaily", r -> { deletedDays.add(r.param("id")); return ok(); });
        route("/travel/getLightChinaUrl", r -> ok(obj("url", r.base() + "/travel/lightChina/" + str(device(r), "imei"))));
        route("/travel/getStatistics", r -> {
            List<JsonObject> trips = new ArrayList<>();
            for (JsonElement e : where("trips", t -> mine(r, t))) trips.add(e.getAsJsonObject());
            if (trips.isEmpty()) return ok(JsonNull.INSTANCE);
            trips.sort((x, y) -> str(y, "startTime").compareTo(str(x, "startTime"))); // newest first
            double miles = 0, maxMiles = 0, maxSpeed = 0, seconds = 0;
            JsonObject st = new JsonObject();
            String[][] scores = {{"score_avg", "score"}, {"score_acc_avg", "accScore"}, {"score_brake_avg", "brakeScore"}, {"score_speed_avg", "speedScore"},
                    {"score_turn_avg", "turnScore"}, {"score_env_avg", "envScore"}, {"score_people_avg", "peopleScore"}};
            for (JsonObject t : trips) {
                miles += t.get("space").getAsDouble();
                maxMiles = Math.max(maxMiles, t.get("space").getAsDouble());
                maxSpeed = Math.max(maxSpeed, t.get("maxSpeed").getAsDouble());
                seconds += (millis(str(t, "finishTime")) - millis(str(t, "startTime"))) / 1000;
                for (String[] k : scores) st.addProperty(k[0], (st.has(k[0]) ? st.get(k[0]).getAsDouble() : 0) + t.get(k[1]).getAsDouble() / trips.size());
            }
            st.addProperty("total_miles", miles);
            st.addProperty("total_times", trips.size());
            st.addProperty("total_time_using", (long) seconds); // seconds
            st.addProperty("max_miles", maxMiles);
            st.addProperty("max_speed", maxSpeed);
            st.addProperty("avg_speed", seconds == 0 ? 0 : Math.round(miles / (seconds / 3600) * 10) / 10.0);
            double last = trips.get(0).get("score").getAsDouble(); // fractions: the app shows them times 100
            st.addProperty("increaseRate", trips.size() < 2 ? 0 : (last - trips.get(1).get("score").getAsDouble()) / trips.get(1).get("score").getAsDouble());
            int below = 0;
            for (JsonElement d : list("drivers")) if (d.getAsJsonObject().get("score").getAsDouble() < st.get("score_avg").getAsDouble()) below++;
            st.addProperty("rankRate", list("drivers").size() == 0 ? 1 : (double) below / list("drivers").size());
            return ok(st);
        });
        route("/travel/getRank", r -> { // the user's average trip score among the other drivers'
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement d : list("drivers")) all.add(obj("name", str(d.getAsJsonObject(), "name"), "score", d.getAsJsonObject().get("score").getAsDouble(), "isSelf", false));
            JsonArray mine = where("trips", t -> mine(r, t));
            double sum = 0;
            for (JsonElement t : mine) sum += t.getAsJsonObject().get("score").getAsDouble();
            if (mine.size() > 0) all.add(obj("name", str(r.user, "nick_name"), "score", sum / mine.size(), "isSelf", true));
            all.sort((x, y) -> Double.compare(y.get("score").getAsDouble(), x.get("score").getAsDouble()));
            JsonArray out = new JsonArray();
            for (int i = 0; i < all.size(); i++) { all.get(i).addProperty("no", i + 1); out.add(all.get(i)); }
            return ok(out);
        });
        route("/travel/getLast7", r -> { // the scores of the last seven trips, newest first
            List<JsonObject> trips = new ArrayList<>();
            for (JsonElement e : where("trips", t -> mine(r, t))) trips.add(e.getAsJsonObject());
            trips.sort((x, y) -> str(y, "startTime").compareTo(str(x, "startTime")));
            JsonArray out = new JsonArray();
            for (JsonObject t : trips.subList(0, Math.min(7, trips.size()))) out.add(t.get("score"));
            return ok(out);
        });
    }

    private final Set<String> deletedDays = new HashSet<>();

    /** One report a day that has trips of the camera: its distance, driving time in seconds, and its page's address. */
    private JsonArray dailyReports(String imei) {
        Map<String, double[]> days = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        for (JsonElement e : where("trips", t -> str(t, "imei").equals(imei))) {
            JsonObject t = e.getAsJsonObject();
            double[] d = days.computeIfAbsent(day(t, "startTime"), k -> new double[2]);
            d[0] += t.get("space").getAsDouble();
            d[1] += (millis(str(t, "finishTime")) - millis(str(t, "startTime"))) / 1000;
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> d : days.entrySet()) {
            String id = "d-" + imei + "-" + d.getKey();
            if (deletedDays.contains(id)) continue;
            String[] ymd = d.getKey().split("-");
            out.add(obj("_id", id, "imei", imei, "dateStr", ymd[0] + "年" + ymd[1] + "月" + ymd[2] + "日", "totalSpace", String.valueOf(Math.round(d.getValue()[0] * 10) / 10.0),
                    "driveTime", String.valueOf((long) d.getValue()[1]), "url", "{base}/travel/daily.html?imei=" + imei + "&date=" + d.getKey()));
        }
        return out;
    }

    // ---- published media, likes, comments ----

    private JsonObject pub(String id) {
        for (JsonElement e : list("pubs")) if (str(e.getAsJsonObject(), "image_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private final Map<String, Set<String>> likes = new HashMap<>(); // post id (a comment's: "comment ID") -> the phones that liked it

    private static double num(Req r, String name) {
        try { return Double.parseDouble(r.param(name)); } catch (NumberFormatException e) { return name.endsWith("1") ? -1e9 : 1e9; } // no corner: no bound
    }

    /** The time "yyyy-MM-dd HH:mm" in milliseconds plus the given, -1 when none is sent. */
    private static long minute(String time, long plus) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() + plus; } catch (Exception e) { return -1; }
    }

    private void socialRoutes() {
        openRoute("/liveMedia/getPubCloudVideoByHot", r -> {
            JsonArray all = new JsonArray();
            List<JsonElement> sorted = new ArrayList<>();
            list("pubs").forEach(sorted::add);
            sorted.sort((a, b) -> b.getAsJsonObject().get("hot").getAsInt() - a.getAsJsonObject().get("hot").getAsInt());
            sorted.forEach(all::add);
            return ok(page(all, r.intParam("page", 1), 20));
        });
        Function<Req, Object> geo = r -> { // the posts inside the box of the two corners sent (either order), and in the time asked
            double lat1 = Math.min(num(r, "lat1"), num(r, "lat2")), lat2 = Math.max(num(r, "lat1"), num(r, "lat2"));
            double lng1 = Math.min(num(r, "lng1"), num(r, "lng2")), lng2 = Math.max(num(r, "lng1"), num(r, "lng2"));
            long from = minute(r.param("start_date"), 0), to = minute(r.param("end_date"), 60000 - 1);
            JsonArray out = new JsonArray();
            for (JsonElement e : list("pubs")) {
                JsonObject p = e.getAsJsonObject();
                double lng = p.getAsJsonArray("posData").get(0).getAsDouble(), lat = p.getAsJsonArray("posData").get(1).getAsDouble();
                long at = p.get("pub_time").getAsLong();
                if (lat >= lat1 && lat <= lat2 && lng >= lng1 && lng <= lng2 && (from < 0 || at >= from) && (to < 0 || at <= to)) {
                    JsonObject q = p.deepCopy(); // the map's rows read pub_time as a date text (AllVideoListAdapter.java:64)
                    q.addProperty("pub_time", iso(at));
                    out.add(q);
                }
            }
            System.out.println("[app-server] " + r.path + " lat " + lat1 + ".." + lat2 + " lng " + lng1 + ".." + lng2
                    + (from < 0 ? "" : " from " + r.param("start_date") + " to " + r.param("end_date")) + ": " + out.size() + " of " + list("pubs").size() + " posts");
            return ok(out);
        };
        openRoute("/liveMedia/getMediaByGeo", geo);
        openRoute("/liveMedia/getMediaByGeoAndTime", geo);
        openRoute("/pub/getDetail", r -> {
            JsonObject p = pub(r.param("pub_id"));
            JsonArray out = new JsonArray();
            if (p != null) out.add(p);
            return ok(out);
        });
        openRoute("/pub/getComments", r -> {
            String me = tokens.getOrDefault(r.param("token"), "");
            JsonArray out = new JsonArray();
            for (JsonElement e : where("comments", c -> str(c, "pub_id").equals(r.param("pub_id")))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("isSelf", str(c, "mobile").equals(me) ? 1 : 0);
                out.add(c);
            }
            return ok(page(out, r.intParam("page", 1), 10));
        });
        route("/pub/comment", r -> addComment(r, r.param("pub_id"), null, r.param("content")));
        route("/pub/reply", r -> {
            for (JsonElement e : list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "comment_id").equals(r.param("comment_id"))) return addComment(r, str(c, "pub_id"), c, r.param("content"));
            }
            return fail(4, "no such comment");
        });
        route("/pub/like", r -> {
            JsonObject p = pub(r.param("pub_id"));
            if (p == null) return fail(4, "no such media");
            if (str(p, "mobile").equals(str(r.user, "mobile"))) return fail(28, "you cannot like your own post");
            if (!likes.computeIfAbsent(str(p, "image_id"), k -> new HashSet<>()).add(str(r.user, "mobile"))) return fail(27, "you have liked it already");
            p.addProperty("hot", p.get("hot").getAsInt() + 1);
            p.addProperty("like", p.get("like").getAsInt() + 1);
            return ok(obj("hot", p.get("hot").getAsInt()));
        });
        route("/pub/likeComment", r -> {
            for (JsonElement e : list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "comment_id").equals(r.param("comment_id"))) {
                    if (!likes.computeIfAbsent("comment " + str(c, "comment_id"), k -> new HashSet<>()).add(str(r.user, "mobile"))) return fail(27, "you have liked it already");
                    c.addProperty("hot", c.get("hot").getAsInt() + 1);
                    return ok(obj("hot", c.get("hot").getAsInt()));
                }
            }
            return fail(4, "no such comment");
        });
        route("/pub/play", r -> {
            JsonObject p = pub(r.param("pub_id"));
            if (p != null) p.addProperty("played", p.get("played").getAsInt() + 1);
            return ok();
        });
        route("/pub/isPub", r -> ok(obj("is_pub", where("pubs", p -> str(p, "dataId").equals(r.param("dataId"))).size() > 0 ? 1 : 0)));
        Function<Req, Object> publish = r -> {
            JsonObject item = null;
            for (JsonElement e : list("album")) if (str(e.getAsJsonObject(), "_id").equals(r.param("dataId"))) item = e.getAsJsonObject();
            if (item == null) return fail(4, "no such album item");
            int id = 1000 + (++counter); // post ids are numbers (MapVideoInfo.image_id)
            list("pubs").add(obj("image_id", id, "dataId", r.param("dataId"), "mobile", str(r.user, "mobile"), "nickname", str(r.user, "nick_name"),
                    "head", str(r.user, "head_img"), "content", r.param("description"), "file_name", str(item, "url"), "thumb_name", str(item, "url_thumb"),
                    "from", "app", "type", r.intParam("media_type", 1), "pub_time", System.currentTimeMillis(), "comment", 0, "like", 0, "hot", 0,
                    "is_hot", 0, "played", 0, "posData", item.get("pos")));
            return ok(obj("pub_id", id));
        };
        route("/pub/publish", publish);
        route("/pub/publishNew", publish);
    }

    private JsonObject addComment(Req r, String pubId, JsonObject origin, String content) { // origin: the comment replied to, or null
        JsonObject p = pub(pubId);
        if (p == null) return fail(4, "no such media");
        if (content.trim().isEmpty()) return fail(5, "comment is empty");
        JsonObject c = obj("comment_id", ++counter, "pub_id", pubId, "mobile", str(r.user, "mobile"), "nick_name", str(r.user, "nick_name"),
                "head_img", str(r.user, "head_img"), "content", content, "origin_content", str(origin, "content"), "create_time", now(), "hot", 0, "is_hot", 0,
                "is_reply", origin == null ? 0 : 1, "origin_name", str(origin, "nick_name"));
        list("comments").add(c);
        p.addProperty("comment", p.get("comment").getAsInt() + 1);
        return ok(c);
    }

    // ---- packages and orders (payment never completes here: orders stay unpaid) ----

    /** The user's packages in use: the paid orders whose cycle has not ended (none here: nothing marks an order paid). */
    private List<JsonObject> inUse(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : where("orders", o -> str(o, "mobile").equals(str(user, "mobile")) && "paid".equals(str(o, "status")))) {
            JsonObject o = e.getAsJsonObject();
            int months = Math.max(o.get("space_cycle").getAsInt(), Math.max(o.get("time_cycle").getAsInt(), o.get("live_time_cycle").getAsInt()));
            long end = java.time.Instant.parse(str(o, "create_time")).atZone(java.time.ZoneOffset.UTC).plusMonths(months).toInstant().toEpochMilli();
            if (end > System.currentTimeMillis()) { o = o.deepCopy(); o.addProperty("end", end); out.add(o); }
        }
        return out;
    }

    /** The user's live time left, in minutes: the live time of the packages in use. */
    private double liveLeft(JsonObject user) {
        return inUse(user).stream().mapToDouble(o -> o.get("live_time").getAsDouble()).sum();
    }

    /** The packages in use as the app lists them (type "0": the SIM card's data packages, else the cloud ones). */
    private JsonArray usingPackages(Req r, String type) {
        JsonArray out = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject o : inUse(r.user)) {
            if ("0".equals(type) != "flow".equals(str(o, "type"))) continue;
            long end = o.get("end").getAsLong();
            out.add(obj("_id", str(o, "order_id"), "type", str(o, "type"), "title", str(o, "title"), "time", o.get("time"), "space", o.get("space"), "live_time", o.get("live_time"),
                    "live_time_deadline", iso(end), "isUsing", true, "start_time_show", day.format(new Date(millis(str(o, "create_time")))), "end_time_show", day.format(new Date(end)),
                    "expire_time_show", day.format(new Date(end)), "total", o.get("space"), "left", o.get("space")));
        }
        return out;
    }

    private JsonObject findPackage(String id) {
        for (String name : new String[]{"packages", "flow_combos"}) {
            for (JsonElement e : list(name)) {
                JsonObject p = e.getAsJsonObject();
                if (!id.isEmpty() && (str(p, "_id").equals(id) || str(p, "product_id").equals(id) || str(p, "package_id").equals(id))) return p;
            }
        }
        return null;
    }

    private JsonObject createOrder(Req r) {
        JsonObject pack = findPackage(r.param("combo_id"));
        if (pack == null) return null;
        JsonObject order = obj("order_id", nextId("ORD"), "combo_id", r.param("combo_id"), "pay_type", r.param("pay_type"), "mobile", str(r.user, "mobile"),
                "title", pack.has("title") ? str(pack, "title") : str(pack, "content"), "price", pack.has("price") ? pack.get("price").getAsInt() : Math.round(Double.parseDouble(str(pack, "money")) * 100), // fen
                "space", pack.has("space") ? pack.get("space").getAsDouble() : 0, "time", pack.has("time") ? pack.get("time").getAsDouble() : 0,
                "space_cycle", pack.has("space_cycle") ? pack.get("space_cycle").getAsInt() : 0, "time_cycle", pack.has("time_cycle") ? pack.get("time_cycle").getAsInt() : 0,
                "cloud_time", pack.has("cloud_time") ? pack.get("cloud_time").getAsDouble() : 0, "live_time", pack.has("live_time") ? pack.get("live_time").getAsInt() : 0,
                "live_time_cycle", pack.has("live_time_cycle") ? pack.get("live_time_cycle").getAsInt() : 0, "iccid", str(device(r), "iccid"),
                "type", pack.has("type") ? str(pack, "type") : "flow", "create_time", now(), "status", "unpaid", "trade_state", "NOTPAY");
        list("orders").add(order);
        return order;
    }

    /** What the payment SDK needs to start paying the order (WeChat: prepay fields; Alipay: the order string). */
    private static JsonElement payParams(JsonObject order, boolean weixin) {
        String id = str(order, "order_id");
        // Unsigned and without app_id or biz_content, unlike a real Alipay order string, so the
        // Alipay SDK could not complete a payment from it.
        if (!weixin) return new JsonPrimitive("out_trade_no=" + id + "&total_amount=" + order.get("price").getAsInt() / 100.0 + "&subject=" + str(order, "title"));
        // The sign is empty and the app id and partner id are made up, so only the field names
        // follow WeChat's app payment; the WeChat app would refuse a request built from these.
        JsonObject pay = obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + id, "noncestr", id, "nonceStr", id,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "", "package", "Sign=WXPay");
        JsonObject data = pay.deepCopy();
        data.addProperty("return_code", "SUCCESS");
        data.addProperty("order_id", id);
        data.add("appPayPara", pay);
        return data;
    }

    private JsonObject sosCard(JsonObject user) {
        for (JsonElement e : list("sos_cards")) if (str(e.getAsJsonObject(), "mobile").equals(str(user, "mobile"))) return e.getAsJsonObject();
        return null;
    }

    /** Whether the rescue card's service runs today (its serviceValidity, yyyy-MM-dd, not before today). */
    private static boolean sosInService(JsonObject card) {
        return str(card, "serviceValidity").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
    }

    private void commerceRoutes() {
        route("/package/getList", r -> ok(where("packages", p -> r.param("type").isEmpty() || r.param("type").equals(str(p, "type")))));
        route("/package/getUsage", r -> { // the sums of the packages in use: space in bytes, times in minutes, deadlines in days left
            JsonObject u = new JsonObject();
            for (String k : ("space_total space_left time_total time_left time_total_live time_left_live time_left_cloud space_deadline time_deadline live_deadline"
                    + " total_lock total_real total_park total_live total_cloud used_lock used_real used_park used_live used_cloud").split(" ")) u.addProperty(k, 0);
            for (JsonObject o : inUse(r.user)) {
                String[][] sums = {{"space_total", "space"}, {"space_left", "space"}, {"time_total", "time"}, {"time_left", "time"},
                        {"time_total_live", "live_time"}};
                for (String[] k : sums) u.addProperty(k[0], u.get(k[0]).getAsDouble() + o.get(k[1]).getAsDouble());
                int days = (int) ((o.get("end").getAsLong() - System.currentTimeMillis()) / 86400000L);
                for (String k : new String[]{"space_deadline", "time_deadline", "live_deadline"}) u.addProperty(k, Math.max(days, u.get(k).getAsInt()));
            }
            u.addProperty("time_left_live", liveLeft(r.user));
            return ok(u);
        });
        Function<Req, Object> hasPackage = r -> {
            JsonObject a = ok();
            a.addProperty("result", inUse(r.user).size() > 0 ? 1 : 2); // 2: none in use, the app offers one
            return a;
        };
        route("/combo/checkUserCombo", hasPackage);
        route("/combo/checkPlateCombo", hasPackage);
        route("/combo/getFlowCombo", r -> {
            JsonObject card = seed.getAsJsonObject("flow_card");
            JsonObject a = ok(list("flow_combos"));
            a.add("cardType", card.get("cardType"));
            a.addProperty("iccid", str(device(r), "iccid"));
            a.add("validTime", card.get("validTime"));
            return a;
        });
        route("/combo/getFlowByIccid", r -> {
            JsonObject card = seed.getAsJsonObject("flow_card");
            return ok(obj("cardType", card.get("cardType"), "left", card.get("left"), "total", card.get("total"), "iccid", r.param("iccid")));
        });
        route("/combo/getUserUsing", r -> ok(usingPackages(r, r.param("type"))));
        route("/order/create", r -> {
            JsonObject order = createOrder(r);
            if (order == null) return fail(4, "no such package");
            JsonObject a = ok(payParams(order, "weixin".equals(r.param("pay_type"))));
            a.addProperty("err_code", 0);
            a.addProperty("order_id", str(order, "order_id"));
            return a;
        });
        route("/order/submit", r -> {
            JsonObject order = createOrder(r);
            JsonObject a;
            if (order == null) {
                a = fail(4, "no such package");
                a.addProperty("err_code", 4);
                a.addProperty("err_msg", "no such package");
                return a;
            }
            JsonElement pay = payParams(order, "weixin".equals(r.param("pay_type")));
            a = ok(pay);
            a.addProperty("err_code", 0);
            a.addProperty("err_msg", "");
            a.addProperty("order_id", str(order, "order_id"));
            return a;
        });
        route("/order/queryWx", r -> {
            for (JsonElement e : list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "order_id").equals(r.param("order_id"))) {
                    JsonObject a = ok(o);
                    a.addProperty("err_code", 0);
                    a.addProperty("err_msg", "not paid");
                    return a;
                }
            }
            JsonObject a = fail(4, "no such order");
            a.addProperty("err_code", 4);
            a.addProperty("err_msg", "no such order");
            return a;
        });
        route("/order/getList", r -> {
            JsonArray mineOrders = where("orders", o -> str(o, "mobile").equals(str(r.user, "mobile"))
                    && (r.param("type").isEmpty() || r.param("type").equals(str(o, "type"))));
            return ok(page(mineOrders, r.intParam("page", 1), 20));
        });
        route("/sos/getInfo", r -> { // the user's rescue card
            JsonObject card = sosCard(r.user);
            return card == null ? fail(4, "no rescue card") : ok(obj("assistanceId", str(card, "assistanceId"), "car_license", str(card, "car_license")));
        });
        route("/sos/activate", r -> { // registers the car on the user's card: the licence photo uploaded, the licence's fields filled
            JsonObject card = sosCard(r.user);
            if (card == null) return fail(4, "no rescue card, buy the rescue service first");
            if (!sosInService(card)) return fail(4, "the rescue service has ended");
            if (!r.param("image_url").contains("/upload/") || !uploads.containsKey(r.param("image_url").substring(r.param("image_url").indexOf("/upload/")))) {
                return fail(5, "the driving licence photo was not uploaded");
            }
            JsonObject car;
            try { car = new JsonParser().parse(r.param("car_info")).getAsJsonObject(); } catch (RuntimeException e) { return fail(5, "no car information"); }
            for (String k : new String[]{"car_license", "owner", "vin"}) if (str(car, k).isEmpty()) return fail(5, "the licence's " + k + " is missing");
            card.addProperty("car_license", str(car, "car_license"));
            card.add("car", car);
            return ok(obj("assistanceId", str(card, "assistanceId")));
        });
        route("/sos/recognizeLicense", r -> { // recognition can't be had here: an image is answered with the user's car record
            JsonObject a = new JsonObject();
            a.addProperty("code", r.param("image").isEmpty() ? "IMAGE_EMPTY" : "SUCCESS");
            a.addProperty("msg", r.param("image").isEmpty() ? "no image" : "recognized");
            if (r.param("image").isEmpty()) return a;
            JsonObject car = r.user.has("car") ? r.user.getAsJsonObject("car").deepCopy() : new JsonObject();
            car.addProperty("plateNum", str(device(r), "car_license"));
            a.add("data", car);
            return a;
        });
        route("/car/updateInfo", r -> {
            JsonObject d = device(r);
            for (String k : new String[]{"car_brand", "car_model", "car_icon"}) if (r.params.containsKey(k)) d.addProperty(k, r.param(k));
            if (r.params.containsKey("car_num")) d.addProperty("car_license", r.param("car_num"));
            return ok();
        });
        route("/car/getBrands", r -> ok(list("car_brands")));
        route("/car/getSeries", r -> ok(where("car_series", c -> r.param("brand_id").isEmpty() || r.param("brand_id").equals(str(c, "brand_id")))));
    }

    // ---- the cameras: live view, photos, TF card, binding, settings ----

    private JsonObject settings(Req r) {
        JsonObject d = device(r);
        if (!d.has("settings")) d.add("settings", new JsonObject());
        return d.getAsJsonObject("settings");
    }

    private String commandId;

    private final Set<String> streams = new HashSet<>(); // the webrtc:// addresses handed out

    /** A stream's address: the WebRTC player posts its offer for it to https://HOST:PORT/rtc/v1/play, so HOST:PORT is the HTTPS listener. */
    private String webrtc(Req r, String path) {
        String host = r.host.contains(":") ? r.host.substring(0, r.host.lastIndexOf(':')) : r.host;
        int port = r.host.contains(":") ? Integer.parseInt(r.host.substring(r.host.lastIndexOf(':') + 1)) : 80;
        String url = "webrtc://" + host + ":" + (r.tls ? port : port + TLS_OFFSET) + path;
        streams.add(url);
        return url;
    }

    private String playUrl(Req r, String camera) {
        return webrtc(r, "/live/" + str(device(r), "imei") + "_" + (camera.isEmpty() ? "1" : camera));
    }

    private JsonObject devicesOf(Req r) {
        JsonArray out = new JsonArray();
        if (r.user.has("devices")) for (JsonElement e : r.user.getAsJsonArray("devices")) {
            JsonObject d = devices.get(e.getAsString());
            if (d != null) out.add(obj("imei", str(d, "imei"), "nickname", str(d, "nickname"), "sn", str(d, "sn"), "status", d.get("status"),
                    "current", str(d, "imei").equals(str(r.user, "imei")) ? 1 : 0));
        }
        return ok(out);
    }

    private void deviceRoutes() {
        route("/device/getFunction", r -> ok(device(r).has("functions") ? device(r).getAsJsonObject("functions") : new JsonObject()));
        route("/device/getAbility", routes.get("/device/getFunction"));
        route("/device/getDeviceInfo", r -> ok(deviceInfo(r)));
        route("/device/getSettings", r -> ok(settings(r)));
        route("/device/getSimCardInfo", r -> ok(deviceInfo(r)));
        openRoute("/device/checkOta", routes.get("/app/checkVersion")); // the recorder screens ask it for the app's latest version
        route("/device/fillLight", r -> {
            JsonObject d = device(r);
            JsonObject light = d.has("light") ? d.getAsJsonObject("light") : new JsonObject();
            if (!"query".equals(r.param("action"))) {
                boolean on = "1".equals(r.param("status")) || "on".equals(r.param("status"));
                light.addProperty("on_state", on ? 1 : 0);
                light.addProperty("off_state", on ? 0 : 1);
                d.add("light", light);
            }
            return ok(light);
        });
        route("/live/getLiveInfo", r -> {
            JsonObject info = deviceInfo(r);
            if (commandId != null) info.addProperty("commandId", commandId);
            return ok(info);
        });
        route("/live/startLive", r -> {
            if (device(r).size() == 0) return fail(19, "no camera is bound");
            if (liveLeft(r.user) <= 0) return fail(21, "live time over");
            commandId = nextId("cmd-");
            return ok(obj("commandId", commandId, "playUrl", playUrl(r, r.param("type"))));
        });
        route("/live/stopLive", r -> { commandId = null; return ok(); });
        route("/live/stopPlay", r -> { commandId = null; return ok(); });
        route("/live/heartbeat", r -> r.param("commandId").equals(commandId) ? ok() : fail(20, "live view has ended"));
        route("/tf/heartbeat", r -> r.param("commandId").equals(commandId) ? ok() : fail(20, "playback has ended"));
        route("/live/switchResolution", r -> {
            String key = "2".equals(r.param("camera")) ? "rearResolution" : "3".equals(r.param("camera")) ? "fullResolution" : "frontResolution";
            device(r).addProperty(key, r.param("resolution"));
            return ok();
        });
        Function<Req, Object> capture = r -> {
            boolean video = r.path.endsWith("takeVideo");
            String id = nextId("a");
            JsonObject pos = device(r).has("gps_data") ? device(r).getAsJsonObject("gps_data") : obj("lon", 0, "lat", 0);
            JsonArray xy = new JsonArray();
            xy.add(pos.get("lon")); xy.add(pos.get("lat"));
            JsonObject item = obj("_id", id, "imei", str(device(r), "imei"), "mtype", video ? 8 : 7, "camera", r.intParam("camera", 1), "task_id", id,
                    "create_time", now(), "trigger_time", now(), "url", "{base}/media/" + id + (video ? ".mp4" : ".jpg"), "url_thumb", "{base}/media/" + id + ".jpg",
                    "location", "", "pos", xy, "cloud_disk", 0);
            list("album").add(item);
            JsonArray answer = new JsonArray(); // the files taken, each with its camera as "type"
            answer.add(obj("url", str(item, "url"), "url_thumb", str(item, "url_thumb"), "type", r.intParam("camera", 1), "_id", id));
            return ok(answer);
        };
        route("/device/takePhoto", capture);
        route("/device/takeVideo", capture);
        route("/device/exitTimelapse", r -> ok());
        route("/device/parkToSecurity", r -> ok());
        route("/tf/command", r -> {
            JsonArray files = device(r).has("tf_files") ? device(r).getAsJsonArray("tf_files") : new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement f : page(files, r.intParam("page", 0) + 1, 20)) out.add(f); // the card's file names
            return ok(obj("file", out, "tcard_url", r.base() + "/tf/" + str(device(r), "imei")));
        });
        route("/tf/play", r -> {
            commandId = nextId("cmd-");
            return ok(obj("commandId", commandId, "playUrl", webrtc(r, "/tf/" + str(device(r), "imei") + "/" + r.param("file_name"))));
        });
        route("/tf/getUrl", r -> ok(obj("tcard_url", r.base() + "/tf/" + str(device(r), "imei"))));
        route("/user/getDeviceList", this::devicesOf);
        route("/vehicle/getVehicleList", this::devicesOf);
        route("/user/switchDevice", r -> {
            if (!ownsDevice(r.user, r.param("imei"))) return fail(19, "this camera is not bound to you");
            r.user.addProperty("imei", r.param("imei"));
            return ok(deviceInfo(r));
        });
        route("/user/unbind", r -> {
            String imei = r.param("unauth_imei").isEmpty() ? str(r.user, "imei") : r.param("unauth_imei");
            if (r.user.has("devices")) r.user.getAsJsonArray("devices").remove(new JsonPrimitive(imei));
            if (imei.equals(str(r.user, "imei"))) {
                JsonArray left = r.user.getAsJsonArray("devices");
                r.user.addProperty("imei", left != null && left.size() > 0 ? left.get(0).getAsString() : "");
            }
            return ok();
        });
        route("/user/getBindQrCode", r -> {
            JsonObject d = devices.get(r.param("imei"));
            return ok(obj("raw_url", "bind:" + r.param("imei") + ":" + r.param("sn"), "imei", r.param("imei"), "nickname", d == null ? "" : str(d, "nickname")));
        });
        route("/user/bindDevice", r -> {
            String imei = r.param("imei");
            String qr = r.param("qr_content");
            for (String known : devices.keySet()) if (qr.contains(known)) imei = known; // the QR names the camera's IMEI
            if (!devices.containsKey(imei)) return fail(4, "no such camera");
            if (!r.user.has("devices")) r.user.add("devices", new JsonArray());
            if (!ownsDevice(r.user, imei)) r.user.getAsJsonArray("devices").add(imei);
            r.user.addProperty("imei", imei);
            r.params.put("imei", imei);
            JsonObject info = deviceInfo(r);
            info.addProperty("raw_url", "bind:" + imei + ":" + str(devices.get(imei), "sn"));
            return ok(info);
        });
        route("/vehicle/getVehicle", r -> {
            JsonObject v = deviceInfo(r);
            for (Map.Entry<String, JsonElement> e : settings(r).entrySet()) v.add(e.getKey(), e.getValue());
            return ok(v);
        });
        route("/vehicle/getCarStatus", r -> ok(deviceInfo(r)));
        route("/vehicle/setVehicle", r -> {
            JsonObject set = settings(r);
            for (String k : new String[]{"park_notify_type", "alarm_accoff_type"}) { // 2: clips go to the cloud, which takes a package in use
                if ("2".equals(r.param(k)) && inUse(r.user).isEmpty()) return fail(25, "no cloud package in use");
            }
            r.params.forEach((k, v) -> { // each value in the type the setting holds: toggles true/false, the rest numbers
                if (k.equals("token") || k.equals("imei")) return;
                JsonElement held = set.get(k);
                boolean on = v.equals("true") || v.equals("1");
                if (held != null && held.isJsonPrimitive() && held.getAsJsonPrimitive().isBoolean()) set.addProperty(k, on);
                else if (v.equals("true") || v.equals("false")) set.addProperty(k, on ? 1 : 0);
                else if (v.matches("-?\\d{1,9}")) set.addProperty(k, Integer.parseInt(v));
                else set.addProperty(k, v);
            });
            return ok(set);
        });
    }

    // ---- the recorder part's vendor update host, the WebRTC signalling ----

    private final Map<String, String> clientTokens = new HashMap<>();

    /** Compares dotted versions by their numbers, after the last "_" ("V3.2.0" > "V3.1.9", "Q3_M801_V3_1.3.7" > "..._1.3.6"). */
    static int compareVersions(String a, String b) {
        a = a.substring(a.lastIndexOf('_') + 1);
        b = b.substring(b.lastIndexOf('_') + 1);
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private void otherHostRoutes() {
        // the recorder part's update host: the version sent against the latest one held (app: by package and version
        // code; firmware: by company and version name); up_flag 1 with the download when the held one is newer
        Function<Req, Object> update = r -> {
            boolean app = r.path.contains("app_up");
            JsonObject latest = null;
            for (JsonElement e : seed.getAsJsonArray(app ? "versions" : "ota")) {
                JsonObject v = e.getAsJsonObject();
                if (app ? str(v, "package").equals(r.param("version_name")) : str(v, "company").equals(r.param("company_key"))) latest = v;
            }
            JsonObject o = obj("code", latest == null ? 4 : 0, "subcode", 0, "msg", latest == null ? "no such product" : "ok");
            if (latest == null) return o;
            boolean newer = app ? latest.get("version_code").getAsInt() > r.intParam("version_code", Integer.MAX_VALUE)
                    : compareVersions(str(latest, "version"), r.param("version_name")) > 0;
            o.add("data", obj("version_name", str(latest, "version"), "version_code", latest.get("version_code"), "size", !newer ? 0 : app ? apk().length : firmware(str(latest, "url")).length,
                    "download_url", newer ? str(latest, "url") : "", "desc", newer ? str(latest, "note") : "no newer version", "up_flag", newer ? 1 : 0));
            System.out.println("[app-server] " + r.path + " " + r.param("version_name") + "/" + r.param("version_code") + " against " + str(latest, "version") + ": " + (newer ? "newer" : "no newer version"));
            return o;
        };
        openRoute("/awclient/ota_up", update);
        openRoute("/awclient/app_up", update);
        // the client's registration: its id is the client key sent, with a token held for it; the app posts its ADAS
        // files to the address it reads as the client's name
        Function<Req, Object> client = r -> {
            if (r.param("client_key").isEmpty()) return obj("code", 4, "subcode", 0, "msg", "no client key", "data", "");
            String token = clientTokens.computeIfAbsent(r.param("client_key"), k -> "client-" + (++counter));
            JsonObject info = obj("clientId", r.param("client_key"), "clientName", r.base() + "/adas/upload?client_token=" + token, "clientToken", token);
            JsonObject o = obj("code", 0, "subcode", 0, "msg", "ok", "data", info);
            o.add("clientInfo", info);
            return o;
        };
        openRoute("/awclient/client_info", client);
        openRoute("/client/client_info", client);
        openRoute("/adas/upload", r -> { // an ADAS file of a registered client: kept; code 0 lets the app delete its copy
            if (!clientTokens.containsValue(r.param("client_token"))) return obj("code", 9, "subcode", 0, "msg", "unknown client");
            if (!r.files.containsKey("file_name")) return obj("code", 5, "subcode", 0, "msg", "no file");
            uploads.put("/adas/" + r.param("client_token") + "/" + r.fileNames.get("file_name"), r.files.get("file_name"));
            return obj("code", 0, "subcode", 0, "msg", "ok");
        });
        // the rescue (video call) server: where its socket.io signalling listens (this server, path /socket.io)
        openRoute("/skxbState/service/tcp/outer/v1.0/getTcpConfig", r -> {
            String host = r.host.contains(":") ? r.host.substring(0, r.host.lastIndexOf(':')) : r.host;
            String port = r.host.contains(":") ? r.host.substring(r.host.lastIndexOf(':') + 1) : "80";
            JsonObject a = ok(obj("ip", host, "port", port));
            a.addProperty("success", "true");
            return a;
        });
        // the rescue API: sign-in by the SOS card (imei = the assistance id the app got from /sos/activate or /sos/getInfo)
        // (the card's own service validity and items, as held; the app decides from them whether the call may start)
        openRoute("/skxb_gw/service/junjieDevice/carGuardLogin", r -> {
            JsonObject card = null;
            for (JsonElement e : list("sos_cards")) if (str(e.getAsJsonObject(), "assistanceId").equals(r.param("imei"))) card = e.getAsJsonObject();
            if (card == null) return obj("success", "false", "errorCode", "1001", "error", "no such rescue card");
            JsonObject terminal = obj("cid", r.param("imei"), "imei", r.param("imei"), "terminalId", "1" + r.param("imei").replaceAll("\\D", ""), "platformsTerminalId", "2" + r.param("imei").replaceAll("\\D", ""), "mobile", str(card, "mobile"), "curIp", r.param("curIp"));
            JsonObject data = obj("serviceValidity", str(card, "serviceValidity"), "terminal", terminal);
            data.add("serviceItem", obj("proItemList", card.get("proItemList")));
            System.out.println("[app-server] rescue card " + r.param("imei") + ": service valid until " + str(card, "serviceValidity"));
            return obj("success", "true", "data", data);
        });
        openRoute("/skxb_gw/service/navigation/emergency", r -> r.param("CID").isEmpty() ? obj("success", "false", "errorCode", "1002", "error", "no card")
                : obj("success", "true", "data", obj("rescueId", nextId("R-"), "callNo", r.param("callNo"))));
        // WebRTC play: JSON {sdp, streamurl} to /rtc/v1/play answers {code, sdp}; a "whep" URL takes and gives raw SDP
        openRoute("/rtc/v1/play", r -> {
            String offer;
            try { offer = str(new JsonParser().parse(r.body).getAsJsonObject(), "sdp"); } catch (RuntimeException e) { offer = ""; }
            if (offer.isEmpty()) return obj("code", 400, "msg", "no offer");
            String stream;
            try { stream = str(new JsonParser().parse(r.body).getAsJsonObject(), "streamurl"); } catch (RuntimeException e) { stream = ""; }
            if (!streams.contains(stream)) return obj("code", 404, "msg", "no such stream: " + stream);
            System.out.println("[app-server] WebRTC play " + stream + ": answered");
            return obj("code", 0, "server", "stand-in", "sessionid", nextId("s"), "sdp", Sdp.answer(offer));
        });
        openRoute("/whep", r -> r.body.startsWith("v=") ? Sdp.answer(r.body) : null);
    }

    /** The WebRTC answer built from the offer: each media section answered in the opposite direction, one loopback candidate. */
    static final class Sdp {
        static String answer(String offer) {
            StringBuilder out = new StringBuilder();
            for (String line : offer.split("\r?\n")) {
                if (line.isEmpty() || line.startsWith("a=candidate") || line.startsWith("a=end-of-candidates")) continue;
                if (line.startsWith("o=")) line = "o=- " + System.currentTimeMillis() + " 2 IN IP4 127.0.0.1";
                else if (line.startsWith("a=ice-ufrag:")) line = "a=ice-ufrag:stnd";
                else if (line.startsWith("a=ice-pwd:")) line = "a=ice-pwd:standinstandinstandin00";
                else if (line.equals("a=setup:actpass") || line.equals("a=setup:active")) line = "a=setup:passive";
                else if (line.equals("a=recvonly")) line = "a=sendonly";
                else if (line.equals("a=sendonly")) line = "a=recvonly";
                else if (line.startsWith("a=ice-options") || line.startsWith("a=extmap-allow-mixed")) continue;
                // Lines not rewritten above, the offer's a=fingerprint among them, are copied as
                // they are. The answer therefore names the offerer's DTLS certificate, where a
                // WebRTC answerer gives its own.
                out.append(line).append("\r\n");
                // The candidate names UDP port 9 on loopback, and nothing in this class answers
                // ICE or DTLS there, so unlike a real WebRTC server no media follows the answer.
                if (line.startsWith("c=") && out.indexOf("m=") >= 0) out.append("a=candidate:1 1 udp 2130706431 127.0.0.1 9 typ host\r\n");
            }
            return out.toString();
        }
    }
}
