/*
 * Hosts two guide pages in a NoScrollViewPager. onCreate registers on the default EventBus, binds
 * vp, adds AssociatedFragment then AssociaedMirrorFragment, and sets a pager adapter that reads
 * the shared fragments list. Back on a later page returns to page 0, while back on page 0 marks
 * first use as done and closes. Either of two event codes also closes the screen, and onDestroy
 * unregisters.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.NoScrollViewPager;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewUserDeviceGuideActivity extends AppCompatActivity {


    @Bind(R.id.vp)
    NoScrollViewPager vp;
    /**
     * List order is page order. getItem and getCount read this list, so it must be filled before
     * the adapter is set.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_guide);
        ButterKnife.bind(this);
        fragments.add(new AssociatedFragment());
        fragments.add(new AssociaedMirrorFragment());
        vp.setAdapter(new PagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Switches pages with animation; with the two fragments added in onCreate, index is 0 or 1.
     */
    public void setCurrentPage(int index){
        vp.setCurrentItem(index,true);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, NewUserDeviceGuideActivity.class);
        context.startActivity(intent);
    }


    class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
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
    public void onBackPressed() {
        if(vp.getCurrentItem() == 0){
            // Cleared only when leaving from the first page; backing out of page 1 just returns to
            // page 0 and leaves the flag as it was.
            PreferencesUtils.setFirstUseApp(NewUserDeviceGuideActivity.this, false);
            super.onBackPressed();
        }else{
            setCurrentPage(0);
        }

    }

    @Subscribe
    public void onEventMessage(EventBusMsg event) {
        if (event.code == EventBusMsg.MSG_52) {
            finish();
        }
        if(event.code == EventBusMsg.MSG_143){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
