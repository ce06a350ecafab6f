package com.dorlanor.live.pro.mvp.view;

/**
 *直播fragment
 */
public interface LiveFragmentView {

    void showLoading();

    /**
     * The front live stream's play URL and the live time left, as the server sent them.
     */
    void showPlayUrl(String playUrl, int leftTime);

    void hideLoading();

    void showEmpty();

    void showNetworkError();

    void hideEmpty();


    void refreshUi();
}
