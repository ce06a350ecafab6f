/*
 * Signs in the seed user, opens the snapshot screen and waits until the older day's header
 * appears. It then checks that the screen's texts are exactly the back label and the two day
 * headers, newest first, with no other text.
 */
package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The album's snapshots, signed in as the seed's user: the app server's album items show grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class MomentActivityTest {

    @Test
    public void showsTheServersAlbumByDay() throws Exception {
        Screens.prepare();
        Screens.signIn();
        final Activity moments = Screens.open(Screens.intent(MomentActivity.class));
        assertTrue(Screens.await(() -> Start.texts(moments.getWindow().getDecorView()).contains("2026-12-16")));
        assertEquals(Arrays.asList("Back", "2026-12-17", "2026-12-16"), Start.texts(moments.getWindow().getDecorView()));
    }
}
