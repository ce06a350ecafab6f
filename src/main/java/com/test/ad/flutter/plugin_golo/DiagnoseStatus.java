package com.test.ad.flutter.plugin_golo;

/**
 * 功能：诊断状态
 */

public class DiagnoseStatus {
    /**
     * 未知异常退出
     */
    public static final int UNKNOWN_ERROR = 0;
    /**
     * 连接中断退出
     */
    public static final int COM_LOSS_STOPDIAG = 1;
    /**
     * 车辆移动异常退出
     */
    public static final int CAR_MOVE_STOPDIAG = 2;
    /**
     * 与车辆通讯中断退出
     */
    public static final int DIAG_LOSS_STOPDIAG = 3;
    /**
     * vehicle转换路径异常
     */
    public static final int VEHICLEPATH_ERROR = 4;
    /**
     * OBD--USB转换路径异常
     */
    public static final int OBDPATH_ERROR = 5;
    /**
     * 切换模式错误
     */
    public static final int CHANGE_MODE_ERROR = 6;
    /**
     * SN错误
     */
    public static final int SN_ERROR = 7;
    /**
     * VIN错误
     */
    public static final int VIN_ERROR = 8;
    /**
     * 状态异常
     */
    public static final int STATE_ERROR = 9;
    /**
     * 车辆移动异常
     */
    public static final int MOVE_ERROR = 10;
    /**
     * 升级异常
     */
    public static final int UPGRADE_ERROR = 11;
    /**
     * 休眠异常
     */
    public static final int DORMANCY_ERROR = 12;
/*
*  诊断报告未上传
* */
    public static final int SEND_REPORT_ERROR = 17;

}
