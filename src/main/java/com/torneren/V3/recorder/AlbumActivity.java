/*
 * Album screen with three pages over a NoPreloadViewPager: lock videos, loop videos and photos,
 * each a MediaFileContentFragment created with its own type. Tapping a tab moves to its page, and
 * the page listener slides an underline across the tabs and highlights the selected one. onCreate
 * must find the views before the bar and pager setup use them. On finish, the size and newest file
 * from the loop-video and photo pages are combined and handed to EventBus for other screens.
 */
package com.torneren.V3.recorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.V3.TornerenBaseFragment;
import com.torneren.V3.R;
import com.torneren.V3.media.AbsMediaFileFragment;
import com.torneren.V3.media.MediaFileContentFragment;
import com.torneren.V3.model.X1File;
import com.torneren.V3.util.TimeUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.xj.common_lib.widget.Utils.NoPreloadViewPager;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The ARouter path lets this screen be opened by route as well as through start().
 */
@Route(path = "/xj_recorder/AlbumActivity")
public class AlbumActivity extends AppCompatActivity {

    ImageView backButton;

    NoPreloadViewPager viewPager;

    private TextView loopVideoTab, lockVideoTab, photoTab;
    private View lineView;


    private FrameLayout contentLayout;
    private ImmersionBar immersionBar;
    private RelativeLayout titleLayout;

    private int screenWidth;

    private MediaFileContentFragment lockVideoFragment;
    private MediaFileContentFragment loopVideoFragment;
    private MediaFileContentFragment photoFragment;
    private MyAdapter pagerAdapter;
    /**
     * The page order is 0 lock video, 1 loop video, 2 photo; the tab click indexes and
     * onPageSelected rely on this order.
     */
    private List<TornerenBaseFragment> fragments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // This must run first, because initImmersionBar needs titleLayout and initViewPager needs
        // viewPager, lineView and the tabs.
        findViews();

        initImmersionBar();

        initViewPager();

        setTabListeners();

    }

    private void setTabListeners() {
        lockVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab calls setCurrentItem only when its page is not already showing.
                if (viewPager.getCurrentItem() != 0) {
                   viewPager.setCurrentItem(0);
                }
            }
        });

        loopVideoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != 1) {
                   viewPager.setCurrentItem(1);
                }
            }
        });

        photoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != 2) {
                   viewPager.setCurrentItem(2);
                }
            }
        });
    }

    /**
     * This uses titleLayout, so it depends on findViews having run.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(titleLayout)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.black_3)
                .init();
        ScreenUtils.initStatusBar(this);
    }


    private void findViews() {


        contentLayout = (FrameLayout)findViewById(R.id.fl);

        lineView = findViewById(R.id.view_line);
        lockVideoTab = (TextView)findViewById(R.id.tv_lock_video);
        loopVideoTab = (TextView)findViewById(R.id.tv_looper_video);
        photoTab = (TextView)findViewById(R.id.tv_photo);

        titleLayout = (RelativeLayout) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (NoPreloadViewPager) findViewById(R.id.content_vp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)lineView.getLayoutParams();
        // The underline is one tab wide, a third of the screen, to match the three tabs.
        layoutParams.width = ScreenUtils.getScreenWidth((Context) this) / 3;
        lineView.setLayoutParams(layoutParams);

    }

    private void initViewPager() {
        screenWidth = ScreenUtils.getScreenWidth((Context) this);

        fragments = new ArrayList<>();
        // Each page gets its own type value.
        lockVideoFragment = MediaFileContentFragment.newInstance(AbsMediaFileFragment.TYPE_ALBUM);
        loopVideoFragment = MediaFileContentFragment.newInstance(AbsMediaFileFragment.TYPE_VIDEO);
        photoFragment = MediaFileContentFragment.newInstance(AbsMediaFileFragment.TYPE_PHOTO);


        fragments.add(lockVideoFragment);
        fragments.add(loopVideoFragment);
        fragments.add(photoFragment);
        pagerAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // screenWidth / 3 is integer division done first. With a width of 1080, halfway
                // from page 0 to page 1 (position 0, offset 0.5) gives 360 * 0.5 = 180 pixels.
                lineView.setTranslationX(screenWidth / 3 * (position + positionOffset));
            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets system_color and the other two get black_2.
                if(position == 0){
                    lockVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    photoTab.setTextColor(getResources().getColor(R.color.black_2));
                }else if(position == 1){
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.system_color));
                    photoTab.setTextColor(getResources().getColor(R.color.black_2));
                }else if(position == 2){
                    lockVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    loopVideoTab.setTextColor(getResources().getColor(R.color.black_2));
                    photoTab.setTextColor(getResources().getColor(R.color.system_color));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        // Sets the offscreen limit to 0 on NoPreloadViewPager, whose handling of that value is its
        // own.
        viewPager.setOffscreenPageLimit(0);

    }


    /**
     * Goes through the overridden finish, so the size and thumbnail report runs here too.
     */
    public void closeActivity(){
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        context.startActivity(intent);
    }

    /**
     * Serves the shared fragments list in order, so the page index equals the list index.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // super.finish has already run. If either page has not yet built its localFileFragment,
        // nothing is reported.
        if (loopVideoFragment.localFileFragment == null ||
                photoFragment.localFileFragment == null) {
            return;
        }
        int videoSize = loopVideoFragment.localFileFragment.videoCount;
        int photoSize = photoFragment.localFileFragment.photoCount;
        // Only loop-video and photo sizes are added; the lock-video page is not counted.
        int occupySize = videoSize + photoSize;    //容量

        String thumbUrl = "";
        if (loopVideoFragment.localFileFragment.firstFile != null &&
                photoFragment.localFileFragment.firstFile != null) {
            // When both pages have a latest file, the thumbnail of the newer one wins. With equal
            // creation times, the strict > picks the photo.
            thumbUrl = TimeUtils.parseDate(loopVideoFragment.localFileFragment.firstFile.getCreateTime()) >
                    TimeUtils.parseDate(photoFragment.localFileFragment.firstFile.getCreateTime()) ?
                    loopVideoFragment.localFileFragment.firstFile.getThumbUrl() :
                    photoFragment.localFileFragment.firstFile.getThumbUrl();
        } else if (loopVideoFragment.localFileFragment.firstFile != null) {
            thumbUrl = loopVideoFragment.localFileFragment.firstFile.getThumbUrl();
        } else if (photoFragment.localFileFragment.firstFile != null) {
            thumbUrl = photoFragment.localFileFragment.firstFile.getThumbUrl();
        }
        // Nothing is sent when the total size is 0, for example when both pages are empty.
        if (occupySize > 0) {
            X1File lastLocalVideo = new X1File();
            lastLocalVideo.setSize(occupySize);
            lastLocalVideo.setThumbUrl(thumbUrl);
            // Message code 56 carries an X1File that holds only the total size and the chosen
            // thumbnail.
            EventBus.getDefault().post(new EventBusMsg(56, lastLocalVideo));
        }
    }


}
