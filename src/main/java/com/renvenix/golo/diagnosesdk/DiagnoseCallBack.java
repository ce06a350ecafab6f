package com.renvenix.golo.diagnosesdk;

/**
 * Callbacks the SDK raises while a check runs. DeviceStateThread calls onDiagSendData once a
 * second from its own thread, so implementations must not block and must handle calls off the main
 * thread.
 */
public interface DiagnoseCallBack {

    /**
     * 返回体检网络数据
     * @param bufferCmd
     */
    public void onDiagSendData(byte[] bufferCmd);

    /**
     * 体检基本信息
     * @param diagStatus：基本状态码，见 DiagnoseStatus
     * @param errTips：基本状态说明
     */
    public void onDiagStatus(int diagStatus, String errTips);

    /**
     * Progress of a check; the stream counts arrive as strings, not numbers.
     */
    public void onDiagProgress(int state, String currentStream, String countStream);

    /**
     * 体检成功回调
     * @param diagResult
     */
    public void onDiagSuccess(String diagResult);

    /**
     * 体检日志
     * @param errTips
     */
    public void onDiagLog(String errTips);

    /**
     * 开始体检之后，返回的数据流
     * @param Data
     */
    public void onDataStream(byte[] Data);

    /**
     * 开始obd诊断成功返回
     */
    public void onStartObdDiagReply();

    /**
     * obd诊断的decode数据流
     * @param decodeString
     */
    public void onObdDiagData(byte[] decodeString);

    /**
     * obd诊断成功回报
     * @param reportData
     */
    public void onObdDiagSuccess(String reportData);

    /**
     * 用于返回设置obd清码模式的状态
     * @param replyStatus
     */
    public void onSetObdClearCodeModeReply(int replyStatus);

    /**
     * obd清码成功回调
     */
    public void onObdClearCodeSuccess();

    /**
     * 用于返回获取obd清码状态的状态
     * @param replyStatus
     */
    public void onGetObdClearCodeStatusReply(int replyStatus);


    /**
     * Progress of an annual inspection report, in the same form as onDiagProgress.
     */
    public void onAnnualInspectionProgress(int state, String currentStream, String countStream);

    /**
     * 上报年检成功回调
     */
    public void onAnnualInspectionSuccess(String annualInspectionResult);




}
