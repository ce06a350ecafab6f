package com.torneren.V3.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.bean.TfIntentBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** A clip of the 4G camera's card, opened from its list: it plays from the camera; the switch button takes it to full screen and back. */
@RunWith(RobolectricTestRunner.class)
public class TfLiveDetailActivityTest {

    @Test
    public void backFromFullScreenByTheSwitchButtonTheTimeBarHasThePortraitWidth() throws Exception {
        Screens.prepare();
        Screens.signIn();
        TfInfo clip = new TfInfo();
        clip.setFileName("2026_12_17_181500_F.MP4"); // on the seed camera's card
        clip.setTime("2026-12-17 18:15:00");
        clip.setDayTime("18:15:00");
        clip.setValue(4);
        clip.setThumbnailUrl("/sdcard/.thumb/2026_12_17_181500_F.MP4.jpg");
        TfIntentBean list = new TfIntentBean();
        list.setTfInfos(new ArrayList<>(Collections.singletonList(clip)));
        PhoneUtils.setLiveTfList(list); // as the card's clip list hands it over
        TfLiveDetailActivity activity = Screens.open(Screens.intent(TfLiveDetailActivity.class));
        View window = activity.getWindow().getDecorView();

        Start.tap(activity, "iv_main_play");
        assertTrue("the clip plays", Screens.await(() -> Start.find(window, "switch_screen") != null));
        Start.tap(activity, "switch_screen");
        Start.tap(activity, "rl_player_container"); // the controls show again
        Start.tap(activity, "switch_screen");

        View timeBar = window.findViewById(com.xj.common_lib.R.id.TimeBar);
        int portrait = Math.min(window.getWidth(), window.getHeight());
        assertEquals(portrait, timeBar.getLayoutParams().width);
    }
}
