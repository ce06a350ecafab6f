package com.synedex.ecarvideocall.call.ui;

import android.app.Activity;

public  class MachineCallUIFactory {

    private static CallUIManager callUIManager;

    /**
     * 创建通话界面管理实例
     * @param activity 当前的Activity
     * @param form  SDK 初始化传递过来的
     * @param sosType 单双呼
     * @param sosReqType 失能老人类型
     * @return CallUIManager 操作类
     */
    public static final synchronized CallUIManager getCallUIManagerInstance(Activity activity, String form, int sosType, String sosReqType) {

        // One manager is cached for the whole process. Later calls ignore their arguments and
        // return it until destroyCallUIManager runs.
        if (callUIManager == null) {
            MachineCallUI machineMainUIImpl = new MachineCallUIImpl();
            callUIManager = machineMainUIImpl.createCallUIManager(activity, form, sosType, sosReqType);
        }
        return callUIManager;
    }

    /**
     * 回收callUIManage
     */
    public static final synchronized void destroyCallUIManager() {
        // Only drops the reference; stopping the timers through removeCallUI is left to the
        // caller.
        callUIManager = null;
    }
}
