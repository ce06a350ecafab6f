/*
 * Robolectric tests of VideoPlayAllActivity, each launched with an intent from clip that carries a
 * PushVideoInfoBeen under the "pushVideoInfoBeen" extra. One test delivers a second clip to a
 * screen that is already set up and checks which clip the screen then holds. The other checks that
 * the push_player view has not started playing for a camera-3 clip.
 */
package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.DetailPlayerView;
import com.dorlanor.live.pro.ui.Screens;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The clip the camera took, shown over the screen it was asked from. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayAllActivityTest {

    /**
     * The camera number goes into both the bean and the file address, so clip(1) and clip(3)
     * differ in each, e.g. ".../clip3.ts", and any mix-up between them shows in the assertions.
     */
    private static Intent clip(int camera) {
        PushVideoInfoBeen clip = new PushVideoInfoBeen();
        clip.setCamera(camera);
        clip.setFile_name("http://127.0.0.1/Video/Catch/clip" + camera + ".ts");
        return Screens.intent(VideoPlayAllActivity.class).putExtra("pushVideoInfoBeen", clip);
    }

    @Test
    public void aNewClipHandedToTheOpenScreenIsTheOneItHolds() {
        ActivityController<VideoPlayAllActivity> screen = Robolectric.buildActivity(VideoPlayAllActivity.class, clip(1)).setup();
        // The assertion reads getIntent(), which keeps returning the launch intent unless the
        // activity calls setIntent when the new intent arrives, so this passes only if the screen
        // adopts the camera-3 clip.
        screen.newIntent(clip(3));
        assertEquals(3, ((PushVideoInfoBeen) screen.get().getIntent().getSerializableExtra("pushVideoInfoBeen")).getCamera());
    }

    @Test
    public void aPanoramicClipLeavesTheHiddenFrontPlayerIdle() {
        VideoPlayAllActivity screen = Robolectric.buildActivity(VideoPlayAllActivity.class, clip(3)).setup().get();
        // Reads the player's public playState field right after setup and expects it to still hold
        // 0.
        assertEquals(0, ((DetailPlayerView) screen.findViewById(R.id.push_player)).playState);
    }
}
