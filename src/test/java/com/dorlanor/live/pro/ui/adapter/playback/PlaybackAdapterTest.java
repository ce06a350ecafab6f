/*
 * Checks that PlaybackAdapter.stopPlayback turns off the self-scrolling of a day row's clip list
 * after the row's play button has started it. One day of five clips is added in query mode to a
 * ListView that has a header. The main looper lays the list out, and the row's MyRecyclerView is
 * then read before and after the call.
 */
package com.dorlanor.live.pro.ui.adapter.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CloudVideoList;
import com.dorlanor.live.pro.model.RecordVideo;
import com.dorlanor.live.pro.supprt.view.MyRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The day rows of the live history, each a horizontal list of clips that can scroll itself. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAdapterTest {

    @Test
    public void stopPlaybackStopsTheRowThatIsScrolling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView days = new ListView(activity);
        days.addHeaderView(new TextView(activity)); // rows sit one child below, as under the pull-to-refresh header
        PlaybackAdapter adapter = new PlaybackAdapter(activity, R.layout.item_playback, days);
        adapter.queryMode = true;
        List<CloudVideoList.ResultBean.Day1Bean> clips = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CloudVideoList.ResultBean.Day1Bean clip = new CloudVideoList.ResultBean.Day1Bean();
            // Start times are strings of milliseconds, and each clip starts one minute (60000 ms)
            // after the one before it.
            clip.setStart_time("" + (1797494400000L + i * 60000L));
            clips.add(clip);
        }
        adapter.add(new RecordVideo("2026-12-17", clips));
        days.setAdapter(adapter);
        activity.setContentView(days);
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the day row's play button is what sets its clip list polling, as the first
        // assertion confirms.
        days.getChildAt(1).findViewById(R.id.ll_btn_play).performClick();
        MyRecyclerView row = (MyRecyclerView) days.getChildAt(1).findViewById(R.id.recycler);
        assertTrue(row.isAutoPolling());
        adapter.stopPlayback();
        assertFalse(row.isAutoPolling());
    }
}
