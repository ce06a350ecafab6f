/*
 * Base class for HTTP request objects. A subclass supplies the URL and the parameter key names,
 * and a caller passes the matching values in the same order to one of the request methods. Each
 * request method turns keys and values into form parameters, may add nonce, timestamp, app key and
 * a signature, logs the request, and hands it to AfinalManager with the shared callBacker.
 * callBacker turns the reply into parsed data or an error code and message. These reach the
 * listener and Type stored by setRequestListener, which must be called before the request for the
 * result to be parsed and delivered.
 */
package com.synedex.ecarvideocall.call.data.http;

import android.text.TextUtils;

import com.synedex.ecarvideocall.call.data.http.frame.AfinalManager;
import com.synedex.ecarvideocall.call.data.http.secret.AuthSigHelpter;
import com.synedex.ecarvideocall.call.ecarlib.ResponseBase;
import com.synedex.ecarvideocall.call.log.ErrorReport;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.HttpUtils;
import com.synedex.ecarvideocall.call.utils.JsonParsingUtils;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;

import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public abstract class RequestDaoImpl implements RequestDao {

    /**
     * Read when a reply arrives, not when the request is sent; while null, requestSuccess and
     * requestFailer drop every outcome.
     */
    private RequestListener listener;//请求监听器
    /**
     * Gson target for the reply body; null makes parsing pass the raw body string to onSuccess
     * unparsed.
     */
    private Type type;
    /**
     * Only a log line; each request method overwrites it.
     */
    private String requestUrl;//请求url
    private static final String TAG = RequestDaoImpl.class.getSimpleName();
    /**
     * Sent to onFailer as a decimal string when the reply body is empty.
     */
    public static final int ERROR_CODE_NODATE = 100001;//服务器返回数据为null
    /**
     * Sent to onFailer as a decimal string for every transport failure, whatever errorNo the
     * client reported.
     */
    public static final int ERROR_CODE_EXCEPTION = 100002;//请求异常

    @Override
    public void setRequestListener(final RequestListener listener, Type type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void getRequestInfoByGet(Object... objs) {
        String url = this.getUrl();
        // Unsigned; if no keys or no values are given, params is null and AfinalManager fetches
        // the bare URL through OkHttp on the calling thread.
        AjaxParams params = this.getParams(false, objs);
        requestUrl = "---【GET】:" + this.getUrl() + (params != null ? "?" + params.toString() : "");
        LogUtil.i("httplog",requestUrl);
        AfinalManager.getInstance().doGet(url, params, callBacker);

    }

    @Override
    public void getSignRequestInfoByPost(Object... objs) {
        String url = this.getUrl();
        // The parameters are signed but still sent through doGet, so they travel as a query
        // string.
        AjaxParams params = this.getParams(true, objs);
        requestUrl = "---【GET】:" + this.getUrl() + (params != null ? "?" + params.toString() : "");
        LogUtil.i("httplog",requestUrl);
        AfinalManager.getInstance().doGet(url, params, callBacker);

    }

    @Override
    public void getNoSignRequestInfoByPost(Object... objs) {
        String url = this.getUrl();
        // Unsigned form POST; with null params AfinalManager posts with no parameters.
        AjaxParams params = this.getParams(false, objs);
        requestUrl = "---【POST】:" + this.getUrl() + (params != null ? params.toString() : "");
        LogUtil.e("httplog", requestUrl);
        AfinalManager.getInstance().doPostByKeyValue(url, params, callBacker);

    }

    @Override
    public void getRequestInfoByPost(Object... objs) {
        String url = this.getUrl();
        AjaxParams params = null;

        // The match is case-sensitive: any URL containing "Tcp" is signed with the socket app key
        // from VideoSettingsManager instead of AuthSigHelpter's key.
        if (url.contains("Tcp")) {
            params = this.getSocketParams(true, objs);

        } else {
            params = this.getParams(true, objs);
        }

        requestUrl = "---【POST】:" + this.getUrl() + (params != null ? params.toString() : "");
        LogUtil.e("httplog", requestUrl);
        AfinalManager.getInstance().doPostByKeyValue(url, params, callBacker);

    }

    @Override
    public void getOtherSignByPost(Object... objs) {
        String url = this.getUrl();
        // Signed only from the terminalId value, without nonce or timestamp; see
        // getOtherSignParams.
        AjaxParams params = this.getOtherSignParams(true, objs);
        requestUrl = "---【POST】:" + this.getUrl() + (params != null ? params.toString() : "");
        LogUtil.e("httplog", requestUrl);
        AfinalManager.getInstance().doPostByKeyValue(url, params, callBacker);

    }

    /**
     * 得到请求的网址
     *
     * @return
     */
    protected abstract String getUrl();

    /**
     * 传入objs的key值
     *
     * @return
     */
    protected abstract String[] getKeys();

    /**
     * 获取签名参数
     *
     * @param isSign 是否需要加签名
     * @param objs   传入的参数
     * @return
     */
    private AjaxParams getParams(boolean isSign, Object... objs) {

        AjaxParams params = null;
        HashMap<String, String> mHashMap = null;
        HashMap<Object, Object> mSignHash = null;
        String[] keys = this.getKeys();

        // With no keys or no values the method returns null, and the caller sends no parameters. A
        // count mismatch throws, because values are paired with keys by position.
        if (keys == null || objs == null || objs.length == 0) return null;
        if (objs.length != keys.length) {
            throw new IllegalArgumentException("参数不正确.....");
        }
        mHashMap = new HashMap<String, String>();
        mSignHash = new HashMap<>();
        int i = 0;
        int h = 0;
        // i and h always advance together, so value n pairs with keys[n]; for a repeated key the
        // last value wins.
        for (Object obj : objs) {
            mSignHash.put(keys[h], String.valueOf(obj));
            mHashMap.put(keys[i], String.valueOf(obj));
            i++;
            h++;
        }
        // Timestamp in milliseconds and a nonce from 0 to 9999; both are always built, but only
        // used when signing.
        String time = String.valueOf(System.currentTimeMillis());
        String nonce = getNonceStr();
        if (isSign) {
            String appKey = new AuthSigHelpter().getAppKey();
            mHashMap.put("nonce", nonce);
            mHashMap.put("timestamp", time);
            mHashMap.put("appKey", appKey);
            mSignHash.put("nonce", nonce);
            mSignHash.put("timestamp", time);
            mSignHash.put("appKey", appKey);
            // The signature covers the caller's pairs plus nonce, timestamp and appKey. sign is
            // added only to mHashMap afterwards, so it is not part of its own input.
            mHashMap.put("sign", new AuthSigHelpter().getSig(mSignHash));
        }
        params = new AjaxParams(mHashMap);
        return params;
    }

    /**
     * 获取socket接口的签名参数
     *
     * @param isSign 是否需要加签名
     * @param objs   传入的参数
     * @return
     */
    private AjaxParams getSocketParams(boolean isSign, Object... objs) {
        AjaxParams params = null;
        HashMap<String, String> mHashMap = null;
        HashMap<Object, Object> mSignHash = null;
        String[] keys = this.getKeys();

        // Same rules as getParams: null for no keys or values, exception on a count mismatch.
        if (keys == null || objs == null || objs.length == 0) return null;
        if (objs.length != keys.length) {
            throw new IllegalArgumentException("参数不正确.....");
        }

        mHashMap = new HashMap<String, String>();
        mSignHash = new HashMap<>();
        int i = 0;
        int h = 0;

        for (Object obj : objs) {
            mSignHash.put(keys[h], String.valueOf(obj));
            mHashMap.put(keys[i], String.valueOf(obj));
            i++;
            h++;
        }

        String time = String.valueOf(System.currentTimeMillis());
        String nonce = getNonceStr();
        if (isSign) {
            mHashMap.put("nonce", nonce);
            mHashMap.put("timestamp", time);
            // The only difference from getParams: the app key comes from VideoSettingsManager's
            // socket setting, in both the sent map and the signed map.
            mHashMap.put("appKey", VideoSettingsManager.getInstance().getSOCKET_APPKEY());
            mSignHash.put("nonce", nonce);
            mSignHash.put("timestamp", time);
            mSignHash.put("appKey", VideoSettingsManager.getInstance().getSOCKET_APPKEY());
            mHashMap.put("sign", new AuthSigHelpter().getSig(mSignHash));
        }
        params = new AjaxParams(mHashMap);
        return params;
    }

    /**
     * Builds an OkHttp form body with the same positional key pairing and count check as
     * getParams.
     */
    private okhttp3.RequestBody okHttpGetParams(boolean isSign, Object... objs) {

        RequestBody requestBody = null;

        String[] keys = this.getKeys();

        if (keys == null || objs == null || objs.length == 0) return null;
        if (objs.length != keys.length) {
            throw new IllegalArgumentException("参数不正确.....");
        }
        HashMap mHashMap = new HashMap<String, String>();
        HashMap<Object, Object> mSignHash = new HashMap<Object, Object>();
        FormBody.Builder builder = new FormBody.Builder();

        int i = 0;
        int j = 0;
        int h = 0;

        for (Object obj : objs) {
            mSignHash.put(keys[h], String.valueOf(obj));
            mHashMap.put(keys[i], String.valueOf(obj));
            builder.add(keys[j], String.valueOf(obj));//设置参数名称和参数值
            i++;
            j++;
            h++;
        }

        String time = String.valueOf(System.currentTimeMillis());
        String nonce = getNonceStr();
        // Nonce, timestamp and appKey go into the signed map; the form builder receives only the
        // caller's pairs and, when signing, sign.
        if (isSign) {
            mHashMap.put("nonce", nonce);
            mHashMap.put("timestamp", time);
            mHashMap.put("appKey", new AuthSigHelpter().getAppKey());
            mSignHash.put("nonce", nonce);
            mSignHash.put("timestamp", time);
            mSignHash.put("appKey", new AuthSigHelpter().getAppKey());
            String s = new AuthSigHelpter().getSig(mSignHash);
            mHashMap.put("sign", s);
            builder.add("sign", s);//设置参数名称和参数值
        }


        requestBody = builder.build();
        return requestBody;
    }

    /**
     * 其他生成签名方式
     *
     * @param isSign 是否需要加签名
     * @param objs   传入的参数
     * @return
     */
    private AjaxParams getOtherSignParams(boolean isSign, Object... objs) {
        // Same null and count rules as the other builders, but the signature does not cover the
        // parameters.
        AjaxParams params = null;
        HashMap<String, String> mHashMap = null;
        HashMap<Object, Object> mSignHash = null;
        String[] keys = this.getKeys();

        if (keys == null || objs == null || objs.length == 0) return null;
        if (objs.length != keys.length) {
            throw new IllegalArgumentException("参数不正确.....");
        }

        mHashMap = new HashMap<String, String>();
        mSignHash = new HashMap<>();
        int i = 0;
        int h = 0;
        String terminalId = "";
        for (Object obj : objs) {
            mHashMap.put(keys[i], String.valueOf(obj));
            // The key match is exact and case-sensitive. With keys {"terminalId"} and value 42,
            // getOtherSign receives "42terminalecar"; with no such key, terminalId stays at its
            // initial value.
            if (keys[h].equals("terminalId")) {
                terminalId = String.valueOf(obj);
            }
            i++;
            h++;
        }

        if (isSign) {
            mHashMap.put("sign", new AuthSigHelpter().getOtherSign(terminalId + "terminalecar"));
        }
        params = new AjaxParams(mHashMap);
        return params;
    }

    /**
     * One callback instance serves every request made by this object, so overlapping requests all
     * report to the current listener and type.
     */
    AjaxCallBack<String> callBacker = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String str) {
            super.onSuccess(str);
            // A null body triggers neither callback. An empty body, including the "" that
            // OkHttpManager returns for a non-2xx GET, becomes ERROR_CODE_NODATE.
            if (str != null) {
                if (!TextUtils.isEmpty(str.toString())) {
                    parsing(str);
                } else {
                    requestFailer(ERROR_CODE_NODATE + "", "服务器返回的数据为null");
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            //按异常类型给出错误信息
            String errorMsg = strMsg;
            // Known socket exceptions get a fixed message; any other Throwable keeps the client's
            // strMsg.
            if (t instanceof SocketTimeoutException) {
                //判断超时异常

                errorMsg = "网络请求超时";

            } else if (t instanceof SocketException) {
                errorMsg = "网络连接异常";
            } else if (t instanceof UnknownHostException) {
                //区分异常
                errorMsg = "域名解析错误";
            }
            // The listener hears of the failure before the exception is passed to ErrorReport.
            requestFailer(ERROR_CODE_EXCEPTION + "", errorMsg);//失败返回

            PreferenceUtil.getInstance().getBooleanValue("com.synedex.set.websocket.environment", true);
            ErrorReport.getInstance().handleException(t);
        }

    };

    /**
     * json转pojo解析，成功返回时
     *
     * @param jsonContent
     */
    private void parsing(String jsonContent) {
        // The cast needs type to describe a ResponseBase subclass, or it throws
        // ClassCastException. If Gson yields null, no listener callback fires.
        if (this.type != null) {//指定了类型才解析
            ResponseBase mResponse = (ResponseBase) JsonParsingUtils.jsonToObjectForGson(jsonContent, this.type);//用gson解析
            if (mResponse != null) {
                String isStateStr = mResponse.getIsSucceed();
                String isStr = mResponse.getSuccess();
                // Success when getIsSucceed() is "0", or getSuccess() is "true" or "1"; only
                // getData() is passed on, not the whole response.
                if ("0".equals(isStateStr) || "true".equals(isStr)
                        || "1".equals(isStr)) {
                    requestSuccess(mResponse.getData());
                } else {
                    String error_code = mResponse.getErrorCode();
                    String error_msg = mResponse.getErrorMessage();
                    String error = mResponse.getError();
                    // A non-empty error message takes precedence over getError(): with code "E1",
                    // message "" and error "x", onFailer receives ("E1", "x").
                    if (!TextUtils.isEmpty(error_msg)) {
                        error = error_msg;
                    }
                    requestFailer(error_code, error);
                }
            }
        } else {
            requestSuccess(jsonContent);
        }
    }

    /**
     * Protected so a subclass can reshape results before they reach the listener.
     */
    protected void requestSuccess(Object obj) {
        if (this.listener != null) {
            listener.onSuccess(obj);
        }
    }

    protected void requestFailer(String statu, String info) {
        if (this.listener != null) {
            listener.onFailer(statu, info);
        }
    }

    private String getNonceStr() {
        // A new Random on each call; returns a decimal string from "0" to "9999".
        Random random = new Random();
        return String.valueOf(random.nextInt(10000));
    }
}
