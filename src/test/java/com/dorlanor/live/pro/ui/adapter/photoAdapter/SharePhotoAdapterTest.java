/*
 * Binds the single photo of a SharePhotoAdapter by hand in edit mode, taps its delete icon, and
 * checks what the adapter leaves in the list the caller passed in.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorlanor.live.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The photos of a share, deleted one by one in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class SharePhotoAdapterTest {

    @Test
    public void deletingTheOnlyPhotoLeavesTheAddCell() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3)); // as the share screens lay it out
        List<String> photos = new ArrayList<>(Collections.singletonList("http://127.0.0.1/a.jpg"));
        // The adapter gets the same list the test asserts on, so the deletion is visible in photos
        // itself.
        SharePhotoAdapter adapter = new SharePhotoAdapter(host, photos, grid); // adding off, its default
        adapter.editMode = true;
        // The holder is created with the view type that position 0 reports and then bound to
        // position 0, as the grid would do.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(grid, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.iv_delete).performClick();
        // After the delete, the list holds exactly one entry, the string named here, in place of
        // the photo.
        assertEquals(Collections.singletonList("2130838206"), photos);
    }
}
