/*
 * Receives the videos that RealmMirrorFragmentPresenter parsed for the current map bounds.
 */
package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.bean.MapVideoInfo;

import java.util.List;

public interface RealmMirrorFragmentView {

    void showVideos(List<MapVideoInfo> mapVideoInfos);

}
