package com.xj.common_lib.widget.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera's GPS fix on the recorder's map: its marker points the fix's heading. */
@RunWith(RobolectricTestRunner.class)
public class RecordMapFragmentTest {

    /** Headings count clockwise from north, the marker's angle counter-clockwise: east (90) is 270, south-west (225) 135. */
    @Test
    public void theGpsMarkerPointsItsHeading() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordMapFragment fragment = new RecordMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        GpsData gps = new GpsData();
        gps.lat = 22.5431;
        gps.lon = 114.0579;

        gps.direct = 90;
        fragment.showGps(gps);
        assertEquals(270f, fragment.aMap.getMapScreenMarkers().get(0).getRotateAngle(), 0);
        gps.direct = 225;
        fragment.showGps(gps);
        assertEquals(135f, fragment.aMap.getMapScreenMarkers().get(0).getRotateAngle(), 0);
    }
}
