/*
 * Shows the current user's finished downloads, drawn from two DAO tables, as one selectable list
 * and lets them be opened or deleted. On each resume, and on a connectivity broadcast,
 * loadDownloads queries both tables by phone number on a worker thread. Then, on the main thread,
 * it drops records whose files are gone, converts the second table's records into
 * LocalDownloadInfo, sorts newest first and fills the adapter. Selection lives on each item, and
 * the select-all icon, row checkboxes and toolbar right text are kept in step. A right-text click
 * deletes the selected files and rows off the main thread, then posts the surviving list back.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.LocalDownloadInfo;
import com.dorlanor.live.pro.dao.LocalVideoDao;
import com.dorlanor.live.pro.supprt.VideoServer;
import com.dorlanor.live.pro.supprt.utils.FileUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.dorlanor.live.pro.ui.activity.photo.ImageAllDetailActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地下载列表页面
 */
public class LocalDownloadsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the adapter below; refreshItemByUrl maps its visible positions to child views.
     */
    private ListView listView;
    /**
     * Set in initViews and nulled in onDestroy; loadDownloads checks it for null before querying.
     */
    private LocalVideoDao localVideoDao;
    /**
     * Second table of downloads, keyed by dbId like the first; its rows are shown as converted
     * LocalDownloadInfo copies.
     */
    private TfVideoDao tfVideoDao;
    /**
     * Switches the page between loading, empty and content states.
     */
    private EmptyViewLayout emptyView;
    private LocalDownloadsAdapter adapter;
    private ImageView selectAllImage;
    /**
     * Select-all toggle state, flipped by onClick, reset after a delete and resynced whenever a
     * single row is toggled.
     */
    private boolean allSelected;
    /**
     * Holds the same items in the same order as the adapter after a load or delete, so a clicked
     * list position can index both.
     */
    private List<LocalDownloadInfo> downloadInfos = new ArrayList<>();
    private List<LocalTfDownInfo> tfDownloadInfos = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the Runnables that worker threads post here
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    private LoadingDialog loadingDialog;
    private NoticePhotoDialog noticeDialog;

    /**
     * Opens this screen from any Context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LocalDownloadsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // Created here so it exists before the right-text click handler can show it.
        loadingDialog = new LoadingDialog(this);
        setCenterText("本地下载列表");
        setLeftIcon(R.mipmap.ic_back);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });


        // The right text is empty when nothing is selected and shows a clear or delete label
        // otherwise, so a click only acts when at least one item is selected.
        setRightTextClick(new OnRightTextClick() {
            @Override
            public void onRightClick() {
                if (adapter.hasSelectedItem()) {
                    loadingDialog.showWithMessage("刪除中...");
                    // The item count is read before the worker starts, so the loop walks the
                    // adapter as it stood when the user clicked.
                    final int total = adapter.getCount();
                    final LocalVideoDao dao = localVideoDao;
                    // File and database deletion run off the main thread; the UI is only touched
                    // in the Runnable posted to handler at the end.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Collects the unselected items, which become the new list contents
                            // after deletion.
                            final List<LocalDownloadInfo> targetSource = new ArrayList<>();
                            for (int i = 0; i < total; i++) {
                                LocalDownloadInfo info = adapter.getItem(i);
                                if (info.isSelect()) {
                                    //文件删除
                                    if (!info.getFileUrl().equals("")) {
                                        LogUtils.error("下载列表==info.getFileUrl()==" + info.getFileUrl() + "");
                                        // A stored URL may be a URI or a bare path; when the URI
                                        // has a path it is used, otherwise the whole string is
                                        // treated as a file path.
                                        Uri fileUri = Uri.parse(info.getFileUrl());
                                        LogUtils.error("下载列表==uri1.getPath()==" + fileUri.getPath() + "");
                                        LogUtils.error("下载列表==uri1.toString()==" + fileUri.toString() + "");

                                        if (fileUri.getPath() != null) {
                                            File rawFile = new File(fileUri.getPath());
                                            // Deletes only files that exist and are writable; a
                                            // file that fails these checks is skipped silently and
                                            // its record is still removed below.
                                            if (rawFile.getAbsoluteFile().exists() && rawFile.canWrite()) {
                                                rawFile.delete(); // delete file
                                            }
                                        } else {
                                            File rawFile = new File(fileUri.toString());
                                            if (rawFile.getAbsoluteFile().exists() && rawFile.canWrite()) {
                                                rawFile.delete(); // delete file
                                            }
                                        }
                                    }

                                    // The thumbnail is removed the same way as the video file, but
                                    // with no check for an empty image URL.
                                    Uri imageUri = Uri.parse(info.getFileImageUrl());
                                    if (imageUri.getPath() != null) {
                                        File rawFile = new File(imageUri.getPath());
                                        if (rawFile.getAbsoluteFile().exists() && rawFile.canWrite()) {
                                            rawFile.delete(); // delete file
                                        }
                                    } else {
                                        File rawFile = new File(imageUri.toString());
                                        if (rawFile.getAbsoluteFile().exists() && rawFile.canWrite()) {
                                            rawFile.delete(); // delete file
                                        }
                                    }


                                    //数据库删除
                                    dao.where("dbId=?", info.dbId).delete();
                                    // The same dbId is deleted from both tables, because a shown
                                    // item may have come from either one.
                                    tfVideoDao.where("dbId=?", info.dbId).delete();
                                } else {
                                    targetSource.add(info);
                                }
                            }

                            //删除完毕
                            allSelected = false;
                            // Rebuilds the adapter and downloadInfos from the survivors so the two
                            // stay aligned. For example, deleting 2 of 5 items leaves 3 in both,
                            // in their former order.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.error("删除完毕");
                                    loadingDialog.dismiss();
                                    setRightText("");
                                    selectAllImage.setImageResource(R.mipmap.ic_unckeck_all);
                                    adapter.clear();
                                    adapter.addAll(targetSource);
                                    downloadInfos.clear();
                                    downloadInfos.addAll(targetSource);
                                    if (downloadInfos.size() == 0) {
                                        // When nothing survives, the empty state is shown instead
                                        // of a blank list.
                                        emptyView.showEmpty();
                                    }
                                    // Tells other EventBus subscribers that local downloads
                                    // changed.
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28, null));
                                }
                            });
                        }
                    }).start();

                }
            }
        });
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_local_downloads;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //根据手机号查询视频

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Database queries run on this worker thread; loadDownloads posts its list work to
                // the main thread.
                loadDownloads();
            }
        }).start();
        // 友盟统计
        MobclickAgent.onResume(this);
        // Page-start and page-end names match, so MobclickAgent pairs this visit between onResume
        // and onPause.
        MobclickAgent.onPageStart("本地相册");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("本地相册");


    }

    @Override
    public void initViews() {
        // Both DAOs come from the shared BaseDaoFactory, each bound to its own record class.
        localVideoDao = BaseDaoFactory.getInstance().createDao(LocalVideoDao.class, LocalDownloadInfo.class);
        tfVideoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class, LocalTfDownInfo.class);
        selectAllImage = (ImageView) findViewById(R.id.select_all);
        listView = (ListView) findViewById(R.id.list);
        emptyView = new EmptyViewLayout(this, findViewById(R.id.activity_local_downloads));
        adapter = new LocalDownloadsAdapter(this, R.layout.item_local_download, listView);
        listView.setAdapter(adapter);
        emptyView.setEmptyText(getString(R.string.no_download_record));
        // Shows the loading state until the first loadDownloads post switches it to content or
        // empty.
        emptyView.showLoading();
        selectAllImage.setOnClickListener(this);
        findViewById(R.id.select_all_text).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The paths of every listed item are passed along with the position, so the viewer
                // can move between items.
                ArrayList<String> videos = new ArrayList<>();
                int adapterCount = adapter.getCount();
                for (int i = 0; i < adapterCount; i++) {
                    videos.add(adapter.getItem(i).getFileUrl());
                }
                LogUtils.error("本地相册==model==" + downloadInfos.get(position).getModel());
                // A value of "4" sends the item down the video branch; any other value opens it as
                // a single image.
                if (downloadInfos.get(position).value.equals("4")) {
                    LogUtils.error("本地相册==直播历史==" + downloadInfos.get(position).type);
                    String s = downloadInfos.get(position).type;
                    LogUtils.error("本地相册==getCamera==" + downloadInfos.get(position).getCamera());
                    // A camera of "4" wins over type; otherwise type "true" picks
                    // VideoDownActivity and any other type picks VideoPlayerActivity.
                    if (downloadInfos.get(position).getCamera().equals("4")) {
                        LocalAllActivity.launch(LocalDownloadsActivity.this, position, videos, downloadInfos.get(position).getModel());
                    } else if (s.equals("true")) {
                        LogUtils.error("本地相册==直播历史=true=");
                        VideoDownActivity.launch(LocalDownloadsActivity.this, position, videos);
                    } else {
                        LogUtils.error("本地相册==直播历史=false=");
                        VideoPlayerActivity.start(LocalDownloadsActivity.this, position, videos);
                    }
                } else {
                    // The image branch sends a one-element list, so the viewer starts at index 0
                    // whatever the list position was.
                    List<String> images = new ArrayList<>();
                    images.add(downloadInfos.get(position).getFileUrl());
                    if (downloadInfos.get(position).getCamera().equals("4")) {
                        ImageAllDetailActivity.start(LocalDownloadsActivity.this, images, 0, downloadInfos.get(position).getModel());
                    } else {
                        ImageBrowseActivity.start(LocalDownloadsActivity.this, images, 0);
                    }
                }
            }
        });

    }

    /**
     * 加载下载列表
     */
    private void loadDownloads() {
        // Copies the field into a local so a null set by onDestroy after the check cannot affect
        // the later query and deletes.
        final LocalVideoDao localDao = localVideoDao;
        if (localDao == null) {
            return;
        }
        // Both queries run on the calling worker thread and filter on the current phone number, so
        // only that user's records are shown.
        final List<LocalDownloadInfo> downloadInfo = localDao.where("user_phone_num=?", PhoneUtils.getPhoneNum()).query();
        final List<LocalTfDownInfo> tfDownloadInfo = tfVideoDao.where("user_phone_num=?", PhoneUtils.getPhoneNum()).query();
        LogUtils.error("==query==" + downloadInfo.size() + "");
        LogUtils.error("==query1==" + tfDownloadInfo.size() + "");

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A fresh list is assigned before each reload so entries are not added twice when
                // a reload runs again.
                downloadInfos = new ArrayList<>();
                for (LocalDownloadInfo info : downloadInfo) {
                    LogUtils.error("==query==" + "url==" + info.getFileUrl());
                    LogUtils.error("==query==" + "001==" + !downloadInfos.contains(info));
                    // A record whose file no longer exists on disk is deleted from its table and
                    // left off the list, so the stored records follow what is on disk.
                    Uri fileUri = Uri.parse(info.getFileUrl());
                    File rawFile = new File(fileUri.getPath());
                    if (rawFile.getAbsoluteFile().exists()) {
                        // For an .m3u8 playlist, the file is rewritten with the output of
                        // FileUtils.readPlaylistWithHost before the entry is listed.
                        if (info.getFileUrl().endsWith("m3u8")) {
                            FileUtils.writeFile(info.getFileUrl(), FileUtils.readPlaylistWithHost(info.getFileUrl()));
                        }
                        downloadInfos.add(info);
                    } else {
                        localDao.where("dbId=?", info.dbId).delete();
                    }
                }
                for (LocalTfDownInfo info : tfDownloadInfo) {
                    LogUtils.error("==query1==" + "url==" + info.getFileUrl());
                    // Copies each field from the second table's record into a LocalDownloadInfo,
                    // so the adapter, sort and click handling deal with one type.
                    LocalDownloadInfo localDownInfo = new LocalDownloadInfo();
                    localDownInfo.setDbId(info.getDataId());
                    localDownInfo.setDownloadStatus(info.getDownloadStatus());
                    localDownInfo.setFileImageUrl(info.getFileImageUrl());
                    localDownInfo.setFileName(info.getFileName());
                    localDownInfo.setFileUrl(info.getFileUrl());
                    localDownInfo.setUser_phone_num(info.getUserPhoneNum());
                    localDownInfo.setSelect(info.isSelected());
                    localDownInfo.setTime(info.getTime());
                    localDownInfo.setDownTime(info.getDownTime());
                    localDownInfo.setModel(info.getModel());
                    localDownInfo.setValue(info.getValue());
                    localDownInfo.setCamera(info.getCamera());
                    Uri fileUri = Uri.parse(info.getFileUrl());
                    File rawFile = new File(fileUri.getPath());
                    if (rawFile.getAbsoluteFile().exists()) {
                        if (localDownInfo.getFileUrl().endsWith("m3u8")) {
                            FileUtils.writeFile(localDownInfo.getFileUrl(), FileUtils.readPlaylistWithHost(localDownInfo.getFileUrl()));
                        }
                        downloadInfos.add(localDownInfo);
                    } else {
                        // Records from this table are keyed by dataId, which is the same value
                        // copied into dbId above.
                        tfVideoDao.where("dbId=?", info.dataId).delete();
                    }
                }
                // 按下载时间（无则按时间）倒序排列
                Collections.sort(downloadInfos, new Comparator<LocalDownloadInfo>() {
                    // Newest first: a record that has a downTime is keyed by it as a number,
                    // parsed with Long.parseLong. A record that lacks it is keyed by its parsed
                    // time string instead, so each record has exactly one key,
                    // e.g. downTime 1700 sorts before downTime 1600.
                    public int compare(LocalDownloadInfo go, LocalDownloadInfo go1) {
                        long key = sortKey(go);
                        long key1 = sortKey(go1);
                        // Equal keys return 0, and Collections.sort is stable, so ties keep query
                        // order, with first-table records ahead of second-table ones.
                        return key > key1 ? -1 : key < key1 ? 1 : 0;
                    }

                    private long sortKey(LocalDownloadInfo info) {
                        // An empty or null downTime falls back to the time string. A non-empty
                        // downTime that is not a plain integer makes Long.parseLong throw inside
                        // this posted Runnable.
                        return !TextUtils.isEmpty(info.downTime) ? Long.parseLong(info.downTime) : TimeUtils.parseTime(info.time);


                    }
                });
                // On a non-empty result the adapter is replaced wholesale with the sorted list, so
                // its positions match downloadInfos.
                if (downloadInfos.size() > 0) {
                    adapter.clear();
                    adapter.addAll(downloadInfos);
                    emptyView.showContent();
                } else {
                    emptyView.showEmpty();
                    // With no records, a notice dialog is also shown, but only when
                    // PhoneUtils.getMirrorImei returns a non-empty value.
                    if (!TextUtils.isEmpty(PhoneUtils.getMirrorImei())) {
                        showNoticeDialog();
                    }
                }
            }
        });

    }

    private void showNoticeDialog() {
        // Kept in a field so onDestroy can dismiss it if the activity closes while it is showing.
        noticeDialog = new NoticePhotoDialog(this, getString(R.string.local_photo));
        noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
            @Override
            public void onPhotoClicked() {
                // Choosing the photo action in the notice closes this screen.
                finish();
            }
        });
        noticeDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icon and its label share one handler, so tapping either toggles select-all.
            case R.id.select_all:
            case R.id.select_all_text:
                // Toggling flips every item to the new state, so a partial selection becomes all
                // selected, and tapping again clears everything.
                allSelected = !allSelected;
                //选中/取消 所有
                selectAllImage.setImageResource(allSelected ? R.mipmap.ic_check_all : R.mipmap.ic_unckeck_all);
                int count = adapter.getCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        LocalDownloadInfo item = adapter.getItem(i);
                        item.setSelect(allSelected);
                    }
                    // One dataset refresh redraws every row after all items change; the single-row
                    // path uses refreshItemByUrl instead.
                    adapter.notifyDataSetChanged();
                }
                if (allSelected) {
                    // Select-all shows the clear label, while a partial selection made through row
                    // toggles shows the delete label; both are handled by the same right-text
                    // click.
                    setRightText(getString(R.string.clear));
                } else {
                    setRightText("");
                }
                break;
            default:
                break;
        }
    }


    /**
     * The action string of the connectivity-change broadcast that this receiver checks for.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Receives download-complete and connectivity broadcasts; which of them actually arrive
     * depends on where the receiver is registered.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.error("DownloadService onReceive() action=" + intent.getAction());
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // The completed download's ID, read with -1 as the value when the extra is absent.
                long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                LogUtils.error("downloader onReceive() action=" + intent.getAction() + " reference=" + reference);
                int count = LocalDownloadsActivity.this.adapter.getCount();
                for (int i = 0; i < count; i++) {
                    LocalDownloadInfo item = LocalDownloadsActivity.this.adapter.getItem(i);
                }
            } else if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
                // A connectivity change reloads the list on a new worker thread, in the same way
                // as onResume.
                new Thread() {
                    @Override
                    public void run() {
                        loadDownloads();
                    }
                }.start();
            }


        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the DAO makes any loadDownloads call that starts after this return early at its
        // null check.
        if (localVideoDao != null) {
            localVideoDao = null;
        }
        // Dismisses the notice dialog so it is not left attached to a destroyed window.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
    }

    /**
     * Binds each LocalDownloadInfo to a row and answers the selection queries that the activity's
     * toolbar logic depends on.
     */
    class LocalDownloadsAdapter extends QuickAdapter<LocalDownloadInfo> {
        private Context context;
        /**
         * Needed to map a data position to a visible child view when one row is refreshed.
         */
        private ListView listView;

        public LocalDownloadsAdapter(Context context, int layoutResId, ListView listView) {
            super(context, layoutResId);
            this.context = context;
            this.listView = listView;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final LocalDownloadInfo item) {
            // Every row is labelled as completed; getStateText's per-status mapping is not used
            // here.
            helper.setText(R.id.download_state, "下载完成");
            helper.setText(R.id.title, item.getFileName());
            LogUtils.error("下载列表==item.getFileImageUrl()==" + item.getFileImageUrl() + "");
            LogUtils.error("下载列表==item.getFileUrl()==" + item.getFileUrl() + "");
            TextView tvTime = helper.getView(R.id.tv_time_all);
            // Camera "4" items show their time and a fixed drawable instead of a thumbnail loaded
            // from the file.
            if (item.getCamera().equals("4")) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(item.time);
                // The choice is a plain substring check, so any URL containing "mp4" or "ts"
                // anywhere gets the video drawable.
                if (item.getFileUrl().contains("mp4") || item.getFileUrl().contains("ts")) {
                    Glide.with(context)
                            .load(Integer.valueOf(R.drawable.xc_3d_sp))
                            .error(R.drawable.xc_3d_sp)
                            .into((ImageView) helper.getView(R.id.image));
                } else {
                    Glide.with(context)
                            .load(Integer.valueOf(R.drawable.xc_3d_pic))
                            .error(R.drawable.xc_3d_pic)
                            .into((ImageView) helper.getView(R.id.image));
                }
            } else {
                tvTime.setVisibility(View.GONE);
                // Other items load the file URL itself as the thumbnail, and a photo-album
                // drawable is shown when loading fails.
                Glide.with(context)
                        .load(item.getFileUrl())
                        .error(R.drawable.ic_photo_album3x)
                        .into((ImageView) helper.getView(R.id.image));
            }
            final ImageView selectImage = helper.getView(R.id.select_single);
            // The check icon is redrawn from the item's own flag on each bind, so a recycled view
            // always shows this item's state.
            selectImage.setImageResource(item.isSelect() ? R.mipmap.ic_check_single : R.mipmap.ic_unckeck_single);
            // A new listener is attached on every bind, capturing this row's item, so a recycled
            // view never toggles its former item.
            selectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选中/取消单个
                    item.setSelect(!item.isSelect());
                    //刷新单个view
                    refreshItemByUrl(item.getFileUrl());
                    //刷新全选/全不选按钮
                    boolean selectAll = isAllItemsSelected();
                    selectAllImage.setImageResource(selectAll ? R.mipmap.ic_check_all : R.mipmap.ic_unckeck_all);
                    allSelected = selectAll;
                    if (selectAll) {
                        setRightText(getString(R.string.clear));
                    } else {
                        boolean hasSelected = hasSelectedItem();
                        if (hasSelected) {
                            setRightText(getString(R.string.delete));
                        } else {
                            setRightText("");
                        }
                    }
                }
            });
            // The first row gets padding on all four sides, later rows get no top padding, so each
            // gap between rows is 10dp rather than 20dp.
            int padding = ScreenUtils.dpToPx(context, 10);
            if (helper.getPosition() == 0) {
                helper.getView(R.id.content).setPadding(padding, padding, padding, padding);
            } else {
                helper.getView(R.id.content).setPadding(padding, 0, padding, padding);
            }
        }

        /**
         * Returns true on the first selected item it finds; an empty list returns false.
         */
        public boolean hasSelectedItem() {
            int count = getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (getItem(i).isSelect()) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns false for an empty list, so select-all is never reported with nothing to select.
         */
        public boolean isAllItemsSelected() {
            int count = getCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    if (!getItem(i).isSelect()) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Rebinds only the matching visible row by passing its existing view to getView, which
         * avoids a full refresh.
         */
        private void refreshItemByUrl(String fileUrl) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();

            // Rows are searched only between the first and last visible positions; a matching item
            // that is off screen is rebound when it scrolls back into view.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                if (fileUrl == ((LocalDownloadInfo) listView.getItemAtPosition(i)).getFileUrl()) {
                    // Child indexes start at the first visible row, e.g. first visible 5 and match
                    // at 7 gives child 2.
                    View view = listView.getChildAt(i - firstVisiblePosition);
                    listView.getAdapter().getView(i, view, listView);
                    break;
                }
            }
        }

        /**
         * Maps a DownloadManager status code to its display string; any code outside the five
         * known statuses maps to the unknown-status string.
         */
        private String getStateText(int downloadStatus) {
            String state;
            switch (downloadStatus) {
                case DownloadManager.STATUS_PENDING:
                    //挂起 - 等待
                    state = getString(R.string.download_delay);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    //下载中
                    state = getString(R.string.downloading);
                    break;
                case DownloadManager.STATUS_PAUSED:
                    //暂停
                    state = getString(R.string.download_pause);
                    break;
                case DownloadManager.STATUS_FAILED:
                    state = getString(R.string.download_fail);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成
                    state = getString(R.string.download_over);
                    break;
                default:
                    state = getString(R.string.download_unknown);
                    break;
            }
            return state;
        }
    }


    /**
     * Starts a VideoServer for one fixed local playlist file, then opens the player on that
     * playlist through a loopback HTTP URL served on port 8070.
     */
    private void startLocalVideoServer() {
        VideoServer server = new VideoServer("/storage/emulated/0/Android/data/com.dorlanor.live/cache/Dorlanor/movie/2018-01-03_18-21-02.m3u8");
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
        }
        try {
            // The one-second pause gives the server time to begin listening before the player
            // requests the URL; an interrupt just ends the wait early.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://127.0.0.1:8070/storage/emulated/0/Android/data/com.dorlanor.live/cache/Dorlanor/movie/2018-01-03_18-21-02.m3u8");
        VideoPlayerActivity.start(LocalDownloadsActivity.this, 0, urls);
    }

    /**
     * Reads the Wi-Fi connection's IPv4 address as an int from WifiManager and formats it as
     * dotted text.
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return intToIp(wifiManager.getConnectionInfo().getIpAddress());
    }

    private static String intToIp(int ipAddress) {
        // The int stores the first field in its lowest byte, so bytes b0 to b3, from low to high,
        // print as "b0.b1.b2.b3"; each field is masked with 0xFF to stay in the range 0 to 255.
        return (ipAddress & 0xFF) + "." +
                (ipAddress >> 8 & 0xFF) + "." +
                (ipAddress >> 16 & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

}
