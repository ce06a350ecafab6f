package com.dorlanor.live.pro.ui.fragment;

import static org.junit.Assert.assertTrue;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.ScanCodeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The car's map page: the parking risk level the server sends for the camera's position. */
@RunWith(RobolectricTestRunner.class)
public class MapDetailFragmentTest {

    @Test
    public void aRiskLevelAnsweredAfterTheUserLeftIsDroppedQuietly() throws Exception {
        Screens.prepare();
        JsonObject seed = Screens.seed();
        seed.getAsJsonArray("devices").get(0).getAsJsonObject().remove("gps_data"); // the camera sent no position yet
        Screens.serve(seed);
        Screens.signIn();
        ScanCodeActivity page = Screens.open(Screens.intent(ScanCodeActivity.class));
        MapDetailFragment map = (MapDetailFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Screens.await(() -> ReflectionHelpers.getField(map, "riskInfo") != null));
        Object first = ReflectionHelpers.getField(map, "riskInfo");

        page.findViewById(R.id.ll_tv_update).performClick(); // asks again, and the page goes before the answer comes
        page.getSupportFragmentManager().beginTransaction().remove(map).commitNow();
        assertTrue(Screens.await(() -> ReflectionHelpers.getField(map, "riskInfo") != first));
        stubs.server.AppServer.stop(); // the next test starts from the seed again
    }
}
