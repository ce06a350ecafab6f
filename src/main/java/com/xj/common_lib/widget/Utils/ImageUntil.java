package com.xj.common_lib.widget.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * Photo compression for uploads and the password digest of the recognition request.
 */
public class ImageUntil {
    private static final int MAX_BYTES = 1024 * 1024;

    /** The photo as JPEG, quality lowered until it fits in 1 MB; null when there is no bitmap. */
    public static byte[] compressToBytes(Bitmap bitmap, String path) {
        if (bitmap == null) {
            LogUtils.error("compressToBytes: no bitmap for " + path);
            return null;
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** MD5 of the password as lowercase hex. */
    public static String encodePassword(String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
