/*
 * Wires a MainLiveFragment's annotated view fields to the views of its inflated layout and clears
 * them again later. ButterKnife calls bind with the layout root as source, then unbind once those
 * views go away, so the fragment should not use these fields after unbind.
 */
package com.dorlanor.live.pro.ui.fragment.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

/**
 * ButterKnife 自动为我们创建了这个类
 */

public class MainLiveFragment$$ViewBinder<T extends MainLiveFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws, naming the quoted field, if the id is absent from the layout;
        // castView then converts the view to the field's declared type.
        target.liveContainer = finder.castView((View) finder.findRequiredView(source, R.id.live_container, "field 'liveContainer'"), R.id.live_container, "field 'liveContainer'");
        target.tvLeft = finder.castView((View) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'"), R.id.tv_left, "field 'tvLeft'");
        target.ivRight = finder.castView((View) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'"), R.id.iv_right, "field 'ivRight'");
        target.rlTitle = finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
        target.content = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops the fragment's references to the released view tree.
        target.liveContainer = null;
        target.tvLeft = null;
        target.ivRight = null;
        target.rlTitle = null;
        target.content = null;
    }
}
