/*
 * Links ComboDetailActivity's @Bind fields to their views by resource id and clears them again.
 * bind looks up every view with findRequiredView, so a layout missing any of these ids fails here,
 * not later when the field is used. castView converts each view to the field's declared type.
 * unbind sets every field to null, which is why code that runs late, such as initTitleBar, checks
 * rl before using it.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class ComboDetailActivity$$ViewBinder<T extends ComboDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the field so that a lookup or cast failure reports which
        // binding broke.
        target.tvComboTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_combo_title, "field 'tvComboTitle'"), R.id.tv_combo_title, "field 'tvComboTitle'");
        target.rlComboTitle = finder.castView((View) finder.findRequiredView(source, R.id.rl_combo_title, "field 'rlComboTitle'"), R.id.rl_combo_title, "field 'rlComboTitle'");
        target.tvComboLastNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_combo_last_num, "field 'tvComboLastNum'"), R.id.tv_combo_last_num, "field 'tvComboLastNum'");
        target.tvComboTotalTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_combo_total_title, "field 'tvComboTotalTitle'"), R.id.tv_combo_total_title, "field 'tvComboTotalTitle'");
        target.tvComboTotalNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_combo_total_num, "field 'tvComboTotalNum'"), R.id.tv_combo_total_num, "field 'tvComboTotalNum'");
        target.llComboTotal = finder.castView((View) finder.findRequiredView(source, R.id.ll_combo_total, "field 'llComboTotal'"), R.id.ll_combo_total, "field 'llComboTotal'");
        target.tvComboDeadTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_combo_dead_time, "field 'tvComboDeadTime'"), R.id.tv_combo_dead_time, "field 'tvComboDeadTime'");
        target.rlComboLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_combo_layout, "field 'rlComboLayout'"), R.id.rl_combo_layout, "field 'rlComboLayout'");
        // rl is the RecyclerView that showPlateList fills; it is bound with the others, so it is
        // set as soon as bind returns.
        target.rl = finder.castView((View) finder.findRequiredView(source, R.id.rl, "field 'rl'"), R.id.rl, "field 'rl'");
        target.tvDealName = finder.castView((View) finder.findRequiredView(source, R.id.tv_deal_name, "field 'tvDealName'"), R.id.tv_deal_name, "field 'tvDealName'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, each bound field reads null, and any later callback on the activity must
        // check a field before using it.
        target.tvComboTitle = null;
        target.rlComboTitle = null;
        target.tvComboLastNum = null;
        target.tvComboTotalTitle = null;
        target.tvComboTotalNum = null;
        target.llComboTotal = null;
        target.tvComboDeadTime = null;
        target.rlComboLayout = null;
        target.rl = null;
        target.tvDealName = null;
    }
}
