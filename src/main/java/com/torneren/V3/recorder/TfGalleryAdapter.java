/*
 * Shows a gallery grid of TfInfo entries, one thumbnail cell per entry, loaded with Glide. Entries
 * whose value is 4 get the flag overlay and load from the thumbnail URL, while the rest load from
 * the main URL; any entry whose file name contains "3d" shows a bundled drawable instead of a
 * network image. getView reuses recycled cells by keeping a GalleryHolder in each view's tag.
 */
package com.torneren.V3.recorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torneren.V3.R;
import com.torneren.V3.util.LogUtils;
import com.bumptech.glide.Glide;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.TfInfo;

import java.util.List;

public class TfGalleryAdapter extends BaseAdapter {

    /**
     * Kept as the same list the caller passed in, so later changes to that list appear in this
     * adapter.
     */
    private List<TfInfo> tfInfos;

    public TfGalleryAdapter(List<TfInfo> tfInfos) {
        this.tfInfos = tfInfos;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero items, so getView and getItem are never asked for a
        // position.
        return tfInfos != null && tfInfos.size() > 0 ? tfInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tfInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent != null) {
            GalleryHolder holder;
            // A new cell is inflated once and its holder stored in the tag, so a recycled cell
            // skips the view lookups.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.photo_tf_item, null);
                holder = new GalleryHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GalleryHolder) convertView.getTag();
            }
            LogUtils.logDebug("==Tf卡删除成功===tfInfos=00=" + tfInfos.size());
            TfInfo tfInfo = tfInfos.get(position);
            // Set visible on every bind, so a recycled cell never keeps an earlier visibility.
            holder.galleryLayout.setVisibility(View.VISIBLE);
            // value 4 marks a video, anything else is shown as a photo
            if (Integer.valueOf(tfInfo.getValue()) == 4) {
                holder.flagView.setVisibility(View.VISIBLE);
                // The same bundled drawable serves as both image and placeholder, so no URL is
                // resolved for "3d" files.
                if (tfInfo.getFileName().contains("3d")) {
                    Glide.with(parent.getContext()).load(R.drawable.xc_3d_sp).placeholder(R.drawable.xc_3d_sp).into(holder.photoView);
                } else {
                    Glide.with(parent.getContext())
                            .load(ActivityUtils.resolveUrl(tfInfo.getThumbnailUrl()))
                            .placeholder(R.drawable.ic_photo_album3x).into(holder.photoView);
                }
            } else {
                // Hidden explicitly because a recycled cell may still show the flag from an
                // earlier video entry.
                holder.flagView.setVisibility(View.GONE);
                if (tfInfo.getFileName().contains("3d")) {
                    Glide.with(parent.getContext()).load(R.drawable.xc_3d_pic).placeholder(R.drawable.xc_3d_pic).into(holder.photoView);
                } else {
                    Glide.with(parent.getContext())
                            .load(ActivityUtils.resolveUrl(tfInfo.getUrl()))
                            .placeholder(R.drawable.ic_photo_album3x).into(holder.photoView);
                }

            }
        }
        return convertView;
    }

    /**
     * Caches the views of one inflated photo_tf_item cell, so they are found once per cell and not
     * on every bind.
     */
    private class GalleryHolder {
        private ImageView photoView;
        private ImageView flagView;
        private View rootView;
        private RelativeLayout galleryLayout;

        public GalleryHolder(View rootView) {
            this.rootView = rootView;
            photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
            flagView = (ImageView) rootView.findViewById(R.id.iv_flag);
            galleryLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gally);
        }
    }
}
