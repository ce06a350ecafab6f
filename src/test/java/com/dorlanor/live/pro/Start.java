package com.dorlanor.live.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric (the Android host): the Application from the manifest runs, then the launcher
 * activity, or the activity given by class name or ARouter path (-Dstart.activity) with string extras
 * (-Dstart.extras=k=v,k=v; k=int:N an int, k=bool:B a boolean; for several activities "A;B", their extras "k=v;k=v"). Each activity
 * that the shown one starts is followed (-Dstart.follow, default 3 steps).
 * With -Dstart.signin=PHONE:CODE it first signs in on LoginActivity as a user would (the stand-in texts the seed's code);
 * -Dstart.signin=token=TOKEN instead starts with that token stored, as after an earlier sign-in;
 * with -Dstart.wifi=SSID the phone is on that Wi-Fi (the dash-cam's starts with "CDR" or "CME3").
 * -Dstart.tap=A;B;... then taps, one after the other, the view whose id name or text is given (in a dialog that shows
 * first), following the activities each tap starts and printing the toast it shows; "id=text" types into a field and
 * "push:MESSAGE" hands the app a JPush custom message, "gps:LAT,LNG" gives the phone that fix, "wait:N" lets N seconds pass.
 * The app-server and dash-cam stand-ins run on loopback in the same JVM.
 * Writes a PNG of the window (-Dstart.png, default target/start.png) and prints the texts it shows.
 * Run by ./start (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The activities opened, in order (the back stack). */
    static final List<Activity> opened = new ArrayList<>();

    @Test
    public void run() throws Exception {
        android.content.pm.ConfigurationInfo gpu = new android.content.pm.ConfigurationInfo(); // the phone's GPU: OpenGL ES 2.0, as phones have
        gpu.reqGlEsVersion = 0x20000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class)).setDeviceConfigurationInfo(gpu);
        // several activities separated by ';' open one after the other, as a user would go from one to the next;
        // their extras likewise ("k=v;;k=v": none for the second)
        Activity shown = null;
        String[] names = System.getProperty("start.activity", "").split(";", -1);
        String[] extras = System.getProperty("start.extras", "").split(";", -1);
        for (int i = 0; i < names.length; i++) {
            String extra = i < extras.length ? extras[i] : "";
            shown = shown == null ? launch(names[i], extra, Integer.getInteger("start.follow", 3))
                    : follow(start(withExtras(intentFor(names[i]), extra)), Integer.getInteger("start.follow", 3));
        }
        for (String name : System.getProperty("start.tap", "").split(";")) {
            if (!name.isEmpty()) {
                shown = tap(shown, name);
            }
        }
        waitForAnswer(); // what the shown screen asked the stand-ins for
        maps(shown.getWindow().getDecorView());
        String png = System.getProperty("start.png", "target/start.png");
        writePng(shown, new File(png));
        System.out.println("== " + shown.getClass().getName() + " (" + png + ")");
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }

    private static org.robolectric.shadows.ShadowActivity.PermissionsRequest allowed;

    /** A runtime permission the screen asked for is allowed, as a user would in the system's dialog. */
    private static void allowAsked(Activity shown) throws Exception {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(shown).getLastRequestedPermission();
        if (asked != null && asked != allowed) {
            allowed = asked;
            System.out.println("allow " + String.join(",", asked.requestedPermissions));
            shadowOf(shown.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            // the request is over, as the system's delivery marks it (else the next request is refused at once)
            org.robolectric.util.ReflectionHelpers.setField(shown, "mHasCurrentPermissionsRequest", false);
            shown.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            waitForAnswer();
        }
    }

    /** Taps the view with the given id name or text, as a user would: in the dialog that shows, else in the activity. */
    public static Activity tap(Activity shown, String name) throws Exception {
        if (name.matches(".+@\\d+,\\d+")) { // NAME@X,Y: a touch at that point (pixels) of the view, e.g. on a map's marker
            View view = find(shown.getWindow().getDecorView(), name.substring(0, name.indexOf('@')));
            String[] xy = name.substring(name.indexOf('@') + 1).split(",");
            System.out.println("tap " + name);
            long now = android.os.SystemClock.uptimeMillis();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action,
                        Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            }
            waitForAnswer();
            return follow(shown, Integer.getInteger("start.follow", 3));
        }
        if (name.startsWith("push:")) { // a JPush custom message, as the push service hands it to the app
            System.out.println("push " + name.substring(5));
            cn.jpush.android.api.JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(), name.substring(5), "{}");
            waitForAnswer();
            return follow(shown, Integer.getInteger("start.follow", 3));
        }
        if (name.startsWith("gps:")) { // the phone's location service gets a fix there, as its GPS would report it
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(name.substring(4).split(",")[0]));
            fix.setLongitude(Double.parseDouble(name.split(",")[1]));
            fix.setTime(System.currentTimeMillis());
            System.out.println("gps " + name.substring(4));
            shadowOf(shown.getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
            waitForAnswer();
            return follow(shown, Integer.getInteger("start.follow", 3));
        }
        if (name.startsWith("wait:")) { // the user waits that many seconds
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(name.substring(5))));
            waitForAnswer();
            return follow(shown, Integer.getInteger("start.follow", 3));
        }
        if (name.equals("back")) { // the phone's back key
            System.out.println("back");
            shown.onBackPressed();
            waitForAnswer();
            return under(follow(shown, Integer.getInteger("start.follow", 3)));
        }
        if (name.indexOf('=') > 0) { // id=text: types the text into that field (in the dialog that shows, else in the activity)
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            View field = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name.substring(0, name.indexOf('=')), true) : null;
            ((TextView) (field != null ? field : find(shown.getWindow().getDecorView(), name.substring(0, name.indexOf('=')), true))).setText(name.substring(name.indexOf('=') + 1));
            System.out.println("type " + name);
            return shown;
        }
        View view = null;
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && view == null; i--) { // the showing dialogs, the latest first
            if (dialogs.get(i).isShowing()) view = find(dialogs.get(i).getWindow().getDecorView(), name);
        }
        if (view == null) {
            view = find(shown.getWindow().getDecorView(), name);
        }
        if (view == null) {
            throw new IllegalStateException("nothing to tap named " + name + " on " + shown.getClass().getName());
        }
        allowAsked(shown); // asked when the screen opened, before this tap
        System.out.println("tap " + name);
        org.robolectric.shadows.ShadowToast.reset();
        // in a list row, the touch lands on the nearest clickable view around what is named, as on a device
        for (View up = view; !view.hasOnClickListeners() && up.getParent() instanceof View
                && !(up.getParent() instanceof android.widget.AdapterView); ) {
            up = (View) up.getParent();
            view = up.hasOnClickListeners() ? up : view;
        }
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof android.widget.AdapterView && !view.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            // a text in a clickable row (e.g. a RecyclerView item) taps the row
            View clicked = view;
            while (!clicked.hasOnClickListeners() && clicked.getParent() instanceof View && !(clicked.getParent() instanceof android.widget.AdapterView)) {
                clicked = (View) clicked.getParent();
            }
            (clicked.hasOnClickListeners() ? clicked : view).performClick();
        }
        waitForAnswer();
        // the services the tap started run, as the system would run them
        Host.runStartedServices(RuntimeEnvironment.getApplication());
        waitForAnswer();
        allowAsked(shown);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("toast: " + (toast.getView() != null ? texts(toast.getView())
                    : org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        }
        return under(follow(shown, Integer.getInteger("start.follow", 3)));
    }

    /** A tap that closes the shown activity goes back to the one under it. */
    private static Activity under(Activity next) {
        while (next.isFinishing() && opened.indexOf(next) > 0) {
            next = opened.get(opened.indexOf(next) - 1);
            System.out.println("<- " + next.getClass().getName());
        }
        return next;
    }

    /** Prints each map's camera and where its markers show (points to tap as NAME@X,Y). */
    static void maps(View view) {
        if (view instanceof com.amap.api.maps.MapView) { // TextureMapView too
            com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) view).getMap();
            StringBuilder markers = new StringBuilder();
            for (com.amap.api.maps.model.Marker marker : map.getMapScreenMarkers()) {
                android.graphics.Point at = map.getProjection().toScreenLocation(marker.getPosition());
                markers.append(" ").append(at.x).append(",").append(at.y);
            }
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println("== map " + name + " (" + view.getWidth() + "x" + view.getHeight() + "): "
                    + map.getCameraPosition() + "; markers at" + markers);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                maps(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static View find(View view, String name) {
        return find(view, name, false);
    }

    /** The first (or the topmost, the last drawn) visible view whose id name or text is the given name. */
    static View find(View view, String name, boolean topmost) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (name.equals(view.getResources().getResourceEntryName(view.getId()))) {
                    return view;
                }
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // an id made at run time
            }
        }
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(topmost ? group.getChildCount() - 1 - i : i), name, topmost);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Launches the activity named (class, ARouter path, or the launcher when empty) and follows the ones it starts. */
    public static Activity launch(String name, String extras, int follow) throws Exception {
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        stubs.dashcam.DashCam.start("127.0.0.1");
        String ssid = System.getProperty("start.wifi", "");
        if (!ssid.isEmpty()) {
            Host.joinWifi(RuntimeEnvironment.getApplication(), ssid);
        }
        Host.prepare(RuntimeEnvironment.getApplication());
        String signIn = System.getProperty("start.signin", "");
        if (signIn.startsWith("token=")) { // a sign-in kept from an earlier run: the token the app stored then
            com.dorlanor.live.pro.supprt.utils.PhoneUtils.setToken(signIn.substring(6));
        } else if (!signIn.isEmpty()) {
            signIn(signIn.split(":")[0], signIn.split(":")[1]);
        }
        return follow(start(withExtras(intentFor(name), extras)), follow);
    }

    /** The intent with the extras k=v,k=v (strings; k=int:N an int). */
    static Intent withExtras(Intent intent, String extras) {
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.startsWith("int:", eq + 1)) {
                intent.putExtra(pair.substring(0, eq), Integer.parseInt(pair.substring(eq + 5)));
            } else if (eq > 0 && pair.startsWith("bool:", eq + 1)) {
                intent.putExtra(pair.substring(0, eq), Boolean.parseBoolean(pair.substring(eq + 6)));
            } else if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Follows the activities that the shown one starts, at most the given number of steps. */
    static Activity follow(Activity activity, int follow) throws Exception {
        for (int i = 0; i < follow; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_GET_CONTENT.equals(next.getAction())) { // the phone's gallery: the user picks a picture
                File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
                writePng(activity, picture);
                System.out.println("-> gallery: picked " + picture.getName());
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                continue;
            }
            if (next != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) { // the phone's camera: the user takes a picture
                File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken.png");
                writePng(activity, picture);
                try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(next.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
                    out.write(java.nio.file.Files.readAllBytes(picture.toPath()));
                }
                System.out.println("-> camera: took a picture");
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                continue;
            }
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())
                    && shadowOf(activity).getLastRequestedPermission() != null) { // the permission prompt: the user allows
                allowAsked(activity);
                continue;
            }
            if (next != null && next.getComponent() == null) {
                System.out.println("-> outside the app: " + next);
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            activity = start(next);
        }
        return activity;
    }

    /** Types the phone number, asks for the code, types it and signs in, printing what the screen answers. */
    static void signIn(String phone, String code) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = start(new Intent(app, com.dorlanor.live.pro.ui.activity.binding.LoginActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_code).performClick();
        waitForAnswer();
        ((android.widget.EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.register).performClick();
        waitForAnswer();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            System.out.println("sign-in: " + texts(toast.getView()));
        }
        while (shadowOf(app).getNextStartedActivity() != null) { // what the sign-in opened: the named activity shows instead
        }
    }

    /** The stand-in answers after real network time: lets it pass while the main looper runs. */
    static void waitForAnswer() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static Intent intentFor(String name) throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
            name = found.get(0).activityInfo.name;
        } else if (name.startsWith("/")) {
            Class<?> postcard = Class.forName("com.alibaba.android.arouter.facade.Postcard");
            Class<?> logistics = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter");
            Object card = postcard.getConstructor(String.class, String.class)
                    .newInstance(name, name.substring(1, name.indexOf('/', 1)));
            logistics.getMethod("completion", postcard).invoke(null, card);
            name = ((Class<?>) postcard.getMethod("getDestination").invoke(card)).getName();
        }
        return new Intent().setClassName(context, name);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<?> named = Class.forName(intent.getComponent().getClassName());
        if (android.support.v4.app.Fragment.class.isAssignableFrom(named)) { // a fragment: shown alone in a plain activity
            android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (android.support.v4.app.Fragment) named.getDeclaredConstructor().newInstance()).commitNow();
            opened.add(host);
            waitForAnswer();
            return host;
        }
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) named, intent).setup().get();
        View window = activity.getWindow().getDecorView(); // each layout is drawn, as on a device (no surface draws it here)
        android.view.ViewTreeObserver.OnPreDrawListener draw = () -> {
            window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
            return true;
        };
        draw.onPreDraw();
        window.getViewTreeObserver().addOnPreDrawListener(draw);
        opened.add(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitForAnswer(); // what the new screen asks the servers for when it opens
        return activity;
    }

    static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        String page = view instanceof android.webkit.WebView ? shadowOf((android.webkit.WebView) view).getLastLoadedUrl() : null;
        if (page != null && page.startsWith("http")) { // a web view: the page it loads, fetched as its engine would
            try (java.io.InputStream in = new java.net.URL(page).openStream()) {
                out.add("web " + page + ": " + new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ").trim());
            } catch (java.io.IOException e) {
                out.add("web " + page + ": " + e);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
