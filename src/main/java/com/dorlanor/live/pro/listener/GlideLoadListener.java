/*
 * Forwards a successful Glide image load, along with the video info and the two views captured at
 * construction, to a PicLoadSuccessListener. A failed load is not reported. Both callbacks return
 * false, so Glide still applies the result to its target itself.
 */
package com.dorlanor.live.pro.listener;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlanor.live.pro.bean.MapVideoInfo;

public class GlideLoadListener implements RequestListener<String, GlideDrawable> {
    private MapVideoInfo mVideoInfo;
    private PicLoadSuccessListener mListener;
    private View mView;
    private ImageView mImageView;

    public GlideLoadListener(MapVideoInfo videoInfo, View view, ImageView imageView, PicLoadSuccessListener listener) {
        mVideoInfo = videoInfo;
        mListener = listener;
        mView = view;
        mImageView = imageView;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Failure is dropped silently, and returning false leaves Glide to show any error drawable
        // it was given.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (mListener != null) {
            // Hands back exactly the objects passed to the constructor, so each instance serves
            // one item. If the listener is null, the event is ignored.
            mListener.onLoadSuccess(resource, mVideoInfo, mView, mImageView);
        }
        // Returning false lets Glide still set the drawable on the target after the callback.
        return false;
    }


    public interface PicLoadSuccessListener {
        void onLoadSuccess(GlideDrawable glideDrawable, MapVideoInfo mapLoadInfo, View view, ImageView imageView);
    }

}
