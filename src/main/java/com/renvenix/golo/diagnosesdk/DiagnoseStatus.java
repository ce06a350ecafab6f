/*
 * Integer status codes passed as the diagStatus argument of onDiagStatus, such as STATE_ERROR when
 * heartbeats go unanswered. Values 0 to 12 cover session and device errors, and 17 to 24 cover
 * report upload and timeout errors; 13 to 16 are not assigned.
 */
package com.renvenix.golo.diagnosesdk;

/**
 * The codes are plain ints rather than an enum, so onDiagStatus can receive any int and callers
 * compare against these constants with ==.
 */
public class DiagnoseStatus {
    /**
     * 未知错误
     */
    public final static int UNKNOWN_ERROR      = 0;
    /**
     * 通信中断
     */
    public final static int COM_LOSS_STOPDIAG  = 1;
    /**
     * 车辆移动
     */
    public final static int CAR_MOVE_STOPDIAG  = 2;

    public final static int DIAG_LOSS_STOPDIAG = 3;
    /**
     * 车辆路径错误
     */
    public final static int VEHICLEPATH_ERROR  = 4;
    /**
     * obd路径错误
     */
    public final static int OBDPATH_ERROR      = 5;
    /**
     * 改变状态错误
     */
    public final static int CHANGE_MODE_ERROR  = 6;
    /**
     * sn码不存在，异常
     */
    public final static int SN_ERROR           = 7;
    /**
     * vin码不存在，异常
     */
    public final static int VIN_ERROR          = 8;
    /**
     * 诊断状态错误
     */
    public final static int STATE_ERROR        = 9;
    /**
     * 移动错误
     */
    public final static int MOVE_ERROR         = 10;
    /**
     * 升级状态错误
     */
    public final static int UPGRADE_ERROR      = 11;
    /**
     * 待机状态超时
     */
    public final static int DORMANCY_ERROR     = 12;
    /**
     * 上报体检网络数据错误
     */
    public final static int SEND_DIAG_REPORT_ERROR = 17;
    /**
     * 上报OBD体检网络数据错误
     */
    public final static int SEND_OBD_REPORT_ERROR  = 18;
    /**
     * 上报年检网络数据错误
     */
    public final static int SEND_ANNUAL_INSPECT_REPORT_ERROR = 19;
    /**
     * obd体检超时
     */
    public final static int OBD_DIAG_TIMEOUT_ERROR = 20;
    /**
     * obd清码超时
     */
    public final static int OBD_CLEAR_CODE_TIMEOUT_ERROR = 21;
    /**
     * 年检超时
     */
    public final static int ANNUAL_INSPECT_TIMEOUT_ERROR = 22;
    /**
     * 设置obd清码模式时间超时
     */
    public final static int SET_OBD_CLEAR_CODE_MODE_TIMEOUT_ERROR = 23;
    /**
     * 获取obd清码状态超时
     */
    public final static int GET_OBD_CLEAR_CODE_STATUS_TIMEOUT_ERROR = 24;
}
