package com.dorlanor.live.pro.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorlanor.live.pro.Host;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

/** What the screens' tests share: the app server and the host, the seed's signed-in user, waiting for answers. */
public final class Screens {

    /** The signed-in user of the stand-in's seed (stubs/server/seed.json). */
    public static final String SEED_TOKEN = "seed-token-13800138000";
    public static final String SEED_IMEI = "860000000000001";

    private Screens() {
    }

    /** Starts the app-server stand-in and does what the host does for an installed app. */
    public static void prepare() throws Exception {
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        Host.prepare(RuntimeEnvironment.getApplication());
    }

    /** The app-server stand-in's seed (stubs/server/seed.json). */
    public static JsonObject seed() throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The app-server stand-in started anew from the seed, its unpaid order of the seed user paid today: a package in use gives live time. */
    public static void serveWithLiveTime() throws Exception {
        JsonObject seed = seed();
        JsonObject order = seed.getAsJsonArray("orders").get(0).getAsJsonObject();
        order.addProperty("status", "paid");
        order.addProperty("create_time", Instant.now().toString());
        serve(seed);
    }

    /** Restarts the app-server stand-in on the given seed (a test stops it at its end, so the next starts from the plain seed). */
    public static void serve(JsonObject seed) throws Exception {
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        stubs.server.AppServer.stop();
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort(), file.toString());
    }

    /** Stores the seed user's sign-in as LoginActivity does (token and bound camera in the app's preferences). */
    public static void signIn() {
        PhoneUtils.setToken(SEED_TOKEN);
        PhoneUtils.setImei(SEED_IMEI);
    }

    /** Creates, starts and resumes the activity of the intent, then idles the main looper. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** The intent of the activity class, as a caller builds it. */
    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Idles the main looper in small steps until the condition holds, for at most 30 s of real time (the stand-ins'
     * answers come after real network time, slower on a busy machine). The one wait of the tests for such an answer.
     */
    public static boolean await(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }
}
