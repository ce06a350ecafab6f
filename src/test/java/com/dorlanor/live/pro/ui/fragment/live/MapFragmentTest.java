/*
 * Adds a MapFragment to a set-up activity and reads its AMap from the R.id.map view. It then sends
 * two GpsData reports for the same position with different headings and checks the rotation of the
 * first screen marker after each.
 */
package com.dorlanor.live.pro.ui.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.live.GpsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera's GPS fix on the journey and past-live maps: its marker points the fix's heading. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /** Headings count clockwise from north, the marker's angle counter-clockwise: east (90) is 270, south-west (225) 135. */
    @Test
    public void theGpsMarkerPointsItsHeading() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling the looper lets the fragment's view exist before its map is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AMap map = ((TextureMapView) fragment.getView().findViewById(R.id.map)).getMap();
        GpsData gps = new GpsData();
        gps.lat = 22.5431;
        gps.lon = 114.0579;

        // Each expected angle is 360 minus the heading that was sent.
        gps.direct = 90;
        fragment.showGpsLocation(gps);
        assertEquals(270f, map.getMapScreenMarkers().get(0).getRotateAngle(), 0);
        // The same GpsData object is changed and sent again. The assertion reads marker 0 once
        // more, so that marker must now carry the new angle.
        gps.direct = 225;
        fragment.showGpsLocation(gps);
        assertEquals(135f, map.getMapScreenMarkers().get(0).getRotateAngle(), 0);
    }
}
