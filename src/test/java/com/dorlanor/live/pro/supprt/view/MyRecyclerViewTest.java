/*
 * Builds a horizontal MyRecyclerView of fifty equal-width items in a bare activity and checks its
 * self-scrolling. listOf lays the list out by idling the main looper. The tests then either start
 * the auto poll and advance the clock to measure how far it moved, or scroll to the end first to
 * see that the poll refuses to start.
 */
package com.dorlanor.live.pro.supprt.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The horizontal list that scrolls itself while its play button is on. */
@RunWith(RobolectricTestRunner.class)
public class MyRecyclerViewTest {

    @Test
    public void autoScrollMovesAFewPixelsAtATime() {
        MyRecyclerView list = listOf(400);
        list.startAutoPoll();
        // A tenth of a second of posted scroll steps runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int moved = list.computeHorizontalScrollOffset();
        assertTrue(moved > 0 && moved < 400); // a few steps of 3 px, not the whole list at once
    }

    @Test
    public void autoScrollDoesNotRestartAtTheEndOfTheList() {
        MyRecyclerView list = listOf(200); // two items fill the 320 px screen
        // A scroll far beyond the content's width stops at the end of the list.
        list.scrollBy(100000, 0);
        // startAutoPoll reports whether polling began; at the end of the list it gives false and
        // leaves polling off.
        assertFalse(list.startAutoPoll());
        assertFalse(list.isAutoPolling());
    }

    private static MyRecyclerView listOf(int itemWidth) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyRecyclerView list = new MyRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // Every item gets the same width, which sets how far the list can scroll.
                item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Fifty items give room to scroll well past the screen's width.
                return 50;
            }
        });
        activity.setContentView(list);
        // Idling lets the layout pass run, so items exist before any scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
