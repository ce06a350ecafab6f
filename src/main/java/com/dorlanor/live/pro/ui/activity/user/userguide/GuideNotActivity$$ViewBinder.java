/*
 * ButterKnife view binder for GuideNotActivity. bind looks up the title bar and the two option
 * rows by id and casts each to its field's type. unbind sets the fields back to null. A missing id
 * or a mismatched view type makes bind fail.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

/**
 * The generic bound lets this binder serve GuideNotActivity and any subclass of it.
 */
public class GuideNotActivity$$ViewBinder<T extends GuideNotActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name appears only in the error raised when the view is absent or of
        // another type.
        target.titleBar = (CommonTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'"), R.id.titleBar, "field 'titleBar'");
        target.bindScanCode = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bind_scan_code, "field 'bindScanCode'"), R.id.bind_scan_code, "field 'bindScanCode'");
        target.bindWifi = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bind_wifi, "field 'bindWifi'"), R.id.bind_wifi, "field 'bindWifi'");
    }

    @Override
    public void unbind(T target) {
        // Releases the view references when the binding is undone.
        target.titleBar = null;
        target.bindScanCode = null;
        target.bindWifi = null;
    }
}
