package com.dorlanor.live.pro.ui.activity.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.CarParkRiskLevelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The live view of the bound camera, opened by the parking-risk map's live button only with live time left: the front
 * camera's play button turns it on, a second tap turns it off once.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    public void theFrontCameraGoesLiveAndTurnsOff() throws Exception {
        Screens.prepare();
        Screens.signIn();
        CarParkRiskLevelActivity map = Screens.open(Screens.intent(CarParkRiskLevelActivity.class));
        map.findViewById(R.id.tv_start_live).performClick(); // the seed's user has no live time: the recharge dialog
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(map.getString(R.string.live_time_over))));
        ShadowDialog.getLatestDialog().dismiss();

        Screens.serveWithLiveTime(); // a package in use gives live time
        map.findViewById(R.id.tv_start_live).performClick();
        assertTrue(Screens.await(() -> shadowOf(map).peekNextStartedActivity() != null));
        LiveActivity live = Screens.open(shadowOf(map).getNextStartedActivity());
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
