/*
 * Signs in the seed user with a stored member expiry, opens the gold-member screen and waits for
 * its renewal text, checking that adding the one-year package to an October expiry moves the year
 * forward by one and keeps the month.
 */
package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gold-member screen of the seed user, a member until October, offered the seed's one-year package. */
@RunWith(RobolectricTestRunner.class)
public class GoldMemberActivityTest {

    @Test
    public void theRenewalDateOfAnOctoberExpiryShowsOctoberOfTheNextYear() throws Exception {
        Screens.prepare();
        Screens.signIn();
        PhoneUtils.setMemberExpire("2026-10-15T00:00:00.000Z");
        GoldMemberActivity gold = Screens.open(Screens.intent(GoldMemberActivity.class));
        TextView renewal = (TextView) gold.findViewById(R.id.tv_xufei_time);
        // The renewal view starts empty, so asserting its value before this wait would compare
        // against an empty string.
        assertTrue(Screens.await(() -> renewal.getText().length() > 0));
        assertEquals("2027.10", renewal.getText().toString());
    }
}
