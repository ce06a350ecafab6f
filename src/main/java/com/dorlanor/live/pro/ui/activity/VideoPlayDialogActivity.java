/*
 * Plays a list of pushed videos, passed in the intent, inside a transparent activity styled as a
 * dialog. Each video gets a ViewPager page holding a DetailPlayerView. The title follows the
 * camera value of the selected item, and two dots mark whether the first page or a later one is
 * shown. VideoAdapter records the primary page; the confirm button, the back key, onBackPressed
 * and onDestroy all act on that page's player through currentPage(). The nested VideoDialog builds
 * a similar pager inside a Dialog, and it reads the activity's videoInfos and replaces the
 * activity's adapter field.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.DetailPlayerView;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.PictureInfo;
import com.xj.common_lib.widget.bean.PushVideoInfoBeen;
import com.xj.common_lib.widget.dao.PictureDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/xj_main/VideoPlayDialogActivity")
public class VideoPlayDialogActivity extends AppCompatActivity {

    private VideoDialog videoDialog;
    private TextView titleView;
    private ViewPager viewPager;
    private ImageView firstDot;
    private ImageView secondDot;
    private TextView confirmButton;
    private PictureInfo pictureInfo;
    private PictureDao pictureDao;
    /**
     * Shared by the activity listeners and both adapters; getCount and instantiateItem read it on
     * every call, so replacing it in onNewIntent changes what the pager shows after a notify.
     */
    private List<PushVideoInfoBeen> videoInfos ;
    private VideoAdapter adapter;
    /**
     * Passed to every player page through setParent in instantiateItem.
     */
    private RelativeLayout playerParent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the activity opens without a transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // A transparent window background lets the previous screen show behind the layout, which
        // gives the dialog look.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.activity_video_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.vp);
        firstDot = (ImageView) findViewById(R.id.iv_1);
        secondDot = (ImageView) findViewById(R.id.iv_2);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        playerParent= (RelativeLayout) findViewById(R.id.rl_layout);
        // Requires the intent to carry extras; getExtras() is dereferenced directly. The cast is
        // unchecked, so a list holding another element type fails only when an element is read.
        videoInfos= (List<PushVideoInfoBeen> ) getIntent().getExtras().getSerializable("pushVideoInfoBeens");;
        // When the list is null or empty, no adapter or listeners are attached. The back and
        // destroy handlers then find no current page.
        if (videoInfos != null && videoInfos.size() > 0) {
            // The indicator has only two dots, so they are hidden for a single video; for more
            // than two videos every position from 1 up lights the second dot.
            if (videoInfos.size() == 1) {
                firstDot.setVisibility(View.GONE);
                secondDot.setVisibility(View.GONE);
            }
            // Camera 1 selects the front-camera title and 2 the rear-camera title; any other value
            // keeps the title text from the layout.
            if (videoInfos.get(0).getCamera() == 1) {
                titleView.setText("前摄像头视频");
            } else if (videoInfos.get(0).getCamera() == 2) {
                titleView.setText("后摄像头视频");
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (videoInfos != null) {
                        // position comes from the pager, so it stays within the list as long as
                        // the list matches the adapter's count.
                        if (videoInfos.get(position).getCamera() == 1) {
                            titleView.setText("前摄像头视频");
                        } else if (videoInfos.get(position).getCamera() == 2) {
                            titleView.setText("后摄像头视频");
                        }
                    }
                    // Example with three videos: position 0 lights the first dot, and positions 1
                    // and 2 both light the second.
                    if (position == 0) {
                        firstDot.setBackground(getResources().getDrawable(R.drawable.circle_sys));
                        secondDot.setBackground(getResources().getDrawable(R.drawable.circle_grey));
                    } else {
                        firstDot.setBackground(getResources().getDrawable(R.drawable.circle_grey));
                        secondDot.setBackground(getResources().getDrawable(R.drawable.circle_sys));
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
            // The adapter is set after the page listener is attached; pages are instantiated when
            // the pager next lays out.
            adapter=new VideoAdapter();
            viewPager.setAdapter(adapter);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's primary page can be null before the first layout, so null
                    // is checked.
                    View child = currentPage();
                    if (child != null) {
                        DetailPlayerView playerView = (DetailPlayerView) child.findViewById(R.id.push_player);
                        if (playerView != null) {
                            playerView.pause();
                        }
                    }
                    // Posts an EventBusMsg with code 71 and no payload to the default bus before
                    // the activity finishes.
                    EventBus.getDefault().post(new EventBusMsg(71,null));
                    VideoPlayDialogActivity.this.finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (returns true) only when it leaves full screen. Otherwise the
        // key-down event reaches the default handling.
        boolean ret = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                View child = currentPage();
                if(child!=null){
                    DetailPlayerView playerView= (DetailPlayerView) child.findViewById(R.id.push_player);
                    // isFullScreen is read as a field on the player; this check is repeated in
                    // onBackPressed, so either back path leaves full screen first.
                    if(playerView!=null&&playerView.isFullScreen){
                        playerView.exitFullScreen();
                        break;
                    }
                }
                ret = super.onKeyDown(keyCode, event);
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the first intent carried no videos, adapter is null here and the new list is only
        // stored. Title and dot visibility are not recomputed for the new list.
        videoInfos= (List<PushVideoInfoBeen> ) intent.getExtras().getSerializable("pushVideoInfoBeens");;
        if(adapter!=null){
            // Because getItemPosition returns POSITION_NONE, this notify destroys and
            // re-instantiates every page, so players are rebuilt for the new list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With a page in full screen, the first back press only leaves full screen and a second
        // one closes the activity.
        View child = currentPage();
        if(child!=null){
            DetailPlayerView playerView= (DetailPlayerView) child.findViewById(R.id.push_player);
            if(playerView!=null&&playerView.isFullScreen){
                playerView.exitFullScreen();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Returns null when no adapter was created, before the first setPrimaryItem, or after the
     * primary page was destroyed.
     */
    private View currentPage() {
        return adapter != null ? adapter.currentPage : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. Only the player of the adapter's primary page is released,
        // and other instantiated pages are left alone.
        View child = currentPage();
        if(child!=null){
            DetailPlayerView playerView= (DetailPlayerView) child.findViewById(R.id.push_player);
            if(playerView!=null){
                playerView.release();
            }
        }
    }

    /**
     * Builds one player page per video. It keeps the primary page in currentPage and moves
     * playback from the old primary page to the new one when the selection changes.
     */
    public  class VideoAdapter extends PagerAdapter {
        /**
         * The view last passed to setPrimaryItem; destroyItem clears it so it never refers to a
         * removed page.
         */
        private View currentPage;

        @Override
        public int getCount() {
            return videoInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's view is its own key object, so identity comparison is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no root; the view is attached to the container below.
            View view=View.inflate(container.getContext(), R.layout.push_video_player_layout,null);
            DetailPlayerView playerView=view.findViewById(R.id.push_player);
            playerView.wrapWidth=false;
            playerView.setNeedPrepare(true);
            playerView.setThumbnail(videoInfos.get(position).getThumb_name());
            playerView.setVideoPath(videoInfos.get(position).getFile_name());
            // Only the page built at the current item starts playback here. Neighbour pages
            // start when they become the primary item.
            if (position == ((ViewPager) container).getCurrentItem()) {
                playerView.play();
            }
            playerView.setParent(playerParent);
            playerView.setNeedFastForward(false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object == currentPage) {
                currentPage = null;
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager calls setPrimaryItem again with the same object on each update, so the
            // identity check makes the pause/play swap happen once per page change. Example:
            // swiping from page 0 to page 1 pauses page 0's player and plays page 1's.
            if (object != null && object != currentPage) {
                View previous = currentPage;
                currentPage = (View) object;
                if (previous != null) {
                    DetailPlayerView oldPlayer = previous.findViewById(R.id.push_player);
                    if (oldPlayer != null) {
                        oldPlayer.pause();
                    }
                    DetailPlayerView newPlayer = currentPage.findViewById(R.id.push_player);
                    if (newPlayer != null) {
                        newPlayer.play();
                    }
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes notifyDataSetChanged drop every existing page instead of keeping it.
            return POSITION_NONE;
        }
    }

    /**
     * Shows the video pager in a Dialog with its own layout. Its page listener and title logic
     * mirror the activity's, and it reads the activity's videoInfos.
     */
    public class VideoDialog extends Dialog {

        private TextView titleView;
        private ViewPager viewPager;
        private ImageView firstDot;
        private ImageView secondDot;
        private TextView confirmButton;
        private float dimAmount = 0.5f;
        private Context context;
        private String path;

        public void setPath(String path) {
            this.path = path;
        }

        public VideoDialog(@NonNull Context context) {
            this(context, 0);
        }

        /**
         * Both constructors end here and always use R.style.IosDialogStyle; the themeResId
         * argument is not passed on.
         */
        public VideoDialog(@NonNull Context context, int themeResId) {
            super(context, R.style.IosDialogStyle);
            this.context = context;
        }

        @Override
        public void dismiss() {
            // The dialog is dismissed first. The player is then looked up on the pager child whose
            // index equals the current item, and that player is paused.
            super.dismiss();
            View child = viewPager.getChildAt(viewPager.getCurrentItem());
            if (child != null) {
                DetailPlayerView playerView = (DetailPlayerView) child.findViewById(R.id.push_player);
                if (playerView != null) {
                    playerView.pause();
                }
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_pic_show_layout);
            titleView = (TextView) findViewById(R.id.tv_title);
            viewPager = (ViewPager) findViewById(R.id.vp);
            firstDot = (ImageView) findViewById(R.id.iv_1);
            secondDot = (ImageView) findViewById(R.id.iv_2);
            confirmButton = (TextView) findViewById(R.id.tv_confirm);

            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            // Width is 80% of the screen width, for example 1080 px gives 864; the height is fixed
            // at 290 dp converted to pixels.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = ScreenUtils.dp2px(context, 290);
            window.setAttributes(lp);
            // Back and outside touches cannot close the dialog, so the confirm button is the only
            // way out shown here.
            setCancelable(false);

            setCanceledOnTouchOutside(false);
            if (videoInfos != null && videoInfos.size() > 0) {
                if (videoInfos.size() == 1) {
                    LogUtils.debug("==1212==");
                    firstDot.setVisibility(View.GONE);
                    secondDot.setVisibility(View.GONE);
                }
                if (videoInfos.get(0).getCamera() == 1) {
                    titleView.setText("前摄像头视频");
                } else if (videoInfos.get(0).getCamera() == 2) {
                    titleView.setText("后摄像头视频");
                }
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (videoInfos != null) {
                        if (videoInfos.get(position).getCamera() == 1) {
                            titleView.setText("前摄像头视频");
                        } else if (videoInfos.get(position).getCamera() == 2) {
                            titleView.setText("后摄像头视频");
                        }
                    }
                    if (position == 0) {
                        firstDot.setBackground(context.getResources().getDrawable(R.drawable.circle_sys));
                        secondDot.setBackground(context.getResources().getDrawable(R.drawable.circle_grey));
                    } else {
                        firstDot.setBackground(context.getResources().getDrawable(R.drawable.circle_grey));
                        secondDot.setBackground(context.getResources().getDrawable(R.drawable.circle_sys));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Assigns the activity's adapter field, so the activity's currentPage(), back handling
            // and onDestroy then act on the dialog's pager.
            adapter=new VideoAdapter();
            viewPager.setAdapter(adapter);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() pauses the current player before the host activity finishes.
                    dismiss();
                    VideoPlayDialogActivity.this.finish();
                }
            });
        }

    }
}
