/*
 * Shows one album's pictures and videos as a three-column grid. onCreate reads the launch extras
 * (strategy, albumType, title and an optional serialized list) and picks where the list comes
 * from: a PictureDao query chosen by albumType, the intent itself, or a later EventBus message.
 * loadPictures fills pictureInfos, sorting some albums newest first, and hands off to
 * setupRecyclerView. setupRecyclerView counts pictures and videos once, then wraps
 * PhotoDetailAdapter in RecyclerViewWrapperAdapter and attaches it. Later events recount and
 * refresh the header, a tap opens PhotoBrowseActivity and re-posts the list, and onCountChanged
 * closes the page through a dialog when certain albums become empty.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.databinding.PhotoItemBinding;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.dialog.NoticePhotoDialog;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.RecyclerViewWrapperAdapter;
import com.dorlanor.live.pro.ui.fragment.photo.PicturePhotoFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.FileUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.bean.X2File;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示某一主题下的所有图片和视频，竖线排列
 */
public class PhotoDetailActivity extends AppCompatActivity implements View.OnClickListener, RecyclerViewWrapperAdapter.NoticePhoto {
    /**
     * Values of the "strategy" extra; onCreate compares against them to decide where the title and
     * the list come from.
     */
    public static final int STRATEGY_ALBUM_TYPE = 0; // ALBUM_TYPE 策略
    public static final int STRATEGY_TITLE_ONLY = 1; // 仅标题策略
    public static final int STRATEGY_PICTURE_LIST = 2; // 图片列表策略
    /**
     * Static, so it is shared by every instance of this activity; each onCreate overwrites it from
     * its own intent.
     */
    private static int strategy = STRATEGY_ALBUM_TYPE; // 默认策略

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private ImmersionBar immersionBar;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.rl)
    RecyclerView rl;

    /**
     * Album code from the intent (-1 when absent). It selects the DAO query in loadPictures, the
     * title in updateTitle, the header text, the browse mode passed on a tap and the analytics
     * page.
     */
    private int albumType;
    private String title;
    private int screenWidth;
    private int picCount = 0;
    private int videoCount = 0;
    private PhotoDetailAdapter adapter;
    private RecyclerViewWrapperAdapter wrapperAdapter;
    /**
     * The adapter is built over this same reference, and MSG_49/57 recount it later, so changes to
     * this list show up after notifyDataSetChanged; it stays null until one of the loading paths
     * assigns it.
     */
    private List<PictureInfo> pictureInfos = null;
    private PictureDao pictureDao;
    private boolean hasNewPictures = false;
    /**
     * Kept so onDestroy can dismiss it; only the most recently shown dialog is held.
     */
    private NoticePhotoDialog noticeDialog;
    private Disposable rescanDisposable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so onPictureEvent can receive MSG_44, which the title-only and
        // list-less paths rely on to get their data; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Pixel width used by the item delegate to size each grid cell.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.activity_photo_detail);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // tvTitle and rlTitle are used right after this.
        ButterKnife.bind(this);
        initImmersionBar();
        initListeners();
        strategy = getIntent().getIntExtra("strategy", STRATEGY_ALBUM_TYPE); // 不传时默认 ALBUM_TYPE 策略
        // 初始化数据库.
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);


        // Title-only: nothing is loaded here, and the grid is built only when an MSG_44 event
        // supplies a list. albumType keeps its default 0 unless the extra is exactly 1.
        if (strategy == STRATEGY_TITLE_ONLY) {
            if (getIntent().getIntExtra("albumType", -1) == 1) {
                albumType = getIntent().getIntExtra("albumType",-1);
            }
            title = getIntent().getStringExtra("title");
            tvTitle.setText(title);
        } else if (strategy == STRATEGY_PICTURE_LIST) {
            albumType = getIntent().getIntExtra("albumType", -1);
            title = getIntent().getStringExtra("title");
            tvTitle.setText(title);
            if (getIntent().getSerializableExtra("pictureInfos") != null) {
                this.pictureInfos = (List<PictureInfo>) getIntent().getSerializableExtra("pictureInfos");
                loadPictures();
            }
        } else {
            // 默认 ALBUM_TYPE 策略：albumType，title
            albumType = getIntent().getIntExtra("albumType", -1);
            title = getIntent().getStringExtra("title");
            // Sets the header before the possibly slow load, so the title shows even when the list
            // ends up empty.
            updateTitle();
            loadPictures();
        }
    }

    private void initListeners() {
        llBack.setOnClickListener(this);
    }

    /**
     * Maps known album codes to string resources. For example, 4 shows Featured_album, while 3 has
     * no case and shows the title extra, which loadPictures also uses as its search text.
     */
    private void updateTitle() {
        switch (albumType) {
            case 0:
                tvTitle.setText(R.string.Cloud_storage_album);
                break;
            case 1:
                tvTitle.setText(R.string.Map_album);
                break;
            case 2:
                tvTitle.setText(R.string.Live_album);
                break;
            case 4:
                tvTitle.setText(R.string.Featured_album);
                break;
            case 5:
                tvTitle.setText(R.string.Download_album);
                break;
            case 10:
                tvTitle.setText(R.string.long_video);
                break;
            case 11:
                tvTitle.setText(R.string.long_photo);
                break;
            default:
                tvTitle.setText(title); // 否则用传递过来的title
                break;
        }
    }

    /**
     * Replaces pictureInfos with the query for albumType, then builds the grid. Codes without a
     * branch (1, 2, -1) keep whatever pictureInfos already holds, which may be null. Album 5 may
     * switch to the asynchronous rescan.
     */
    private void loadPictures() {
        // Load pictures based on albumType
        if (albumType == 0) {
            // Every stored row with no account filter, sorted by numeric timeStamp.
            pictureInfos = pictureDao.query();
            Collections.sort(this.pictureInfos, new Comparator<PictureInfo>() {
                @Override
                public int compare(PictureInfo pictureInfo, PictureInfo t1) {
                    return compareInfos(pictureInfo, t1);
                }

                public int compareInfos(PictureInfo pictureInfo, PictureInfo t1) {
                    // The arguments are swapped so that newer comes first: with pictureInfo 100
                    // and t1 200, Long.compare(200, 100) returns 1, placing 100 after 200. A
                    // non-numeric timeStamp throws NumberFormatException and aborts the sort.
                    return Long.compare(Long.parseLong(t1.timeStamp), Long.parseLong(pictureInfo.timeStamp));
                }
            });
        } else if (albumType == 3) {
            // A title made only of digits is matched against the time column, anything else
            // against address. Both are wrapped in % for a substring LIKE and limited to the
            // current phone account.
            if (ActivityUtils.isNumeric(title)) {
                pictureInfos = pictureDao.where("time like ?", "%" + title + "%").where("account=?", PhoneUtils.getPhoneNum()).query();
            } else {
                pictureInfos = pictureDao.where("address like ?", "%" + title + "%").where("account=?", PhoneUtils.getPhoneNum()).query();
            }
        } else if (albumType == 5) {
            // 加载已下载相册
            if(PicturePhotoFragment.cloudRefreshRequired){
                // 需要重新扫描本地文件
                loadLocalPictures();
                // Returns before setupRecyclerView because the rescan calls it itself once the
                // background work finishes.
                return;
            }
            pictureInfos = pictureDao.queryDownloaded();
        } else if (albumType == 4) {
            pictureInfos = pictureDao.queryFeatured();
            // Same newest-first numeric order as album 0.
            Collections.sort(this.pictureInfos, new Comparator<PictureInfo>() {
                @Override
                public int compare(PictureInfo pictureInfo, PictureInfo t1) {
                    return compareInfos(pictureInfo, t1);
                }

                public int compareInfos(PictureInfo pictureInfo, PictureInfo t1) {
                    return Long.compare(Long.parseLong(t1.timeStamp), Long.parseLong(pictureInfo.timeStamp));
                }
            });
        }else if (albumType == 11){
            pictureInfos = pictureDao.queryLongPhotos();
            Collections.sort(this.pictureInfos, new Comparator<PictureInfo>() {
                @Override
                public int compare(PictureInfo pictureInfo, PictureInfo t1) {
                    return compareInfos(pictureInfo, t1);
                }

                public int compareInfos(PictureInfo pictureInfo, PictureInfo t1) {
                    // Long photos and videos store ISO-style timestamps, converted to millis here.
                    // The comparator returns -1 when the first item is later, so the newest comes
                    // first.
                    return (TimeUtils.parseIsoToMillis(pictureInfo.timeStamp) > TimeUtils.parseIsoToMillis(t1.timeStamp) ? -1
                            : (TimeUtils.parseIsoToMillis(pictureInfo.timeStamp) < TimeUtils.parseIsoToMillis(t1.timeStamp) ? 1 : 0));
                }
            });
        }
        else if (albumType == 10){
            pictureInfos = pictureDao.queryLongVideos();
            Collections.sort(this.pictureInfos, new Comparator<PictureInfo>() {
                @Override
                public int compare(PictureInfo pictureInfo, PictureInfo t1) {
                    return compareInfos(pictureInfo, t1);
                }

                public int compareInfos(PictureInfo pictureInfo, PictureInfo t1) {
                    return (TimeUtils.parseIsoToMillis(pictureInfo.timeStamp) > TimeUtils.parseIsoToMillis(t1.timeStamp) ? -1
                            : (TimeUtils.parseIsoToMillis(pictureInfo.timeStamp) < TimeUtils.parseIsoToMillis(t1.timeStamp) ? 1 : 0));
                }
            });
        }
        // Reached synchronously by every branch except the album 5 rescan.
        setupRecyclerView();
    }
    //扫描本地图片和视频，将未入库的文件写入数据库
    @SuppressLint("CheckResult")
    private void loadLocalPictures() {
        rescanDisposable = Observable.create(new ObservableOnSubscribe<List<PictureInfo>>() {//创建被观察者， 发出事件， 生成事件源
            @Override
            public void subscribe(ObservableEmitter<List<PictureInfo>> e) throws Exception {
                PhotoDetailActivity.this.pictureInfos = PhotoDetailActivity.this.pictureDao.queryDownloaded();//从数据库读取已下载相册
                //rescan
                List<X2File> localMediaFiles = FileUtils.listMediaFiles();
                if(localMediaFiles!=null && localMediaFiles.size()>0){
                    for(X2File file:localMediaFiles){
                        // The thumbnail URL is the de-duplication key, so repeated scans skip
                        // files already stored under the same URL.
                        if(!pictureDao.containsThumbUrl(file.getThumbUrl())){
                            PictureInfo pi = new PictureInfo();
                            pi.down_load = "0";
                            pi.dataId = UUID.randomUUID().toString();
                            // Type 0 is stored as pictureType "3" and counted as a picture. Type 1
                            // is stored as "4" with its file URL, then counted as a video and
                            // shown with the flag icon. Any other type gets neither field set.
                            if(file.getType() == 0){
                                pi.thumbnailUrl = file.getThumbUrl();
                                pi.pictureType = "3";
                            }else if(file.getType() == 1){
                                pi.pictureType = "4";
                                pi.thumbnailUrl = file.getThumbUrl();
                                pi.fileUrl = file.getUrl();
                            }
                            pi.isLocalPic = PictureInfo.LOCAL_PIC;
                            PhotoDetailActivity.this.pictureDao.insert(pi);////插入数据
                            // Appended to the same list that was read above, so new files appear
                            // without a second query.
                            PhotoDetailActivity.this.pictureInfos.add(pi);//加入列表
                            hasNewPictures = true;
                        }
                    }
                }
                // A single onNext and no onComplete; the emitted list is the same object as the
                // field.
                e.onNext(PhotoDetailActivity.this.pictureInfos); // 通过回调将所有已缓存的本地图片加到list
            }
        }).subscribeOn(Schedulers.io())// 事件产生的线程
                .observeOn(AndroidSchedulers.mainThread())//事件消费的线程
                .subscribe(new Consumer<List<PictureInfo>>() {//Observer
                    @Override
                    public void accept(List<PictureInfo> pictureInfos) throws Exception {
                        // setupRecyclerView reads the field rather than the parameter; both are
                        // the same reference.
                        PhotoDetailActivity.this.setupRecyclerView();
                        // Posted after the grid exists; onPictureEvent in this class does not
                        // handle this code.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_30,null));
                    }
                });
    }

    /**
     * Runs its body only while wrapperAdapter is null, so later calls (a second MSG_44, for
     * example) do nothing. The counters are not reset here; they start at 0 because the body runs
     * once. Types 3, 3 and 4 give picCount 2 and videoCount 1.
     */
    private void setupRecyclerView() {
        if(wrapperAdapter == null){
            if(pictureInfos!=null && pictureInfos.size()>0){
                for(PictureInfo pi : pictureInfos){
                    // Integer.valueOf throws NumberFormatException for a non-numeric pictureType.
                    if (Integer.valueOf(pi.pictureType) == 3) {
                        picCount++;
                    } else if(Integer.valueOf(pi.pictureType) == 4){
                        videoCount++;
                    }
                }
            }
            // Three columns, matching the (screenWidth - 4) / 3 cell width set in the delegate.
            final GridLayoutManager manager = new GridLayoutManager(this, 3);
            manager.setOrientation(GridLayoutManager.VERTICAL);

            rl.addItemDecoration(new PhotoItemDecoration());
            rl.setLayoutManager(manager);

            adapter = new PhotoDetailAdapter(pictureInfos);

            // The wrapper gets the inner adapter and this activity; setNoticePhotoListener routes
            // onCountChanged back here.
            wrapperAdapter = new RecyclerViewWrapperAdapter(adapter, this);
            wrapperAdapter.setNoticePhotoListener(this);
            // Album 11 shows only the picture count, album 10 only the video count, and all others
            // show both, as videoCount+video_num+","+picCount+pic_num. The update time is always
            // the current time.
            if (albumType == 11) {
                wrapperAdapter.setPicType( picCount + getString(R.string.pic_num)).setUpdateTime(getString(R.string.last_update_time) + ":" + TimeUtils.formatDateTime(System.currentTimeMillis()));
            } else if (albumType == 10) {
                wrapperAdapter.setPicType(videoCount + getString(R.string.video_num)).setUpdateTime(getString(R.string.last_update_time) + ":" + TimeUtils.formatDateTime(System.currentTimeMillis()));
            } else {
                wrapperAdapter.setPicType(videoCount + getString(R.string.video_num)+ "," + picCount + getString(R.string.pic_num)).setUpdateTime(getString(R.string.last_update_time) + ":" + TimeUtils.formatDateTime(System.currentTimeMillis()));
            }
            rl.setAdapter(wrapperAdapter);
        }

    }

    /**
     * A single delegate renders every item, because isForViewType always returns true.
     */
    class PhotoDetailAdapter extends MultiItemTypeAdapter<PictureInfo> {
        public PhotoDetailAdapter(List<PictureInfo> datas) {
            super(datas);
            addItemViewDelegate(new PhotoDetailDelegate());
        }

        class PhotoDetailDelegate extends ItemViewDelegate<PictureInfo, PhotoItemBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.photo_item;
            }

            @Override
            public boolean isForViewType(PictureInfo item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, final PictureInfo item, final int position) {
                String thumbUrl = "";
                try {
                    // Thumbnail URLs are percent-decoded before loading; a decoding failure is
                    // only logged.
                    thumbUrl = URLDecoder.decode(item.thumbnailUrl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag icon marks videos (pictureType 4).
                if (Integer.valueOf(item.pictureType) == 4) {
                    binding.ivFlag.setVisibility(View.VISIBLE);
                } else {
                    binding.ivFlag.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.iv1.getLayoutParams();
                // With screenWidth 1080, the width is (1080 - 4) / 3 = 358 and the height is
                // (int)(358 * 0.5625) = 201, a 16:9 cell.
                layoutParams.width = (screenWidth - 4) / 3;
                layoutParams.height = (int) (layoutParams.width * 0.5625);
                binding.iv1.setLayoutParams(layoutParams);
                Glide.with(PhotoDetailActivity.this).load(thumbUrl).error(R.drawable.ic_photo_album3x).into(binding.iv1);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Albums 10, 11, 4 and 1 pass their own code to PhotoBrowseActivity; every
                        // other album opens in mode 6. The position is this item's adapter
                        // position.
                        if(albumType == 10 || albumType == 11 || albumType == 4 || albumType == 1){
                            PhotoBrowseActivity.start(PhotoDetailActivity.this, position, tvTitle.getText().toString().trim(),albumType);
                        }else {
                            PhotoBrowseActivity.start(PhotoDetailActivity.this, position, tvTitle.getText().toString().trim(), 6);
                        }
                        // Posts the full list 100 ms after starting PhotoBrowseActivity, using
                        // llBack only as a main-thread handler. This activity also receives the
                        // event, but ignores it because wrapperAdapter already exists.
                        llBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_44, pictureInfos));
                            }
                        },100);
                    }
                });
            }
        }
    }
    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.setupScreen(this);
    }

    @Override
    protected void onResume() {
        // Only albums 11 and 10 are tracked by MobclickAgent, each under its own page name.
        // onPause ends the same pages, so both methods must list the same albums and names.
        LogUtils.error("currentAlbumType===="+albumType);
        if(albumType==11){
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart("实时拍照"); //统计页面
        }else if(albumType==10){
            MobclickAgent.onResume(this);
            MobclickAgent.onPageStart("实时录像");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(albumType==11){
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd("实时拍照");
        }else if(albumType==10){
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd("实时录像");
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the views; the dialog is dismissed so it does not outlive the window.
        if (rescanDisposable != null) {
            rescanDisposable.dispose();
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);//反注册EventBus
        if(noticeDialog!=null){
            noticeDialog.dismiss();
        }
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
    @Subscribe
    public void onPictureEvent(EventBusMsg msg) {
        if (msg.code == EventBusMsg.MSG_44) {
            if(wrapperAdapter == null){
                this.pictureInfos = (List<PictureInfo>) msg.data;
                setupRecyclerView();
            }
        }else if (msg.code == EventBusMsg.MSG_49||msg.code == 57) {
            if(wrapperAdapter!=null){
                picCount = 0;
                videoCount = 0;
                if(pictureInfos!=null && pictureInfos.size()>0){
                    for(PictureInfo pi : pictureInfos){
                        if (Integer.valueOf(pi.pictureType) == 3) {
                            picCount++;
                        } else if(Integer.valueOf(pi.pictureType) == 4){
                            videoCount++;
                        }
                    }
                }
                if (albumType == 11) {
                    wrapperAdapter.setPicType( picCount + getString(R.string.pic_num)).setUpdateTime(getString(R.string.last_update_time) + ":" + TimeUtils.formatDateTime(System.currentTimeMillis()));
                } else if (albumType == 10) {
                    wrapperAdapter.setPicType(videoCount + getString(R.string.video_num)).setUpdateTime(getString(R.string.last_update_time) + ":" + TimeUtils.formatDateTime(System.currentTimeMillis()));
                } else {
                    wrapperAdapter.setPicType(videoCount + getString(R.string.video_num)+ "," + picCount + getString(R.string.pic_num)).setUpdateTime(getString(R.string.last_update_time) + ":" + TimeUtils.formatDateTime(System.currentTimeMillis()));
                }
                wrapperAdapter.notifyDataSetChanged();
            }

        }
    }
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onCountChanged(int itemCount) { // 可能会收到照片或者视频的数量是否为0
        if(itemCount == 0){ //0才显示
            if(albumType == 4){
            noticeDialog = new NoticePhotoDialog(PhotoDetailActivity.this, getString(R.string.Featured_album));
            noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                @Override
                public void onPhotoClicked() {
                    finish();
                }
            });
            noticeDialog.show();
            }else if(albumType == 11){
                noticeDialog = new NoticePhotoDialog(PhotoDetailActivity.this, getString(R.string.long_photo));
                noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                    @Override
                    public void onPhotoClicked() {
                        finish();
                    }
                });
                noticeDialog.show();
            }else if(albumType == 10){
                noticeDialog = new NoticePhotoDialog(PhotoDetailActivity.this, getString(R.string.long_video));
                noticeDialog.setNoticeListener(new NoticePhotoDialog.NoticeDis() {
                    @Override
                    public void onPhotoClicked() {
                        finish();
                    }
                });
                noticeDialog.show();
            }
        }
    }
    // 启动本页面的静态方法：按 albumType、标题、策略（及图片列表）启动
    public static void launch(Context context,int albumType,String title,int strategy){
        Intent in = new Intent(context, PhotoDetailActivity.class);
        in.putExtra("albumType",albumType);
        in.putExtra("title",title);
        in.putExtra("strategy",strategy);
        context.startActivity(in);
    }
    /**
     * For STRATEGY_PICTURE_LIST. The list must be a Serializable implementation, or the cast
     * throws ClassCastException.
     */
    public static void launchWithPictures(Context context, int albumType, String albumTitle, int photoListStrategy, List<PictureInfo> pictureInfos) {
        Intent in = new Intent(context, PhotoDetailActivity.class);
        in.putExtra("albumType",albumType);
        in.putExtra("title",albumTitle);
        in.putExtra("strategy",photoListStrategy);
        in.putExtra("pictureInfos", (Serializable) pictureInfos);
        context.startActivity(in);
    }
    /**
     * No albumType extra is set, so under the title-only strategy albumType stays 0.
     */
    public static void launchWithStrategy(Context context, int titleOnlyStrategy, String albumTitle) {
        Intent in = new Intent(context, PhotoDetailActivity.class);
        in.putExtra("strategy",titleOnlyStrategy);
        in.putExtra("title",albumTitle);
        context.startActivity(in);
    }


}
