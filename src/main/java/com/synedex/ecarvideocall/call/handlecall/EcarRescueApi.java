/*
 * Contract that each call-SDK implementation keeps. A caller registers a RescueListener, starts a
 * session with the list of ViewLive views to render into, toggles mic, camera, speaker and torch,
 * and then finishes.
 */
package com.synedex.ecarvideocall.call.handlecall;

import com.synedex.ecarvideocall.call.widgets.ViewLive;

import java.util.LinkedList;

public interface EcarRescueApi {

    /**
     * Takes the views the session renders into, as a linked list.
     */
    void startRescue(LinkedList<ViewLive> liveList);

    void finishRescue();

    /**
     * 打开或者关闭麦克风
     */
    void enableMic(boolean enable);

    /**
     * 切换前后置摄像头
     */
    void setFrontCam(boolean mFrontCam);

    /**
     * 打开或者关闭摄像头
     */
    void enableCamera(boolean enable);

    /**
     * 打开或者关闭扬声器
     */
    void enableSpeaker(boolean enable);

    //使用手机自带的扬声器还是听筒进行收听
    void setBuiltInSpeaker(boolean useBuiltInSpeaker);

    /**
     * 打开或者关闭摄像头的手电筒
     *
     * @param enable
     */
    void enableTorch(boolean enable);

    /**
     * Registers the receiver of call state strings and integer error codes.
     */
    void setOnCallListener(RescueListener rost);
}
