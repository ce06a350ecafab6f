/*
 * Callback pair: response passes a result and reason, error an error code and message.
 */
package com.synedex.ecarvideocall.call.activity;

public interface ValidityCallBack {

    void response(String s, String reason);

    void error(String errorCode, String errorMessage);
}
