/*
 * Robolectric tests of the mine tab in MainActivity and of the settings and phone-change screens,
 * run against the app server that Screens prepares and serves. Most tests sign in through
 * Screens.signIn, open MainActivity and tap rl_mine to show the tab. They then wait with
 * Screens.await for data the server sends, click entries, and check the intent each entry starts
 * through the next helper. The next helper looks for started activities on the activity first and
 * then on the application.
 */
package com.dorlanor.live.pro.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.AboutActivity;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.activity.GoldMemberActivity;
import com.dorlanor.live.pro.ui.activity.LocalDownloadsActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.SosDisosActivity;
import com.dorlanor.live.pro.ui.activity.cloud_service.CloudTaoCanActivity;
import com.dorlanor.live.pro.ui.activity.user.ChangeNewPhoneNumActivity;
import com.dorlanor.live.pro.ui.activity.user.EditMyCarNewActivity;
import com.dorlanor.live.pro.ui.activity.user.FlowCardActivity;
import com.dorlanor.live.pro.ui.activity.user.SettingActivity;
import com.dorlanor.live.pro.ui.activity.user.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The "mine" tab, signed in as the seed's user: its name and services come from the app server and each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Test
    public void showsTheServersNickNameAndEachEntryOpensItsScreen() throws Exception {
        // Screens.prepare comes first in every test. The expired-session test skips signIn and
        // sets its own token instead.
        Screens.prepare();
        Screens.signIn();
        Activity main = Screens.open(Screens.intent(MainActivity.class));
        main.findViewById(R.id.rl_mine).performClick();
        final TextView nick = (TextView) main.findViewById(R.id.tv_nick);
        // The nickname arrives from the server later, so the test polls for it instead of reading
        // it once.
        assertTrue(Screens.await(() -> "Lin Chen".equals(nick.getText().toString())));

        // entries and screens are parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.rl_login_head, R.id.tv_gold, R.id.rl_add_car_info, R.id.lay_set, R.id.lay_about, R.id.lay_down};
        Class<?>[] screens = {UserSettingActivity.class, GoldMemberActivity.class, EditMyCarNewActivity.class,
                SettingActivity.class, AboutActivity.class, LocalDownloadsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent next = next(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Screens.open(next);
        }
        main.findViewById(R.id.lay_share).performClick();
        // Share starts a chooser, so only the intent's action is compared, not a component.
        assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());
    }

    @Test
    public void theServiceGridsListTheUsersServicesAndEachCellOpensItsScreen() throws Exception {
        Screens.prepare();
        Screens.signIn();
        Activity main = Screens.open(Screens.intent(MainActivity.class));
        main.findViewById(R.id.rl_mine).performClick();
        GridView packages = (GridView) main.findViewById(R.id.gridview_taocan);
        GridView life = (GridView) main.findViewById(R.id.gridview_life);
        // Both grids receive their adapters once the server answers, so the test waits for both
        // before counting cells.
        assertTrue(Screens.await(() -> packages.getAdapter() != null && life.getAdapter() != null));
        assertEquals(4, packages.getAdapter().getCount()); // the seed user's live, storage, recorder time and data plan
        assertEquals(3, life.getAdapter().getCount());     // SOS, coupons, car wash

        // The first three package cells open CloudTaoCanActivity with the type extra 5, 2 and 1,
        // in that order; the fourth cell opens FlowCardActivity.
        int[] cloudTypes = {5, 2, 1};
        for (int i = 0; i < cloudTypes.length; i++) {
            packages.performItemClick(null, i, i);
            Intent next = next(main);
            assertEquals(CloudTaoCanActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(cloudTypes[i], next.getIntExtra("type", 0));
        }
        packages.performItemClick(null, 3, 3);
        assertEquals(FlowCardActivity.class.getName(), next(main).getComponent().getClassName());
        life.performItemClick(null, 0, 0);
        assertEquals(SosDisosActivity.class.getName(), next(main).getComponent().getClassName());
        // Draining every queued start means the coupons click is checked against an empty queue.
        while (next(main) != null) { // what else the tab asked for (permissions)
        }
        life.performItemClick(null, 1, 1); // coupons: the app has no screen for them
        assertNull(next(main));
    }

    @Test
    public void logOutForgetsTheCameraAndTheMainHeaderOffersToConnectOne() throws Exception {
        Screens.prepare();
        Screens.signIn();
        Activity main = Screens.open(Screens.intent(MainActivity.class));
        main.findViewById(R.id.rl_mine).performClick();
        main.findViewById(R.id.tv_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Logout clears the stored bound IMEI to an empty string and sets tv_car_num to the text
        // asserted here.
        assertEquals("", PhoneUtils.getBindImei());
        assertEquals("连接设备", ((TextView) main.findViewById(R.id.tv_car_num)).getText().toString());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsEndsInTheForcedLogout() throws Exception {
        Screens.prepare();
        PhoneUtils.setToken("expired"); // a sign-in kept from before that the app server does not know
        Activity main = Screens.open(Screens.intent(MainActivity.class));
        main.findViewById(R.id.rl_mine).performClick();
        // The forced logout shows up as a started DialogActivity. Each poll consumes the next
        // started intent, so any other start is skipped until one names that class.
        assertTrue(Screens.await(() -> {
            Intent next = next(main);
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(DialogActivity.class.getName());
        }));
    }

    @Test
    public void theSettingsShowTheNewPhoneNumberOnReturnAndBackOnTheChangeScreenAsksFirst() throws Exception {
        Screens.prepare();
        Screens.signIn();
        PhoneUtils.setPhoneNum("13800138000");
        // setup() brings SettingActivity to the resumed state, so the pause and resume below
        // replay a return to it.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.ll_bind_photo).performClick();
        Intent change = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(ChangeNewPhoneNumActivity.class.getName(), change.getComponent().getClassName());

        ChangeNewPhoneNumActivity changeScreen = Screens.open(change);
        changeScreen.onBackPressed(); // the phone's back key: the verification step stays and the leave dialog shows
        shadowOf(Looper.getMainLooper()).idle();
        // One back-stack entry left, a showing dialog and an unfinished screen together show that
        // the back key neither popped the step nor closed the screen.
        assertEquals(1, changeScreen.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(changeScreen.isFinishing());

        // Changing the stored number between pause and resume, then reading tv_photo_num, shows
        // that the screen reads the number again on resume.
        settings.pause();
        PhoneUtils.setPhoneNum("13900139000"); // what the change screen stores once the server accepts the new number
        settings.resume();
        assertEquals("13900139000", ((TextView) settings.get().findViewById(R.id.tv_photo_num)).getText().toString());
    }

    /**
     * Returns the next intent started from this activity, otherwise the next one started from the
     * application, or null when both queues are empty. Each call consumes the intent it returns.
     */
    private static Intent next(Activity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
