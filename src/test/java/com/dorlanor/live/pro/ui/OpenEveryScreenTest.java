/*
 * Opens each activity the manifest declares under the ui package, each with the intent its caller
 * would send, and collects those that throw. The seed file of the test app server is read with its
 * base-address placeholder filled in. intentFor then either calls a screen's own start method on a
 * host activity and takes back the intent it queued, or builds the intent directly, while bean and
 * str read typed records and fields from the seed. Screens.prepare, and for most tests
 * Screens.signIn, run before any screen opens. The smaller tests each check one behaviour, such as
 * Back handling or a settings switch.
 */
package com.dorlanor.live.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.TaoCanBeen;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.dao.CarInfoDao;
import com.dorlanor.live.pro.model.CarInfoBean;
import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.dorlanor.live.pro.model.JourneySnapShootBeen;
import com.dorlanor.live.pro.model.JourneydailyBeen;
import com.dorlanor.live.pro.model.ParkBeen;
import com.dorlanor.live.pro.model.StatisBean;
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.LocalAllActivity;
import com.dorlanor.live.pro.ui.activity.VideoDownActivity;
import com.dorlanor.live.pro.ui.activity.VideoPlayAllActivity;
import com.dorlanor.live.pro.ui.activity.VideoPlayDialogActivity;
import com.dorlanor.live.pro.ui.activity.VideoPlayerActivity;
import com.dorlanor.live.pro.ui.activity.ViewBrowseActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.ChargeRecordActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudComboActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudPlateStatusActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.DeviceSimChargeActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.PayDetailActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.PurchaseDetailsActivity;
import com.dorlanor.live.pro.ui.activity.journey.JourDailyActivity;
import com.dorlanor.live.pro.ui.activity.journey.JourShapeActivity;
import com.dorlanor.live.pro.ui.activity.journey.JourneyActivity;
import com.dorlanor.live.pro.ui.activity.journey.ScoreDetailActivity;
import com.dorlanor.live.pro.ui.activity.live.VehicleDetailActivity;
import com.dorlanor.live.pro.ui.activity.photo.ImageAllDetailActivity;
import com.dorlanor.live.pro.ui.activity.photo.MapDetailNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.ParkAllActivity;
import com.dorlanor.live.pro.ui.activity.photo.ParkDetailActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAllDetailActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAllNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoDetailNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.ShareActivity;
import com.dorlanor.live.pro.ui.activity.photo.ShareNewActivity;
import com.dorlanor.live.pro.ui.activity.user.EditMyCarActivity;
import com.dorlanor.live.pro.ui.activity.user.SelectCarSysActivity;
import com.dorlanor.live.pro.ui.activity.user.userguide.AssociaedSuccessActivity;
import com.dorlanor.live.pro.ui.fragment.user.CameraSettingsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every activity of the ui package in the manifest opens, signed in as the seed's user, without a crash; the ones that
 * read extras get them from their callers' own start methods, with the stand-in's seed records as the data.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenEveryScreenTest {

    /**
     * Parsed seed data read by intentFor, bean and str, so it must be loaded before any of them
     * runs.
     */
    private JsonObject seed;
    /**
     * A plain activity used as the caller: start methods launch through it, and its shadow records
     * the intent for intentFor to pop.
     */
    private Activity host;

    @Test
    public void everyUiActivityOpens() throws Exception {
        Screens.prepare();
        Screens.signIn();
        // The seed's {base} placeholder is replaced by the local server address on the configured
        // port, so record addresses point at that server.
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:" + stubs.server.AppServer.configuredPort())).getAsJsonObject();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failed = new ArrayList<>();
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        // Matches each fully qualified name in the ui package anywhere in the manifest; a name
        // that is not an Activity fails in asSubclass and is listed as a failure.
        Matcher names = Pattern.compile("android:name=\"(com\\.dorlanor\\.live\\.pro\\.ui\\.[^\"]+)\"").matcher(manifest);
        int opened = 0;
        while (names.find()) {
            String name = names.group(1);
            Screens.signIn(); // DialogActivity signs out, as a token refused by the server does
            try {
                Intent intent = intentFor(Class.forName(name));
                // setup runs creation through resume and makes the screen visible, so any throw
                // during those steps is caught below.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                        Class.forName(name).asSubclass(Activity.class), intent).setup();
                // A second of clock time lets each screen's delayed work and server replies run
                // while it is still resumed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Paused and stopped so each screen's teardown steps run too.
                screen.pause().stop();
                opened++;
            } catch (Throwable crash) {
                // Each failure keeps the screen name, the exception and the app frames where it
                // arose, so one run lists every broken screen.
                failed.add(name + ": " + crash + where(crash));
                // Setting the scan.trace system property also prints the full stack trace.
                if (System.getProperty("scan.trace") != null) crash.printStackTrace(System.out);
            }
        }
        // The count guards against the pattern matching too few names: fewer than ninety-one
        // openings fail even with no crashes.
        assertTrue(String.join("\n", failed), failed.isEmpty() && opened > 90);
    }

    /** DevicenotLiveActivity's recorded clip: the Back key closes its player. */
    @Test
    public void backClosesTheVideoPlayDialog() throws Exception {
        Screens.prepare();
        PushVideoInfoBeen video = new PushVideoInfoBeen();
        video.setFile_name("http://127.0.0.1/clip.mp4");
        // The player gets a one-item list under the extra name its caller uses.
        Activity player = Screens.open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayDialogActivity.class)
                .putExtra("pushVideoInfoBeens", new ArrayList<>(Collections.singletonList(video))));
        // Both a key-down and a key-up are sent, as a real key press produces them.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    /** PhotoAllNewActivity opened by its launch method, which hands it no list (as ./start opens it by its name). */
    @Test
    public void photoAllNewOpensWithoutAList() throws Exception {
        Screens.prepare();
        Screens.signIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch method gives the screen no picture list, and the screen must still stay open.
        PhotoAllNewActivity.launch(host, 0, "", 0);
        // The intent the launch method queued on the host is popped and opened.
        Activity screen = Screens.open(shadowOf(host).getNextStartedActivity());
        assertTrue(!screen.isFinishing());
    }

    /** The association success screen: Back opens the main screen and leaves this one. */
    @Test
    public void backLeavesTheAssociationSuccessScreen() throws Exception {
        Screens.prepare();
        Screens.signIn();
        Activity success = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AssociaedSuccessActivity.class));
        success.onBackPressed();
        // Back queues MainActivity and finishes the success screen.
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        assertTrue(success.isFinishing());
    }

    /** The camera settings on a fresh install show the switch off: the first tap turns it on. */
    @Test
    public void theFirstTapOnTheCameraSwitchTurnsItOn() throws Exception {
        Screens.prepare();
        Activity settings = Screens.open(new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class));
        settings.findViewById(R.id.switch_camera).performClick();
        // The result is read from the stored isSwitch preference.
        assertTrue(PreferencesUtils.getBoolean(settings, "isSwitch"));
    }

    /** The intent a caller of the screen starts it with. */
    private Intent intentFor(Class<?> screen) throws Exception {
        // The host activity is used as the context, so every start call made through it is
        // recorded by its shadow.
        Context c = host;
        // Addresses of the first two album records, for screens that take a list of URLs.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(str("album", 0, "url"), str("album", 1, "url")));
        List<PictureBeen> pictures = new ArrayList<>();
        for (int i = 0; i < seed.getAsJsonArray("album").size(); i++) { // the album screens pass photos (mtype 1) and videos (2),
            PictureBeen picture = bean("album", i, PictureBeen.class); // each with its camera's files
            // Album records with other mtype values are skipped.
            if (picture.getMtype() == 1 || picture.getMtype() == 2) {
                // The same seed record is read again as a PhotoTwoBean and attached as the
                // picture's one file entry.
                picture.setPhotoTwoBeans(new ArrayList<>(Collections.singletonList(bean("album", i, PhotoTwoBean.class))));
                pictures.add(picture);
            }
        }
        // Each branch either calls the screen's start method through the host and falls through to
        // pop the queued intent at the end, or returns a built intent at once. Branches that use
        // pictures.get(0) need at least one photo or video record in the seed.
        if (screen == ImageBrowseActivity.class) ImageBrowseActivity.start(host, urls, 0);
        else if (screen == LocalAllActivity.class) LocalAllActivity.launch(c, 0, urls, null);
        else if (screen == VideoDownActivity.class) VideoDownActivity.launch(c, 0, urls);
        else if (screen == VideoPlayerActivity.class) VideoPlayerActivity.start(c, 0, urls);
        else if (screen == VideoPlayAllActivity.class) // DeviceLiveActivity / RecorderShowActivity
            c.startActivity(new Intent(c, screen).putExtra("pushVideoInfoBeen", bean("album", 0, PushVideoInfoBeen.class)));
        else if (screen == VideoPlayDialogActivity.class) // DevicenotLiveActivity by ARouter
            c.startActivity(new Intent(c, screen).putExtra("pushVideoInfoBeens", (Serializable) Collections.singletonList(bean("album", 0, PushVideoInfoBeen.class))));
        else if (screen == ViewBrowseActivity.class) ViewBrowseActivity.start(host, pictures.get(0), 0);
        else if (screen == CloudPlateStatusActivity.class)
            CloudPlateStatusActivity.start(c, 0, Collections.singletonList(bean("orders", 0, UserBuyPlatePackageBeen.class)));
        else if (screen == PayDetailActivity.class) // CloudTaoCanActivity
            c.startActivity(new Intent(c, screen).putExtra("current_type", 0).putExtra("taoCanBeen", bean("packages", 0, TaoCanBeen.class)));
        else if (screen == PurchaseDetailsActivity.class) // CloudComboActivity
            c.startActivity(new Intent(c, screen).putExtra("type", 0).putExtra(PurchaseDetailsActivity.comboTypeKey, 0)
                    .putExtra("ComboInfoBeen", bean("flow_combos", 0, ComboInfoBeen.class)));
        else if (screen == ChargeRecordActivity.class) ChargeRecordActivity.start(c, CloudComboActivity.CloudType.TYPE_TIME); // CloudTaoCanActivity's records
        else if (screen == CloudComboActivity.class) // MapDetailFragment's recharge
            c.startActivity(new Intent(c, screen).putExtra("type", 1));
        else if (screen == DeviceSimChargeActivity.class) { // nothing starts it; it reads the card's data figures
            // No caller starts this screen, so its extras are filled from the seed's flow_card
            // object.
            JsonObject card = seed.getAsJsonObject("flow_card");
            // The card's total, remaining amount and first end time go in as strings.
            return new Intent(c, screen).putExtra("totalStream", card.get("total").getAsString())
                    .putExtra("lastStream", card.get("left").getAsString())
                    .putExtra("streamDeadTime", card.getAsJsonObject("validTime").get("firstEnd").getAsString());
        } else if (screen == JourDailyActivity.class) JourDailyActivity.start(c, new Gson().fromJson( // a day's report as the daily list gives it
                "{\"_id\":\"d1\",\"dateStr\":\"2026年12月17日\",\"totalSpace\":\"18.6\",\"driveTime\":\"2700\",\"url\":\"about:blank\"}", JourneydailyBeen.class));
        else if (screen == JourShapeActivity.class) JourShapeActivity.start(c, bean("trips", 0, JourneySnapShootBeen.class));
        else if (screen == JourneyActivity.class) JourneyActivity.start(c, bean("trips", 0, JourneySnapShootBeen.class));
        else if (screen == ScoreDetailActivity.class) ScoreDetailActivity.start(c, new StatisBean());
        else if (screen == VehicleDetailActivity.class) VehicleDetailActivity.start(c, bean("alarms", 0, VerhicleBeen.class));
        else if (screen == ImageAllDetailActivity.class) ImageAllDetailActivity.start(host, urls, 0, "");
        else if (screen == MapDetailNewActivity.class) MapDetailNewActivity.start(c, 0, pictures);
        else if (screen == ParkAllActivity.class) ParkAllActivity.start(c, bean("album", 0, ParkBeen.class));
        else if (screen == ParkDetailActivity.class) ParkDetailActivity.start(c, bean("album", 0, ParkBeen.class));
        else if (screen == PhotoAllDetailActivity.class) PhotoAllDetailActivity.start(c, 0, "", 0, pictures);
        else if (screen == PhotoAllNewActivity.class) PhotoAllNewActivity.launchWithPictures(c, 0, "", 0, pictures);
        else if (screen == PhotoDetailNewActivity.class) PhotoDetailNewActivity.openWithPictures(c, 0, "", 0, pictures);
        else if (screen == ShareActivity.class) { // ShareDialog hands over a stored picture (PictureDao), whose type is set
            PictureInfo info = bean("album", 0, PictureInfo.class);
            info.pictureType = "3";
            ShareActivity.start(c, 0, info);
        }
        else if (screen == ShareNewActivity.class) ShareNewActivity.start(c, 0, pictures.get(0));
        else if (screen == EditMyCarActivity.class) { // shows the stored car (FillMyCarInfoActivity stores it)
            // A car record built by hand, with a name, a plate, a type and an empty icon.
            CarInfoDataBaseBeen car = new CarInfoDataBaseBeen();
            car.carName = "Demo";
            car.carNum = "沪A12345";
            car.carType = "0";
            car.carIcon = "";
            // Inserted first, because this screen reads the car from storage and its intent
            // carries no extras.
            BaseDaoFactory.getInstance().createDao(CarInfoDao.class, CarInfoDataBaseBeen.class).insert(car);
            return new Intent(c, screen);
        } else if (screen == SelectCarSysActivity.class) SelectCarSysActivity.start(c, bean("car_brands", 0, CarInfoBean.class));
        else return new Intent(c, screen);
        // Pops the intent the start method queued on the host; a branch that started nothing would
        // yield null here.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The program's frames where the crash happened. */
    private static String where(Throwable crash) {
        // Follows causes to the innermost one, stopping where a cause is the exception itself,
        // because that exception's frames show where the crash began.
        StringBuilder out = new StringBuilder();
        while (crash.getCause() != null && crash.getCause() != crash) crash = crash.getCause();
        for (StackTraceElement frame : crash.getStackTrace()) {
            // Keeps frames from com. packages other than Screens, so library frames and the
            // helper's own frames drop out; once the text reaches 400 characters, no more frames
            // are added.
            if (frame.getClassName().startsWith("com.") && !frame.getClassName().startsWith("com.dorlanor.live.pro.ui.Screens")
                    && out.length() < 400) {
                out.append("\n    at ").append(frame);
            }
        }
        return out.toString();
    }

    private <T> T bean(String list, int index, Class<T> type) {
        // Converts the record at that index of the named seed array with Gson; a missing array or
        // index throws inside the caller's try, and the screen is listed as failed.
        return new Gson().fromJson(seed.getAsJsonArray(list).get(index), type);
    }

    private String str(String list, int index, String field) {
        // Reads one field of a seed record as a string.
        return seed.getAsJsonArray(list).get(index).getAsJsonObject().get(field).getAsString();
    }
}
