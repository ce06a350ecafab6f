package com.xj.common_lib.widget.Utils;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signing of the request time stamps (PhoneUtils / RecoderUtils.hmacSha1Sign).
 */
public class HMACSHA1 {
    private static final String MAC_NAME = "HmacSHA1";
    private static final String ENCODING = "UTF-8";

    /** The HMAC-SHA1 of text under key. */
    public static byte[] encrypt(String text, String key) throws Exception {
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(new SecretKeySpec(key.getBytes(ENCODING), MAC_NAME));
        return mac.doFinal(text.getBytes(ENCODING));
    }

    /** Base64 without line breaks. */
    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
