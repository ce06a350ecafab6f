/*
 * A bottom sheet that shares one PictureInfo, either inside the app or to external platforms. The
 * caller must call setPictureInfo before the user taps. onCreate inflates dialog_share, looks up
 * the four share rows and the cancel text, routes every click to onClick and sizes the window.
 * onClick starts ShareActivity for the in-app row; otherwise it calls share. share builds a web
 * link from the picture's coordinates and URLs and sends it through ShareAction, and shareListener
 * reports the outcome as toasts.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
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

public class HistoryShareDialog extends Dialog implements View.OnClickListener {
    private LinearLayout shareTuyunLayout, wxFriendCircleLayout, wxFriendLayout, shareWeiboLayout;
    private TextView cancelView;
    private View rootView;

    /**
     * Also the context for toasts and for ShareAction, so the context passed to the constructor
     * must be an Activity.
     */
    public Activity activity;

    /**
     * Null until setPictureInfo runs. With null, share only shows a toast, but the in-app row
     * passes it straight to ShareActivity.
     */
    private PictureInfo pictureInfo;
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public HistoryShareDialog(@NonNull Context context) {
        this(context, 0);
    }

    public HistoryShareDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.IosDialogStyle);
        activity = (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        findViews();
        bindClickListeners();
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Full display width, wrap-content height, anchored to the bottom edge.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.BOTTOM; // 显示在底部
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.time_slice_dialog_animation);
    }

    private void findViews() {
        shareTuyunLayout = (LinearLayout)findViewById(R.id.ll_share_tuyun);
        wxFriendCircleLayout = (LinearLayout)findViewById(R.id.ll_wx_friend_circle);
        wxFriendLayout = (LinearLayout)findViewById(R.id.ll_wx_friend);
        shareWeiboLayout = (LinearLayout)findViewById(R.id.ll_share_weibo);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    private void bindClickListeners() {
        shareTuyunLayout.setOnClickListener(this);
        wxFriendCircleLayout.setOnClickListener(this);
        wxFriendLayout.setOnClickListener(this);
        shareWeiboLayout.setOnClickListener(this);

        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The cancel view falls to default. The dismiss below closes the dialog for every id.
        switch(view.getId()){
            case R.id.ll_share_tuyun:
                ShareActivity.start(activity, 4, pictureInfo);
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
            default:break;
        }
        // Runs after every branch, so the dialog closes while the share is still in progress.
        // shareListener uses activity rather than the dialog, so its toasts still appear.
        dismiss();
    }


    /**
     * onStart does nothing. The other three callbacks show a long toast, and onError appends the
     * throwable's message to the failure text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(final SHARE_MEDIA share_media) {
            Toast.makeText(activity, activity.getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable t) {
            Toast.makeText(activity, activity.getResources().getString(R.string.share_failure) + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(activity, activity.getResources().getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 分别进行参数设置H5进行分享
     */
    public void share(SHARE_MEDIA shareType, PictureInfo pictureInfo) {
        try {
            // Without a picture, shows a toast and shares nothing.
            if (pictureInfo == null) {
                ToastUtil.showToast(activity, activity.getString(R.string.Share_content_cannot_be_empty));
            } else {
                //分享Web链接
                String thumbnailUrl = pictureInfo.thumbnailUrl;
                String url = buildShareUrl(pictureInfo);   //拼接H5 URL链接
                UMWeb web = new UMWeb(url);
                web.setTitle(activity.getString(R.string.share_title));//标题
                web.setDescription(activity.getString(R.string.share_description));  //描述
                // Uses the app icon when thumbnailUrl is empty; otherwise uses an image loaded from
                // the decoded URL.
                UMImage thumb = TextUtils.isEmpty(thumbnailUrl) ? new UMImage(activity, R.mipmap.ic_app) : new UMImage(activity, ActivityUtils.decodeUrl(thumbnailUrl));
                web.setThumb(thumb);  //缩略图
                //分享
                new ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(shareType)
                        .setCallback(shareListener)
                        .share();
            }
        } catch (Exception e) {
            // Any exception, including a lat or lon that does not parse, is only printed, and
            // nothing is shared.
            e.printStackTrace();
        }
    }

    //拼接H5 URL链接
    private String buildShareUrl(PictureInfo pictureInfo) {
        // Returns the base address followed by the RequestParams query string. The query carries
        // lng and lat only for valid coordinates, plus thumb and url.
        String BaseShareURL = "http://wx.share.example/WeixinPage/CloudRecordShare.aspx?";
        boolean isVaildLat = false;
        // parseDouble throws NullPointerException on null and NumberFormatException on non-numeric
        // text; share's catch absorbs both.
        double Lat = Double.parseDouble(pictureInfo.lat);
        // Both coordinates must be non-zero. For example, lat 31.2 with lon 0 leaves isVaildLat
        // false, so neither coordinate is added.
        if (Lat != 0 && Double.parseDouble(pictureInfo.lon) != 0) {
            isVaildLat = true;
        }

        RequestParams params = new RequestParams();
        if (isVaildLat) {
            params.put("lng", Double.parseDouble(pictureInfo.lon));
            params.put("lat", Lat);
        }
        // An empty URL becomes placeholder text and a non-empty one its decoded form, kept apart
        // from the shared PictureInfo, so a later share starts from the same URLs.
        String thumbnailUrl;
        if (TextUtils.isEmpty(pictureInfo.thumbnailUrl)) {
            thumbnailUrl = "default_no_thumbUrl";
        } else {
            thumbnailUrl = ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl);
        }
        // The thumbnail value is Base64-encoded from its default-charset bytes without line breaks
        // and URL-encoded before being put as thumb; the file URL gets the same treatment below.
        String encodedThumb = Uri.encode(new String(Base64.encode(thumbnailUrl.getBytes(), Base64.NO_WRAP)));
        params.put("thumb", encodedThumb);
        String fileUrl;
        if (TextUtils.isEmpty(pictureInfo.fileUrl)) {
            fileUrl = "default_no_url";
        } else {
            fileUrl = ActivityUtils.decodeUrl(pictureInfo.fileUrl);
        }
        String encodedUrl = Uri.encode(new String(Base64.encode(fileUrl.getBytes(), Base64.NO_WRAP)));
        params.put("url", encodedUrl);
        String shareURL = BaseShareURL + params.toString();
        LogUtils.error("shareUrl = " + shareURL);
        return shareURL;
    }

}
