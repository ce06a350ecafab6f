/*
 * Shows the photo section as a title bar over a paging area, with a two-sided tab control kept in
 * step with the pager in both directions. ButterKnife fills the view fields in onCreateView.
 * setupTabsAndPager, called from initView, registers for EventBus, builds the child list and wires
 * the listeners, and onDestroy undoes the registration. EventBus messages change the time-type
 * label and timeType. Visibility changes report page start and end to MobclickAgent and, when
 * shown, call requestCloudAlbums on the album child.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.NoScrollViewPager;
import com.dorlanor.live.pro.supprt.view.ScrollTabLayout;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dao.PictureDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoFragment extends BaseFragment{
    /**
     * Backs PhotoPagerAdapter, whose count and items come straight from this list, so it must be
     * filled before setAdapter.
     */
    private  List<Fragment> fragments;
    private  MomentFragment momentFragment;
    private  PhotoAltemFragment altemFragment;
    private  PictureDao pictureDao;

    @Bind(R.id.scroll_tab)
    ScrollTabLayout scrollTab;

    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    @Bind(R.id.tv_time_type)
    TextView tvTimeType;

    @Bind(R.id.ll_time_switcher)
    LinearLayout llTimeSwitcher;

    @Bind(R.id.iv_search)
    ImageView ivSearch;

    @Bind(R.id.ll_search)
    LinearLayout llSearch;

    @Bind(R.id.vp)
    NoScrollViewPager vp;
    /**
     * Holds 0 or 1, set by EventBus messages together with the tvTimeType label, and starts at 0.
     */
    private int timeType =0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_photo;
    }
    @Override
    protected void initView() {
        setupTabsAndPager();

    }
    private void setupTabsAndPager() {
        // Paired with the unregister in onDestroy, so events keep arriving for the fragment's
        // whole lifetime, including while its view is unbound.
        EventBus.getDefault().register(this);
        fragments =new ArrayList<>();
        altemFragment =new PhotoAltemFragment();
        fragments.add(altemFragment);
        // getChildFragmentManager nests the pages inside this fragment's lifecycle.
        vp.setAdapter(new PhotoPagerAdapter(getChildFragmentManager()));
        ImmersionBar.setTitleBar(getActivity(),rlTitle);
        scrollTab.setOnTabOnclickListener(new ScrollTabLayout.TabOnclickListener() {
            @Override
            public void onTabChanged(boolean leftSelect) {
                // Left maps to page 0 and right to page 1, both with smooth scrolling.
                if(leftSelect){
                    vp.setCurrentItem(0,true);
                }else{
                    vp.setCurrentItem(1,true);
                }
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only scrolling out of page 0 moves the indicator. The offset runs from 0 to 1
                // across the swipe, so with a move distance of 200 and an offset of 0.5 the tab is
                // shifted by 100.
                if(position==0){
                    float x = scrollTab.getMoveDistance()*positionOffset;
                    scrollTab.setOffset(x);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab selection in step when the page changes by swiping rather than by
                // tapping.
                if(position==0){
                    scrollTab.selectLeft();
                }else{
                    scrollTab.selectRight();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onAuthSuccess() {

    }

    @Override
    public void onAuthFailure() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass inflates the layout and binding must follow on the returned view, so the
        // annotated fields stay null until this line has run.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment keeps no destroyed views; the null checks in
        // onEventMsg cover messages that arrive after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the fragment is attached, so the album request is guarded by
        // isAdded and a non-null child.
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.debug("==相册==");
        if(isVisibleToUser) {
            // The same page name goes to onPageStart and onPageEnd so MobclickAgent can pair them.
            MobclickAgent.onPageStart("相册");
            if(altemFragment!=null && isAdded()) {
                altemFragment.requestCloudAlbums();
            }
        }else{
            MobclickAgent.onPageEnd("相册");
        }
    }

    @Subscribe
    public void onEventMsg(EventBusMsg msg){
        // Codes 24 and 25 set the label and timeType to 0 and 1. Code 9 resets both to 0 only when
        // PhoneUtils.hasRecordMirrorImei returns true, and any other code changes nothing.
        if(msg.code == 24 ){
            if(tvTimeType!=null) tvTimeType.setText(R.string.month_1);
            timeType=0;
        }else if(msg.code == 25){
            if(tvTimeType!=null) tvTimeType.setText(getString(R.string.year));
            timeType=1;
        } else if (msg.code == 9){
            if(PhoneUtils.hasRecordMirrorImei()){
                timeType=0;
                if(tvTimeType!=null) tvTimeType.setText(R.string.month_1);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the fragment during
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Serves pages from the outer fragments list. FragmentPagerAdapter keeps created pages in the
     * child fragment manager and calls getItem only for a page it does not already hold.
     */
    public class PhotoPagerAdapter extends FragmentPagerAdapter{

        public PhotoPagerAdapter(FragmentManager fm) {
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
