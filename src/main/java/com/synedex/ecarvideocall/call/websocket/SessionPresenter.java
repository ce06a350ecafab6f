package com.synedex.ecarvideocall.call.websocket;

/**
 * Contract between the speech session logic and its websocket and UI sides, covering recognition,
 * wake-up, socket messages and lifecycle.
 */
public interface SessionPresenter {

    void connect();

    void startRecognize();

    // 启动语音识别
    void speechStart();

    // 结束语音
    void speechFinish();

    void endSpeechRecognize();

    // 语音识别未识别出结果，提示用户重新说
    void emitSayitAgain();

    // 清空session
    void emitSessionClean();

    // verify event name space
    void emitVerifyNameSpace();

    // 接入定制化服务
    void serviceCustomized();

    // receieve message from websocket
    void receiveMessage(String messageBody);

    // send message to websocket
    void sendMessage(String chatString, String result);

    /**
     * Sends a message and updates the chat UI with the same text.
     */
    void sendMessageChangeUI(String chatString, String e);

    void wakeUpStart();

    void wakeUpStop();

    // 语音唤醒成功
    void wakeUpSuccess();

    void showToast(String str);

    // 数据变化后的更新
    void updateUI(int dataNumber);

    void stopRecognize();

    void isRecognize(boolean isRecognizor);

    void startRecoginizeState();

    // 语音识别状态中
    void recoginizeingState();

    // 语音结束状态中
    void endRecoginizeState();

    // socket connect error
    void connectError(String data);

    // 销毁后释放view依赖
    void onReleaseView();

    void recognizeError(String data);

    void emitWakenedSentence();

    void wakenedSentence(boolean isWakened);

    /**
     * close and destroy are separate steps; onReleaseView only drops the view reference after
     * destruction.
     */
    void close();

    // 销毁资源
    void destroy();
}
