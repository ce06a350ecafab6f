/*
 * Binds the fragment's two views by resource id: bind finds each required view in the source and
 * casts it into the target's list and listContainer fields, and unbind sets both fields back to
 * null.
 */
package com.dorlanor.live.pro.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;

public class HistoryLiveFragment$$ViewBinder<T extends HistoryLiveFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.list, "field 'list'");
		target.list = finder.castView(view, R.id.list, "field 'list'");
		view = finder.findRequiredView(source, R.id.list_container, "field 'listContainer'");
		target.listContainer = finder.castView(view, R.id.list_container, "field 'listContainer'");
	}

	@Override
	public void unbind(T target) {
		target.list = null;
		target.listContainer = null;
	}
}
