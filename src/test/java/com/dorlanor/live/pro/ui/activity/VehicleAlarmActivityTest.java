package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorlanor.live.pro.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recorder screens' alarm entry: /xj_main/VehicleAlarmActivity by ARouter lists the app server's vehicle alarms. */
@RunWith(RobolectricTestRunner.class)
public class VehicleAlarmActivityTest {

    @Test
    public void theRouteOpensTheAlarmListWithTheServersRecords() throws Exception {
        Screens.prepare();
        Screens.signIn();
        // as DevicenotLiveActivity opens it; the context is this test's app (ARouter keeps the first test's otherwise)
        ARouter.getInstance().build("/xj_main/VehicleAlarmActivity").navigation(RuntimeEnvironment.getApplication());
        final Intent[] routed = new Intent[1]; // ARouter checks its interceptors on its own thread, then starts on the main one
        assertTrue(Screens.await(() -> (routed[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(VehicleAlarmActivity.class.getName(), routed[0].getComponent().getClassName());

        Activity alarms = Screens.open(routed[0]);
        final RecyclerView list = (RecyclerView) alarms.findViewById(R.id.rv);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }
}
