package com.dorlanor.live.pro.mvp.view;

/**
 *直播fragment
 */
public interface LiveFragmentView {

    void showLoading();

    /**
     * tag is passed through with the message.
     */
    void showMessage(String message, int tag);

    void hideLoading();

    void showEmpty();

    void showNetworkError();

    void hideEmpty();


    void refreshUi();
}
