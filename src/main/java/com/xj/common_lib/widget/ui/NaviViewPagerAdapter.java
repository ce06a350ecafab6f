/*
 * Serves a list of prebuilt page views to a ViewPager, using each view itself as its page key. The
 * list is held by reference, so later changes to it show up in getCount.
 */
package com.xj.common_lib.widget.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NaviViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public NaviViewPagerAdapter(List<View> views) {
        this.views = views;
    }
    /**
     * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));//删除页卡
    }

    /**
     * 这个方法用来实例化页卡
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) { // 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
        // Views are tagged "viewpager" plus their position and added at index 0; returning the
        // view lets isViewFromObject compare by identity.
        views.get(position).setTag("viewpager" + position);
        container.addView(views.get(position), 0);// 添加页卡
        return views.get(position);
    }

    // 返回要滑动的view的个数
    @Override
    public int getCount() {
        return views.size();
    }

    // isViewFromObject(View view, Object object) 这个方法用来判断instantiateItem(ViewGroup container, int position)
    // 这个函数所返回来的Key与一个页面视图是否是 由这个Key所对应的
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setViews(List<View> views) {
        // Only replaces the reference; nothing here calls notifyDataSetChanged.
        this.views = views;
    }
}
