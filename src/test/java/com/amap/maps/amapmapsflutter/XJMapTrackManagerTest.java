/*
 * Plays a four-point track with XJMapTrackManager on an AMap built under Robolectric and checks
 * what its index listener reports. The map view is measured and laid out before use, the manager
 * gets a SmoothMoveMarker, the map and the points, and move starts the run. The main looper is
 * then advanced in 50 ms steps until the listener reports the end. The listener records each new
 * index with the car's position at that moment, and the last position seen before the end.
 */
package com.amap.maps.amapmapsflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Track playback on the plug-in's map: the car moves from point to point, reporting each, then the end. */
@RunWith(RobolectricTestRunner.class)
public class XJMapTrackManagerTest {

    @Test
    public void aTrackPlaysThroughItsPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextureMapView view = new TextureMapView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Gives the map a size, which the camera and the visible region checked at the end rely
        // on.
        view.layout(0, 0, 1080, 1920);
        AMap map = view.getMap();
        List<LatLng> points = Arrays.asList(new LatLng(22.5431, 114.0579), new LatLng(22.5400, 114.0400),
                new LatLng(22.5370, 114.0000), new LatLng(22.5333, 113.9305));
        XJMapTrackManager track = new XJMapTrackManager();
        SmoothMoveMarker car = new SmoothMoveMarker(map);
        track.initMoveMarker2(car, map, points);
        List<Integer> reached = new ArrayList<>();
        boolean[] ended = {false};
        List<LatLng> carAt = new ArrayList<>();
        LatLng[] lastAt = new LatLng[1];
        track.setAnimationIndexListener((index, end) -> {
            if (end) {
                ended[0] = true;
            } else if (!reached.contains(index)) {
                reached.add(index);
                carAt.add(car.getPosition());
            }
            if (!end) {
                lastAt[0] = car.getPosition();
            }
        });

        track.move(map);
        // At most 100 steps of 50 ms, 5 s of simulated time, so a run that never ends fails the
        // asserts instead of hanging.
        for (int i = 0; i < 100 && !ended[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertEquals(Arrays.asList(0, 1, 2), reached); // the plug-in ends when the car has reached the last point
        // The car sits exactly on each of the first three points when its index is reported.
        assertEquals(points.subList(0, 3), carAt);
        // the last segment is driven too: before the end the car has left the third point for the last
        assertTrue(AMapUtils.calculateLineDistance(lastAt[0], points.get(3)) < AMapUtils.calculateLineDistance(lastAt[0], points.get(2)));
        assertTrue(ended[0]);
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(points.get(3))); // the camera shows the track
    }
}
