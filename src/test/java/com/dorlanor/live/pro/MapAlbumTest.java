package com.dorlanor.live.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dorlanor.live.pro.ui.Screens;
import com.dorlanor.live.pro.ui.activity.photo.MapDetailNewActivity;
import com.dorlanor.live.pro.ui.activity.photo.MapNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map album: once its map is loaded it shows the seed's pictures as markers; tapping one leads to its detail. */
@RunWith(RobolectricTestRunner.class)
public class MapAlbumTest {

    @Test
    public void theAlbumsPicturesShowOnTheMapAndATapOpensOne() throws Exception {
        stubs.server.AppServer.stop(); // a fresh server: the seed's data
        Screens.prepare();
        Screens.signIn();

        Activity album = Start.start(Screens.intent(MapNewActivity.class));
        MapView view = album.findViewById(R.id.map);
        AMap map = view.getMap();
        assertTrue("no markers", Screens.await(() -> !map.getMapScreenMarkers().isEmpty()));

        // a group zooms in on the first taps; a single picture opens
        Intent next = null;
        for (int taps = 0; taps < 3 && next == null; taps++) {
            Marker marker = map.getMapScreenMarkers().get(0);
            Point at = map.getProjection().toScreenLocation(marker.getPosition());
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
            Start.waitForAnswer();
            next = shadowOf(album).getNextStartedActivity();
        }
        assertEquals(MapDetailNewActivity.class.getName(), next.getComponent().getClassName());
    }
}
