package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.model.RecordVideo;

import java.util.List;

/**
 *历史直播列表界面
 */
public interface HistoryLiveView {
     /**
      * isAppend chooses between adding to the shown list and replacing it.
      */
     void showRecords(List<RecordVideo> liveVideos, boolean isAppend);
}
