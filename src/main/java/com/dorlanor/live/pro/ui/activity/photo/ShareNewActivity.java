/*
 * Screen that takes a PictureBeen and a share type from its launch intent and shows the item's
 * thumbnail under a title for the chosen target. On the share button it either publishes the item
 * through the app's own API or hands a web link to the Umeng share SDK. Publishing chains two
 * asynchronous requests: checkPublishState first, then publishPicture or publishShare only when
 * the item is not already marked as published. loadingDialog is shown before the first request and
 * closed in the callbacks. Media sharing builds a query-string URL from the item's position and
 * Base64-encoded addresses and reports progress through shareListener, while an EventBus
 * subscription appends picked photos to imageUrls between onCreate's register and onDestroy's
 * unregister.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.config.glide.MyConstant;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.SharePhotoAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShareNewActivity extends AppCompatActivity {
    // 分享类型
    public static final int TYPE_WAY = 0;
    public static final int TYPE_WECHAT = 1; // 微信好友
    public static final int TYPE_WECHAT_CIRCLE = 2; // 朋友圈
    public static final int TYPE_WEIBO = 3; // 微博
    /**
     * Types 4 and 5 both publish through the API, as publishWithType(2) and publishWithType(1),
     * and initShareView sets no title for them, so the layout's own title text stays.
     */
    public static final int TYPE_PUBLISH_CIRCLE = 4;
    public static final int TYPE_PUBLISH_WECHAT = 5;


    /**
     * These view fields are filled by ButterKnife.bind in onCreate from activity_share, so they
     * are null until setContentView and bind have both run.
     */
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.rl)
    RecyclerView rl;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_share_title)
    TextView tvShareTitle;
    @Bind(R.id.iv_video)
    ImageView ivVideo;
    /**
     * Upper bound on the number of entries in imageUrls; onEventBusMsg stops offering the add
     * entry once this count is reached.
     */
    private int maxPhotoCount = 9;
    /**
     * Item being shared, read from the pictureBeen extra; onShareClick writes the typed
     * description into it and buildShareUrl overwrites its thumb and url fields with full
     * addresses.
     */
    private PictureBeen picture;
    private SharePhotoAdapter photoAdapter;
    private List<String> imageUrls;
    private int shareType;
    /**
     * Created in initShareView, so every share path relies on onCreate having run first; it is
     * shown before each request and dismissed in that request's callbacks.
     */
    private LoadingDialog loadingDialog;
    private ImmersionBar immersionBar;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so onEventBusMsg can receive messages; the matching unregister is in
        // onDestroy, and without it the bus would keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_share);
        // Must follow setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);

        // getExtras() is dereferenced directly, so a launch without extras throws; start always
        // puts a bundle holding this key.
        picture = (PictureBeen) getIntent().getExtras().getSerializable("pictureBeen");
        shareType = getIntent().getIntExtra("share_type", TYPE_WAY);

        // Order matters: initShareView reads shareType and picture and creates loadingDialog, so
        // both fields must already be set.
        initShareView();
        bindClickListeners();
        initImmersionBar();
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.adaptScreen(this);
    }

    /**
     * The share button runs onShareClick; the back row calls this class's finish, which also hides
     * the keyboard.
     */
    private void bindClickListeners() {
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores the trimmed text as the item's description, falling back to share_description when it
     * is blank, then dispatches on shareType; an unlisted type does nothing. The publish paths
     * read the text again themselves and refuse a blank entry.
     */
    private void onShareClick() {
        picture.description = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(picture.description)) {
            picture.description = getString(R.string.share_description);
        }
        switch (shareType) {
            case TYPE_WAY:
                publishToWay();
                break;
            case TYPE_WECHAT:
                shareToMedia(SHARE_MEDIA.WEIXIN, picture);
                break;
            case TYPE_WECHAT_CIRCLE:
                shareToMedia(SHARE_MEDIA.WEIXIN_CIRCLE, picture);
                break;
            case TYPE_WEIBO:
                shareToMedia(SHARE_MEDIA.SINA, picture);
                break;
            case TYPE_PUBLISH_CIRCLE:
                publishWithType(2);
                break;
            case TYPE_PUBLISH_WECHAT:
                publishWithType(1);
                break;

        }
    }

    /**
     * Publishes with the given publish type after checking the item's state. A blank entry shows a
     * toast and sends nothing; otherwise the dialog opens before the first request.
     */
    private void publishWithType(final int publishType) {
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ShareNewActivity.this, getString(R.string.Description_cannot_be_empty));
            return;
        } else {
            loadingDialog.showWithMessage("分享中...");
        }

        // First request. When status_code is 0 and is_pub equals MyConstant.liveMode, the item
        // counts as already posted, so a toast is shown and the dialog closes; any other is_pub
        // value moves on to submitPublishWithType, which keeps the dialog open. For example, with
        // liveMode 1, an is_pub of 1 stops here and an is_pub of 0 continues.
        ApiUtils.checkPublishState(picture.get_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("data0:" + (responseBody == null ? null : new String(responseBody)));
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if (jsonObject.getInt("status_code") == 0) {
                            if (MyConstant.liveMode == jsonObject.getInt("is_pub")) {
                                ToastUtil.showToast(ShareNewActivity.this, getString(R.string.This_share_has_been_posted));
                                loadingDialog.dismiss();
                            } else {
                                submitPublishWithType(content, publishType);
                            }
                        } else {
                            ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.request_failed));
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON or lacks status_code or is_pub ends up here, and
                        // the dialog is closed.
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.request_failed));
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Second request of the typed path: sends 1, the text, the publish type and the item id to
     * publishShare.
     */
    private void submitPublishWithType(String content, int publishType) {
        LogUtils.error("==pictureInfo==" + picture.toString());
        LogUtils.error("==pictureInfo.dataId=1=" + picture.get_id());

        // onFinish runs after either onSuccess or onFailure, so it closes the dialog on a failed
        // request, where onFailure only shows a toast.
        ApiUtils.publishShare(1, content, publishType, picture.get_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("data1:" + (responseBody == null ? null : new String(responseBody)));
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if (jsonObject.getInt("status_code") == 0) {
                            ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_released));
                            loadingDialog.dismiss();
                            // A successful publish closes the screen; finish also hides the
                            // keyboard.
                            finish();
                        } else {
                            ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_failed));
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_failed));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_failed));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Same check-then-publish flow as publishWithType, used for TYPE_WAY, and ending in
     * publishPicture instead of publishShare.
     */
    private void publishToWay() {

        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ShareNewActivity.this, getString(R.string.Description_cannot_be_empty));
            return;
        } else {
            loadingDialog.showWithMessage("分享中...");
        }
        ApiUtils.checkPublishState(picture.get_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("data0:" + (responseBody == null ? null : new String(responseBody)));
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if (jsonObject.getInt("status_code") == 0) {
                            if (MyConstant.liveMode == jsonObject.getInt("is_pub")) {
                                ToastUtil.showToast(ShareNewActivity.this, getString(R.string.This_share_has_been_posted));
                                loadingDialog.dismiss();
                            } else {
                                submitPublishToWay(content);
                            }
                        } else {
                            ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.request_failed));
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        e.printStackTrace();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.request_failed));
                loadingDialog.dismiss();

            }
        });

    }

    /**
     * Second request of the TYPE_WAY path: sends the item id and the text to publishPicture. A
     * status_code of 0 closes the screen, and any other value keeps it open with a failure toast.
     */
    private void submitPublishToWay(String content) {
        LogUtils.error("==pictureInfo==" + picture.toString());
        LogUtils.error("==pictureInfo.dataId=0=" + picture.get_id());
        ApiUtils.publishPicture(picture.get_id(), content, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.error("data1:" + (responseBody == null ? null : new String(responseBody)));
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        if (jsonObject.getInt("status_code") == 0) {
                            ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_released));
                            loadingDialog.dismiss();
                            finish();
                        } else {
                            ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_failed));
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_failed));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtil.showToast(ShareNewActivity.this, getResources().getString(R.string.Successfully_failed));
            }

            @Override
            public void onFinish() {
                // Dismisses on every outcome, which covers onFailure because onFailure does not
                // dismiss.
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Sets the header from shareType and creates loadingDialog. When an item is present, it shows
     * the item's thumbnail in ivVideo and hides the photo grid; with a null item, neither view is
     * changed.
     */
    private void initShareView() {
        switch (shareType) {
            case TYPE_WAY:
                tvTitle.setText(R.string.Share_to_the_way);
                break;
            case TYPE_WECHAT:
                tvTitle.setText(R.string.Share_to_WeChat_friends);
                break;
            case TYPE_WECHAT_CIRCLE:
                tvTitle.setText(R.string.Share_to_circle_of_friends);
                break;
            case TYPE_WEIBO:
                tvTitle.setText(R.string.share_to_Weibo);
                break;
        }
        loadingDialog = new LoadingDialog(this);
        if (picture != null) {

            // An mtype of 1 gets the picture-sharing label; every other value is labelled as
            // video.
            if (picture.getMtype() == 1) {
                tvShareTitle.setText(R.string.Picture_sharing);
            } else {
                tvShareTitle.setText(R.string.video_sharing);
            }
            rl.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            // The stored thumb path is turned into a full address with ActivityUtils.getFullUrl
            // before loading.
            Glide.with(this)
                    .load(ActivityUtils.getFullUrl(picture.getUrl_thumb()))
                    .error(R.drawable.ic_photo_album3x)
                    .into(ivVideo);
        }
    }

    /**
     * Sets up a three-column vertical grid over imageUrls with a PhotoItemDecoration of 20, and
     * starts with adding photos enabled.
     */
    private void initPhotoRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);
        rl.addItemDecoration(new PhotoItemDecoration(20));
        photoAdapter = new SharePhotoAdapter(this, imageUrls, rl);
        photoAdapter.setCanAddPhoto(true);
        rl.setAdapter(photoAdapter);
    }

    /**
     * Entry point for opening this screen; the extra keys must match the ones onCreate reads, and
     * the item travels in the bundle as a Serializable.
     */
    public static void start(Context context, int shareType, PictureBeen pictureInfo) {
        Intent intent = new Intent(context, ShareNewActivity.class);
        intent.putExtra("share_type", shareType);

        Bundle bundle = new Bundle();
        bundle.putSerializable("pictureBeen", pictureInfo);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {

        // Handles picked photos. The last entry of imageUrls is the marker entry, which is
        // removed; each picked thumbnail is then appended as a full URL, and the marker is
        // appended again only if the list is still short of maxPhotoCount. Example: 4 photos plus
        // the marker is 5 entries; removing the marker gives 4 and adding 3 gives 7, so the marker
        // returns and adding stays enabled. With 6 photos plus 3 picked, the count reaches 9 and
        // adding is turned off.
        if (msg.code == EventBusMsg.MSG_26) {
            if (imageUrls == null || photoAdapter == null) {
                return;
            }
            HashSet<PictureInfo> data = (HashSet<PictureInfo>) msg.data;
            imageUrls.remove(imageUrls.size() - 1);
            // A HashSet has no defined iteration order, so picked photos may be appended in any
            // order.
            for (PictureInfo info : data) {
                imageUrls.add(ActivityUtils.getFullUrl(info.thumbnailUrl));
            }
            if (imageUrls.size() == maxPhotoCount) {
                photoAdapter.setCanAddPhoto(false);
            } else {
                imageUrls.add("2130838206");
                photoAdapter.setCanAddPhoto(true);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The bus is unregistered before teardown, and the Umeng share instance for this activity
        // is released after super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Reports Umeng share progress: start opens the loading dialog, and each end state (result,
     * error, cancel) closes it with a long toast. The error toast also appends the throwable's
     * message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            loadingDialog.showWithMessage(ShareNewActivity.this.getResources().getString(R.string.loading));
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            loadingDialog.dismiss();
            //分享成功的回调
            Toast.makeText(ShareNewActivity.this, ShareNewActivity.this.getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            loadingDialog.dismiss();
            Toast.makeText(ShareNewActivity.this, ShareNewActivity.this.getResources().getString(R.string.share_failure) + t.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            loadingDialog.dismiss();
            Toast.makeText(ShareNewActivity.this, ShareNewActivity.this.getResources().getString(R.string.share_cancel), Toast.LENGTH_LONG).show();

        }
    };


    /**
     * Shares a web link built by buildShareUrl instead of the media file. A null item gets a
     * toast, and any exception thrown while building or sending is printed and reported with a
     * toast.
     */
    public void shareToMedia(SHARE_MEDIA shareMedia, PictureBeen pictureInfo) {
        try {
            if (pictureInfo == null) {
                ToastUtil.showToast(this, getString(R.string.Share_content_cannot_be_empty));
                return;
            }
            String thumb = pictureInfo.getUrl_thumb();
            String shareUrl = buildShareUrl(pictureInfo);

            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(getString(R.string.share_title));//标题
            web.setDescription(getString(R.string.share_description));  //描述
            UMImage image;
            if (TextUtils.isEmpty(thumb)) {
                image = new UMImage(this, R.mipmap.ic_app);
            } else {
                image = new UMImage(this, ActivityUtils.getFullUrl(thumb));
            }
            web.setThumb(image);

            // The outcome reaches shareListener, and results that come back through
            // onActivityResult are forwarded to UMShareAPI there.
            new ShareAction(this)
                    .withMedia(web)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share();

        } catch (Exception e) {
            ToastUtil.showToast(this, getString(R.string.share_failure));
            e.printStackTrace();
        }

    }

    /**
     * 生成微信网页分享地址
     */
    private String buildShareUrl(PictureBeen pictureBeen) {
        // pos[0] is sent as lng and pos[1] as lat, but only when both are nonzero; for example,
        // pos [0.0, 31.2] sends neither. pos must hold at least two Double entries, or get or the
        // cast throws.
        boolean hasLatAndLon = pictureBeen.getPos().get(0).doubleValue() != 0.0
                && pictureBeen.getPos().get(1).doubleValue() != 0.0;
        RequestParams requestParams = new RequestParams();
        if (hasLatAndLon) {
            // lng
            requestParams.put("lng", pictureBeen.getPos().get(0));
            // lat
            requestParams.put("lat", pictureBeen.getPos().get(1));
        }

        // thumb
        if (TextUtils.isEmpty(pictureBeen.getUrl_thumb())) {
            // An empty thumb is replaced by a fixed placeholder string. The chosen value is
            // written back onto pictureBeen, not just into the request.
            pictureBeen.setUrl_thumb("default_no_thumbUrl");
        } else {
            pictureBeen.setUrl_thumb(ActivityUtils.getFullUrl(pictureBeen.getUrl_thumb()));
        }
        // The Base64 text, without line breaks and URL-encoded, becomes the thumb parameter
        // value.
        requestParams.put("thumb", Uri.encode(new String(Base64.encode(pictureBeen.getUrl_thumb().getBytes(), Base64.NO_WRAP))));

        // url
        if (TextUtils.isEmpty(pictureBeen.getUrl())) {
            // The same rule applies to the full-size url: a placeholder when it is empty, the
            // getFullUrl result otherwise, and the result is stored back on pictureBeen.
            pictureBeen.setUrl("default_no_url");
        } else {
            pictureBeen.setUrl(ActivityUtils.getFullUrl(pictureBeen.getUrl()));
        }
        requestParams.put("url", Uri.encode(new String(Base64.encode(pictureBeen.getUrl().getBytes(), Base64.NO_WRAP))));

        // RequestParams.toString renders the collected parameters as the query string appended
        // after the question mark.
        String url = "http://share.example/WeixinPage/CloudRecordShare.aspx?" + requestParams.toString();
        LogUtils.error("shareUrl = " + url);

        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to UMShareAPI so that shares returning through a result can
        // finish and report to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Runs on every exit, whether the back row, a successful publish or any other finish call,
        // so the keyboard opened for etContent does not stay on screen.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);

        super.finish();
    }

}
