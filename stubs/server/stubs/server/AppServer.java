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
 * Media addresses in the seed are written {base}/...; they are answered as this server's address.
 *
 * Use: AppServer.start(18080) / AppServer.stop() in-process, or
 * `java stubs.server.AppServer [port] [seed.json]`.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

    private static HttpServer server;
    private static ExecutorService executor;
    private static AppServer instance;

    /** One request: path, parameters (query and form), headers, raw body. */
    static final class Req {
        String method, path, host, body, contentType;
        final Map<String, String> params = new HashMap<>();
        JsonObject user; // the signed-in user, for routes that need one

        String p(String name) { String v = params.get(name); return v == null ? "" : v; }
        int i(String name, int dflt) { try { return Integer.parseInt(p(name).trim()); } catch (Exception e) { return dflt; } }
        String base() { return "http://" + host; }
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
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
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
            if (r.host == null) r.host = "127.0.0.1:" + server.getAddress().getPort();
            r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            r.body = new String(body, StandardCharsets.UTF_8);
            if (r.contentType.startsWith("application/x-www-form-urlencoded")) parseForm(r.body, r.params);
            else if (r.contentType.startsWith("multipart/form-data")) parseMultipart(r.body, r.contentType, r.params);

            if (r.path.startsWith("/socket.io")) {
                SocketIo.Reply reply = socketIo.handle(r.method, r.params, body);
                send(ex, 200, reply.contentType, reply.body);
                return;
            }
            if (r.path.matches("/(media|cloud|trip|banner)/.*\\.(jpg|png)")) { // the pictures the answers name: a grey placeholder
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 9, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, 0x808080);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", png);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.size());
                try (OutputStream os = ex.getResponseBody()) { os.write(png.toByteArray()); }
                ex.close();
                return;
            }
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
                String phone = tokens.get(r.p("token"));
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

    /** Text fields of a multipart form (file parts are kept by their file name only). */
    private static void parseMultipart(String body, String type, Map<String, String> into) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0];
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; *filename=\"([^\"]*)\")?").matcher(headers);
            if (!m.find()) continue;
            String value = m.group(3) != null ? m.group(3) : part.substring(head + 4).replaceAll("\r\n$", "");
            into.put(m.group(1), value);
        }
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

    private static String s(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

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

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private String nextId(String prefix) { return prefix + (++counter); }

    /** The user's current camera (an empty object when none is bound). */
    private JsonObject device(Req r) {
        String imei = r.p("imei");
        if (imei.isEmpty() || !devices.containsKey(imei) || !ownsDevice(r.user, imei)) imei = s(r.user, "imei");
        JsonObject d = devices.get(imei);
        return d != null ? d : new JsonObject();
    }

    private static boolean ownsDevice(JsonObject user, String imei) {
        return user != null && user.has("devices") && user.getAsJsonArray("devices").contains(new JsonPrimitive(imei));
    }

    private boolean mine(Req r, JsonObject item) {
        return !item.has("imei") || s(item, "imei").equals(s(device(r), "imei"));
    }

    /** The device's fields with the user's account fields, as the user-info and device-info answers give them. */
    private JsonObject deviceInfo(Req r) {
        JsonObject d = device(r).deepCopy();
        d.remove("functions"); d.remove("settings"); d.remove("tf_files");
        for (String k : new String[]{"member_expire", "total_miles", "live_left", "xjCoin", "storage_left", "storage_total", "nick_name", "head_img", "mobile"}) {
            if (r.user.has(k)) d.add(k, r.user.get(k));
        }
        return d;
    }

    // ---- state ----

    private AppServer(JsonObject seed) {
        this.seed = seed;
        smsCode = s(seed, "sms_code");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(s(u, "mobile"), u);
            if (u.has("token")) tokens.put(s(u, "token"), s(u, "mobile"));
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) devices.put(s(e.getAsJsonObject(), "imei"), e.getAsJsonObject().deepCopy());
        for (String name : new String[]{"album", "cloud_videos", "trips", "daily", "pubs", "comments", "packages", "flow_combos", "using", "alarms", "messages", "car_series", "car_brands", "rank"}) {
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
            String phone = r.p("mobile");
            if (!phone.matches("\\+?\\d{5,15}")) return fail(1, "invalid phone number");
            issuedCodes.put(phone, smsCode);
            System.out.println("[app-server] SMS to " + phone + ": code " + smsCode);
            return ok();
        };
        openRoute("/user/getCode", text);
        route("/user/sendOldPhoneCode", text);
        route("/user/sendNewPhoneCode", text);

        openRoute("/user/appVerifyCode", r -> {
            String phone = r.p("mobile");
            String code = issuedCodes.get(phone);
            if (code == null || !code.equals(r.p("code"))) return fail(2, "verification code is wrong or expired");
            issuedCodes.remove(phone);
            JsonObject user = users.computeIfAbsent(phone, p -> obj("mobile", p, "nick_name", p, "head_img", "", "devices", new JsonArray()));
            String token = "tok-" + phone + "-" + (++counter);
            tokens.put(token, phone);
            r.user = user;
            JsonObject dev = device(r).deepCopy();
            dev.remove("functions"); dev.remove("settings"); dev.remove("tf_files");
            return ok(obj("token", token, "device", dev, "user", obj("nick_name", s(user, "nick_name"), "head_img", s(user, "head_img"), "mobile", phone),
                    "package", usingPackages()));
        });
        route("/user/checkOldPhoneCode", r -> {
            String code = issuedCodes.get(r.p("mobile"));
            if (code == null || !code.equals(r.p("code")) || !r.p("mobile").equals(s(r.user, "mobile"))) return fail(2, "verification code is wrong or expired");
            return ok(obj("id", "verify-" + r.p("mobile")));
        });
        route("/user/changePhone", r -> {
            String newPhone = r.p("new_mobile");
            String code = issuedCodes.get(newPhone);
            if (code == null || !code.equals(r.p("code"))) return fail(2, "verification code is wrong or expired");
            if (users.containsKey(newPhone)) return fail(3, "this phone number is already registered");
            users.remove(s(r.user, "mobile"));
            r.user.addProperty("mobile", newPhone);
            users.put(newPhone, r.user);
            tokens.replaceAll((t, p) -> p.equals(r.p("mobile")) ? newPhone : p);
            return ok();
        });
        route("/user/getUserInfo", r -> ok(deviceInfo(r)));
        // the user's services for the Mine tab's two grids: {"package": [...], "life": [...]}, each {icon_name, title, left_num}
        route("/user/getServices", r -> ok(r.user.has("services") ? r.user.get("services") : obj("package", new JsonArray(), "life", new JsonArray())));
        route("/user/updateUserInfo", r -> {
            r.params.forEach((k, v) -> { if (!k.equals("token")) r.user.addProperty(k, v); });
            return ok();
        });
        route("/upload/getToken", r -> ok(obj("token", "upload-" + (++counter), "url", r.base() + "/upload", "baseUrl", r.base() + "/media/")));
        route("/upload", r -> ok(obj("key", r.p("key"), "url", r.base() + "/media/" + r.p("key"))));
        route("/wechat/getBindQrCode", r -> ok(obj("url", r.base() + "/wechat/qr/" + s(r.user, "mobile"))));
        route("/message/getList", r -> messages(r, r.i("pageSize", 10)));
        route("/message/getMessageList", r -> messages(r, r.i("page_size", 10)));
        route("/message/setRead", r -> {
            Set<String> ids = csv(r.p("ids"));
            for (JsonElement e : list("messages")) if (ids.contains(s(e.getAsJsonObject(), "_id"))) e.getAsJsonObject().addProperty("status", "read");
            return ok();
        });
        openRoute("/app/checkVersion", r -> ok(seed.getAsJsonObject("version")));
        openRoute("/banner/getDetail", r -> { JsonArray a = new JsonArray(); a.add(seed.getAsJsonObject("banner")); return ok(a); });
    }

    private JsonObject messages(Req r, int size) {
        JsonArray all = where("messages", m -> mine(r, m)
                && (r.p("type").isEmpty() || r.p("type").equals(s(m, "type")))
                && (r.p("status").isEmpty() || r.p("status").equals(s(m, "status"))));
        return ok(obj("data", page(all, r.i("page", 1), size), "count", all.size()));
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
            Set<String> types = csv(r.p("mtype"));
            JsonArray all = where("album", a -> mine(r, a) && (types.isEmpty() || types.contains(s(a, "mtype"))));
            JsonArray items = r.params.containsKey("page") ? page(all, r.i("page", 1), r.i("pageSize", 20)) : all;
            return ok(obj("data", items, "count", all.size()));
        };
        route("/album/getList", albumPage);
        route("/album/getAll", albumPage);
        route("/album/getLiveHistory", albumPage);
        Function<Req, Object> deleteIds = r -> {
            Set<String> ids = csv(r.p("ids").isEmpty() ? r.p("dataId") : r.p("ids"));
            removeWhere("album", a -> ids.contains(s(a, "_id")) && mine(r, a));
            return ok();
        };
        route("/album/delete", deleteIds);
        route("/album/deleteLiveHistory", deleteIds);
        route("/cloud/deleteFile", deleteIds);
        route("/cloud/deleteResource", r -> {
            Set<String> ids = csv(r.p("value"));
            removeWhere("album", a -> (ids.contains(s(a, "_id")) || ids.contains(s(a, "url"))) && mine(r, a));
            removeWhere("cloud_videos", a -> (ids.contains(s(a, "_id")) || ids.contains(s(a, "url"))) && mine(r, a));
            return ok();
        });
    }

    private static JsonObject coverOf(JsonArray items, String thumbKey) {
        JsonObject c = obj("count", items.size(), "thumb", "", "create_time", "");
        JsonObject latest = null;
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (latest == null || s(o, "create_time").compareTo(s(latest, "create_time")) > 0) latest = o;
        }
        if (latest != null) {
            c.addProperty("thumb", s(latest, thumbKey));
            c.addProperty("create_time", s(latest, "create_time"));
        }
        return c;
    }

    // ---- cloud recordings (day list, day videos, live records) ----

    private static String day(JsonObject o) { String t = s(o, "create_time"); return t.length() >= 10 ? t.substring(0, 10) : t; }

    private static long millis(String time) {
        try { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime(); } catch (Exception e) { return 0; }
    }

    private void cloudRoutes() {
        route("/cloud/getCover", r -> {
            Map<String, JsonArray> byDay = new LinkedHashMap<>();
            JsonArray videos = where("cloud_videos", v -> mine(r, v));
            List<JsonElement> sorted = new ArrayList<>();
            videos.forEach(sorted::add);
            sorted.sort((a, b) -> s(b.getAsJsonObject(), "create_time").compareTo(s(a.getAsJsonObject(), "create_time")));
            for (JsonElement e : sorted) byDay.computeIfAbsent(day(e.getAsJsonObject()), k -> new JsonArray()).add(e);
            JsonArray days = new JsonArray();
            for (Map.Entry<String, JsonArray> d : byDay.entrySet()) {
                JsonObject first = d.getValue().get(0).getAsJsonObject();
                days.add(obj("_id", "day-" + d.getKey(), "timeStr", d.getKey(), "cycle_start", d.getKey() + " 00:00:00", "num", d.getValue().size(),
                        "cover", s(first, "url_thumb"), "location", s(first, "location"), "camera", first.get("camera").getAsInt()));
            }
            return ok(page(days, r.i("page", 1), 20));
        });
        route("/cloud/getDayVideos", r -> {
            String want = r.p("record_time").length() >= 10 ? r.p("record_time").substring(0, 10) : r.p("record_time");
            return ok(where("cloud_videos", v -> mine(r, v) && day(v).equals(want)));
        });
        route("/cloud/getHistoryVideos", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : where("cloud_videos", v -> mine(r, v))) {
                JsonObject v = e.getAsJsonObject();
                out.add(obj("_id", s(v, "_id"), "start", millis(s(v, "create_time")), "thumbUrl", s(v, "url_thumb"), "posData", v.get("pos")));
            }
            return ok(page(out, r.i("page", 1), 20));
        });
        route("/liveMedia/getLiveRecords", r -> {
            JsonObject days = new JsonObject();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            for (int n = 1; n <= 5; n++) {
                String want = f.format(new Date(System.currentTimeMillis() - (n - 1) * 86400000L));
                JsonArray list = new JsonArray();
                for (JsonElement e : where("cloud_videos", v -> mine(r, v) && day(v).equals(want))) {
                    JsonObject v = e.getAsJsonObject();
                    long start = millis(s(v, "create_time"));
                    list.add(obj("_id", s(v, "_id"), "start", start, "end", 60, "camera", v.get("camera").getAsInt(), "thumbUrl", s(v, "url_thumb"),
                            "url", s(v, "url"), "posData", v.get("pos"), "start_time", s(v, "create_time")));
                }
                days.add("day" + n, list);
            }
            JsonObject answer = ok(days); answer.addProperty("errorType", ""); return answer; // HistoryLivePresenter reads errorType
        });
        route("/cloud/getTrace", r -> {
            // the track of the film's day: "lat_lng" pairs in millionths of a degree, comma-separated
            JsonArray film = where("cloud_videos", v -> s(v, "_id").equals(r.p("film_id")));
            JsonArray out = new JsonArray();
            if (film.size() == 0) return ok(out);
            String d = day(film.get(0).getAsJsonObject());
            StringBuilder poses = new StringBuilder();
            for (JsonElement e : where("cloud_videos", v -> day(v).equals(d) && mine(r, v))) {
                JsonArray pos = e.getAsJsonObject().getAsJsonArray("pos");
                if (poses.length() > 0) poses.append(',');
                poses.append(Math.round(pos.get(1).getAsDouble() * 1e6)).append('_').append(Math.round(pos.get(0).getAsDouble() * 1e6));
            }
            out.add(obj("film_id", r.p("film_id"), "poses", poses.toString()));
            return ok(out);
        });
        Function<Req, Object> deleteVideos = r -> {
            Set<String> ids = csv(r.p("ids").isEmpty() ? r.p("id") : r.p("ids"));
            removeWhere("cloud_videos", v -> ids.contains(s(v, "_id")) && mine(r, v));
            return ok();
        };
        route("/cloud/deleteVideos", deleteVideos);
        route("/cloud/deleteRecord", deleteVideos);
        route("/cloud/updateCover", r -> ok());
        route("/mirror/getBindMirror", r -> ok(obj("cloud_record", settings(r).has("cloud_video") && settings(r).get("cloud_video").getAsInt() == 1 ? "on" : "off")));
        route("/liveMedia/control", r -> ok(obj("playUrl", playUrl(r, r.p("camera")), "leftTime", r.user.has("live_left") ? r.user.get("live_left").getAsInt() : 0)));
        route("/alarm/getList", r -> {
            JsonArray all = where("alarms", a -> mine(r, a) && (r.p("type").isEmpty() || r.p("type").equals("0") || r.p("type").equals(s(a, "type"))));
            return ok(page(all, r.i("page", 1), 20));
        });
        route("/alarm/setRead", r -> {
            for (JsonElement e : where("alarms", a -> s(a, "_id").equals(r.p("id")))) e.getAsJsonObject().addProperty("isRead", "1");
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
            if (s(t, "_id").equals(id) || s(t, "travel_id").equals(id)) return t;
        }
        return null;
    }

    private void tripRoutes() {
        route("/travel/getList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : where("trips", t -> mine(r, t))) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.remove("points"); t.remove("images");
                out.add(t);
            }
            return ok(page(out, r.i("page", 1), 20));
        });
        route("/travel/delete", r -> { removeWhere("trips", t -> s(t, "_id").equals(r.p("id")) && mine(r, t)); return ok(); });
        route("/travel/getGpsPoints", r -> {
            JsonObject t = trip(r.p("id"));
            JsonArray out = new JsonArray();
            if (t != null) for (JsonElement e : t.getAsJsonArray("points")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("formatTime", s(p, "gps_time"));
                out.add(p);
            }
            return ok(out);
        });
        route("/travel/getImages", r -> {
            JsonObject t = trip(r.p("id"));
            return ok(t != null ? t.getAsJsonArray("images") : new JsonArray());
        });
        route("/travel/getDailyList", r -> {
            JsonObject a = ok(page(where("daily", d -> mine(r, d)), r.i("page", 1), 20));
            a.addProperty("replaceUrl", "");
            return a;
        });
        route("/travel/deleteDaily", r -> { removeWhere("daily", d -> s(d, "_id").equals(r.p("id")) && mine(r, d)); return ok(); });
        route("/travel/getLightChinaUrl", r -> ok(obj("url", r.base() + "/travel/lightChina/" + s(device(r), "imei"))));
        route("/travel/getStatistics", r -> ok(seed.getAsJsonObject("statistics")));
        route("/travel/getRank", r -> ok(list("rank")));
        route("/travel/getLast7", r -> {
            JsonArray out = new JsonArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            for (int n = 0; n < 7; n++) { // the average score of each of the last 7 days, today first
                String d = f.format(new Date(System.currentTimeMillis() - n * 86400000L));
                double score = 0; int count = 0;
                for (JsonElement e : where("trips", t -> mine(r, t) && s(t, "startTime").startsWith(d))) {
                    score += e.getAsJsonObject().get("score").getAsDouble(); count++;
                }
                out.add(count == 0 ? 0 : score / count);
            }
            return ok(out);
        });
    }

    // ---- published media, likes, comments ----

    private JsonObject pub(String id) {
        for (JsonElement e : list("pubs")) if (s(e.getAsJsonObject(), "image_id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private void socialRoutes() {
        openRoute("/liveMedia/getPubCloudVideoByHot", r -> {
            JsonArray all = new JsonArray();
            List<JsonElement> sorted = new ArrayList<>();
            list("pubs").forEach(sorted::add);
            sorted.sort((a, b) -> b.getAsJsonObject().get("hot").getAsInt() - a.getAsJsonObject().get("hot").getAsInt());
            sorted.forEach(all::add);
            return ok(page(all, r.i("page", 1), 20));
        });
        Function<Req, Object> geo = r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : list("pubs")) {
                JsonObject p = e.getAsJsonObject();
                out.add(obj("image_id", Math.abs(s(p, "image_id").hashCode()), "thumb_name", s(p, "thumb_name"), "pub_time", s(p, "pub_time"), "posData", p.get("posData")));
            }
            return ok(out);
        };
        openRoute("/liveMedia/getMediaByGeo", geo);
        openRoute("/liveMedia/getMediaByGeoAndTime", geo);
        openRoute("/pub/getDetail", r -> {
            JsonObject p = pub(r.p("pub_id"));
            JsonArray out = new JsonArray();
            if (p != null) out.add(p);
            return ok(out);
        });
        openRoute("/pub/getComments", r -> {
            String me = tokens.getOrDefault(r.p("token"), "");
            JsonArray out = new JsonArray();
            for (JsonElement e : where("comments", c -> s(c, "pub_id").equals(r.p("pub_id")))) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("isSelf", s(c, "mobile").equals(me) ? 1 : 0);
                out.add(c);
            }
            return ok(out);
        });
        route("/pub/comment", r -> addComment(r, r.p("pub_id"), "", r.p("content")));
        route("/pub/reply", r -> {
            for (JsonElement e : list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "comment_id").equals(r.p("comment_id"))) return addComment(r, s(c, "pub_id"), s(c, "content"), r.p("content"));
            }
            return fail(4, "no such comment");
        });
        route("/pub/like", r -> {
            JsonObject p = pub(r.p("pub_id"));
            if (p == null) return fail(4, "no such media");
            p.addProperty("hot", p.get("hot").getAsInt() + 1);
            p.addProperty("like", p.get("like").getAsInt() + 1);
            return ok(obj("hot", p.get("hot").getAsInt()));
        });
        route("/pub/likeComment", r -> {
            for (JsonElement e : list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "comment_id").equals(r.p("comment_id"))) {
                    c.addProperty("hot", c.get("hot").getAsInt() + 1);
                    return ok(obj("hot", c.get("hot").getAsInt()));
                }
            }
            return fail(4, "no such comment");
        });
        route("/pub/play", r -> {
            JsonObject p = pub(r.p("pub_id"));
            if (p != null) p.addProperty("played", p.get("played").getAsInt() + 1);
            return ok();
        });
        route("/pub/isPub", r -> ok(obj("is_pub", where("pubs", p -> s(p, "dataId").equals(r.p("dataId"))).size() > 0 ? 1 : 0)));
        Function<Req, Object> publish = r -> {
            JsonObject item = null;
            for (JsonElement e : list("album")) if (s(e.getAsJsonObject(), "_id").equals(r.p("dataId"))) item = e.getAsJsonObject();
            if (item == null) return fail(4, "no such album item");
            String id = nextId("p");
            list("pubs").add(obj("image_id", id, "dataId", r.p("dataId"), "mobile", s(r.user, "mobile"), "nickname", s(r.user, "nick_name"),
                    "head", s(r.user, "head_img"), "content", r.p("description"), "file_name", s(item, "url"), "thumb_name", s(item, "url_thumb"),
                    "from", "app", "type", r.i("media_type", 1), "pub_time", System.currentTimeMillis(), "comment", 0, "like", 0, "hot", 0,
                    "is_hot", 0, "played", 0, "posData", item.get("pos")));
            return ok(obj("pub_id", id));
        };
        route("/pub/publish", publish);
        route("/pub/publishNew", publish);
    }

    private JsonObject addComment(Req r, String pubId, String origin, String content) {
        JsonObject p = pub(pubId);
        if (p == null) return fail(4, "no such media");
        if (content.trim().isEmpty()) return fail(5, "comment is empty");
        JsonObject c = obj("comment_id", ++counter, "pub_id", pubId, "mobile", s(r.user, "mobile"), "nick_name", s(r.user, "nick_name"),
                "head_img", s(r.user, "head_img"), "content", content, "origin_content", origin, "create_time", now(), "hot", 0, "is_hot", 0);
        list("comments").add(c);
        p.addProperty("comment", p.get("comment").getAsInt() + 1);
        return ok(c);
    }

    // ---- packages and orders (payment never completes here: orders stay unpaid) ----

    private JsonArray usingPackages() { return list("using"); }

    private JsonObject findPackage(String id) {
        for (String name : new String[]{"packages", "flow_combos"}) {
            for (JsonElement e : list(name)) {
                JsonObject p = e.getAsJsonObject();
                if (s(p, "_id").equals(id) || s(p, "product_id").equals(id) || s(p, "package_id").equals(id)) return p;
            }
        }
        return null;
    }

    private JsonObject createOrder(Req r) {
        JsonObject pack = findPackage(r.p("combo_id"));
        if (pack == null) return null;
        JsonObject order = obj("order_id", nextId("ORD"), "combo_id", r.p("combo_id"), "pay_type", r.p("pay_type"), "mobile", s(r.user, "mobile"),
                "title", pack.has("title") ? s(pack, "title") : s(pack, "content"), "price", pack.has("price") ? pack.get("price").getAsDouble() : Double.parseDouble(s(pack, "money")),
                "space", pack.has("space") ? pack.get("space").getAsDouble() : 0, "time", pack.has("time") ? pack.get("time").getAsDouble() : 0,
                "space_cycle", pack.has("space_cycle") ? pack.get("space_cycle").getAsInt() : 0, "time_cycle", pack.has("time_cycle") ? pack.get("time_cycle").getAsInt() : 0,
                "cloud_time", pack.has("cloud_time") ? pack.get("cloud_time").getAsDouble() : 0, "live_time", pack.has("live_time") ? pack.get("live_time").getAsInt() : 0,
                "live_time_cycle", pack.has("live_time_cycle") ? pack.get("live_time_cycle").getAsInt() : 0, "iccid", s(device(r), "iccid"),
                "type", pack.has("type") ? s(pack, "type") : "flow", "create_time", now(), "status", "unpaid", "trade_state", "NOTPAY");
        list("orders").add(order);
        return order;
    }

    /** What the payment SDK needs to start paying the order (WeChat: prepay fields; Alipay: the order string). */
    private static JsonElement payParams(JsonObject order, boolean weixin) {
        String id = s(order, "order_id");
        if (!weixin) return new JsonPrimitive("out_trade_no=" + id + "&total_amount=" + order.get("price").getAsDouble() + "&subject=" + s(order, "title"));
        JsonObject pay = obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + id, "noncestr", id, "nonceStr", id,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "", "package", "Sign=WXPay");
        JsonObject data = pay.deepCopy();
        data.addProperty("return_code", "SUCCESS");
        data.addProperty("order_id", id);
        data.add("appPayPara", pay);
        return data;
    }

    private void commerceRoutes() {
        route("/package/getList", r -> ok(where("packages", p -> r.p("type").isEmpty() || r.p("type").equals(s(p, "type")))));
        route("/package/getUsage", r -> ok(seed.getAsJsonObject("usage")));
        Function<Req, Object> hasPackage = r -> {
            JsonObject a = ok();
            a.addProperty("result", usingPackages().size() > 0 ? 1 : 2); // 2: none in use, the app offers one
            return a;
        };
        route("/combo/checkUserCombo", hasPackage);
        route("/combo/checkPlateCombo", hasPackage);
        route("/combo/getFlowCombo", r -> {
            JsonObject card = seed.getAsJsonObject("flow_card");
            JsonObject a = ok(list("flow_combos"));
            a.add("cardType", card.get("cardType"));
            a.addProperty("iccid", s(device(r), "iccid"));
            a.add("validTime", card.get("validTime"));
            return a;
        });
        route("/combo/getFlowByIccid", r -> {
            JsonObject card = seed.getAsJsonObject("flow_card");
            return ok(obj("cardType", card.get("cardType"), "left", card.get("left"), "total", card.get("total"), "iccid", r.p("iccid")));
        });
        route("/combo/getUserUsing", r -> ok(usingPackages()));
        route("/order/create", r -> {
            JsonObject order = createOrder(r);
            if (order == null) return fail(4, "no such package");
            JsonObject a = ok(payParams(order, "weixin".equals(r.p("pay_type"))));
            a.addProperty("err_code", 0);
            a.addProperty("order_id", s(order, "order_id"));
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
            JsonElement pay = payParams(order, "weixin".equals(r.p("pay_type")));
            a = ok(pay);
            a.addProperty("err_code", 0);
            a.addProperty("err_msg", "");
            a.addProperty("order_id", s(order, "order_id"));
            return a;
        });
        route("/order/queryWx", r -> {
            for (JsonElement e : list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "order_id").equals(r.p("order_id"))) {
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
            JsonArray mineOrders = where("orders", o -> s(o, "mobile").equals(s(r.user, "mobile"))
                    && (r.p("type").isEmpty() || r.p("type").equals(s(o, "type"))));
            return ok(page(mineOrders, r.i("page", 1), 20));
        });
        route("/sos/getInfo", r -> ok(seed.getAsJsonObject("sos")));
        route("/sos/activate", r -> ok(obj("assistanceId", nextId("SOS-"))));
        route("/sos/recognizeLicense", r -> fail(6, "license recognition is not available"));
        route("/car/updateInfo", r -> {
            JsonObject d = device(r);
            for (String k : new String[]{"car_brand", "car_model", "car_icon"}) if (r.params.containsKey(k)) d.addProperty(k, r.p(k));
            if (r.params.containsKey("car_num")) d.addProperty("car_license", r.p("car_num"));
            return ok();
        });
        route("/car/getBrands", r -> ok(list("car_brands")));
        route("/car/getSeries", r -> ok(where("car_series", c -> r.p("brand_id").isEmpty() || r.p("brand_id").equals(s(c, "brand_id")))));
    }

    // ---- the cameras: live view, photos, TF card, binding, settings ----

    private JsonObject settings(Req r) {
        JsonObject d = device(r);
        if (!d.has("settings")) d.add("settings", new JsonObject());
        return d.getAsJsonObject("settings");
    }

    private String commandId;

    private String playUrl(Req r, String camera) {
        return "webrtc://" + r.host + "/live/" + s(device(r), "imei") + "_" + (camera.isEmpty() ? "1" : camera);
    }

    private JsonObject devicesOf(Req r) {
        JsonArray out = new JsonArray();
        if (r.user.has("devices")) for (JsonElement e : r.user.getAsJsonArray("devices")) {
            JsonObject d = devices.get(e.getAsString());
            if (d != null) out.add(obj("imei", s(d, "imei"), "nickname", s(d, "nickname"), "sn", s(d, "sn"), "status", d.get("status"),
                    "current", s(d, "imei").equals(s(r.user, "imei")) ? 1 : 0));
        }
        return ok(out);
    }

    private void deviceRoutes() {
        route("/device/getFunction", r -> ok(device(r).has("functions") ? device(r).getAsJsonObject("functions") : new JsonObject()));
        route("/device/getAbility", routes.get("/device/getFunction"));
        route("/device/getDeviceInfo", r -> ok(deviceInfo(r)));
        route("/device/getSettings", r -> ok(settings(r)));
        route("/device/getSimCardInfo", r -> ok(deviceInfo(r)));
        openRoute("/device/checkOta", r -> ok(seed.getAsJsonObject("ota")));
        route("/device/fillLight", r -> {
            JsonObject d = device(r);
            JsonObject light = d.has("light") ? d.getAsJsonObject("light") : new JsonObject();
            if (!"query".equals(r.p("action"))) {
                boolean on = "1".equals(r.p("status")) || "on".equals(r.p("status"));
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
            commandId = nextId("cmd-");
            return ok(obj("commandId", commandId, "playUrl", playUrl(r, r.p("type"))));
        });
        route("/live/stopLive", r -> { commandId = null; return ok(); });
        route("/live/stopPlay", r -> { commandId = null; return ok(); });
        route("/live/heartbeat", r -> r.p("commandId").equals(commandId) ? ok() : fail(20, "live view has ended"));
        route("/tf/heartbeat", r -> r.p("commandId").equals(commandId) ? ok() : fail(20, "playback has ended"));
        route("/live/switchResolution", r -> {
            String key = "2".equals(r.p("camera")) ? "rearResolution" : "3".equals(r.p("camera")) ? "fullResolution" : "frontResolution";
            device(r).addProperty(key, r.p("resolution"));
            return ok();
        });
        Function<Req, Object> capture = r -> {
            boolean video = r.path.endsWith("takeVideo");
            String id = nextId("a");
            JsonObject pos = device(r).has("gps_data") ? device(r).getAsJsonObject("gps_data") : obj("lon", 0, "lat", 0);
            JsonArray xy = new JsonArray();
            xy.add(pos.get("lon")); xy.add(pos.get("lat"));
            JsonObject item = obj("_id", id, "imei", s(device(r), "imei"), "mtype", video ? 8 : 7, "camera", r.i("camera", 1), "task_id", id,
                    "create_time", now(), "trigger_time", now(), "url", "{base}/media/" + id + (video ? ".mp4" : ".jpg"), "url_thumb", "{base}/media/" + id + ".jpg",
                    "location", "", "pos", xy, "cloud_disk", 0);
            list("album").add(item);
            JsonArray answer = new JsonArray(); // the files taken, each with its camera as "type"
            answer.add(obj("url", s(item, "url"), "url_thumb", s(item, "url_thumb"), "type", r.i("camera", 1), "_id", id));
            return ok(answer);
        };
        route("/device/takePhoto", capture);
        route("/device/takeVideo", capture);
        route("/device/exitTimelapse", r -> ok());
        route("/device/parkToSecurity", r -> ok());
        route("/tf/command", r -> {
            JsonArray files = device(r).has("tf_files") ? device(r).getAsJsonArray("tf_files") : new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement f : page(files, r.i("page", 0) + 1, 20)) out.add(f); // the card's file names
            return ok(obj("file", out, "tcard_url", r.base() + "/tf/" + s(device(r), "imei")));
        });
        route("/tf/play", r -> {
            commandId = nextId("cmd-");
            return ok(obj("commandId", commandId, "playUrl", "webrtc://" + r.host + "/tf/" + s(device(r), "imei") + "/" + r.p("file_name")));
        });
        route("/tf/getUrl", r -> ok(obj("tcard_url", r.base() + "/tf/" + s(device(r), "imei"))));
        route("/user/getDeviceList", this::devicesOf);
        route("/vehicle/getVehicleList", this::devicesOf);
        route("/user/switchDevice", r -> {
            if (!ownsDevice(r.user, r.p("imei"))) return fail(19, "this camera is not bound to you");
            r.user.addProperty("imei", r.p("imei"));
            return ok(deviceInfo(r));
        });
        route("/user/unbind", r -> {
            String imei = r.p("unauth_imei").isEmpty() ? s(r.user, "imei") : r.p("unauth_imei");
            if (r.user.has("devices")) r.user.getAsJsonArray("devices").remove(new JsonPrimitive(imei));
            if (imei.equals(s(r.user, "imei"))) {
                JsonArray left = r.user.getAsJsonArray("devices");
                r.user.addProperty("imei", left != null && left.size() > 0 ? left.get(0).getAsString() : "");
            }
            return ok();
        });
        route("/user/getBindQrCode", r -> {
            JsonObject d = devices.get(r.p("imei"));
            return ok(obj("raw_url", "bind:" + r.p("imei") + ":" + r.p("sn"), "imei", r.p("imei"), "nickname", d == null ? "" : s(d, "nickname")));
        });
        route("/user/bindDevice", r -> {
            String imei = r.p("imei");
            String qr = r.p("qr_content");
            for (String known : devices.keySet()) if (qr.contains(known)) imei = known; // the QR names the camera's IMEI
            if (!devices.containsKey(imei)) return fail(4, "no such camera");
            if (!r.user.has("devices")) r.user.add("devices", new JsonArray());
            if (!ownsDevice(r.user, imei)) r.user.getAsJsonArray("devices").add(imei);
            r.user.addProperty("imei", imei);
            r.params.put("imei", imei);
            JsonObject info = deviceInfo(r);
            info.addProperty("raw_url", "bind:" + imei + ":" + s(devices.get(imei), "sn"));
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
            r.params.forEach((k, v) -> {
                if (k.equals("token") || k.equals("imei")) return;
                if (v.matches("-?\\d{1,9}")) set.addProperty(k, Integer.parseInt(v)); else set.addProperty(k, v);
            });
            return ok(set);
        });
    }

    // ---- the recorder part's vendor update host, the WebRTC signalling ----

    private void otherHostRoutes() {
        Function<Req, Object> update = r -> {
            JsonObject o = obj("code", 0, "subcode", 0, "msg", "ok");
            boolean app = r.path.contains("app_up");
            o.add("data", obj("version_name", app ? s(seed.getAsJsonObject("version"), "version") : s(seed.getAsJsonObject("ota"), "version"),
                    "version_code", 0, "size", 0, "download_url", "", "desc", "no newer version", "up_flag", 0));
            return o;
        };
        openRoute("/awclient/ota_up", update);
        openRoute("/awclient/app_up", update);
        openRoute("/awclient/client_info", update);
        openRoute("/client/client_info", update);
        // the rescue (video call) server: where its socket.io signalling listens (this server, path /socket.io)
        openRoute("/skxbState/service/tcp/outer/v1.0/getTcpConfig", r -> {
            String host = r.host.contains(":") ? r.host.substring(0, r.host.lastIndexOf(':')) : r.host;
            String port = r.host.contains(":") ? r.host.substring(r.host.lastIndexOf(':') + 1) : "80";
            JsonObject a = ok(obj("ip", host, "port", port));
            a.addProperty("success", "true");
            return a;
        });
        // the rescue API: sign-in by the SOS card (imei = the assistance id the app got from /sos/activate or /sos/getInfo)
        openRoute("/skxb_gw/service/junjieDevice/carGuardLogin", r -> {
            if (!r.p("imei").startsWith("SOS-")) return obj("success", "false", "errorCode", "1001", "error", "no such rescue card");
            JsonObject terminal = obj("cid", r.p("imei"), "imei", r.p("imei"), "terminalId", "1" + r.p("imei").replaceAll("\\D", ""), "platformsTerminalId", "2" + r.p("imei").replaceAll("\\D", ""), "mobile", "", "curIp", r.p("curIp"));
            JsonObject data = obj("serviceValidity", "2099-12-31", "terminal", terminal);
            data.add("serviceItem", obj("proItemList", List.of(obj("itemCode", "videoRescue", "used", true, "serviceAbility", 1))));
            return obj("success", "true", "data", data);
        });
        openRoute("/skxb_gw/service/navigation/emergency", r -> r.p("CID").isEmpty() ? obj("success", "false", "errorCode", "1002", "error", "no card")
                : obj("success", "true", "data", obj("rescueId", nextId("R-"), "callNo", r.p("callNo"))));
        // WebRTC play: JSON {sdp, streamurl} to /rtc/v1/play answers {code, sdp}; a "whep" URL takes and gives raw SDP
        openRoute("/rtc/v1/play", r -> {
            String offer;
            try { offer = s(new JsonParser().parse(r.body).getAsJsonObject(), "sdp"); } catch (RuntimeException e) { offer = ""; }
            if (offer.isEmpty()) return obj("code", 400, "msg", "no offer");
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
                out.append(line).append("\r\n");
                if (line.startsWith("c=") && out.indexOf("m=") >= 0) out.append("a=candidate:1 1 udp 2130706431 127.0.0.1 9 typ host\r\n");
            }
            return out.toString();
        }
    }
}
