package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.model.RecordVideo;

import java.util.List;

/**
 *历史直播列表界面
 */
public interface HistoryLiveView {
     /**
      * isSuccess is false when the request failed; the list is then empty.
      */
     void showRecords(List<RecordVideo> liveVideos, boolean isSuccess);
}
