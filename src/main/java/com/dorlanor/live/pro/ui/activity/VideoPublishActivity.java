/*
 * start packs the video and publish type into the intent; onCreate reads them back, shows the
 * video's thumbnail and wires the back and send buttons. publish checks the caption, shows a
 * loading dialog, posts the request and reads status_code from the JSON reply. A status of 0
 * closes the screen with a success toast; any other status, a parse error or an HTTP failure shows
 * the failure toast. onFinish hides the loading dialog in every case.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CloudVideoList;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Publishes one cloud live-history video to the in-app square with a caption (HistoryLiveFragment's
 * publish entry). The video's id goes to publishNewVideo with the publish type given by the caller.
 */
public class VideoPublishActivity extends AppCompatActivity {

    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_PUBLISH_TYPE = "publish_type";

    private CloudVideoList.ResultBean.Day1Bean video;
    private int publishType;
    private EditText contentEdit;
    private LoadingDialog loadingDialog;

    /**
     * The video is read back with getSerializableExtra, so Day1Bean must be Serializable for the
     * cast in onCreate to work.
     */
    public static void start(Activity activity, CloudVideoList.ResultBean.Day1Bean video, int publishType) {
        Intent intent = new Intent(activity, VideoPublishActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra(EXTRA_PUBLISH_TYPE, publishType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        video = (CloudVideoList.ResultBean.Day1Bean) getIntent().getSerializableExtra(EXTRA_VIDEO);
        // When the extra is missing, the publish type falls back to 1.
        publishType = getIntent().getIntExtra(EXTRA_PUBLISH_TYPE, 1);
        loadingDialog = new LoadingDialog(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.publish_video);
        // Reuses the share layout: the title is replaced and the rl block is hidden.
        findViewById(R.id.rl).setVisibility(View.GONE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // Glide shows the error drawable if the thumbnail URL fails to load.
        if (video != null) {
            Glide.with(this).load(ActivityUtils.getImageUrl(video.getThumbUrl()))
                    .error(R.drawable.ic_photo_album3x).into((ImageView) findViewById(R.id.iv_video));
        }
    }

    private void publish() {
        final String description = contentEdit.getText().toString().trim();
        // The caption is trimmed first, so a caption of only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(description)) {
            ToastUtil.showToast(this, getString(R.string.Description_cannot_be_empty));
            return;
        }
        // Checked after the caption, so a missing video gives no toast and no request.
        if (video == null) {
            return;
        }
        // Shown only once both checks pass, so every dialog shown here is matched by the dismiss
        // in onFinish.
        loadingDialog.showWithMessage(getString(R.string.loading));
        // The video is identified by its _id, sent alongside the caption and publish type.
        ApiUtils.publishNewVideo(1, description, publishType, video.get_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                LogUtils.error("publish video:" + new String(bytes));
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    // A missing status_code reads as -1, so a reply without it counts as a
                    // failure.
                    if (jsonObject.optInt("status_code", -1) == 0) {
                        ToastUtil.showToast(VideoPublishActivity.this, getString(R.string.Successfully_released));
                        finish();
                    } else {
                        ToastUtil.showToast(VideoPublishActivity.this, getString(R.string.Successfully_failed));
                    }
                } catch (Exception e) {
                    // Reached when the reply is not valid JSON, so such a reply also counts as a
                    // failure.
                    ToastUtil.showToast(VideoPublishActivity.this, getString(R.string.Successfully_failed));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToast(VideoPublishActivity.this, getString(R.string.Successfully_failed));
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the loading dialog is always closed.
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }
}
