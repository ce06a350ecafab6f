/*
 * Checks that MediaDevFileFragment and MediaLocalFileFragment both leave the listener map of the
 * RefreshFileListManager singleton once their activity is destroyed. Both fragments are added to a
 * plain FragmentActivity, the activity is taken through pause, stop and destroy, and the map is
 * then read by reflection.
 */
package com.torneren.V3.media;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;

import com.torneren.V3.media.refresh.RefreshFileListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The file lists take the refreshed list from the shared refresh manager while they live. */
@RunWith(RobolectricTestRunner.class)
public class MediaDevFileFragmentTest {

    @Test
    public void aDestroyedFileListNoLongerTakesRefreshes() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        MediaDevFileFragment dev = MediaDevFileFragment.newInstance(AbsMediaFileFragment.TYPE_VIDEO);
        MediaLocalFileFragment local = MediaLocalFileFragment.newInstance(AbsMediaFileFragment.TYPE_VIDEO);
        screen.get().getSupportFragmentManager().beginTransaction().add(dev, "dev").add(local, "local").commitNow();

        // Destroying the activity destroys both fragments; a listener left in the singleton would
        // outlive its fragment.
        screen.pause().stop().destroy(); // leaving the screen

        Map<String, ?> listeners = ReflectionHelpers.getField(RefreshFileListManager.getInstance(), "listeners");
        // containsValue looks for the fragment object itself, whatever key it registered under.
        assertFalse(listeners.containsValue(dev));
        assertFalse(listeners.containsValue(local));
    }
}
