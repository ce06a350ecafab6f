/*
 * Builds request signatures. getSig orders the parameters by key and joins the non-empty ones as
 * key=value pairs separated by &. It Base64-encodes that UTF-8 text and signs it with HmacSHA1,
 * keyed by APP_KEY followed by APP_SECRET. It then MD5-hashes the HMAC bytes and returns 32
 * lowercase hex characters. getOtherSign is an independent helper that returns the uppercase hex
 * MD5 of one string, and getAppKey returns the same key that begins the HMAC key.
 */
package com.synedex.ecarvideocall.call.data.http.secret;

import android.content.Context;

import com.synedex.ecarvideocall.call.data.local.bean.register.NewRegisterInfoBean2;
import com.synedex.ecarvideocall.call.utils.EcarConfigUtils;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthSigHelpter {
    //应用私钥
    public final String APP_SECRET = "YOUR_APP_SECRET";
    private String APP_KEY = "YOUR_APP_KEY";
    private Context context;
    private NewRegisterInfoBean2 newRegisterInfoBean;
    public AuthSigHelpter() {
        context = VideoSettingsManager.getInstance().getContext();
        EcarConfigUtils.getDeviceConfig();
    }

    private static final String HMAC_SHA1 = "HmacSHA1";

    public String getAppKey() {
        return APP_KEY;
    }

    /**
     * 获取签名
     *
     * @param map 参数&appKey
     */
    public String getSig(Map<Object, Object> map) {
        String sigin = null;
        Map.Entry entry;

        // TreeMap sorts by natural key order, so {b=2, a=1, c=""} is walked as a, b, c and, once
        // the empty value is skipped, yields a=1&b=2; mixed key types or a null key make putAll
        // throw before the try is entered.
        SortedMap<Object, Object> sort = new TreeMap<>();

        sort.putAll(map);
        try {
            StringBuffer sb = new StringBuffer();
            for (Map.Entry sortedEntry : sort.entrySet()) {
                entry = sortedEntry;
                String key = (String) entry.getKey();
                Object val = entry.getValue();
                if (null == val || "".equals(val)) {
                    continue;
                } else {
                    sb.append(key + "=" + val + "&");
                }
            }
            // Drops the trailing &; if every value was skipped the buffer is empty, lastIndexOf
            // returns -1, deleteCharAt throws, and the catch leaves getSig returning null.
            sb.deleteCharAt(sb.lastIndexOf("&"));

            //Base64编码
            String base64_sigin = BASE64Encoder.encode(sb.toString().getBytes("UTF-8"));

            //HmacSHA1 签名
            Mac mac = Mac.getInstance(HMAC_SHA1);
            String key = APP_KEY + APP_SECRET;
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm()));
            byte[] rawHmac = mac.doFinal(base64_sigin.getBytes("UTF-8"));

            //MD5 签名
            MessageDigest md = MessageDigest.getInstance("MD5");

            sigin = byteArrayToHexString(md.digest(rawHmac));

        } catch (Exception e) {

        }
        return sigin;
    }

    /**
     * Uses params.getBytes() with the platform default charset, unlike getSig's explicit UTF-8, so
     * non-ASCII input can hash differently where the default differs; a null params throws.
     */
    public String getOtherSign(String params) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte[] btInput = params.getBytes();
        // 获得MD5摘要算法的 MessageDigest 对象
        MessageDigest mdInst = null;
        try {
            mdInst = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 使用指定的字节更新摘要
        mdInst.update(btInput);
        // 获得摘要
        byte[] md = mdInst.digest();
        // 把摘要转换成十六进制的字符串形式
        int j = md.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (byte byte0 : md) {
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            stringBuffer.append(byteToHexString(b[i]));
        }
        return stringBuffer.toString();
    }

    /**
     * Lifts negative bytes into 0..255 before splitting them into two hex digits: -85 becomes 171,
     * 171/16 = 10 and 171%16 = 11, giving "ab".
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0)
            n += 256;
        int highDigit = n / 16;
        int lowDigit = n % 16;
        return hexDigits[highDigit] + hexDigits[lowDigit];
    }

    private final static String[] hexDigits = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c",
            "d", "e", "f"};
}
