/*
 * Adds a MapFragment to a bare screen and drives it with the main looper's virtual clock. With
 * needsInitialFit set, tracking a camera position centres the map on it at zoom 16 with one
 * marker. With the flag raised again, a simulated GPS fix for the phone adds a second marker and
 * fits both points into view above zoom 13. A second test checks the car marker's rotation from
 * carDirection.
 */
package com.xj.common_lib.widget.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/**
 * The live screen's map: the car at the camera's position in the middle; with a refit asked for (as the host does when
 * the camera's status changes), the phone's next fix fits the car and the phone into the map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Test
    public void theMapShowsTheCameraAndThenThePhone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        // The flag is set before the fragment is added, so the fragment's first map setup sees the
        // fit request.
        fragment.needsInitialFit = true;
        // commitNow attaches the fragment at once instead of on a later looper pass, and the idle
        // that follows runs whatever it posts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LatLng camera = new LatLng(22.5431, 114.0579);

        // The permission is in place before tracking starts, so any permission check made at that
        // point passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fragment.startLocationTracking(camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(camera.latitude, fragment.map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(camera.longitude, fragment.map.getCameraPosition().target.longitude, 1e-6);
        // Positions are compared within 1e-6 degrees, but the zoom has to be exactly 16.
        assertEquals(16f, fragment.map.getCameraPosition().zoom, 0);
        assertEquals(1, fragment.map.getMapScreenMarkers().size());

        // The flag is raised again so that the phone's next fix triggers the fit checked below.
        fragment.needsInitialFit = true;
        LocationManager gps = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated, because the fix is delivered
        // through that provider.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.5400);
        phone.setLongitude(114.0500);
        shadowOf(gps).simulateLocation(phone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LatLngBounds shown = fragment.map.getProjection().getVisibleRegion().latLngBounds;
        assertTrue(shown.contains(camera) && shown.contains(new LatLng(22.5400, 114.0500)));
        assertEquals(2, fragment.map.getMapScreenMarkers().size());
        // The two points differ by about 0.003 degrees of latitude and 0.008 of longitude, so
        // fitting them still leaves the map zoomed in past 13.
        assertTrue(fragment.map.getCameraPosition().zoom > 13);
    }

    /** A car heading east (90, clockwise from north) gets 270 as the marker's angle, which turns counter-clockwise: its icon points east. */
    @Test
    public void theCarPointsItsHeading() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        fragment.needsInitialFit = true;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The heading is set after the fragment is added and before updateTrack places the marker
        // that reads it.
        fragment.carDirection = 90;

        // A one-point track is enough to place the single car marker whose angle is checked.
        fragment.updateTrack(Collections.singletonList(new LatLng(22.5431, 114.0579)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(270f, fragment.map.getMapScreenMarkers().get(0).getRotateAngle(), 0);
    }
}
