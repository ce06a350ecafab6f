package com.torneren.V3.widget.photoview;

import android.view.View;

/**
 * Listener types of PhotoView.
 */
public class PhotoViewAttacher {

    /** A tap on the photo; x and y are fractions (0..1) of the view's width and height. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
