/*
 * Robolectric tests that drive TfActivity against a dashcam stub reached through
 * OnCameraWifi.join(). Each test joins the camera's network first, builds the activity, then polls
 * the decor view's texts with Screens.await until the clips appear, and only then taps or asserts.
 * Deletes go through Start.tap on the edit button, a clip, the delete icon and the dialog's
 * confirm text, in that order. Tests that delete or stop the camera call
 * stubs.dashcam.DashCam.stop() in finally, so the next test's camera again holds the seed's card.
 */
package com.torneren.V3.recorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.torneren.V3.OnCameraWifi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The TF-card browser lists the card's loop recordings from the camera's cgi-dir listing, grouped by day; a tap opens one;
 * a file deleted there is gone from the card.
 */
@RunWith(RobolectricTestRunner.class)
public class TfActivityTest {

    @Test
    public void listsTheCardsLoopVideosAndTheFirstTapOnOneOpensIt() throws Exception {
        // The activity is built only after joining, because the listing it loads comes from the
        // camera.
        OnCameraWifi.join();
        TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();

        // card/Video/Normal holds 2024-05-01_08-30-00_F.ts and 2024-05-01_08-33-00_F.ts
        assertTrue("loop videos listed", Screens.await(() -> {
            // Start.texts gathers every text in the window; the poll passes only when both times
            // and the day header show at once.
            List<String> shown = Start.texts(activity.getWindow().getDecorView());
            return shown.contains("08:30:00") && shown.contains("08:33:00") && shown.contains("2024年05月01日");
        }));
        // Start.find returns the view that shows the time text, which need not be the one holding
        // the click listener; the loop climbs parents until one does.
        View file = Start.find(activity.getWindow().getDecorView(), "08:30:00");
        while (!file.hasOnClickListeners()) {
            file = (View) file.getParent(); // the file's cell takes the tap
        }
        file.performClick();
        // The tap is judged by the next activity the shadow recorded as started, not by a screen
        // actually shown.
        assertEquals(TfAllDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSlowPullDownShowsTheRefreshHeader() throws Exception {
        OnCameraWifi.join();
        TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();
        assertTrue(Screens.await(() -> Start.texts(activity.getWindow().getDecorView()).contains("08:30:00")));
        // ll_parent is looked up by its id name, and the touches are dispatched to it directly
        // rather than through the window.
        View list = Start.find(activity.getWindow().getDecorView(), "ll_parent");
        // Every event shares this down time, so the moves form one gesture; each move's event time
        // is offset by its y value.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // From y 102 to 300 in steps of 2 there are 100 moves, carrying the finger 200 pixels down
        // in all.
        for (int y = 102; y <= 300; y += 2) { // each move shorter than the touch slop
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // A negative scrollY means the content was pulled down past its top.
        assertTrue("header pulled into view", list.getScrollY() < 0);
    }

    @Test
    public void aDeletedVideoIsGoneFromTheCard() throws Exception {
        OnCameraWifi.join();
        // The camera is stopped in finally, so a failed assertion still leaves the next test a
        // fresh card.
        try {
            TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();
            View window = activity.getWindow().getDecorView();
            assertTrue(Screens.await(() -> Start.texts(window).contains("08:33:00")));
            // The taps run in a fixed order: edit mode, the clip, the delete icon, then the
            // dialog's confirm text, each found by id name or shown text.
            for (String tap : new String[]{"tv_edit", "08:33:00", "img_delete", "是"}) {
                Start.tap(activity, tap);
            }

            // A second activity lists the card anew, so the check reads what the camera now holds
            // rather than the first screen's list.
            TfActivity again = Robolectric.buildActivity(TfActivity.class).setup().get();
            assertTrue("card listed again", Screens.await(() -> Start.texts(again.getWindow().getDecorView()).contains("08:30:00")));
            // This runs only after 08:30:00 shows, so a missing 08:33:00 means the clip was
            // deleted rather than not yet loaded.
            assertFalse(Start.texts(again.getWindow().getDecorView()).contains("08:33:00"));
        } finally {
            stubs.dashcam.DashCam.stop(); // the next test's camera starts with the seed's card
        }
    }

    @Test
    public void aCardFileNamedOtherwiseLeavesTheClipsListed() throws Exception {
        OnCameraWifi.join();
        // The card folder comes from the dashcam.card system property, or target/dashcam-card by
        // default; the file goes under Video/Normal beside the seeded clips.
        Path odd = Paths.get(System.getProperty("dashcam.card", "target/dashcam-card"), "Video", "Normal", "recovered.ts");
        // The empty file's name lacks the date and time pattern of the seeded clips.
        Files.write(odd, new byte[0]);
        try {
            TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();
            assertTrue("loop videos listed", Screens.await(() -> Start.texts(activity.getWindow().getDecorView()).contains("08:33:00")));
        } finally {
            // The file is removed in finally, so later tests see only the seeded clips.
            Files.delete(odd);
        }
    }

    @Test
    public void aVideoTheCameraDidNotDeleteStaysListed() throws Exception {
        OnCameraWifi.join();
        try {
            TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();
            View window = activity.getWindow().getDecorView();
            assertTrue(Screens.await(() -> Start.texts(window).contains("08:33:00")));
            stubs.dashcam.DashCam.stop(); // the camera is gone before the delete reaches it
            for (String tap : new String[]{"tv_edit", "08:33:00", "img_delete", "是"}) {
                Start.tap(activity, tap);
            }

            // getLatestDialog returns the most recently shown dialog; the wait ends once it is
            // closed, that is, once the delete attempt is over.
            assertTrue(Screens.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
            // The same window still shows the clip after the attempt the camera never answered.
            assertTrue(Start.texts(window).contains("08:33:00"));
        } finally {
            stubs.dashcam.DashCam.stop();
        }
    }

    @Test
    public void aVideoTheCameraDidNotDeleteFromItsDetailStaysListed() throws Exception {
        OnCameraWifi.join();
        TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();
        assertTrue(Screens.await(() -> Start.texts(activity.getWindow().getDecorView()).contains("08:30:00")));
        // Start.tap returns the activity the tap opened, here the clip's detail screen.
        Activity detail = Start.tap(activity, "08:30:00");
        stubs.dashcam.DashCam.stop(); // the phone is out of the camera's reach
        // The inner tap on tv_delete returns the activity in which the outer tap then presses the
        // confirm text.
        Start.tap(Start.tap(detail, "tv_delete"), "是");

        // The check reads the list screen the detail was opened from.
        assertTrue(Start.texts(activity.getWindow().getDecorView()).contains("08:30:00"));
    }

    @Test
    public void aVideoDeletedFromItsDetailLeavesTheOtherTabsListed() throws Exception {
        OnCameraWifi.join();
        try {
            TfActivity activity = Robolectric.buildActivity(TfActivity.class).setup().get();
            View window = activity.getWindow().getDecorView();
            // Clips from both tabs must show before the delete, so the later check on 09:10:00
            // means something.
            assertTrue(Screens.await(() -> Start.texts(window).containsAll(Arrays.asList("08:33:00", "09:10:00"))));
            Activity detail = Start.tap(activity, "08:33:00"); // the loop tab's first video
            Start.tap(Start.tap(detail, "tv_delete"), "是");

            // The check polls until the deleted clip's time leaves the list window.
            assertTrue(Screens.await(() -> !Start.texts(window).contains("08:33:00")));
            assertTrue("the lock tab's video still listed", Start.texts(window).contains("09:10:00"));
        } finally {
            stubs.dashcam.DashCam.stop();
        }
    }
}
