/*
 * Shows a two-page pager, with snapshots at position 0 and parking at 1, behind a left/right tab
 * control. It keeps red notice dots in step with flags shared through BaseApplication. Tapping a
 * tab switches the page, clears that side's flag and dot, stores the chosen index in
 * BaseApplication.journeyTabIndex and posts an EventBus message with code 66. The subscriber
 * handles code 66 by working out both tab dots again from the flags and that index. Code 64
 * re-posts 66, 67 sets the park dot and 68 hides it. The fragment subscribes to EventBus once its
 * view exists and unsubscribes in onDestroyView.
 */
package com.dorlanor.live.pro.ui.fragment.journey;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.NoScrollViewPager;
import com.dorlanor.live.pro.supprt.view.ScrollTabLayout;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.dorlanor.live.pro.ui.fragment.photo.ParkFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JourneyPlayBackFragment extends BaseFragment {


    @Bind(R.id.ll_delete)
    RelativeLayout llDelete;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.vp)
    NoScrollViewPager vp;
    @Bind(R.id.tv_left_red)
    TextView tvLeftRed;
    @Bind(R.id.tv_right_red)
    TextView tvRightRed;
    @Bind(R.id.img_park)
    ImageView imgPark;
    @Bind(R.id.tv_park_red)
    TextView tvParkRed;
    @Bind(R.id.scroll_tab_jouny)
    ScrollTabLayout scrollTabJouny;
    private JourneySnapShootFragment snapShootFragment;
    private ParkFragment parkFragment;
    private boolean firstLoad = true;
    /**
     * Pages in pager order. MyAdapter reads this list directly, so list position equals page
     * position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * These are compared with BaseApplication.journeyTabIndex to tell which page is selected. 0
     * and 1 match the pager positions set in onTabChanged.
     */
    private int leftIndex = 0;
    private int rightIndex = 1;
    private boolean isDataLoaded = false;
    private boolean skipRefresh = false;
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_journey_play_back;
    }

    @Override
    protected void initView() {
        setupViews();
    }

    private void setupViews() {
        EventBus.getDefault().register(this);
        ImmersionBar.setTitleBar(getActivity(), rlTitle);
        // The page list is rebuilt from scratch. Clearing it first stops a second setup from
        // leaving four pages.
        fragments.clear();
        snapShootFragment = new JourneySnapShootFragment();
        fragments.add(snapShootFragment);
        parkFragment = new ParkFragment();
        fragments.add(parkFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        vp.setAdapter(adapter);
        ivDelete.setImageResource(R.drawable.bt__play_back_delete3x);
        scrollTabJouny.setOnTabOnclickListener(new ScrollTabLayout.TabOnclickListener() {
            @Override
            public void onTabChanged(boolean isLeft) {
                LogUtils.log("行程===isLeft="+isLeft);
                // Each branch sets the stored index before posting code 66. The handler then sees
                // the tapped side as current and keeps its dot hidden.
                if (isLeft) {
                    vp.setCurrentItem(0,true);
                    tvLeftRed.setVisibility(View.GONE);
                    BaseApplication.hasSnapshotNotice = false;
                    BaseApplication.journeyTabIndex = leftIndex;
                    scrollTabJouny.selectLeft();
                } else {
                    vp.setCurrentItem(1,true);
                    tvRightRed.setVisibility(View.GONE);
                    BaseApplication.hasParkNotice = false;
                    BaseApplication.journeyTabIndex = rightIndex;
                    scrollTabJouny.selectRight();
                }
                PhoneUtils.setSwitcherTag(BaseApplication.switchTypeJourney);
                // Posting 66 makes every subscriber, this fragment included, redraw the tab dots
                // from the updated flags.
                EventBus.getDefault().post(new EventBusMsg(66,null));
            }
        });
        LogUtils.log("行程选择====");
        vp.setCurrentItem(0,true);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        skipRefresh = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log("==行程==");
        if (isVisibleToUser) {
            MobclickAgent.onPageStart("行程");
        } else {
            MobclickAgent.onPageEnd("行程");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This fills the @Bind fields from the inflated view. The isRegistered check avoids
        // registering the fragment with EventBus a second time.
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before the view fields are nulled by unbind, so no event handler runs
        // against cleared views.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }


    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        // Example: hasParkNotice is true and journeyTabIndex is 0 (left). The right dot is shown.
        // With an index of 1 instead, the notice counts as seen: the flag is cleared and the dot
        // hidden. The snapshot flag is handled the same way against leftIndex.
        if (msg.code == 66) {
            // While isJourneyTabShown is false, code 66 leaves both dots and both flags unchanged.
            if (BaseApplication.isJourneyTabShown) {
                if (BaseApplication.hasParkNotice) {
                    if (BaseApplication.journeyTabIndex == rightIndex) {
                        tvRightRed.setVisibility(View.GONE);
                        BaseApplication.hasParkNotice = false;
                    } else {
                        tvRightRed.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvRightRed.setVisibility(View.GONE);
                }
                if (BaseApplication.hasSnapshotNotice) {
                    if (BaseApplication.journeyTabIndex == leftIndex) {
                        tvLeftRed.setVisibility(View.GONE);
                        BaseApplication.hasSnapshotNotice = false;
                    } else {
                        tvLeftRed.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvLeftRed.setVisibility(View.GONE);
                }

            }
        }else if (msg.code == 64){
            // Code 64 is passed on as 66, so the dot logic lives in one place.
            EventBus.getDefault().post(new EventBusMsg(66,null));
        }else  if (msg.code == 67){
            //显示停车红点
            if (PhoneUtils.isParkTipEnabled()){
                // The park dot follows hasSnapshotNotice here. When isParkTipEnabled is false, the
                // dot keeps whatever state it already had.
                if (BaseApplication.hasSnapshotNotice) {
                    tvParkRed.setVisibility(View.VISIBLE);
                }else {
                    tvParkRed.setVisibility(View.GONE);
                }
            }
        }else if (msg.code == 68){
            //清除标志
            tvParkRed.setVisibility(View.GONE);
        }
    }


    /**
     * Takes its page count and pages from the shared fragments list. FragmentPagerAdapter keeps
     * pages it has created in the child manager, so getItem runs only when a page is first needed.
     */
    class MyAdapter extends FragmentPagerAdapter {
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
}
