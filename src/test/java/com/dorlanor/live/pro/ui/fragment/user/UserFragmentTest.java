package com.dorlanor.live.pro.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.AboutActivity;
import com.dorlanor.live.pro.ui.activity.GoldMemberActivity;
import com.dorlanor.live.pro.ui.activity.LocalDownloadsActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.user.EditMyCarNewActivity;
import com.dorlanor.live.pro.ui.activity.user.SettingActivity;
import com.dorlanor.live.pro.ui.activity.user.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "mine" tab, signed in as the seed's user: its name comes from the app server and each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Test
    public void showsTheServersNickNameAndEachEntryOpensItsScreen() throws Exception {
        Screens.prepare();
        Screens.signIn();
        Activity main = Screens.open(Screens.intent(MainActivity.class));
        main.findViewById(R.id.rl_mine).performClick();
        final TextView nick = (TextView) main.findViewById(R.id.tv_nick);
        assertTrue(Screens.await(() -> "Lin Chen".equals(nick.getText().toString())));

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
        assertEquals(Intent.ACTION_CHOOSER, next(main).getAction());
    }

    private static Intent next(Activity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
