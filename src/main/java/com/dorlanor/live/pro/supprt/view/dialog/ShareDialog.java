/*
 * Bottom sheet offering four share targets for a single PictureInfo: one opens ShareActivity in
 * the app, the others hand a web card to the Umeng ShareAction for WeChat moments, WeChat chat or
 * Weibo. Callers must call setShareInfo before the user taps; onClick routes the tap and then
 * always dismisses. share builds the card from buildShareUrl, which turns the picture's location,
 * thumbnail and file URLs into query parameters on a fixed share page. shareListener reports the
 * platform's outcome with toasts on the activity.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.photo.ShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PictureInfo;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * The constructor casts the context, so the dialog must be built with an Activity; later
     * toasts and ShareActivity launches use it.
     */
    public Activity activity;
    private PictureInfo pictureInfo;
    /**
     * Only 0, 4 and 5 make the in-app target do anything, and the value is passed to ShareActivity
     * unchanged.
     */
    public int shareType;

    public void setShareInfo(PictureInfo pictureInfo, int shareType) {
        this.pictureInfo = pictureInfo;
        this.shareType = shareType;
    }

    public ShareDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        // The themeResId argument does not reach the superclass; IosDialogStyle is always applied.
        super(context, R.style.IosDialogStyle);
        activity = (Activity) context;
    }

    private LinearLayout tuyunLayout;
    private LinearLayout wxCircleLayout;
    private LinearLayout wxFriendLayout;
    private LinearLayout weiboLayout;

    private TextView cancelText;

    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        initViews();
        setListeners();
        // Runs after setContentView so the window already holds the inflated layout when its size
        // and position are set.
        setupWindow();
    }

    private void setupWindow() {
        //set up window
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width in pixels, so the sheet spans the display edge to edge whatever the theme's
        // default dialog width is.
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.time_slice_dialog_animation);
    }

    private void initViews() {

        tuyunLayout = (LinearLayout) findViewById(R.id.ll_share_tuyun);
        wxCircleLayout = (LinearLayout) findViewById(R.id.ll_wx_friend_circle);
        wxFriendLayout = (LinearLayout) findViewById(R.id.ll_wx_friend);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_share_weibo);
        cancelText = (TextView) findViewById(R.id.tv_cancel);

    }

    private void setListeners() {
        tuyunLayout.setOnClickListener(this);
        wxCircleLayout.setOnClickListener(this);
        wxFriendLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_tuyun:
                // Any other shareType value leaves this tap with no effect apart from the dismiss
                // below.
                if (shareType == 0) {
                    ShareActivity.start(activity, 0, pictureInfo);
                } else if (shareType == 4) {
                    ShareActivity.start(activity, 4, pictureInfo);
                } else if (shareType == 5) {
                    ShareActivity.start(activity, 5, pictureInfo);
                }
                break;
            case R.id.ll_wx_friend_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, pictureInfo);
                break;
            case R.id.ll_wx_friend:
                share(SHARE_MEDIA.WEIXIN, pictureInfo);
                break;
            case R.id.ll_share_weibo:
                share(SHARE_MEDIA.SINA, pictureInfo);
                break;
        }
        // Every tap, including cancel, closes the sheet; a share already handed to ShareAction
        // continues and reports through shareListener.
        dismiss();
    }

    public void share(SHARE_MEDIA share_media, PictureInfo pictureInfo) {
        // Any exception while building the share, such as an unparsable lat or lon, is printed
        // and reported with a failure toast.
        try {
            // A null pictureInfo, e.g. when setShareInfo was never called, gets a toast instead of
            // a share.
            if (pictureInfo == null) {
                ToastUtil.show(activity, activity.getString(R.string.Share_content_cannot_be_empty));
            } else {
                String url = buildShareUrl(pictureInfo);
                UMWeb web = new UMWeb(url);
                web.setTitle(activity.getString(R.string.share_title));//标题
                web.setDescription(activity.getString(R.string.share_description));//描述

                UMImage umImage;
                // Without a thumbnail the app icon becomes the card image; otherwise the decoded
                // thumbnail URL is loaded from the network.
                if (TextUtils.isEmpty(pictureInfo.thumbnailUrl)) {
                    umImage = new UMImage(activity, R.mipmap.ic_app);//本地资源
                } else {
                    String url_share = ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl);
                    umImage = new UMImage(activity, url_share);//网络图片
                }

                web.setThumb(umImage);
                new ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(shareListener)
                        .share();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, activity.getString(R.string.share_failure));
        }
    }

    //友盟分享回调
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // These callbacks arrive after onClick has dismissed the dialog, so all feedback uses
            // the activity.
            LogUtils.error("分享==platform==" + platform);
            Toast.makeText(activity, activity.getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's message is appended directly after the failure text, with no
            // separator.
            Toast.makeText(activity, activity.getResources().getString(R.string.share_failure) + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, activity.getResources().getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
        }
    };

    private String buildShareUrl(PictureInfo pictureInfo) {

        // Location counts only when both coordinates are non-zero, e.g. lat "31.2" with lon "0"
        // sends lng 0, lat 0 and an empty location.
        boolean hasLocation = (Double.parseDouble(pictureInfo.lat) != 0.0D && Double.parseDouble(pictureInfo.lon) != 0.0D);

        RequestParams param = new RequestParams();
        if (hasLocation) {
            // The page reads the longitude under the key lng.
            param.put("lng", Double.parseDouble(pictureInfo.lon));
            param.put("lat", Double.parseDouble(pictureInfo.lat));
            param.put("location", pictureInfo.location);
        } else {
            param.put("lng", 0);
            param.put("lat", 0);
            param.put("location", "");
        }
        String thumb;
        if (TextUtils.isEmpty(pictureInfo.thumbnailUrl)) {
            // Fixed placeholders fill in for a missing thumbnail or file URL, so the thumb and url
            // keys are always present.
            thumb = "default_no_thumbUrl";
        } else {
            thumb = ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl);
        }
        param.put("thumb", thumb);
        String url;
        if (TextUtils.isEmpty(pictureInfo.fileUrl)) {
            url = "default_no_url";
        } else {
            url = ActivityUtils.decodeUrl(pictureInfo.fileUrl);
        }
        param.put("url", url);

        // The params' string form is appended after the question mark to build the page address
        // that the card links to.
        String shareUrl = "http://share.example/services/frontpage/html/share/cloudRecordShare.html?" + param.toString();
        LogUtils.error("shareUrl = " + shareUrl);
        return shareUrl;
    }
}
