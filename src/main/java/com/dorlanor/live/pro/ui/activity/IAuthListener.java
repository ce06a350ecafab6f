/*
 * Callback pair reporting whether an authorisation attempt succeeded or failed.
 */
package com.dorlanor.live.pro.ui.activity;

public interface IAuthListener {
    void onAuthSuccess();
    void onAuthFailure();
}
