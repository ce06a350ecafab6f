/*
 * Robolectric tests for TravelImageAdapter, which binds trip items (a picture or an .mp4 clip,
 * each with a thumbnail URL) into RecyclerView rows. The first test lays out a real list inside an
 * activity and drives the clip's player through the main looper. The other two bind a single row
 * holder twice through pictureRowUsedForAClip: first to the picture, then to the clip, the way a
 * recycled row is rebound while scrolling. Each row view carries its TravelImageItemBinding as its
 * tag, and the tests read it back from there.
 */
package com.dorlanor.live.pro.ui.adapter.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.TravelImageItemBinding;
import com.dorlanor.live.pro.model.TravelImageBeen;
import com.dorlanor.live.pro.ui.activity.journey.TravelImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pictures and clips of one trip, a clip playing in its row. */
@RunWith(RobolectricTestRunner.class)
public class TravelImageAdapterTest {

    @Test
    public void theFullScreenButtonComesBackWithThePlayerControls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TravelImageBeen.ResultBean clip = new TravelImageBeen.ResultBean();
        clip.setFile_name("http://127.0.0.1:18080/trip/t1.mp4");
        clip.setThumb_name("http://127.0.0.1:18080/trip/t1.jpg");
        List<TravelImageBeen.ResultBean> items = new ArrayList<>();
        items.add(clip);
        TravelImageAdapter adapter = new TravelImageAdapter(items, Robolectric.buildActivity(TravelImageActivity.class).get());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        adapter.setRecyclerView(list);
        activity.setContentView(list);
        // Running the main looper lets the list lay itself out, so child 0 exists and holds the
        // clip's row.
        shadowOf(Looper.getMainLooper()).idle();

        TravelImageItemBinding row = (TravelImageItemBinding) list.getChildAt(0).getTag();
        row.playerView.playButton.performClick();                  // plays the clip
        shadowOf(Looper.getMainLooper()).idle();
        View player = row.playerView.findViewById(R.id.player_container);
        player.performClick();                                     // controls hide 3 s later
        // Five seconds on the looper clock is longer than the three-second hide delay, so the
        // controls are already hidden when the check runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, row.ivFullScreen.getVisibility());
        player.performClick();                                     // a tap shows them again
        assertEquals(View.VISIBLE, row.ivFullScreen.getVisibility());
    }

    /** A row that showed a picture and is then used for a clip, as the list does when scrolling. */
    private static View pictureRowUsedForAClip(TravelImageActivity trip) {
        TravelImageBeen.ResultBean picture = new TravelImageBeen.ResultBean();
        picture.setFile_name("http://127.0.0.1:18080/trip/ti1.jpg");
        picture.setThumb_name("http://127.0.0.1:18080/trip/ti1.jpg");
        TravelImageBeen.ResultBean clip = new TravelImageBeen.ResultBean();
        clip.setFile_name("http://127.0.0.1:18080/trip/t1.mp4");
        clip.setThumb_name("http://127.0.0.1:18080/trip/t1.jpg");
        List<TravelImageBeen.ResultBean> items = new ArrayList<>();
        items.add(picture);
        items.add(clip);
        TravelImageAdapter adapter = new TravelImageAdapter(items, trip);
        RecyclerView list = new RecyclerView(trip);
        list.setLayoutManager(new LinearLayoutManager(trip));
        adapter.setRecyclerView(list);
        // The holder is created for view type 0, then bound to position 0 (the picture) and then
        // to position 1 (the clip). The second bind must undo whatever the picture set on the row.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        return row.itemView;
    }

    @Test
    public void aPictureRowUsedForAClipShowsTheFullScreenButton() {
        View row = pictureRowUsedForAClip(Robolectric.buildActivity(TravelImageActivity.class).create().get());
        assertEquals(View.VISIBLE, ((TravelImageItemBinding) row.getTag()).ivFullScreen.getVisibility());
    }

    @Test
    public void aTapOnAPictureRowUsedForAClipOpensNoPicture() {
        // This created activity is also the adapter's context, so any browser the row started
        // would show up in its shadow's started-activity queue.
        TravelImageActivity trip = Robolectric.buildActivity(TravelImageActivity.class).create().get();
        pictureRowUsedForAClip(trip).performClick();
        assertNull(shadowOf(trip).getNextStartedActivity()); // the picture's browser stays shut
    }
}
