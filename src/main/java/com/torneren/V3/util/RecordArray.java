/*
 * Turns the JSON arrays of the GPS answer into primitive arrays of the same length. A null array
 * gives an empty one.
 */
package com.torneren.V3.util;

import org.json.JSONArray;

/**
 * Reads the satellite arrays of the recorder's GPS answer (JSON arrays of numbers).
 */
public class RecordArray {

    public static int[] parseSatellites(JSONArray array) {
        if (array == null) {
            return new int[0];
        }
        int[] out = new int[array.length()];
        for (int i = 0; i < out.length; i++) {
            // optInt yields 0 for an entry that is missing or not numeric, so a bad entry becomes
            // 0 instead of throwing.
            out[i] = array.optInt(i);
        }
        return out;
    }

    public static float[] parseSignals(JSONArray array) {
        if (array == null) {
            return new float[0];
        }
        float[] out = new float[array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (float) array.optDouble(i, 0);
        }
        return out;
    }
}
