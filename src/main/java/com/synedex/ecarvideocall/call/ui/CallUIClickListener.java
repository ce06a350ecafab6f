package com.synedex.ecarvideocall.call.ui;

/**
 *
 * CallUI的事件响应
 */
public interface CallUIClickListener {

    /**
     * 拨打电话
     */
    void onCallPhone();

    /**
     * 静音
     * @param isSilent:true 静音；false 解除静音
     */
    void onCallSilent(boolean isSilent);

    /***
     * 挂断电话
     */
    void onCallUIEndCall();

}
