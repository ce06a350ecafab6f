/*
 * Robolectric test of ViewBrowseActivity playing one clip. It taps play and then pause, takes the
 * activity through the lifecycle calls Android makes when the user leaves and returns, and then
 * reads the private renderer to check that playback did not resume.
 */
package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;
import com.eapil.lib.EapilPanoViewWrapper;
import com.xj.common_lib.widget.bean.PictureBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The viewer of one cloud clip. */
@RunWith(RobolectricTestRunner.class)
public class ViewBrowseActivityTest {

    /** The user pauses the clip, switches to another app and comes back: the clip stays paused. */
    @Test
    public void aPausedClipStaysPausedWhenTheScreenComesBack() throws Exception {
        Screens.prepare();
        PictureBeen clip = new PictureBeen();
        // The clip is given an mtype of 2 along with an .mp4 address and a thumbnail; the screen
        // reads these from the "pictureBeen" extra.
        clip.setMtype(2);
        clip.setUrl("http://127.0.0.1/media/a1.mp4");
        clip.setUrl_thumb("http://127.0.0.1/media/a1.jpg");
        ActivityController<ViewBrowseActivity> screen = Robolectric.buildActivity(ViewBrowseActivity.class,
                Screens.intent(ViewBrowseActivity.class).putExtra("SearchType", 0).putExtra("pictureBeen", clip)).setup();
        ViewBrowseActivity browse = screen.get();
        browse.findViewById(R.id.iv_play).performClick(); // plays
        // Running the main looper after each tap lets the work the tap posted finish, so the
        // second tap finds the clip playing and pauses it instead of racing the start.
        shadowOf(Looper.getMainLooper()).idle();
        browse.findViewById(R.id.iv_play).performClick(); // pauses
        shadowOf(Looper.getMainLooper()).idle();
        // The calls follow the order Android uses for a screen that is covered and then shown
        // again; a resume that restarts playback on its own would make the final assertion fail.
        screen.pause().stop().restart().start().resume(); // another app, then back
        shadowOf(Looper.getMainLooper()).idle();
        // panoViewWrapper is private and read by name through reflection, so renaming that field
        // breaks this test when it runs, not when it compiles.
        EapilPanoViewWrapper renderer = ReflectionHelpers.getField(browse, "panoViewWrapper");
        assertFalse(renderer.isPlaying());
    }
}
