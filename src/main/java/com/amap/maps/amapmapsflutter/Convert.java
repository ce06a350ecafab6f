/*
 * Each method casts codec values directly to List, Map, Number, String, Boolean or byte[]. A value
 * of another shape throws ClassCastException, and a list that is too short throws
 * IndexOutOfBoundsException. Optional map keys are applied only when present and non-null, so
 * absent keys keep the AMap builder's defaults.
 */
package com.amap.maps.amapmapsflutter;

import android.graphics.BitmapFactory;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map values as the Dart side sends and reads them. A position is [latitude, longitude]; a camera position is
 * {"target": [lat, lng], "zoom", "tilt", "bearing"}; marker options are {"position", "title", "snippet",
 * "anchor": [u, v], "rotation", "alpha", "visible", "draggable", "infoWindowEnable",
 * "icon": ["fromAsset", path] | ["fromBytes", bytes] | ["defaultMarker"]}.
 */
public class Convert {

    static LatLng toLatLng(Object o) {
        // Index 0 is the latitude and index 1 the longitude. For example, [39.9, 116.4] gives
        // LatLng(39.9, 116.4).
        List<?> data = (List<?>) o;
        return new LatLng(toDouble(data.get(0)), toDouble(data.get(1)));
    }

    /**
     * Accepts any Number, so Dart values that arrive as Integer or Long work as well as Double.
     */
    static double toDouble(Object o) {
        return ((Number) o).doubleValue();
    }

    static float toFloat(Object o) {
        return ((Number) o).floatValue();
    }

    public static CameraPosition toCameraPosition(Object o) {
        Map<?, ?> data = (Map<?, ?>) o;
        CameraPosition.Builder builder = CameraPosition.builder();
        // The target key is required. If it is missing, the null list makes toLatLng throw a
        // NullPointerException.
        builder.target(toLatLng(data.get("target")));
        if (data.get("zoom") != null) {
            builder.zoom(toFloat(data.get("zoom")));
        }
        if (data.get("tilt") != null) {
            builder.tilt(toFloat(data.get("tilt")));
        }
        if (data.get("bearing") != null) {
            builder.bearing(toFloat(data.get("bearing")));
        }
        return builder.build();
    }

    /**
     * Returns null for a null position. Float fields are widened to double so that the Dart side
     * always receives doubles.
     */
    public static Object toJson(CameraPosition position) {
        if (position == null) {
            return null;
        }
        Map<String, Object> data = new HashMap<>();
        // Arrays.asList boxes the two doubles into a fixed-size list, which the codec sends as a
        // Dart list.
        data.put("target", Arrays.asList(position.target.latitude, position.target.longitude));
        data.put("zoom", (double) position.zoom);
        data.put("tilt", (double) position.tilt);
        data.put("bearing", (double) position.bearing);
        return data;
    }

    public static MarkerOptions toMarkerOptions(Object o) {
        Map<?, ?> data = (Map<?, ?>) o;
        MarkerOptions options = new MarkerOptions();
        if (data.get("position") != null) {
            options.position(toLatLng(data.get("position")));
        }
        if (data.get("title") != null) {
            options.title((String) data.get("title"));
        }
        if (data.get("snippet") != null) {
            options.snippet((String) data.get("snippet"));
        }
        if (data.get("anchor") != null) {
            List<?> anchor = (List<?>) data.get("anchor");
            options.anchor(toFloat(anchor.get(0)), toFloat(anchor.get(1)));
        }
        if (data.get("rotation") != null) {
            // The Dart key "rotation" is passed to AMap's rotateAngle.
            options.rotateAngle(toFloat(data.get("rotation")));
        }
        if (data.get("alpha") != null) {
            options.alpha(toFloat(data.get("alpha")));
        }
        if (data.get("visible") != null) {
            options.visible((Boolean) data.get("visible"));
        }
        if (data.get("draggable") != null) {
            options.draggable((Boolean) data.get("draggable"));
        }
        if (data.get("infoWindowEnable") != null) {
            options.infoWindowEnable((Boolean) data.get("infoWindowEnable"));
        }
        if (data.get("icon") != null) {
            // Only the three listed kinds change the icon; any other first element leaves the
            // default icon in place.
            List<?> icon = (List<?>) data.get("icon");
            String kind = (String) icon.get(0);
            if ("fromAsset".equals(kind)) {
                options.icon(BitmapDescriptorFactory.fromAsset((String) icon.get(1)));
            } else if ("fromBytes".equals(kind)) {
                byte[] bytes = (byte[]) icon.get(1);
                // decodeByteArray returns null for bytes it cannot decode, and that null is passed
                // on to fromBitmap.
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
            } else if ("defaultMarker".equals(kind)) {
                options.icon(BitmapDescriptorFactory.defaultMarker());
            }
        }
        return options;
    }
}
