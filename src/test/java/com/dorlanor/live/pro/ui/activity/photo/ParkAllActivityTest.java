/*
 * Robolectric test of ParkAllActivity saving a parking alarm's front picture whose address points
 * at a port where nothing listens. It taps the store button and expects a single toast reading the
 * save-failed message, and no other text.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.model.ParkBeen;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A parking alarm's pictures, saved to the phone's gallery from the all-pictures screen. */
@RunWith(RobolectricTestRunner.class)
public class ParkAllActivityTest {

    @Test
    public void savingAPictureThatCannotBeFetchedSaysItFailed() throws Exception {
        ParkBeen park = new ParkBeen();
        park.setFront_file("http://127.0.0.1:1/park/front.jpg"); // nothing answers there: the network fails
        ParkAllActivity all = Screens.open(Screens.intent(ParkAllActivity.class).putExtra("been", park));
        // The save runs only from this tap; the download is attempted after the screen is open.
        all.findViewById(R.id.tv_store).performClick();
        // The toast appears only after the network fetch fails, so the test polls for it instead
        // of checking right away.
        assertTrue(Screens.await(() -> ShadowToast.getLatestToast() != null));
        // The expected text is compared as a whole list, so a toast carrying any extra text also
        // fails.
        assertEquals(Collections.singletonList("照片保存失败"), Start.texts(ShadowToast.getLatestToast().getView()));
    }
}
