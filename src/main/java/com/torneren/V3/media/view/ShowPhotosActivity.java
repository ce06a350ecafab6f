/*
 * Full-screen pager over photos shared through TornerenConstants.x1FileList, opened at the index
 * given in the intent. The local flag chooses between two modes. For local files, delete removes
 * the file on disk and the left button is hidden. For device files, delete sends an IO control
 * message of type 41004 through ioCtrlHandler, and the left button queues a download. The reply to
 * that message arrives as a broadcast, which is only received between onResume and onPause. Both
 * delete paths end in onFileDeleted, which shrinks the shared list, rebuilds the adapter, and
 * finishes with RESULT_OK when nothing is left. Each page loads its image through ImageLoader,
 * preferring a copy already in CCGlobal.PHOTO_DIR.
 */
package com.torneren.V3.media.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torneren.V3.AbsPagerAdapter;
import com.torneren.V3.TornerenBaseActivity;
import com.torneren.V3.TornerenConstants;
import com.torneren.V3.R;
import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.StringUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Strings;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.TornerenLoadingLayout;
import com.torneren.V3.widget.TornerenShareWindow;
import com.torneren.V3.widget.NoSlideViewPager;
import com.torneren.V3.widget.dialog.ConfirmDialog;
import com.torneren.V3.widget.dialog.ConfirmLoadingDialog;
import com.torneren.V3.widget.photoview.PhotoView;
import com.torneren.V3.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.meltelin.un.tool.domain.IOCtrlMessage;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNIOCtrlDefs;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 查看照片界面
 */
public class ShowPhotosActivity extends TornerenBaseActivity implements View.OnClickListener {
    /**
     * Boolean intent extra, true by default: true means the photos are files on this device; false
     * means they are on the camera.
     */
    public static final String EXTRA_LOCAL_FILE = "ShowPhotosActivity.local.file";

    /**
     * Position of the visible page; pageChangeListener updates it, and delete and download act on
     * it.
     */
    private int currentIndex = 0;
    /**
     * The same list object as TornerenConstants.x1FileList, not a copy, so removals here change
     * the shared list too.
     */
    private List<X1File> photoList;
    private TornerenHeadView headView;
    private PhotoPagerAdapter pagerAdapter;
    private NoSlideViewPager photoPager;

    private TornerenShareWindow shareWindow;

    private View bottomLayout;
    private ImageButton leftButton;
    private TextView centerText;

    private boolean isLocalFile = true;

