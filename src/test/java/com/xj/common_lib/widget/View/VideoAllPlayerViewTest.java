/*
 * Puts a panorama player alone on a freshly built screen, with a clip path on the local host. The
 * first test checks that entering full screen moves the player's container under the window's
 * content view and requests landscape. The second checks that returning to the thumbnail after
 * playback leaves no task scheduled on the main looper.
 */
package com.xj.common_lib.widget.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.xj.common_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The panorama player, shown alone on a screen with a clip of the camera's card. */
@RunWith(RobolectricTestRunner.class)
public class VideoAllPlayerViewTest {

    /**
     * Each call builds its own screen, so the two tests share no player or window.
     */
    private static VideoAllPlayerView player() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VideoAllPlayerView player = new VideoAllPlayerView(screen);
        screen.setContentView(player);
        player.setVideoPath("http://127.0.0.1/Video/Catch/2024-05-01_08-33-00_F.ts");
        return player;
    }

    @Test
    public void enterFullScreenPutsThePlayerOnTheWholeWindowInLandscape() {
        VideoAllPlayerView player = player();
        AppCompatActivity screen = (AppCompatActivity) player.getContext();
        View container = player.findViewById(R.id.player_container);
        player.enterFullScreen();
        // assertSame checks identity, so the container must have been moved directly under the
        // content view, not into some copy of it.
        assertSame(screen.findViewById(android.R.id.content), container.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void resetToThumbnailStopsPollingThePlayer() {
        VideoAllPlayerView player = player();
        player.playVideo();
        // Two seconds of virtual time let playback start its periodic work before the reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.resetToThumbnail();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // getNextScheduledTaskTime is zero when nothing is queued, so ten seconds after the reset
        // nothing is still polling the player.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
