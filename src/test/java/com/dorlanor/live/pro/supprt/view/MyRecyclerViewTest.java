package com.dorlanor.live.pro.supprt.view;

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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyRecyclerView list = new MyRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(400, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        list.startAutoPoll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int moved = list.computeHorizontalScrollOffset();
        assertTrue(moved > 0 && moved < 400); // a few steps of 3 px, not the whole list at once
    }
}
