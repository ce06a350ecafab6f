/*
 * Sets the default time zone to London, opens the cloud history screen as the seed user, and
 * redraws its time-line view onto a recording canvas until a 00:00:00 label appears. The previous
 * zone is restored in finally, so later tests in the same JVM keep their own zone even when the
 * assertion fails.
 */
package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The camera's cloud history: its first clip loads into the player, whose time line starts at the clip's start. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLiveActivityTest {

    @Test
    public void theTimeLineStartsAtZeroOnAPhoneInLondon() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            Screens.prepare();
            Screens.signIn();
            HistoryLiveActivity history = Screens.open(Screens.intent(HistoryLiveActivity.class));
            View line = history.findViewById(com.xj.common_lib.R.id.TimeLineBar);
            List<String> drawn = new ArrayList<>();
            // Overriding drawText without calling super draws no text and only collects each label
            // string, so the test reads the time line's labels instead of its pixels.
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    drawn.add(text); // the texts the time line draws
                }
            };
            assertTrue(Screens.await(() -> {
                // Cleared on each try so only the labels of the latest drawing count.
                drawn.clear();
                line.draw(canvas);
                return drawn.contains("00:00:00");
            }));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
