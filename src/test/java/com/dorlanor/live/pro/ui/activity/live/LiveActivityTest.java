package com.dorlanor.live.pro.ui.activity.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The live view of the bound camera: the front camera's play button turns it on, a second tap turns it off once. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    public void theFrontCameraGoesLiveAndTurnsOff() throws Exception {
        Screens.prepare();
        Screens.serveWithLiveTime(); // a package in use gives live time
        Screens.signIn();
        LiveActivity live = Screens.open(Screens.intent(LiveActivity.class));
        Button state = (Button) live.findViewById(R.id.btn_option_live);

        live.findViewById(R.id.iv_main_play).performClick();
        assertTrue(Screens.await(() -> later(state.getText().toString().equals(live.getString(R.string.Turn_off_live_broadcast)))));
        live.findViewById(R.id.iv_main_play).performClick(); // pausing the player calls back into the stop: once
        assertTrue(Screens.await(() -> state.getText().toString().equals(live.getString(R.string.Turn_on_live_broadcast))));
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }

    /** The presenter hands the play address over seconds after the server's answer. */
    private static boolean later(boolean now) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return now;
    }
}
