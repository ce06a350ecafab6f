// Stand-in for PhotoView's com.github.chrisbanes.photoview.OnOutsidePhotoTapListener: a tap on the
// view outside the displayed photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
