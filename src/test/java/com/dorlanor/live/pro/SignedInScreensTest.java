/*
 * Each test restarts the app server with its seed data, prepares the host and writes a session
 * into PhoneUtils (phone number, token, IMEI) with justLoggedIn cleared, so screens open as for a
 * signed-in user without going through login. Screens are opened by intent through Start.start,
 * and shows polls with Screens.await until a text appears anywhere in the screen's view tree. The
 * tests act on the screens with taps, touch events or an EventBus message and check texts or view
 * state.
 */
package com.dorlanor.live.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.dorlanor.live.pro.bean.HotVideo;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.DeviceInfoActivity;
import com.dorlanor.live.pro.ui.activity.JourneyCommentActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity;
import com.dorlanor.live.pro.ui.activity.journey.TravelImageActivity;
import com.dorlanor.live.pro.ui.activity.photo.PhotoAlumNewActivity;
import com.dorlanor.live.pro.ui.fragment.journey.JourneyPlayBackFragment;
import com.dorlanor.live.pro.ui.fragment.journey.JourneySnapShootFragment;
import com.dorlanor.live.pro.ui.adapter.VideoLVAdapter;
import com.torneren.V3.setting.SettingQ3LiveActivity;
import com.torneren.V3.widget.SettingItemView;
import com.xj.common_lib.widget.Utils.RecoderUtils;
import com.xj.common_lib.widget.View.VerticalSeekBar;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.Utils.FileDownUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** With the seed user's session, the screens that read the app server show the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class SignedInScreensTest {

    @Before
    public void signedIn() throws Exception {
        stubs.server.AppServer.stop(); // a fresh server: the seed's data
        stubs.server.AppServer.start(stubs.server.AppServer.configuredPort());
        Host.prepare(RuntimeEnvironment.getApplication());
        // A static flag: reset so that no value left by an earlier test in the same JVM carries
        // over.
        MyLiveApplication.justLoggedIn = false;
        PhoneUtils.setPhoneNum("13800138000");
        PhoneUtils.setToken("seed-token-13800138000");
        PhoneUtils.setImei("860000000000001");
    }

    private static boolean shows(Activity screen, String text) {
        // The view tree is read again on each poll, so texts that arrive late from the server
        // still count.
        return Screens.await(() -> Start.texts(screen.getWindow().getDecorView()).contains(text));
    }

    private static Activity open(Class<? extends Activity> type, String key, int value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null key opens the screen with no extra; the extra is always an int.
        if (key != null) intent.putExtra(key, value);
        return Start.start(intent);
    }

    @Test
    public void theMainTabsShowTheUsersTripsAndAccount() throws Exception {
        Activity main = open(MainActivity.class, null, 0);

        assertTrue(shows(main, "37.7km"));        // the driving statistics of the account's two trips
        assertTrue(shows(main, "Home"));          // a trip (Journey tab)
        assertTrue(shows(main, "Sunset on the bay road")); // a published clip (Realm tab)
    }

    @Test
    public void theTripsReloadAfterTheirViewIsRebuilt() throws Exception {
        Activity main = open(MainActivity.class, null, 0);
        assertTrue(shows(main, "Home"));
        JourneySnapShootFragment trips = null;
        // Finds the JourneySnapShootFragment among the child pages of the JourneyPlayBackFragment
        // tab; if none is found, trips stays null and the next step throws.
        for (Fragment tab : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof JourneyPlayBackFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof JourneySnapShootFragment) trips = (JourneySnapShootFragment) page;
                }
            }
        }
        FragmentManager pages = trips.getFragmentManager(); // the view goes and comes back, the fragment stays
        // commitNow applies each step at once, so the view is destroyed by the detach before the
        // attach builds it again.
        pages.beginTransaction().detach(trips).commitNow();
        pages.beginTransaction().attach(trips).commitNow();

        EventBus.getDefault().post(new EventBusMsg(9, null)); // signed in again: the list loads anew
        // The text must come back in the rebuilt view.
        assertTrue(shows(main, "Home"));
    }

    @Test
    public void aPublishedClipWithoutALocationOpensItsCommentPage() throws Exception {
        Activity main = open(MainActivity.class, null, 0);
        assertTrue(shows(main, "Sunset on the bay road"));
        ListView list = main.findViewById(R.id.lv_video);
        // A list with headers or footers wraps its adapter, so it is unwrapped to reach the
        // VideoLVAdapter.
        ListAdapter posts = list.getAdapter() instanceof WrapperListAdapter ? ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (HotVideo.ResultBean post : ((VideoLVAdapter) posts).videos) post.getPosData().clear(); // posted with no location fix
        // Start.tap returns the activity the tap starts, which must be the comment page.
        assertEquals(JourneyCommentActivity.class, Start.tap(main, "main_container").getClass());
    }

    @Test
    public void theAlbumThePackageListAndTheDeviceInfoShowTheServersData() throws Exception {
        assertTrue(shows(open(PhotoAlumNewActivity.class, "type", 11), "2026-12-15")); // the day of the seed's photos
        assertTrue(shows(open(CloudTaoCanActivity.class, "type", 2), "Cloud space 16 GB"));
        assertTrue(shows(open(DeviceInfoActivity.class, null, 0), "7")); // the camera's shock sensitivity setting
    }

    @Test
    public void switchingToTheOtherCameraShowsItsImei() throws Exception {
        PhoneUtils.setMirrorImei("860000000000001"); // the phone on Dash-cam A
        Activity info = open(DeviceInfoActivity.class, null, 0);
        // Taps in order: tv_switch, the entry with the second camera's text, then tv_confirm.
        for (String tap : new String[]{"tv_switch", "860000000000002(Dash-cam B)", "tv_confirm"}) Start.tap(info, tap);
        assertTrue(shows(info, "860000000000002"));
    }

    private static Activity tripWithOneFix() throws Exception {
        new File(FileDownUtils.gpsDir).mkdirs(); // the trip's track as JourShapeActivity downloads it: lat,lon,time,speed
        // One line is one fix; the file is named j1, as the _id extra below, so the trip screen
        // finds it.
        Files.write(Paths.get(FileDownUtils.gpsDir, "j1"), "22.5431,114.0579,1797493200000,0\n".getBytes(StandardCharsets.UTF_8));
        Activity trip = Start.start(new Intent(RuntimeEnvironment.getApplication(), TravelImageActivity.class).putExtra("_id", "j1"));
        // "1/1" confirms the single fix was loaded before the test goes on.
        assertTrue(shows(trip, "Stroke image:1/1"));
        return trip;
    }

    @Test
    public void playingATripWithOneFixEndsTheRunWithoutACrash() throws Exception {
        Activity trip = tripWithOneFix();

        Start.tap(trip, "tv_play_back"); // nothing to move to: the car stays on the fix
        // Still running after the play-back tap: no crash ended it.
        assertFalse(trip.isFinishing());
    }

    @Test
    public void aDragOnTheTripBarThatTheSystemCancelsLetsTheBarGo() throws Exception {
        VerticalSeekBar bar = tripWithOneFix().findViewById(R.id.pb);
        // Down at time 0 and cancel at 50 ms, at the same point; no ACTION_UP follows.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(bar.isPressed());
        // The bar's dragging field must be cleared by the cancel alone.
        assertFalse(bar.dragging);
    }

    @Test
    public void twoQuickTapsOnASettingLeaveItAsTheServerHoldsIt() throws Exception {
        Activity info = open(DeviceInfoActivity.class, null, 0);
        assertTrue(shows(info, "7"));
        SettingItemView shock = info.findViewById(R.id.st_shock);
        // The opposite of the current toggle: the state the first tap asks for.
        boolean asked = !shock.getToggleStatus();
        shock.performClick(); // tapped again before the first answer: both ask for the same state
        shock.performClick();

        // A new screen reads the server's state; both it and the tapped view must hold asked.
        Activity again = open(DeviceInfoActivity.class, null, 0); // reads what the server holds now
        assertTrue(shows(again, "7"));
        assertEquals(asked, ((SettingItemView) again.findViewById(R.id.st_shock)).getToggleStatus());
        assertEquals(asked, shock.getToggleStatus());
    }

    @Test
    public void tappingTheParkingNoticeOfTheCameraSettingsChangesIt() throws Exception {
        // Both mirror IMEIs are set to the seed's, so the settings screen acts for that camera.
        RecoderUtils.setMirrorImei(Screens.SEED_IMEI); // the phone on the bound camera's Wi-Fi
        RecoderUtils.setRecordMirrorImei(Screens.SEED_IMEI);
        Activity settings = open(SettingQ3LiveActivity.class, null, 0);
        SettingItemView park = settings.findViewById(R.id.st_park);
        // Waits until the seed's settings have loaded with the toggle on.
        assertTrue(Screens.await(park::getToggleStatus)); // the seed's camera: parking notice on
        park.performClick();
        // Polled, as the toggle turns off only after the change is answered.
        assertTrue(Screens.await(() -> !park.getToggleStatus()));
    }
}
