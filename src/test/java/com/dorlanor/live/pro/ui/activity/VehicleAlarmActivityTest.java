package com.dorlanor.live.pro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.Start;
import com.dorlanor.live.pro.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recorder screens' alarm entry: /xj_main/VehicleAlarmActivity by ARouter lists the app server's vehicle alarms. */
@RunWith(RobolectricTestRunner.class)
public class VehicleAlarmActivityTest {

    @Test
    public void theRouteOpensTheAlarmListWithTheServersRecords() throws Exception {
        Screens.prepare();
        Screens.signIn();
        Activity alarms = Start.launch("/xj_main/VehicleAlarmActivity", "", 0); // resolved by ARouter's route table
        assertEquals(VehicleAlarmActivity.class, alarms.getClass());
        final RecyclerView list = (RecyclerView) alarms.findViewById(R.id.rv);
        assertTrue(Screens.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
    }
}
