/*
 * Fetches videos inside a map bounding box, optionally limited to a date range, through ApiUtils,
 * parses the response's "result" JSON array into MapVideoInfo objects with Gson and passes them to
 * the attached view. Keyword search is debounced: each call reschedules one SearchTask 500 ms
 * later. That task sends a message to SearchHandler, which calls SearchOption.onSearch to start an
 * AMap input-tips request. The tips go to a RealmMirrorView.InputTipsListener rather than to this
 * presenter's view. After detachView clears the view, HTTP callbacks that arrive later skip the UI
 * update.
 */
package com.dorlanor.live.pro.mvp.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.bean.MapVideoInfo;
import com.dorlanor.live.pro.mvp.view.RealmMirrorFragmentView;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.fragment.realm.RealmMirrorView;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmMirrorFragmentPresenter {
    private RealmMirrorFragmentView view;
    private Handler handler = new Handler();
    private SearchOption searchOption = new SearchOption();

    public RealmMirrorFragmentPresenter(RealmMirrorFragmentView view) {
        this.view = view;
    }

    /**
     * 关键字搜索,内部加了定时器，防止输入时连续搜索
     *
     * @param keyword
     */
   public void searchKeyword(String keyword) {
        // Only the last keyword is searched. If "a", "ab" and "abc" arrive within 500 ms of each
        // other, each call cancels the pending task and one search runs for "abc".
        searchOption.scheduleSearch(keyword);
    }

   /**
    * Requests already in flight still finish, but their success callbacks then skip
    * view.showVideos. Failure toasts still appear.
    */
   public void detachView() {
        if (null != view) {
            view = null;
        }
    }

    public void loadMapVideos(LatLng northeast, LatLng southwest) {
        ApiUtils.fetchMediaByGeo(northeast, southwest, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("信息获取成功:" + new String(responseBody));
                try {
                    JSONObject objs = new JSONObject(new String(responseBody));
                    // If the "result" key is missing, getString throws JSONException, which is
                    // caught below, so the view is not updated.
                    String result = objs.getString("result");
                    // An empty or "[]" result returns silently here. loadVideosInRange shows a
                    // toast for the same case.
                    if (TextUtils.isEmpty(result) || "[]".equals(result)) {
                        return;
                    }
                    List<MapVideoInfo> mapVideoInfos = new Gson()
                            .fromJson(result, new TypeToken<List<MapVideoInfo>>() {
                            }.getType());
                    if(null!=view){
                        view.showVideos(mapVideoInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                LogUtils.error("信息获取失败:" + error.toString());
                // The application context is used because the presenter holds no Context of its
                // own.
                ToastUtil.showToast(MyLiveApplication.getContext(), "获取地图视频信息失败");
            }
        });
    }


    /**
     * 加载某个时间段内的视频信息
     *  @param northeast   对角线坐标1
     * @param southwest   对角线坐标2
     * @param startDate   开始时间
     * @param endDate     截止时间
     */
    public void loadVideosInRange(LatLng northeast, LatLng southwest, String startDate, String endDate) {
        ApiUtils.fetchMediaByGeoAndTime(northeast, southwest, startDate, endDate, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject objs = new JSONObject(new String(responseBody));
                    String result = objs.getString("result");
                    if (!TextUtils.isEmpty(result) && !"[]".equals(result)) {
                        List<MapVideoInfo> mapVideoInfos = new Gson()
                                .fromJson(result, new TypeToken<List<MapVideoInfo>>() {
                                }.getType());

                        if(null!=view){
                            view.showVideos(mapVideoInfos);
                        }
                    } else {
                        // Unlike loadMapVideos, an empty result tells the user that no videos
                        // matched.
                        ToastUtil.showToast(MyLiveApplication.getContext(), "没有相关的视频信息");
                        LogUtils.error("没有结果");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // a failed connection delivers no response body
                LogUtils.error("时间段地图信息获取失败:" + (bytes != null ? new String(bytes) : String.valueOf(throwable)));
                ToastUtil.showToast(MyLiveApplication.getContext(), "获取视频信息失败");
            }
        });
    }


    /**
     * Static so it keeps no reference to the presenter. It holds its callback only weakly, so a
     * message that arrives after the callback is collected does nothing. The implicit Handler()
     * super call binds to the constructing thread's Looper, so the presenter must be created on a
     * thread that has one.
     */
    static class SearchHandler extends Handler {
        private WeakReference<MessageHandler> handlerRef = null;

        public SearchHandler(MessageHandler handler) {
            handlerRef = new WeakReference<MessageHandler>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message's what value is ignored, so any message sent here triggers a search.
            MessageHandler handler = handlerRef.get();
            if (handler != null) {
                handler.onSearch();
            }
        }

        public interface MessageHandler {
            void onSearch();
        }
    }

    class SearchOption implements SearchHandler.MessageHandler {

        private SearchHandler handler;
        private String keyword;
        /**
         * Debounce window in milliseconds.
         */
        private int delayMillis = 500;
        private SearchTask task;

        SearchOption() {
            handler = new SearchHandler(this);
            task = new SearchTask();


        }

        private void scheduleSearch(String keyword) {
            // The keyword is stored before rescheduling, so the task reads whatever value is
            // newest when it fires.
            this.keyword = keyword;
            if (task != null)
                handler.removeCallbacks(task);
            // The task and its follow-up message both use this handler, so onSearch runs on that
            // handler's Looper thread.
            handler.postDelayed(task, delayMillis);
        }


        @Override
        public void onSearch() {
            // A null or empty keyword starts no request. Because scheduleSearch already cancelled
            // the pending task, clearing the input also stops any queued search.
            if (!TextUtils.isEmpty(keyword)) {

                InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, "");
                Inputtips inputTips = new Inputtips(MyLiveApplication.getContext(), inputtipsQuery);
                // Each search attaches a fresh RealmMirrorView.InputTipsListener, which receives
                // the AMap tips.
                inputTips.setInputtipsListener(new RealmMirrorView.InputTipsListener());
                inputTips.requestInputtipsAsyn();
            }
        }


        class SearchTask implements Runnable {
            @Override
            public void run() {
                // The work goes through a message instead of running directly, so it passes
                // SearchHandler's weak-reference check before onSearch runs.
                SearchOption.this.handler.sendEmptyMessage(1);
            }
        }
    }


}
