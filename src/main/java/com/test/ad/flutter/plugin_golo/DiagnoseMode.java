package com.test.ad.flutter.plugin_golo;

/**
 * 功能：诊断模式
 */

public class DiagnoseMode {

    /**
     * 快速诊断
     */
    public static final int DIAG_MODE_FAST = 0;
    /**
     * 全系统诊断
     */
    public static final int DIAG_MODE_ALL = 1;
    /**
     * 清码
     */
    public static final int DIAG_MODE_CLEAR_ALL = 2;
    /**
     * FAST清码
     */
    public static final int DIAG_MODE_CLEAR_FAST = 3;
}
