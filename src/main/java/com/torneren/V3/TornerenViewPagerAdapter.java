/*
 * FragmentPagerAdapter over a list of fragments supplied by the caller. It returns null for
 * positions outside the list and reports zero pages for a null list.
 */
package com.torneren.V3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewPager适配器
 */

public class TornerenViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TornerenViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so the pager sees changes to it only after
        // notifyDataSetChanged.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
          super.setPrimaryItem(container, position, object);
    }
}
