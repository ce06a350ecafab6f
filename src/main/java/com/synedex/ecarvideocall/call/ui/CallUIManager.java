/*
 * Defines the call-screen contract: build the view, update it for each call stage and for the
 * agent's info, tear it down, take a click listener, and hand out the live video views.
 */
package com.synedex.ecarvideocall.call.ui;

import android.view.View;

import com.synedex.ecarvideocall.call.websocket.bean.WaitorInfoBean;
import com.synedex.ecarvideocall.call.widgets.ViewLive;

import java.util.LinkedList;

public interface CallUIManager {

   /**
    * 初始化布局文件
    * @return 视频相关的View
    */
   View initLayoutView();

   /**
    * 正在呼叫中
    */
   void updateCallingUI();

   /**
    * 呼叫等待接通中
    */
   void updateVideoVisibleUI();

   /**
    * 等待接线员开始通话中
    */
   void updateWaitorInfo(WaitorInfoBean waitorInfoBean);

   /**
    * 与客服通话中的UI
    */
   void updateTalkingUI(WaitorInfoBean waitorInfoBean);

   /**
    * 与客服通话挂起的UI
    */
   void updateHangonUI();

   /**
    * CallUI移除
    */
   void removeCallUI();

   /**
    * 设置CallUI的回调
    */
   void setOnCallListener(CallUIClickListener mCallUIClickListener);


   /**
    * Returns the ViewLive list the call's video streams are shown in.
    */
   LinkedList<ViewLive> getVideoShowView();

}
