/*
 * Loads one page of video comments and reports it to a single view. loadComments sends the
 * publication id and page number, uses Gson to parse the "result" array of a successful body into
 * VideoCommentEntity objects, and hands them over with the page as text. A failed request toasts
 * the raw body and passes the status code to the view. detachView clears the view so that
 * callbacks arriving later are dropped.
 */
package com.dorlanor.live.pro.mvp.presenter;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.bean.VideoCommentEntity;
import com.dorlanor.live.pro.mvp.view.CommentActivityView;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivityPresenter {

    private CommentActivityView view;
    private String tag = "CommentPresenter";

    public CommentActivityPresenter(CommentActivityView view) {
        this.view = view;
    }

    /**
     * Fetches one page of comments for one publication. The page is sent as a string and passed
     * back to the view, so the view can tell which page a late response belongs to.
     */
    public void loadComments(String pubId, final int page){
        ApiUtils.fetchVideoComments(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null or empty body produces no callback, neither a list nor an error.
                if (responseBody != null && responseBody.length > 0) {
                    LogUtils.error("数据:"+new String(responseBody));
                    JSONObject object = null;
                    try {
                        object = new JSONObject(new String(responseBody));
                        // A body without "result" throws here. The error is only logged, and the
                        // view gets no callback.
                        String result = object.getString("result");
                        Gson gson = new Gson();
                        List<VideoCommentEntity> entities = gson.fromJson(result, new TypeToken<List<VideoCommentEntity>>() {}.getType());
                        if (view != null)
                            view.showComments(entities,page+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.error("数据:"+e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null && responseBody.length > 0) {
                    // The raw error body is shown unchanged as the toast text.
                    ToastUtil.makeToast(MyLiveApplication.getContext(), new String(responseBody), Toast.LENGTH_SHORT).show();
                }
                // Called even when there is no body, so the view hears of every failed request
                // while it is attached.
                if (view != null)
                    view.showCommentError(statusCode);
            }
        },pubId,page+"");
    }

    /**
     * Once cleared, a late success is parsed but not shown, and a late failure only toasts.
     */
    public void detachView(){
        if (view != null)
            view = null;
    }


}
