package com.synedex.ecarvideocall.call.ui;

import android.app.Activity;

/**
 * CallUI的接口，每家公司可以提供不同的实现方法
 *
 */
public interface MachineCallUI {
    /**
     * 创建通话界面
     * @param activity 当前的Activity
     * @param form SDK初始化传递过来的
     * @param sosType 单双呼的类型
     * @param sosReqType 失能老人类型
     * @return CallUIManager 操作类
     */
    CallUIManager createCallUIManager(Activity activity, String form, int sosType, String sosReqType);
}
