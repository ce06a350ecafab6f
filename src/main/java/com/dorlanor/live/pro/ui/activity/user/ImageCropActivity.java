/*
 * start passes the image path, title and shape flag as extras; onCreate hands the path and shape
 * to the CropLayout, and the confirm button asks it for the cropped file. The result travels over
 * the default EventBus rather than setResult, so the receiving screen must be registered when the
 * post happens.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.CropLayout;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

/**
 * Crops a picked or photographed image for UserSettingActivity: a round frame for the avatar, a
 * rectangle for the background. The cropped file's path goes back as TYPE_HEAD_CROP (avatar) or
 * TYPE_BG_IMG (background).
 */
public class ImageCropActivity extends AppCompatActivity {

    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_HEAD = "isHead";

    private CropLayout cropLayout;
    private boolean isHead;

    public static void start(Activity activity, String imagePath, String title, boolean isHead) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_PATH, imagePath);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_HEAD, isHead);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing flag defaults to true, so a caller that omits it gets the round avatar crop.
        isHead = getIntent().getBooleanExtra(EXTRA_HEAD, true);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        cropLayout = (CropLayout) findViewById(R.id.crop_layout);
        // isHead drives both the frame shape here and the event type on confirm, so the two always
        // agree.
        cropLayout.setCircle(isHead);
        cropLayout.setImagePath(path);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cropped = cropLayout.getCroppedFilePath();
                // An empty or null path means the crop produced no file; the screen stays open so
                // the user can try again.
                if (TextUtils.isEmpty(cropped)) {
                    ToastUtil.showToast(ImageCropActivity.this, getString(R.string.crop_failed));
                    return;
                }
                // The event carries the cropped file path; the type alone tells the subscriber
                // whether it is for the avatar or the background.
                EventBus.getDefault().post(new EventBusMsg(isHead ? EventBusMsg.TYPE_HEAD_CROP : EventBusMsg.TYPE_BG_IMG, cropped));
                finish();
            }
        });
    }
}
