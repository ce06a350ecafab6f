/*
 * Reports both outcomes of a Glide load through one onLoadSuccess callback. The callback receives
 * the drawable on success or null on failure, together with the MapLoadInfo stored at
 * construction. Neither callback consumes the event.
 */
package com.dorlanor.live.pro.listener;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlanor.live.pro.bean.MapLoadInfo;

public class PhotoGlideLoadListener implements RequestListener<String, GlideDrawable> {
    private MapLoadInfo mLoadInfo;
    private PicLoadSuccessListener mListener;
    public PhotoGlideLoadListener(MapLoadInfo loadInfo, PicLoadSuccessListener listener) {
        mLoadInfo = loadInfo;
        mListener = listener;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        if (mListener != null) {
            // A failed load arrives as onLoadSuccess with a null drawable, so implementations must
            // null-check the drawable to tell failure from success.
            mListener.onLoadSuccess(null, mLoadInfo);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if (mListener != null) {
            // Success passes the loaded drawable, and a null listener simply skips the call.
            mListener.onLoadSuccess(resource, mLoadInfo);
        }
        // Returning false leaves Glide to place the resource on the target as usual.
        return false;
    }

    public interface PicLoadSuccessListener {
        void onLoadSuccess(GlideDrawable glideDrawable, MapLoadInfo mapLoadInfo);
    }

}
