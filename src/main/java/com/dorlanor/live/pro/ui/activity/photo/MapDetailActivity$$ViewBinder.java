/*
 * Connects MapDetailActivity's @Bind fields to their views when ButterKnife.bind runs. bind looks
 * up each id in the source, requiring it to be present, and casts the view into the matching
 * field. unbind sets the same five fields back to null.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class MapDetailActivity$$ViewBinder<T extends MapDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the id is absent, so every id
        // here must exist in the activity's content view.
        view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
        target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
        target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields releases the view references; the order only mirrors bind.
        target.llBack = null;
        target.rlTitle = null;
        target.tvTitle = null;
        target.llSearch = null;
        target.rl = null;
    }
}
