package com.torneren.V3.recorder;

import static org.junit.Assert.assertTrue;

import com.dorlanor.live.pro.Start;
import com.torneren.V3.OnCameraWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The TF-card browser lists the card's loop recordings from the camera's cgi-dir listing, grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class TfActivityTest {

    @Test
    public void listsTheCardsLoopVideos() throws Exception {
        OnCameraWifi.join();
        TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();

        // card/Video/Normal holds 2024-05-01_08-30-00_F.ts and 2024-05-01_08-33-00_F.ts
        assertTrue("loop videos listed", OnCameraWifi.waitFor(() -> {
            List<String> shown = Start.texts(activity.getWindow().getDecorView());
            return shown.contains("08:30:00") && shown.contains("08:33:00") && shown.contains("2024年05月01日");
        }));
    }
}
