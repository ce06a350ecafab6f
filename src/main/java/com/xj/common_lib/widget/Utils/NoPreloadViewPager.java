package com.xj.common_lib.widget.Utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the TF card and album screens. Pages are kept by the support ViewPager, which
 * keeps at least the neighbouring page (an offscreen limit below 1 counts as 1).
 */
public class NoPreloadViewPager extends ViewPager {

    /** The page listener the screens set on this pager. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
