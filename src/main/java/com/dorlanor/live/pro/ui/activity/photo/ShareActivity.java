/*
 * Lets the user add a caption to one picture or video and then either publish it to the app's own
 * service or send it as a web link to WeChat, WeChat Moments or Weibo. start packs a share_type
 * and a serialized PictureInfo into the Intent, and onCreate reads both back. shareType then picks
 * the title in initViews and the branch in shareContent when tvShare is tapped. Publishing first
 * asks the server through ApiUtils whether the item is already out and only then posts it, with
 * loadingDialog shown across both requests. Platform shares go through UMShare's ShareAction and
 * report to shareListener, and pictureInfo is shared state that shareContent and buildShareUrl
 * rewrite in place.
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
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ShareActivity extends AppCompatActivity {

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
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * These are the values callers pass to start as share_type. shareContent sends 0 to the Way
     * publish, 1 to 3 to the three platforms, and 4 and 5 to publishByType with 2 and 1. Any other
     * value makes a tap on tvShare do nothing.
     */
    public static final int TYPE_WAY = 0;
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_WECHAT_CIRCLE = 2;
    public static final int TYPE_WEIBO = 3;
    public static final int TYPE_PUBLISH_CIRCLE = 4;
    public static final int TYPE_PUBLISH_WECHAT = 5;

    private int shareType;// 分享到微信，分享到微信朋友圈...
    /**
     * Deserialized from the launch extras. shareContent overwrites description, and buildShareUrl
     * overwrites thumbnailUrl and fileUrl, all on this same object.
     */
    private PictureInfo pictureInfo;
    private ImmersionBar immersionBar;
    /**
     * Feeds the photo grid. onMessageEvent expects its last entry to be the trailing placeholder
     * and swaps it out on each update.
     */
    private List<String> imageList;
    private SharePhotoAdapter photoAdapter;
    /**
     * Upper bound for imageList entries; reaching exactly this count turns adding off in
     * onMessageEvent.
     */
    private int maxImageCount = 9;
    /**
     * Created in initViews. Every request path and every shareListener callback shows or dismisses
     * it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // getExtras() is non-null only when the Intent carries extras, which start always adds, so
        // this screen expects to be opened through start.
        pictureInfo = (PictureInfo) getIntent().getExtras().getSerializable("pictureInfo");

        // A missing share_type defaults to 0, which is TYPE_WAY.
        shareType = getIntent().getIntExtra("share_type", 0);
        // initViews creates loadingDialog, so it runs before the listeners whose paths use that
        // dialog are attached.
        initViews();
        initClickListeners();
        initImmersionBar();
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.adjustScreen(this);
    }

    private void initClickListeners() {
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContent();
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
     * Reads the trimmed caption from etContent; when it is empty, share_description is stored on
     * pictureInfo instead. The publish branches read etContent again themselves and reject an
     * empty caption with a toast. The platform branches send fixed resource strings as title and
     * description.
     */
    private void shareContent() {
        pictureInfo.description = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(pictureInfo.description)) {
            pictureInfo.description = getString(R.string.share_description);
        }
        switch (shareType) {
            case TYPE_WAY:
                publishToWayWithoutType();
                break;
            case TYPE_WECHAT_CIRCLE:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, pictureInfo);
                break;
            case TYPE_WECHAT:
                shareToPlatform(SHARE_MEDIA.WEIXIN, pictureInfo);
                break;
            case TYPE_WEIBO:
                shareToPlatform(SHARE_MEDIA.SINA, pictureInfo);
                break;
            case TYPE_PUBLISH_CIRCLE:
                // Publish type 2 for the Moments variant and 1 for the WeChat variant are passed
                // on to publishNewVideo.
                publishByType(2);
                break;
            case TYPE_PUBLISH_WECHAT:
                publishByType(1);
                break;
        }
    }

    /**
     * Publishes in two steps. checkAlbumPublished asks about dataId, and only when status_code is
     * 0 and is_pub differs from MyConstant.liveMode does it call publishToPlatform with the
     * caption captured here. The dialog opened here is closed on the already-posted answer, on any
     * other answer, on a parse error and on request failure. Once publishToPlatform is reached, its onFinish closes
     * the dialog.
     */
    private void publishByType(final int newType) {

        final String description = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtil.showToast(ShareActivity.this, getString(R.string.Description_cannot_be_empty));
        } else {
            loadingDialog.showWithMessage("分享中...");
            ApiUtils.checkAlbumPublished(pictureInfo.dataId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    LogUtils.error("data0:" + (bytes == null ? null : new String(bytes)));
                    // Only a non-empty body is parsed. JSON errors, including a missing
                    // status_code or is_pub key rejected by getInt, go to the catch.
                    if (bytes != null && bytes.length > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(bytes));
                            if (0 == jsonObject.getInt("status_code")) {

                                int is_pub = jsonObject.getInt("is_pub");
                                if (MyConstant.liveMode == is_pub) {
                                    ToastUtil.showToast(ShareActivity.this, getString(R.string.This_share_has_been_posted));
                                    loadingDialog.dismiss();
                                } else {
                                    publishToPlatform(description, newType);
                                }
                            } else {
                                ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.request_failed));
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.request_failed));
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.request_failed));
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Posts through publishNewVideo with a fixed first argument of 1, the caption, the publish
     * type and dataId. onFinish runs after onSuccess or onFailure, so the dialog is dismissed
     * there whatever the outcome. A status_code of 0 also finishes the activity, which hides the
     * keyboard through the finish override.
     */
    private void publishToPlatform(String description, int publishType) {
        LogUtils.error("==pictureInfo==" + pictureInfo.toString());
        LogUtils.error("==pictureInfo.dataId=1=" + pictureInfo.dataId);
        ApiUtils.publishNewVideo(1, description, publishType, pictureInfo.dataId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                LogUtils.error("data1:" + (bytes == null ? null : new String(bytes)));
                if (bytes != null && bytes.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        if (0 == jsonObject.getInt("status_code")) {
                            ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_released));
                            loadingDialog.dismiss();
                            finish();
                        } else {
                            ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_failed));
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_failed));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_failed));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Runs the same already-published check as publishByType, but when the item is not yet out it
     * hands the caption to publishToWay, so no publish type is involved.
     */
    private void publishToWayWithoutType() {
        final String description = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            ToastUtil.showToast(ShareActivity.this, getString(R.string.Description_cannot_be_empty));
        } else {
            loadingDialog.showWithMessage("分享中...");
            ApiUtils.checkAlbumPublished(pictureInfo.dataId, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    LogUtils.error("data0:" + (bytes == null ? null : new String(bytes)));
                    if (bytes != null && bytes.length > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(bytes));
                            if (0 == jsonObject.getInt("status_code")) {

                                int is_pub = jsonObject.getInt("is_pub");
                                if (MyConstant.liveMode == is_pub) {
                                    ToastUtil.showToast(ShareActivity.this, getString(R.string.This_share_has_been_posted));
                                    loadingDialog.dismiss();
                                } else {
                                    publishToWay(description);
                                }
                            } else {
                                ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.request_failed));
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.request_failed));
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.request_failed));
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Publishes via publishAlbum with only dataId and the caption. Results are handled as in
     * publishToPlatform, with onFinish closing the dialog in every outcome.
     */
    private void publishToWay(String description) {

        LogUtils.error("==pictureInfo==" + pictureInfo.toString());
        LogUtils.error("==pictureInfo.dataId=0=" + pictureInfo.dataId);
        ApiUtils.publishAlbum(pictureInfo.dataId, description, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                LogUtils.error("data1:" + (bytes == null ? null : new String(bytes)));
                if (bytes != null && bytes.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        if (0 == jsonObject.getInt("status_code")) {
                            ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_released));
                            loadingDialog.dismiss();
                            finish();
                        } else {
                            ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_failed));
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_failed));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.showToast(ShareActivity.this, getResources().getString(R.string.Successfully_failed));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                super.onFinish();
            }
        });
    }

    /**
     * Only the four share targets get a title here. For TYPE_PUBLISH_CIRCLE and
     * TYPE_PUBLISH_WECHAT, tvTitle keeps whatever the layout sets.
     */
    private void initViews() {
        switch (shareType) {
            case TYPE_WAY:
                tvTitle.setText(R.string.Share_to_the_way);
                break;
            case TYPE_WECHAT_CIRCLE:
                tvTitle.setText(R.string.Share_to_circle_of_friends);
                break;
            case TYPE_WECHAT:
                tvTitle.setText(R.string.Share_to_WeChat_friends);
                break;
            case TYPE_WEIBO:
                tvTitle.setText(R.string.share_to_Weibo);
                break;
        }
        loadingDialog = new LoadingDialog(this);
        // When a PictureInfo is present, the grid is hidden and a single thumbnail is shown
        // instead. A pictureType of 3 gets the picture heading, and any other value gets the video
        // heading. The thumbnail URL goes through ActivityUtils.decodeUrl before Glide loads it,
        // with ic_photo_album3x passed to d.
        if (pictureInfo != null) {

            if (Integer.valueOf(pictureInfo.pictureType) == 3) {
                tvShareTitle.setText(R.string.Picture_sharing);
            } else {
                tvShareTitle.setText(R.string.video_sharing);
            }
            rl.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            Glide.with(this).load(ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl)).error(R.drawable.ic_photo_album3x).into(ivVideo);
        }
    }

    /**
     * Sets rl up as a three-column vertical grid with a PhotoItemDecoration(20). It feeds the grid
     * imageList through SharePhotoAdapter with adding enabled.
     */
    private void initImageGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(ShareActivity.this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rl.setLayoutManager(layoutManager);
        rl.addItemDecoration(new PhotoItemDecoration(20));
        photoAdapter = new SharePhotoAdapter(this, imageList, rl);
        photoAdapter.setCanAddPhoto(true);
        rl.setAdapter(photoAdapter);
    }

    /**
     * The PictureInfo travels as a Serializable in a Bundle under the key pictureInfo, which
     * onCreate reads back with the same key. share_type goes in as a plain int extra.
     */
    public static void start(Context context, int share_type, PictureInfo pictureInfo) {
        Intent starter = new Intent(context, ShareActivity.class);
        starter.putExtra("share_type", share_type);

        Bundle bundle = new Bundle();
        bundle.putSerializable("pictureInfo", pictureInfo);

        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    /**
     * Handles only MSG_26, whose data must be a HashSet<PictureInfo>. It drops the last imageList
     * entry and appends each decoded thumbnail URL in whatever order the set iterates. It then
     * either stops adding at exactly maxImageCount or puts the trailing entry back. Example: [a,
     * b, tail] plus two pictures becomes [a, b], then [a, b, c, d]; 4 is not 9, so the tail
     * returns and the list ends with five entries.
     */
    @Subscribe
    public void onMessageEvent(EventBusMsg eventBusMsg) {
        if (eventBusMsg.code == EventBusMsg.MSG_26) {//选中的图片
            if (imageList == null || photoAdapter == null) {
                return;
            }
            HashSet<PictureInfo> data = (HashSet<PictureInfo>) eventBusMsg.data;
            imageList.remove(imageList.size() - 1);
            Iterator<PictureInfo> iterator = data.iterator();
            while (iterator.hasNext()) {
                PictureInfo pictureInfo = iterator.next();
                imageList.add(ActivityUtils.decodeUrl(pictureInfo.thumbnailUrl));
            }
            if (imageList.size() == maxImageCount) {
                photoAdapter.setCanAddPhoto(false);
            } else {
                // 末尾占位项
                imageList.add("2130838206");
                photoAdapter.setCanAddPhoto(true);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes this activity to the default bus's c before super.onDestroy, then calls release on
     * UMShareAPI for this activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        UMShareAPI.get(ShareActivity.this).release();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * description:分享结果回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        // Shows the dialog while the share SDK works. Each of the other three callbacks closes it
        // and shows a long toast.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            loadingDialog.showWithMessage(ShareActivity.this.getResources().getString(R.string.loading));
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            loadingDialog.dismiss();
            Toast.makeText(ShareActivity.this, ShareActivity.this.getResources().getString(R.string.share_success), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            loadingDialog.dismiss();
            // The failure toast appends the Throwable's message, which string concatenation turns
            // into "null" when absent.
            Toast.makeText(ShareActivity.this, ShareActivity.this.getResources().getString(R.string.share_failure) + t.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            loadingDialog.dismiss();
            Toast.makeText(ShareActivity.this, ShareActivity.this.getResources().getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 分享到第三方平台
     *
     * @param platform   平台类别
     * @param pictureInfo 分享信息对象
     */
    public void shareToPlatform(SHARE_MEDIA platform, PictureInfo pictureInfo) {
        // Builds a UMWeb link from buildShareUrl and passes share_title to b and share_description
        // to a. It sets a thumbnail, then hands everything to ShareAction with shareListener. Any
        // exception, including a lat or lon that Double.parseDouble cannot read, is printed and
        // reported with a toast, and nothing is shared.
        try {
            if (pictureInfo == null) {
                ToastUtil.showToast(ShareActivity.this, getString(R.string.Share_content_cannot_be_empty));
            } else {
                String thumb = pictureInfo.thumbnailUrl;
                UMWeb shareNews = new UMWeb(buildShareUrl(pictureInfo));
                shareNews.setTitle(getString(R.string.share_title));
                shareNews.setDescription(getString(R.string.share_description));

                // buildShareUrl rewrites pictureInfo.thumbnailUrl, so this test reads the value
                // taken before it, the one from the extras.
                UMImage umImage = TextUtils.isEmpty(thumb) ? new UMImage(this, R.mipmap.ic_app) :
                        new UMImage(this, ActivityUtils.decodeUrl(thumb));
                shareNews.setThumb(umImage);
                new ShareAction(ShareActivity.this).withMedia(shareNews).setPlatform(platform).setCallback(shareListener).share();
            }
        } catch (Exception e) {
            ToastUtil.showToast(ShareActivity.this, getString(R.string.share_failure));
            e.printStackTrace();
        }
    }

    /**
     * Coordinates are added only when both parse to non-zero values: lat 31.2 and lon 121.5 add
     * lng and lat, while a lat of 0 leaves both out. The thumbnail and file URLs are decoded, or
     * replaced by fixed placeholders when empty, and written back into info. Each is then
     * Base64-encoded without line breaks, URL-encoded and added as thumb and url. Finally the RequestParams query string is appended to a fixed share page
     * address.
     */
    private String buildShareUrl(PictureInfo info) {

        boolean hasLatLng = false;
        if (Double.parseDouble(info.lat) != 0 && Double.parseDouble(info.lon) != 0) {
            hasLatLng = true;
        }

        RequestParams requestParams = new RequestParams();
        if (hasLatLng) {

            requestParams.put("lng", Double.valueOf(Double.parseDouble(info.lon)));
            requestParams.put("lat", Double.valueOf(Double.parseDouble(info.lat)));
        }

        info.thumbnailUrl = TextUtils.isEmpty(info.thumbnailUrl) ? "default_no_thumbUrl" : ActivityUtils.decodeUrl(info.thumbnailUrl);

        requestParams.put("thumb", Uri.encode(new String(Base64.encode(info.thumbnailUrl.getBytes(), Base64.NO_WRAP))));

        info.fileUrl = TextUtils.isEmpty(info.fileUrl) ? "default_no_url" : ActivityUtils.decodeUrl(info.fileUrl);

        requestParams.put("url", Uri.encode(new String(Base64.encode(info.fileUrl.getBytes(), Base64.NO_WRAP))));

        String shareUrl = "http://share.example/WeixinPage/CloudRecordShare.aspx?" + requestParams.toString();
        LogUtils.error("shareUrl = " + shareUrl);
        return shareUrl;
    }

    /**
     * Forwards every result to UMShareAPI so the share SDK can complete flows that return from
     * another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(ShareActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every exit, including the back button and a successful publish, passes through here, so the
     * keyboard is hidden using etContent's window token before the activity closes.
     */
    @Override
    public void finish() {
        // 关闭前收起软键盘
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        super.finish();
    }

}
