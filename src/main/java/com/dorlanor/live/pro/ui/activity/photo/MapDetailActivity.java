/*
 * Shows a three-column grid of pictures and videos passed in through the launching Intent, and
 * opens the full detail screen for a tapped item. The list given to launch or launchWithSearchType
 * is read back in initData. setupRecyclerView then wraps it in PhotoDetailAdapter and a
 * RecyclerViewWrapperAdapter. The activity is registered with EventBus from onCreate until
 * onDestroy; a MSG_153 event carrying an id drops the matching picture and refreshes the grid.
 * Leaving by the back row or the Back key clears BaseApplication.isPhotoAlbumOpen and posts code 72 before
 * finishing.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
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
import com.dorlanor.live.pro.model.VerhicleBeen;
import com.dorlanor.live.pro.supprt.itemdecoration.PhotoItemDecoration;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.ItemViewDelegate;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.EmptyViewLayout;
import com.dorlanor.live.pro.ui.adapter.photoAdapter.RecyclerViewWrapperAdapter;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureBeen;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapDetailActivity extends AppCompatActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.rl)
    RecyclerView rl;
    /**
     * Display width in pixels, read once in initData and used by the delegate to size every
     * thumbnail.
     */
    private int screenWidth;
    private int columnIndex;
    private boolean loading = false;
    private ImmersionBar immersionBar;
    private PictureDao pictureDao;
    private int pageNumber = 1;
    private int pageSize = 20;
    private EmptyViewLayout emptyView;
    private RecyclerViewWrapperAdapter wrapperAdapter;
    private List<VerhicleBeen> vehicles = new ArrayList<>();
    private PhotoDetailAdapter detailAdapter;
    /**
     * List read from the Intent; the adapter is built or reset with it, and item taps pass it on
     * to PhotoAllDetailActivity.
     */
    private List<PictureBeen> pictures;
    /**
     * Stays -1 when the activity was started through launch, which puts no searchType extra; it is
     * passed unchanged to PhotoAllDetailActivity.
     */
    private int searchType;
    private int selectedIndex;
    private int pendingCount;
    private boolean hasMore;
    private int[] markerIndexes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);
        EventBus.getDefault().register(this);
        // Binding must come before initData, which writes to tvTitle and rlTitle.
        ButterKnife.bind(this);
        initData();
        bindClickListeners();
        LogUtils.error("相册=1==onRefresh==");
        // Runs last because it needs both the bound RecyclerView and the pictures list loaded by
        // initData.
        setupRecyclerView();
    }

    private void initData() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.setTitleBar(this, rlTitle);
        ScreenUtils.initScreen(this);
        pictureDao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        screenWidth = outMetrics.widthPixels;
        // isPhotoAlbumOpen stays true while this screen is open and is cleared in this class only on the
        // two exit paths that also post code 72.
        BaseApplication.isPhotoAlbumOpen = true;
        // Unchecked cast of the Serializable extra; getSerializableExtra returns null when no
        // extra was put.
        pictures = (List<PictureBeen>) getIntent().getSerializableExtra("pictures");
        searchType = getIntent().getIntExtra("searchType", -1);
        tvTitle.setText(getResources().getString(R.string.Map_album));
    }


    private void bindClickListeners() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.isPhotoAlbumOpen = false;
                EventBus.getDefault().post(new EventBusMsg(72, null));
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is consumed, doing the same as tapping llBack; other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication.isPhotoAlbumOpen = false;
            EventBus.getDefault().post(new EventBusMsg(72, null));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the grid on the first call; later calls, from onEventBusMsg, reset the existing
     * adapter with the current pictures list and call f on the wrapper instead of creating new
     * adapters.
     */
    private void setupRecyclerView() {
        if (wrapperAdapter == null) {
            // Three columns, matching the thumbnail width of (screenWidth - 4) / 3 set in convert.
            GridLayoutManager gl = new GridLayoutManager(this, 3);
            gl.setOrientation(GridLayoutManager.VERTICAL);
            PhotoItemDecoration itemDecoration = new PhotoItemDecoration();
            rl.addItemDecoration(itemDecoration);
            rl.setLayoutManager(gl);
            detailAdapter = new PhotoDetailAdapter(pictures);
            wrapperAdapter = new RecyclerViewWrapperAdapter(detailAdapter, this);
            rl.setAdapter(wrapperAdapter);

        } else {
            detailAdapter.setData(pictures);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cast means the caller's List implementation must be Serializable or a ClassCastException
     * is thrown; no searchType is added, so the activity reads -1.
     */
    public static void launch(Context context, List<PictureBeen> pictures) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("pictures", (Serializable) pictures);
        context.startActivity(intent);
    }

    public static void launchWithSearchType(Context context, List<PictureBeen> pictures, int searchType) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("pictures", (Serializable) pictures);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread. Only MSG_153 is
     * handled: its data is taken as a picture id, an entry whose get_id equals it is removed, and
     * setupRecyclerView refreshes the grid after the removal.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg eventBusMsg) {
        LogUtils.error("==code==" + eventBusMsg.code);
        if (eventBusMsg.code == EventBusMsg.MSG_153) {
            String id = (String) eventBusMsg.data;
            if (pictures != null && pictures.size() > 0) {
                for (int i = 0; i < pictures.size(); i++) {

                    if (pictures.get(i).get_id().equals(id)) {
                        pictures.remove(pictures.get(i));
                        setupRecyclerView();
                    }
                }
            }

        }
    }

    @Override
    protected void onResume() {

        MobclickAgent.onResume(this);//统计时长
        MobclickAgent.onPageStart("报警");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);//统计时长
        MobclickAgent.onPageEnd("报警");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Single-type adapter: PhotoDetailDelegate accepts every item, so all cells use photo_item.
     */
    class PhotoDetailAdapter extends MultiItemTypeAdapter<PictureBeen> {

        public PhotoDetailAdapter(List<PictureBeen> datas) {
            super(datas);
            addItemViewDelegate(new PhotoDetailDelegate());
        }

        class PhotoDetailDelegate extends ItemViewDelegate<PictureBeen, PhotoItemBinding> {

            @Override
            public int getItemViewLayoutId() {
                return R.layout.photo_item;
            }

            @Override
            public boolean isForViewType(PictureBeen item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, PictureBeen picture, int position) {
                try {
                    URLDecoder.decode(picture.getUrl_thumb(), "UTF-8");//decode urL
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cells are sized from screenWidth: on a 1084-pixel screen, width = (1084 - 4) / 3
                // = 360 and height = (int)(360 * 0.5625) = 202, with the fraction truncated.
                RelativeLayout.LayoutParams lylp = (RelativeLayout.LayoutParams) binding.iv1.getLayoutParams();
                int width = (screenWidth - 4) / 3;
                lylp.width = width;
                lylp.height = (int) (width * 0.5625);
                binding.iv1.setLayoutParams(lylp);
                // A url ending in .mp4 or .ts marks the item as a video and shows ivFlag; a null
                // or empty url takes the picture branch.
                if (!TextUtils.isEmpty(picture.getUrl()) && (picture.getUrl().endsWith(".mp4") || picture.getUrl().endsWith(".ts"))) {
                    binding.ivFlag.setVisibility(View.VISIBLE);
                    // For camera value 4 a bundled drawable replaces the remote thumbnail and
                    // tvTimeAll is shown; other camera values load decodeUrl through
                    // ActivityUtils.getLoadUrl and hide the time.
                    if (picture.getCamera() == 4) {
                        Glide.with(MapDetailActivity.this).load(Integer.valueOf(R.drawable.xc_3d_sp)).asBitmap().placeholder(R.drawable.xc_3d_sp).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(MapDetailActivity.this).load(ActivityUtils.getLoadUrl(picture.decodeUrl)).asBitmap().placeholder(R.drawable.ic_photo_album3x).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.GONE);
                    }
                } else {
                    binding.ivFlag.setVisibility(View.GONE);
                    if (picture.getCamera() == 4) {
                        Glide.with(MapDetailActivity.this).load(Integer.valueOf(R.drawable.xc_3d_pic)).asBitmap().placeholder(R.drawable.xc_3d_pic).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(MapDetailActivity.this).load(ActivityUtils.getLoadUrl(picture.decodeUrl)).asBitmap().placeholder(R.drawable.ic_photo_album3x).dontAnimate().into(binding.iv1);
                        binding.tvTimeAll.setVisibility(View.GONE);
                    }
                }
                // create_time becomes a timestamp, is turned into a String by concatenation, and
                // is formatted back into display text; the text is set even when tvTimeAll is
                // hidden.
                String time = "" + TimeUtils.toTimestamp(picture.getCreate_time());
                String strTime = TimeUtils.formatTimestamp(time);
                binding.tvTimeAll.setText(strTime);
                // A new listener is set on every bind, so the captured position always matches the
                // row now shown; a tap passes that position, the trimmed title, searchType and
                // pictures to PhotoAllDetailActivity.
                holder.itemView. setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.error("==position===" + position);
                        PhotoAllDetailActivity.start(MapDetailActivity.this, position, tvTitle.getText().toString().trim(), searchType, pictures);
                    }
                });
            }
        }
    }
}
