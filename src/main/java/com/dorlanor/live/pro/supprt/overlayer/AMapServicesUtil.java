/*
 * Static helpers for the map overlays. They convert points between the search-service LatLonPoint
 * type and the map LatLng type, singly or as a list, read a whole InputStream into a byte array,
 * and scale a Bitmap by a factor.
 */
package com.dorlanor.live.pro.supprt.overlayer;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class AMapServicesUtil {
    /**
     * Chunk size used both to allocate the readStream buffer and as the length of each read. It is
     * public and mutable.
     */
    public static int bufferSize = 2048;

    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        int count = -1;
        // Appends each chunk until read returns -1 at end of stream. The stream itself is left
        // open.
        while ((count = inStream.read(buffer, 0, bufferSize)) != -1)
            outStream.write(buffer, 0, count);
        return outStream.toByteArray();
    }

    public static LatLonPoint toLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }


    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude());
    }

    /**
     * Keeps the input order. An empty list gives an empty result.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> shapeList) {
        ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
        for (LatLonPoint point : shapeList) {
            latLngs.add(toLatLng(point));
        }
        return latLngs;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }

        // The casts truncate: a 101 x 50 bitmap at scale 0.5 becomes 50 x 25.
        int width = (int) (scale * bitmap.getWidth());
        int height = (int) (scale * bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
