/*
 * Converts between little-endian byte fields and Java numbers. The float and double readers
 * reinterpret the bit patterns of the int and long readers.
 */
package com.meltelin.un.tool.util;

/**
 * Little-endian byte helpers for the IOCTRL payloads.
 */
public class Packet {

    /**
     * Needs b[from+1] to be inside the array. Example: {0x34, 0x12} gives 0x1234 = 4660.
     */
    public static short byteArrayToShort_Little(byte[] b, int from) {
        return (short) ((b[from] & 0xff) | ((b[from + 1] & 0xff) << 8));
    }

    public static int byteArrayToInt_Little(byte[] b, int from) {
        return (b[from] & 0xff) | ((b[from + 1] & 0xff) << 8) | ((b[from + 2] & 0xff) << 16) | ((b[from + 3] & 0xff) << 24);
    }

    public static long byteArrayToLong_Little(byte[] b, int from) {
        // The loop runs from the highest index down, so b[from+7] ends up as the most significant
        // byte.
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (b[from + i] & 0xff);
        }
        return v;
    }

    public static byte[] intToByteArray_Little(int value) {
        // Example: 258 gives {2, 1, 0, 0}.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static float byte2float(byte[] b, int from) {
        return Float.intBitsToFloat(byteArrayToInt_Little(b, from));
    }

    public static double getDouble(byte[] b, int from) {
        return Double.longBitsToDouble(byteArrayToLong_Little(b, from));
    }

    /** Each byte is one unsigned value. */
    public static int[] bytesToInts(byte[] b) {
        int[] out = new int[b.length];
        for (int i = 0; i < b.length; i++) {
            // Masking turns byte -1 into 255 instead of -1.
            out[i] = b[i] & 0xff;
        }
        return out;
    }

    /** Each byte is one unsigned value. */
    public static float[] bytesToFloats(byte[] b) {
        float[] out = new float[b.length];
        for (int i = 0; i < b.length; i++) {
            out[i] = b[i] & 0xff;
        }
        return out;
    }
}
