/*
 * Sends RequestDaoImpl requests through an afinal FinalHttp client with a 15-second timeout and
 * one retry. The exception is a GET with no parameters: it is fetched synchronously through
 * OkHttpManager on the caller's thread, and the result goes to the same callback.
 */
package com.synedex.ecarvideocall.call.data.http.frame;

import com.synedex.ecarvideocall.call.data.http.RequestDaoImpl;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AfinalManager {

    private FinalHttp mFinalHttp;//FinalHttp负责所有的网络请求
    private static AfinalManager mAfinalManager;
    /**
     * Milliseconds, as FinalHttp.configTimeout takes it.
     */
    private static final int REQUEST_TIME_OUT = 15 * 1000;//请求超时

    private AfinalManager() {
        mFinalHttp = new FinalHttp();
        mFinalHttp.configTimeout(REQUEST_TIME_OUT);//设定请求超时
        mFinalHttp.configRequestExecutionRetryCount(1);//错误重试次数改为1
    }

    public static AfinalManager getInstance() {
        // Every call builds a new manager and FinalHttp, so no client or setting is shared between
        // requests.
        mAfinalManager = new AfinalManager();
        return mAfinalManager;
    }

    public void doGet(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        // With no parameters the OkHttp path runs on the calling thread; an IOException becomes
        // onFailure with ERROR_CODE_EXCEPTION.
        if (params == null) {
            String json = "";
            try {
                json = OkHttpManager.getInstance().doGet(url);
                // onSuccess is called outside this try, so only one of the two
                // callbacks fires.
            } catch (Exception e) {
                callBack.onFailure(e, RequestDaoImpl.ERROR_CODE_EXCEPTION, "请求服务器异常！");
                e.printStackTrace();
                return;
            }
            // A non-2xx reply comes back as "", which the RequestDaoImpl callback reports as
            // ERROR_CODE_NODATE.
            callBack.onSuccess(json);
        } else {
            mFinalHttp.get(url, params, callBack);

        }
    }

    /**
     * Post请求，提交键值对
     *
     * @param url
     * @param params
     * @param callBack
     */
    public void doPostByKeyValue(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        if (params == null) {
            // With null params the POST carries no form fields.
            mFinalHttp.post(url, callBack);
        } else {
            mFinalHttp.post(url, params, callBack);
        }
    }
}
