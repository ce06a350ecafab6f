package com.xj.common_lib.widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

/**
 * The thumbnail strip of the TF-card detail screens: items spaced apart, the ones beside the
 * selected item dimmed.
 */
public class WGallery extends EcoGalleryAdapterView<SpinnerAdapter> {

    public WGallery(Context context) {
        this(context, null);
    }

    public WGallery(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public WGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSpacing((int) (8 * getResources().getDisplayMetrics().density));
        setUnselectedAlpha(0.6f);
    }
}
