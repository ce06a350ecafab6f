/*
 * Binds the fragment's two view fields, rl and layNewll, by view id, and nulls them again on
 * unbind. findRequiredView throws when an id is absent, naming the field in its message.
 */
package com.dorlanor.live.pro.ui.fragment.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class PhotoAltemFragment$$ViewBinder<T extends PhotoAltemFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");

        view = finder.findRequiredView(source, R.id.lay_newll, "field 'layNewll'");
        target.layNewll = finder.castView(view, R.id.lay_newll, "field 'layNewll'");
    }

    /**
     * After this, both fields are null, so later code must check them, as setupAdapter does for
     * rl.
     */
    @Override public void unbind(T target) {
        target.rl = null;
        target.layNewll = null;
    }
}
