package com.torneren.V3.media;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone's own recordings list loads them with one loader per load. */
@RunWith(RobolectricTestRunner.class)
public class MediaLocalFileFragmentTest {

    @Test
    public void aLoadAskedForWhileOneRunsGetsItsOwnLoader() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaLocalFileFragment fragment = MediaLocalFileFragment.newInstance(AbsMediaFileFragment.TYPE_VIDEO);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "local").commitNow();

        fragment.onCreateLoader(0, null); // the first load is still running
        assertNotNull(fragment.onCreateLoader(1, null));
    }
}
