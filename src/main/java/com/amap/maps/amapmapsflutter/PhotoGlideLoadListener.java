/*
 * Adapts a Glide request to the PicLoadSuccessListener callback. It carries the MapLoadInfo of the
 * marker being built, so the receiver knows which cluster the result belongs to. Success and
 * failure both reach the same method, and a null listener turns both callbacks into no-ops.
 */
package com.amap.maps.amapmapsflutter;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener of a cluster marker's image: tells the loaded drawable (null when loading failed) with its
 * MapLoadInfo; Glide still puts the image into its target.
 */
public class PhotoGlideLoadListener implements RequestListener<String, GlideDrawable> {
    private final MapLoadInfo loadInfo;
    private final PicLoadSuccessListener listener;

    /**
     * The listener may be null. The loadInfo is handed back unchanged with the result.
     */
    public PhotoGlideLoadListener(MapLoadInfo loadInfo, PicLoadSuccessListener listener) {
        this.loadInfo = loadInfo;
        this.listener = listener;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        if (listener != null) {
            listener.onPicLoadFinish(null, loadInfo);
        }
        // Returning false leaves Glide to carry on with its own failure handling, such as setting
        // an error drawable on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        if (listener != null) {
            listener.onPicLoadFinish(resource, loadInfo);
        }
        // Returns false as on failure; returning true would stop Glide from setting the resource
        // on the target itself.
        return false;
    }

    public interface PicLoadSuccessListener {
        void onPicLoadFinish(Drawable drawable, MapLoadInfo info);
    }
}
