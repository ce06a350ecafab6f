package com.synedex.ecarvideocall.call.data.http.secret;

import android.util.Base64;

/**
 * Base64 text of bytes (one line) for the request signature.
 */
public class BASE64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
