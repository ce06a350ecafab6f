// Stand-in for handmark Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshScrollView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView view = new ScrollView(context, attrs);
        // No id here; the library gives its scroll view its own id.
        view.setId(View.NO_ID);
        return view;
    }
}
