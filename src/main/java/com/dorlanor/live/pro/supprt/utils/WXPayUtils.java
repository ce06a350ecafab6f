/*
 * Builds and sends WeChat in-app payment requests through its open SDK. A caller fills a
 * WXPayBuilder with order fields and calls build(), which wraps the builder in a WXPayUtils. Each
 * send method creates and registers an IWXAPI, stores it in api, and starts a thread that copies
 * the builder's fields into a PayReq and sends it. sendPayRequest uses the builder's nonce,
 * timestamp and sign as given. sendPayRequestWithSign instead makes a fresh nonce and timestamp
 * and computes the sign locally as an uppercase MD5 over the fields and the key.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import java.util.Set;

public class WXPayUtils {


    /**
     * Set by each send method before its thread starts; isWeChatInstalled uses its own local
     * instance instead.
     */
    private IWXAPI api;
    private WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * 微信支付请求
     */
    public void sendPayRequest(final Context activity, final String wxAppId) {
        // Registration happens on the calling thread, but the request is built and sent on a new
        // thread. The method therefore returns before sendReq's result exists, and that result is
        // only logged.
        api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(wxAppId);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = builder.getAppId();
                request.partnerId = builder.getPartnerId();
                request.prepayId = builder.getPrepayId();
                // A fixed package value is sent; the builder's packageValue is not read.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = builder.getNonceStr();
                request.timeStamp = builder.getTimeStamp();
                request.sign = builder.getSign();
                Log.e("传递的六个参数=", builder.getAppId() + "\n" + builder.getPartnerId() + "\n" + builder.getPrepayId() + "\n" + builder.getNonceStr() + "\n" + builder.getTimeStamp() + "\n" + builder.getSign());
                LogUtils.error("==发送调起微信的请求==" + api.sendReq(request));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 判断用户手机是否安装微信
     *
     * @param context
     * @return true 安装微信
     * false 未安装微信
     */
    public boolean isWeChatInstalled(Context context, String wxAppId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(wxAppId);
        return api.isWXAppInstalled();
    }

    /**
     * 需要自行签名，请务必确保安全性
     * 微信支付请求
     *
     * @param context 上下文环境
     * @param wxAppId 微信APPID
     * @param apiKey  签名用的Key
     */
    public void sendPayRequestWithSign(final Context context, String wxAppId, final String apiKey) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(wxAppId);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Without appId, partnerId and prepayId the thread logs and returns without
                // sending, and the caller gets no signal because the method has already returned.
                if (TextUtils.isEmpty(builder.getAppId())
                        || TextUtils.isEmpty(builder.getPartnerId())
                        || TextUtils.isEmpty(builder.getPrepayId())) {
                    Log.e("dev", "toWXPayAndSign: 必须在builder中设置appId、PartnerId、PrepayId");
                    return;
                }

                PayReq request = new PayReq();
                request.appId = builder.getAppId();
                request.partnerId = builder.getPartnerId();
                request.prepayId = builder.getPrepayId();
                request.packageValue = "Sign=WXPay";
                // Nonce and timestamp are generated here rather than taken from the builder, and
                // these same values go into the map below that the sign covers.
                request.nonceStr = generateNonceStr();
                request.timeStamp = String.valueOf(getTimestamp());

                request.sign =builder.getSign();

                // LinkedHashMap keeps insertion order, and the keys are inserted in ascending
                // order; buildSign joins them in iteration order.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

                map.put("appid", request.appId);
                map.put("noncestr", request.nonceStr);
                map.put("package", request.packageValue);
                map.put("partnerid", request.partnerId);
                map.put("prepayid", request.prepayId);
                map.put("timestamp", request.timeStamp);

                // Replaces the sign copied from the builder with one computed over these six
                // fields.
                request.sign = buildSign(map,apiKey);

                api.sendReq(request);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Joins entries as key=value& and appends key=apiKey, then takes the uppercase MD5 hex.
     * Example: "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&key=K"
     * hashes to 32 uppercase hex characters. Values are not escaped, and getBytes uses the default
     * charset.
     */
    private String buildSign(LinkedHashMap<String,String> parameters,String apiKey){

        StringBuilder sb = new StringBuilder();

        Set<Map.Entry<String,String>> es = parameters.entrySet();
        Iterator<Map.Entry<String,String>> iterator = es.iterator();
        while (iterator.hasNext()){
            Map.Entry<String,String> entry = iterator.next();
            sb.append(entry.getKey()).append('=');
            sb.append(entry.getValue()).append('&');
        }
        sb.append("key").append("=").append(apiKey);
        return md5Hex(sb.toString().getBytes()).toUpperCase();
    }

    /**
         * get the md5 value of the data.
         */
        private String md5Hex(byte[] data) {
            char hexDigits[] = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                    'f'
            };
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(data);
                byte[] bytes = messageDigest.digest();
                char[] str = new char[bytes.length * 2];
                int k = 0;
                for (byte b : bytes) {
                    // b is sign-extended to int before the unsigned shift, and the 0xf mask keeps
                    // only the high nibble. Example: byte 0xAF (-81) gives indexes 10 and 15,
                    // written as "af". MD5's 16-byte digest gives 32 characters.
                    str[k++] = hexDigits[b >>> 4 & 0xf];
                    str[k++] = hexDigits[b & 0xf];
                }
                return new String(str);
            } catch (Exception e) {
                return null;
            }
        }

    /**
     * 16 bytes from SecureRandom, hashed with MD5, give a 32-character lowercase hex nonce.
     */
    private String generateNonceStr() {
        byte[] seed = new byte[16];
        new SecureRandom().nextBytes(seed);
        return md5Hex(seed);
    }

    /**
     * Seconds, not milliseconds: 5500 ms becomes 5.
     */
    private long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 微信支付Builder
     */
    public static class WXPayBuilder {

        /**
         * 微信APPID
         */
        public String appId;
        /**
         * 微信分配的商户号
         */
        public String partnerId;
        /**
         * 预支付订单号
         */
        public String prepayId;
        /**
         * Sign=WXPay
         */
        public String packageValue;
        /**
         * 随机字符串
         */
        public String nonceStr;
        /**
         * 时间戳
         */
        public String timeStamp;
        /**
         * 签名 得统一下单接口返回 需自行签名的话需上传APIKEY值
         */
        public String sign;

        /**
         * Passes this builder itself, not a copy, so setters called after build() still change
         * what a later send reads.
         */
        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        public String getAppId() {
            return appId;
        }

        /**
         * Setters return this so calls can be chained; the fields are also public and can be
         * assigned directly.
         */
        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public String getSign() {
            return sign;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }



    }
}
