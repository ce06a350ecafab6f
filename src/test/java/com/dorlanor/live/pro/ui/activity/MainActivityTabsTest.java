/*
 * Opens MainActivity without signing in and checks the link between its tab buttons and its
 * ViewPager in both directions. A click on a button moves the pager to that button's page and
 * shows its fragment. Moving the pager, or the Realm fragment's inner pager, recolours the
 * matching button text. The main looper is idled after each change so click handlers and
 * page-change listeners have run before the assertions.
 */
package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.fragment.journey.JourneyPlayBackFragment;
import com.dorlanor.live.pro.ui.fragment.photo.PhotoFragment;
import com.dorlanor.live.pro.ui.fragment.realm.RealmFragment;
import com.dorlanor.live.pro.ui.fragment.user.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity's four tabs: a tap on each tab button shows its page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void eachTabButtonShowsItsPage() throws Exception {
        Screens.prepare();
        MainActivity main = Screens.open(Screens.intent(MainActivity.class));
        ViewPager pager = (ViewPager) main.findViewById(R.id.switcher);
        int[] buttons = {R.id.rl_mine, R.id.rl_cloud_record, R.id.rl_live, R.id.rl_jin_jie};
        // Index i in all three arrays belongs to the same button, and the buttons are not in page
        // order: rl_mine, the first, expects page 3 and UserFragment.
        int[] pages = {3, 1, 2, 0};
        Class<?>[] kinds = {UserFragment.class, PhotoFragment.class, JourneyPlayBackFragment.class, RealmFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(kinds[i].getSimpleName() + " shown", shown(main, kinds[i]));
        }
    }

    @Test
    public void aSwipeToAPageHighlightsItsTab() throws Exception {
        Screens.prepare();
        MainActivity main = Screens.open(Screens.intent(MainActivity.class));
        ((ViewPager) main.findViewById(R.id.switcher)).setCurrentItem(3, true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Page 3 is the page rl_mine opens in the first test, and the rd_user text is expected to
        // take system_color once that page is current.
        assertEquals(main.getResources().getColor(R.color.system_color), ((TextView) main.findViewById(R.id.rd_user)).getCurrentTextColor());
    }

    @Test
    public void aSwipeOnTheRealmTabsPagerHighlightsItsButton() throws Exception {
        Screens.prepare();
        MainActivity main = Screens.open(Screens.intent(MainActivity.class));
        View realm = null;
        // If no RealmFragment has been added, realm stays null and the next line throws
        // NullPointerException.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RealmFragment) realm = fragment.getView();
        }
        ((ViewPager) realm.findViewById(R.id.vp)).setCurrentItem(1, true); // from Hot to Mirror
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The newly selected inner button turns blue_03 and the one it leaves turns white.
        assertEquals(main.getResources().getColor(R.color.blue_03), ((TextView) realm.findViewById(R.id.radioBtnMirror)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.white), ((TextView) realm.findViewById(R.id.radioBtnHot)).getCurrentTextColor());
    }

    /**
     * Requires both the user-visible hint and a shown view, because a ViewPager keeps neighbouring
     * pages created, so a fragment merely having a view does not prove it is the page on screen.
     */
    private static boolean shown(MainActivity main, Class<?> kind) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment) && fragment.getUserVisibleHint() && fragment.getView() != null
                    && fragment.getView().isShown()) {
                return true;
            }
        }
        return false;
    }
}
