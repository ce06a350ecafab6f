package com.dorlanor.live.pro.supprt.utils.Alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the common parameters of an Alipay app-pay order (the order's own fields and the signature
 * come from the app server and are appended by the caller).
 */
public class OrderInfoUtil2_0 {

    /** The common parameters of the order for the app id, signed with RSA2 when rsa2 is true. */
    public static Map<String, String> buildOrderParam(String appId, boolean rsa2) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /** key=value pairs in key order, values URL-encoded, joined with "&". */
    public static String buildOrderParam(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = params.get(key);
            try {
                sb.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }
}
