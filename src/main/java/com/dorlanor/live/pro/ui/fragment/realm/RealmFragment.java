/*
 * Builds a two-page pager of RealmHotView and RealmMirrorView with two text buttons and a sliding
 * underline, and keeps all three in step through selectTab. initView looks up the views from
 * rootView. Button taps call selectTab directly, and pager swipes reach it through onPageSelected.
 * currentTab records the last selected page so the two paths do not loop. onResume and
 * onAuthSuccess read MainActivity.currentTab, so the host activity must be a MainActivity or the
 * casts throw ClassCastException.
 */
package com.dorlanor.live.pro.ui.fragment.realm;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.fragment.BaseFragment;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab host for the hot and mirror views; the two tab buttons switch pages, tapping the radio
 * container only posts an EventBus message.
 */
public class RealmFragment extends BaseFragment implements View.OnClickListener {

    private final static int TAB_HOT = 0;
    private final static int TAB_MIRROR = 1;

    private LinearLayout radioContainer;

    protected RelativeLayout radioLayout;

    private TextView hotButton;
    private TextView mirrorButton;

    private RealmHotView hotView;
    private RealmMirrorView mirrorView;
    private ViewPager viewPager;

    /**
     * initView fills this list with the hot view first and then the mirror view, so each list
     * index matches TAB_HOT and TAB_MIRROR.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private View blueMoveLine;
    private int currentTab = TAB_HOT;

    /**
     * Attaches an empty argument Bundle so that later getArguments calls return non-null.
     */
    public static BaseFragment newInstance() {
        Bundle args = new Bundle();
        RealmFragment fragment = new RealmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean needRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_realm;
    }

    @Override
    protected void initView() {
        hotButton = (TextView) rootView.findViewById(R.id.radioBtnHot);
        radioLayout = (RelativeLayout) rootView.findViewById(R.id.rl_radio);
        mirrorButton = (TextView) rootView.findViewById(R.id.radioBtnMirror);
        blueMoveLine = rootView.findViewById(R.id.blue_move_line);

        radioContainer = (LinearLayout) rootView.findViewById(R.id.radioContainer);
        // The container shares this click listener with both buttons, and onClick tells the three
        // apart by view id.
        radioContainer.setOnClickListener(this);
        hotButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        hotView = new RealmHotView();
        mirrorView = new RealmMirrorView();

        fragments.add(hotView);
        fragments.add(mirrorView);
        viewPager = (ViewPager)rootView.findViewById(R.id.vp);
        viewPager.setAdapter(new RealmAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // selectTab sets currentTab before calling setCurrentItem, so when a tap drives
                // the page change this test fails and selectTab is not entered a second time; only
                // a swipe gets through.
                if (position != currentTab) {
                    selectTab(position == TAB_HOT ? R.id.radioBtnHot : R.id.radioBtnMirror);
                }
            }
        });
        ImmersionBar.setTitleBar(getActivity(),radioLayout);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onAuthSuccess() {
        // Hides the title bar only while MainActivity's currentTab is 2; onResume uses 0 and 3 for
        // the same call.
        if (((MainActivity) activity).currentTab == 2)
            activity.hideTitleBar();
    }

    @Override
    public void onAuthFailure() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radioContainer:
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_17, null));
                break;
            case R.id.radioBtnHot:
            case R.id.radioBtnMirror:
                selectTab(v.getId());
                break;
        }
    }

    /**
     * Takes a button id rather than a tab index, and any other id changes nothing. Each branch
     * recolors both buttons, updates currentTab, moves the pager, then animates the underline.
     */
    private void selectTab(int checkId) {
        switch (checkId){
            case R.id.radioBtnHot:
                hotButton.setTextColor(getResources().getColor(R.color.blue_03));
                mirrorButton.setTextColor(getResources().getColor(R.color.white));


                currentTab = TAB_HOT;
                viewPager.setCurrentItem(0);
                // Slides the line from one underline width back to 0, and the mirror branch does
                // the reverse, so the line moves by exactly its own width, for example 120 px.
                // Before layout getWidth returns 0, so the line does not move.
                ObjectAnimator obj = ObjectAnimator.ofFloat(blueMoveLine, "translationX",
                        blueMoveLine.getWidth(), 0f);
                obj.start();
                break;
            case R.id.radioBtnMirror:
                hotButton.setTextColor(getResources().getColor(R.color.white));
                mirrorButton.setTextColor(getResources().getColor(R.color.blue_03));

                currentTab = TAB_MIRROR;
                viewPager.setCurrentItem(1);
                ObjectAnimator obj2 = ObjectAnimator.ofFloat(blueMoveLine, "translationX", 0f, blueMoveLine.getWidth());
                obj2.start();
                break;
        }
    }


    @Override
    public void onResume() {
        // activity can be null before attach, and then only super.onResume runs.
        if (activity != null) {
            if (((MainActivity) activity).currentTab == 0 ||
                    ((MainActivity) activity).currentTab == 3) {
                activity.hideTitleBar();
            }
            LogUtils.error("===currentSelectTab==" + ((MainActivity) activity).currentTab);

            // The flag is static on RealmHotView, so it applies to every instance of that class.
            RealmHotView.autoPlay = true;

            // Posted before super.onResume runs, on every resume while an activity is present.
            EventBus.getDefault().post(new EventBusMsg(13, null));

        }
        super.onResume();
    }

    /**
     * Works like the photo section's adapter and is backed by the same kind of list, holding two
     * pages once initView has run.
     */
    class RealmAdapter extends FragmentPagerAdapter{

        public RealmAdapter(FragmentManager fm) {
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
