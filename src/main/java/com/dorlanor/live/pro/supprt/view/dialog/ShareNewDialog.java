/*
 * Bottom share sheet like the single-picture one, but for a PictureBeen that groups several photos
 * and videos. setShareInfo must be called before a tap; onClick either starts ShareNewActivity
 * with shareType or passes the bean to share, and always dismisses afterwards. share builds a
 * Umeng web card whose link comes from buildShareUrl. That method encodes the bean's position,
 * location and a bracketed list of one ShareBean per PhotoTwoBean into query parameters, and
 * shareListener reports the platform result with toasts.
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
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.photo.ShareNewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PhotoTwoBean;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.ShareBean;

import java.util.List;

/**
 * 分享dialog - 多资源
 */
public class ShareNewDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be an Activity, since the constructor casts the context; it backs every toast and the
     * ShareNewActivity launch.
     */
    public Activity activity;
    /**
     * Stays null until setShareInfo is called; share then shows an empty-content toast.
     */
    private PictureBeen pictureBean;
    public int shareType;

    public void setShareInfo(PictureBeen pictureBean, int shareType) {
        this.pictureBean = pictureBean;
        this.shareType = shareType;
    }

    public ShareNewDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ShareNewDialog(@NonNull Context context, int themeResId) {
        // The themeResId argument is not passed on; IosDialogStyle is always used.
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
        setupWindow();
    }

    private void setupWindow() {
        //set up window
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width in pixels with wrap-content height, anchored to the bottom and using
        // the window animation set next.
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
                // Only shareType 0, 4 or 5 opens ShareNewActivity; other values make this target
                // do nothing apart from dismissing.
                if (shareType == 0) {
                    ShareNewActivity.start(activity, 0, pictureBean);
                } else if (shareType == 4) {
                    ShareNewActivity.start(activity, 4, pictureBean);
                } else if (shareType == 5) {
                    ShareNewActivity.start(activity, 5, pictureBean);
                }
                break;
            case R.id.ll_wx_friend_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, pictureBean);
                break;
            case R.id.ll_wx_friend:
                share(SHARE_MEDIA.WEIXIN, pictureBean);
                break;
            case R.id.ll_share_weibo:
                share(SHARE_MEDIA.SINA, pictureBean);
                break;
        }
        // Dismisses on every tap, cancel included; a share already started keeps running and
        // reports through shareListener.
        dismiss();
    }

    public void share(SHARE_MEDIA share_media, PictureBeen pictureBean) {
        // Exceptions, such as a missing pos entry or a null URL, are printed and reported with a
        // failure toast.
        try {
            if (pictureBean == null) {
                ToastUtil.show(activity, activity.getString(R.string.Share_content_cannot_be_empty));
            } else {
                String url = buildShareUrl(pictureBean);
                UMWeb web = new UMWeb(url);
                web.setTitle(activity.getString(R.string.share_title));//标题
                web.setDescription(activity.getString(R.string.share_description));//描述

                UMImage umImage;
                // The card image falls back to the app icon when the bean has no thumbnail;
                // otherwise it is the decoded thumbnail URL.
                if (TextUtils.isEmpty(pictureBean.getUrl_thumb())) {
                    umImage = new UMImage(activity, R.mipmap.ic_app);//本地资源
                } else {
                    String url_share = ActivityUtils.decodeUrl(pictureBean.getUrl_thumb());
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
            // The dialog is already gone when these callbacks fire, so messages go through the
            // activity.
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

    private String buildShareUrl(PictureBeen shareTuYunBeen) {

        // pos holds longitude at index 0 and latitude at index 1, as the lng and lat keys below
        // show. Both must be non-zero, e.g. [0.0, 31.2] yields lng 0, lat 0 and an empty location.
        boolean hasLocation = shareTuYunBeen.getPos().get(0).doubleValue() != 0D && shareTuYunBeen.getPos().get(1).doubleValue() != 0D;

        RequestParams param = new RequestParams();
        if (hasLocation) {
            param.put("lng", shareTuYunBeen.getPos().get(0));
            param.put("lat", shareTuYunBeen.getPos().get(1));
            param.put("location", shareTuYunBeen.getLocation());
        }else {
            param.put("lng", 0);
            param.put("lat", 0);
            param.put("location", "");
        }

        // A null list throws here and is caught by share.
        List<PhotoTwoBean> photoTwoBeans = shareTuYunBeen.getPhotoTwoBeans();
        StringBuffer stringBuffer = new StringBuffer();
        ShareBean shareBean = null;
        // Each PhotoTwoBean becomes one ShareBean holding its thumbnail and URL as given, without
        // the decodeUrl step used for the card image.
        for (int i = 0; i < photoTwoBeans.size(); i++) {
            PhotoTwoBean photoTwoBean = photoTwoBeans.get(i);
            shareBean = new ShareBean();
            shareBean.setThumbUrl(photoTwoBean.getUrl_thumb());
            shareBean.setUrl(photoTwoBean.getUrl());

            // Camera 4 entries get type 4 and carry the phone's device code; all other entries get
            // type 1 and an empty code.
            if (photoTwoBean.getCamera() == 4) {
                shareBean.setType(4);
                shareBean.setDeviceCode(PhoneUtils.getDeviceCode());
                // When PhoneUtils returns no device code, a fixed fallback string is sent so the
                // field is not empty for camera 4 entries.
                if (!TextUtils.isEmpty(PhoneUtils.getDeviceCode())) {
                    shareBean.setDeviceCode(PhoneUtils.getDeviceCode());
                } else {
                    String fallbackValue = "babffkgmdabgtfmdcabbcbbbbadabbdngbbbamcbbcnbbbgfdababdbbbbbabtbaadkabnnbgbkbbbggbbbbbknbafmnbbgdbbbtbbbbbabbtbbbbtbbbbtbbabbbbabgdbbtfnbabcbbbbbbbbbbbbbbbbb T: 6";
                    shareBean.setDeviceCode(fallbackValue);
                }
            } else {
                shareBean.setType(1);
                shareBean.setDeviceCode("");
            }
            // A URL ending in .mp4, .ts or .m3u8 is treated as a video; anything else is treated
            // as a picture.
            if (photoTwoBean.getUrl().endsWith(".mp4") || photoTwoBean.getUrl().endsWith(".ts") || photoTwoBean.getUrl().endsWith(".m3u8")) {
                shareBean.setMediaType(2); // 2是视频
            } else {
                shareBean.setMediaType(1); // 1是图片
            }

            // Brackets and commas give e.g. "[a,b]" for two entries: i=0 adds "[", a and a comma,
            // then i=1 adds b and "]". One entry gives "[a]", and an empty list leaves resource as
            // an empty string.
            if (i == 0) {
                stringBuffer.append("[");
            }
            stringBuffer.append(shareBean.toString());
            if (i < photoTwoBeans.size() - 1) {
                stringBuffer.append(",");
            }
            if (i == photoTwoBeans.size() - 1) {
                stringBuffer.append("]");
            }
        }

        param.put("resource", stringBuffer.toString());

        // Same query-string construction as the single-picture sheet, but pointing at the
        // multi-resource page.
        String shareUrl = "http://share.example/services/frontpage/html/share/newCloudRecordShare.html?" + param.toString();
        LogUtils.error("shareUrl = " + shareUrl);
        return shareUrl;
    }
}