    private ConfirmDialog deleteDialog;
    private ConfirmLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so onEventBusMsg gets events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_show_photo_layout);
        setupWindow();

        setupHomeListener();
    }


    private void setupWindow() {
        photoPager = (NoSlideViewPager) Views.findViewById(this, R.id.photo_pager);

        photoPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.torneren_padding_margin_10));
        photoPager.setSlideEnabled(true);
        // Keeps up to three pages on each side alive, so getPhotoView can find the page being
        // left.
        photoPager.setOffscreenPageLimit(3);

        headView = (TornerenHeadView) Views.findViewById(this, R.id.head_view);

        headView.setLeftDetail(R.drawable.selector_return_btn);

        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        bottomLayout = Views.findViewById(this, R.id.view_photo_bottom_layout);
        bottomLayout.setBackgroundResource(R.mipmap.bg_video_play_bar);

        leftButton = (ImageButton) Views.findViewById(bottomLayout, R.id.bottom_left_button);
        centerText = (TextView) Views.findViewById(bottomLayout, R.id.bottom_center_text);

        ImageButton rightButton = (ImageButton) Views.findViewById(bottomLayout, R.id.bottom_right_button);
        rightButton.setImageResource(R.drawable.selector_delete_btn);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }


    /**
     * 这里获取传来的数组
     */
    private void setupHomeListener() {
        Intent intent = getIntent();
        if (intent == null || Utils.isListEmpty(TornerenConstants.x1FileList)) {
            // 关闭页面
            finish();
        } else {
            photoList = TornerenConstants.x1FileList;
            // "param_index" defaults to 0, and the local flag defaults to true when absent.
            currentIndex = intent.getIntExtra("param_index", 0);
            isLocalFile = intent.getBooleanExtra(EXTRA_LOCAL_FILE, true);
        }

        pagerAdapter = new PhotoPagerAdapter(photoList);
        photoPager.setAdapter(pagerAdapter);
        // The position is set before the listener is attached, so the first page goes through
        // showPageInfo directly instead of onPageSelected.
        photoPager.setCurrentItem(currentIndex);
        photoPager.addOnPageChangeListener(pageChangeListener);
        showPageInfo(currentIndex);

        LogUtils.logDebug("isLocalFile:" + isLocalFile);
        // Local mode gets the share icon but hides the button; device mode shows a download button
        // that queues the file.
        if (isLocalFile) {
            leftButton.setImageResource(R.drawable.selector_share_btn);
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setImageResource(R.drawable.selector_download_btn);
            leftButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 为了接收IO当中的删除文件消息的回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so delete replies that arrive while paused
        // are not received.
        registerTurnMsgReceiver();
    }


    /**
     * 注册IO控制回调的广播
     */
    private void registerTurnMsgReceiver() {
        IntentFilter turnMsgFilter = new IntentFilter();
        turnMsgFilter.addAction("V3MainActivity.action.turnmsg");
        registerReceiver(turnMsgReceiver, turnMsgFilter);
    }

    /**
     * 这里只用到删除情况下的回调，
     */
    private final BroadcastReceiver turnMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // IO control replies arrive on this action, each carrying a serialized
            // IOCtrlReturnMsg.
            if (!Strings.isNullOrEmpty(action) && action.equals("V3MainActivity.action.turnmsg")) {
                IOCtrlReturnMsg msg = (IOCtrlReturnMsg) intent.getSerializableExtra("V3MainActivity.IOCtrlReturnMsg");
                if (msg != null) {
                    // Forwards the reply to ioCtrlHandler instead of handling it inside onReceive.
                    Message handlerMsg = ioCtrlHandler.obtainMessage();
                    handlerMsg.what = IO_CTRL_RETURN;
                    handlerMsg.obj = msg;
                    ioCtrlHandler.sendMessage(handlerMsg);
                }
            }
        }
    };


    private static final int IO_CTRL_SEND = 1;
    private static final int IO_CTRL_RETURN = 2;
    /**
     * Created without a looper argument, so it uses the looper of the thread that built the
     * activity; it both sends requests posted by deleteCurrentFile and processes replies posted by
     * turnMsgReceiver.
     */
    private Handler ioCtrlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IO_CTRL_SEND:
                    UNTool.getInstance().sendIOCtrlMsg((IOCtrlMessage) msg.obj);
                    break;

                case IO_CTRL_RETURN:
                    // IOCTRL回调
                    handleIOCtrlReturn((IOCtrlReturnMsg) msg.obj);
                    break;
            }
        }
    };


    private void handleIOCtrlReturn(IOCtrlReturnMsg returnMsg) {
        if (returnMsg == null) {
            return;
        }
        // Reply types other than 41005 are ignored.
        switch (returnMsg.getIOCTRLType()) {
            // 41005 is the response to the 41004 delete request sent by deleteCurrentFile; a
            // nonzero value closes the loading dialog and reports the failure.
            case 41005:
                // 删除文件请求的响应
                UNIOCtrlDefs.AW_cdr_cmd_resp resp = new UNIOCtrlDefs.AW_cdr_cmd_resp(returnMsg.getData());
                if (resp.value == 0) {//处理成功:0
                    //删除成功
                    onFileDeleted();
                } else {
                    dismissLoading();
                    ToastUtil.showToast(this, R.string.file_delete_fail);
                }
                break;
        }
    }


    /**
     * 滑页面切换的监听
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // currentIndex still holds the page being left when getPhotoView is called, so that page's
        // zoom is reset before the index moves; for example, swiping from 2 to 3 resets page 2 to
        // scale 1.
        @Override
        public void onPageSelected(int position) {
            PhotoPagerAdapter adapter = (PhotoPagerAdapter) photoPager.getAdapter();
            if (adapter != null) {
                showPageInfo(position);
                // 重置放大倍数
                PhotoView photoView = adapter.getPhotoView(currentIndex);
                if (photoView != null && photoView.getScale() != 1.0f) {
                    photoView.setScale(1.0f, 0, 0);
                }
            }
            currentIndex = position;
        }
    };


    /**
     * For example, position 0 of five photos shows the file name as the title and "1 / 5" at the
     * bottom.
     */
    private void showPageInfo(int position) {
        if (!Utils.isListEmpty(photoList)) {
            X1File file = photoList.get(position);
            if (file != null) {
                headView.setCenterDetail(file.getName());
                String text = (position + 1) + " / " + photoList.size();
                centerText.setText(text);
            }
        }
    }


    /**
     * Each tap on a photo toggles both bars together, sliding them out or back in.
     */
    private PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (headView.getVisibility() == View.VISIBLE) {
                headView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                headView.startAnimation(AnimationUtils.loadAnimation(ShowPhotosActivity.this, R.anim.push_top_out));
                bottomLayout.startAnimation(AnimationUtils.loadAnimation(ShowPhotosActivity.this, R.anim.push_bottom_out));
            } else {
                headView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                headView.startAnimation(AnimationUtils.loadAnimation(ShowPhotosActivity.this, R.anim.push_top_in));
                bottomLayout.startAnimation(AnimationUtils.loadAnimation(ShowPhotosActivity.this, R.anim.push_bottom_in));
            }
        }
    };

    private void shareFile(X1File file) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        if (turnMsgReceiver != null) {
            unregisterReceiver(turnMsgReceiver);
        }
    }


    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        // Codes other than MSG_50 are ignored; MSG_50 only closes the loading dialog.
        if (msg.code == EventBusMsg.MSG_50) {
            dismissLoading();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Frees the bitmaps ImageLoader keeps in memory for the pages of this screen.
        ImageLoader.getInstance().clearMemoryCache();
    }


    /**
     * Set by onFileDeleted and read by finish.
     */
    private boolean hasDeletedFile = false;

    @Override
    public void finish() {
        // The caller receives RESULT_OK once a delete has succeeded.
        if (hasDeletedFile) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_left_button:
                // 保存文件和分享
                downloadCurrentFile();
                break;

            case R.id.bottom_right_button:
                // 删除文件
                showDeleteConfirm();
                break;
        }
    }


    /**
     * 弹出删除文件确定的弹框
     */
    private void showDeleteConfirm() {
        // The dialog is created once and reused, and its listeners are set again on every show.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this);
        }
        deleteDialog.show();
        deleteDialog.setCancelable(false);
        deleteDialog.setContent(R.string.file_delete_confirm_tips);
        deleteDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                // The loading dialog stays up until a success, a failure reply, a missing file or
                // an MSG_50 event closes it.
                showLoading(R.string.file_delete_ing);
                deleteCurrentFile();
            }
        });

        deleteDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }


    private void showLoading(int content) {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmLoadingDialog(this);
        }
        loadingDialog.show();
        // Content is set after show on the reused dialog.
        loadingDialog.setContent(content);
    }


    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private X1File getCurrentFile() {
        // Null when no adapter exists yet; otherwise the item at the visible position.
        return pagerAdapter == null ? null : pagerAdapter.getItem(currentIndex);
    }

    private void deleteCurrentFile() {
        X1File file = getCurrentFile();
        if (file != null) {
            if (isLocalFile) {
                // 本地文件，直接删除
                File videoFile = new File(file.getLocation());
                // Only a delete that returns false on an existing file counts as failure; a file
                // that is already gone counts as deleted.
                if (videoFile.exists() && !videoFile.delete()) {
                    dismissLoading();
                    ToastUtil.showToast(this, R.string.file_delete_fail);
                    return;
                }
                // The local list is updated once the file is gone, whether or not it existed.
                onFileDeleted();
            } else {
                try {
                    // 文件路径按UTF-8编码后发送给设备删除
                    byte[] value = file.getLocation().getBytes("UTF-8");
                    IOCtrlMessage msg = new IOCtrlMessage(CCGlobal.device.getSid(), 41004, UNIOCtrlDefs.AW_cdr_handle_file.combindContent(value), UNIOCtrlDefs.AW_cdr_handle_file.getTotalSize());
                    // 交给HANDLER线程处理发送
                    Message msg2 = ioCtrlHandler.obtainMessage();
                    msg2.obj = msg;
                    msg2.what = IO_CTRL_SEND;
                    // The request is sent from the handler; the reply returns later through
                    // turnMsgReceiver to handleIOCtrlReturn.
                    ioCtrlHandler.sendMessage(msg2);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else
            dismissLoading();
    }


    /**
     * Removes the current entry, then rebuilds the adapter so the pager drops pages cached for old
     * positions. For example, with three photos, deleting index 2 leaves two, and currentIndex is
     * clamped to 1. Deleting index 0 keeps 0, which now shows the former second photo.
     */
    private void onFileDeleted() {
        dismissLoading();
        hasDeletedFile = true;
        // This removes the entry from the shared TornerenConstants.x1FileList, so the screen that
        // opened this one sees the same removal.
        photoList.remove(currentIndex);
        if (!Utils.isListEmpty(photoList)) {
            ToastUtil.showToast(this, R.string.file_delete_success);
            pagerAdapter = new PhotoPagerAdapter(photoList);
            photoPager.setAdapter(pagerAdapter);
            if (currentIndex >= photoList.size()) {
                currentIndex = photoList.size() - 1;
            }
            photoPager.setCurrentItem(currentIndex);
            showPageInfo(currentIndex);
        } else {
            finish();
        }
    }


    private void downloadCurrentFile() {
        // Local files go to shareFile; camera files are queued in MediaDownloadManager.
        X1File file = pagerAdapter == null ? null : pagerAdapter.getItem(currentIndex);
        if (file != null) {
            if (isLocalFile) {
                // 本地数据，直接分享
                shareFile(file);
                return;
            }

            MediaDownloadManager.getInstance().enqueue(file);
            ToastUtil.showToast(this, R.string.file_add_to_download_list);
        }
    }


    /**
     * 照片分页适配器
     */
    private class PhotoPagerAdapter extends AbsPagerAdapter<X1File> {

        /**
         * Built over the activity's photoList, which loadImage also reads by position.
         */
        public PhotoPagerAdapter(List<X1File> list) {
            super(list);
        }


        /**
         * 返回缓存页面中的PhotoView，没有缓存时返回null
         */
        @Override
        public View getCachedView(int position) {
            // Returns the PhotoView inside the cached page, not the page root, or null when that
            // position has no cached page.
            return getPhotoView(position);
        }

        public PhotoView getPhotoView(int position) {
            // The page root cached by AbsPagerAdapter, or null.
            View view = super.getCachedView(position);
            return view == null ? null : (PhotoView) Views.findViewById(view, R.id.photo_view);
        }


        /**
         * 创建item页面，没有缓存时，通过这个方法进行创建
         */
        @Override
        protected View createView(int position) {
            // Every new page shares the same photoTapListener, so a tap on any photo toggles the
            // bars.
            View view = View.inflate(ShowPhotosActivity.this, R.layout.item_pager_photo, null);
            PhotoView photoView = (PhotoView) Views.findViewById(view, R.id.photo_view);
            final TornerenLoadingLayout loadingLayout = (TornerenLoadingLayout) Views.findViewById(view, R.id.loading_layout);
            photoView.setOnPhotoTapListener(photoTapListener);
            // 添加图片加载的效果
            loadImage(position, photoView, loadingLayout);
            return view;
        }


        private void loadImage(int position, final PhotoView photoView, final TornerenLoadingLayout loadingLayout) {
            final X1File x1File = photoList.get(position);
            if (x1File == null) {
                return;
            }
            String photoPath = findLocalPhotoPath(x1File.getName());
            String photoUri;
            if (Strings.isNullOrEmpty(photoPath)) {
                photoUri = x1File.getUrl();
            } else {
                photoUri = "file:///" + photoPath;
            }

            final ImageLoader imageLoader = ImageLoader.getInstance();
            // The retry listener captures this URI and view, so a retry reloads the same image.
            loadingLayout.setErrorViewClickListener(createRetryListener(imageLoader, photoUri, photoView, loadingLayout));
            // displayOptions is inherited from AbsPagerAdapter.
            imageLoader.displayImage(photoUri, photoView, PhotoPagerAdapter.this.displayOptions, createLoadingListener(loadingLayout));
        }


        /**
         * 判断本地照片文件夹中是否有这个图片文件，有则返回其路径
         */
        private String findLocalPhotoPath(String photoName) {
            // Only existence is checked; null when absent.
            String thumbPath = StringUtils.joinPath(CCGlobal.PHOTO_DIR, photoName);
            File file = new File(thumbPath);
            if (!file.exists()) {
                return null;
            }
            return thumbPath;
        }


        /**
         * 加载失败后的重试的监听
         */
        private View.OnClickListener createRetryListener(final ImageLoader imageLoader, final String photoUri, final PhotoView photoView,
                                                         final TornerenLoadingLayout loadingLayout) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the spinner right away, before ImageLoader reports onLoadingStarted.
                    loadingLayout.showLoading();
                    imageLoader.displayImage(photoUri, photoView, displayOptions, createLoadingListener(loadingLayout));
                }
            };
        }


        /**
         * 创建加载的监听事件
         */
        private ImageLoadingListener createLoadingListener(final TornerenLoadingLayout loadingLayout) {
            // The loading layout is shown while loading, switches to its error view on failure
            // (where a click retries), and is hidden on success.
            return new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.showLoading();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (loadingLayout != null) {
                        loadingLayout.showLoadError();
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            };
        }

    }

}
