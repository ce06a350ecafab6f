/*
 * Supplies a ViewPager with fragments from a list given by the caller.
 */
package com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ComboPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public ComboPagerAdapter(FragmentManager fm ,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Leaves the list null, so the pager reports no pages until a list is given.
     */
    public ComboPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }
    @Override
    public Fragment getItem(int position) {
        return  fragments.get(position);
      }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so getItem is not asked for any page.
        return fragments!=null&&fragments.size()>0?fragments.size():0;
    }
}
