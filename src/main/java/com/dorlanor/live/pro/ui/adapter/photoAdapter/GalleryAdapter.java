/*
 * Shows PictureInfo thumbnails, reusing each row through a GalleryHolder stored as its tag.
 * getView loads the decoded thumbnailUrl with Glide and shows a flag icon for pictures whose
 * pictureType parses to 4.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    private List<PictureInfo> pictures;

    public GalleryAdapter(List<PictureInfo> pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows; getItem and getView expect a non-null list
        // whenever rows exist.
        if (pictures != null && pictures.size() > 0) {
            return pictures.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryHolder galleryHolder;
        if (convertView == null) {
            // Inflated once per row, then reused through the holder tag.
            convertView = View.inflate(parent.getContext(), R.layout.photo_browm_item, null);
            galleryHolder = new GalleryHolder(convertView);
            convertView.setTag(galleryHolder);
        } else {
            galleryHolder = (GalleryHolder) convertView.getTag();
        }
        // Out-of-range positions and null entries are left unbound.
        if (position < pictures.size() && pictures.get(position) != null) {
            PictureInfo info = pictures.get(position);
            // pictureType must be a numeric string, since Integer.valueOf throws otherwise. The
            // flag is set or cleared on every bind so a reused row does not keep it.
            if (Integer.valueOf(info.pictureType) == 4) {
                galleryHolder.flagImage.setVisibility(View.VISIBLE);
            } else {
                galleryHolder.flagImage.setVisibility(View.GONE);
            }
            // ic_photo_album3x is shown if the load fails.
            Glide.with(parent.getContext()).load(ActivityUtils.decodeUrl(info.thumbnailUrl)).error(R.drawable.ic_photo_album3x).into(galleryHolder.photoImage);
        }
        return convertView;
    }


    private class GalleryHolder {
        private View rootView;
        private ImageView photoImage;
        private ImageView flagImage;

        public GalleryHolder(View rootView) {
            this.rootView = rootView;
            this.photoImage = (ImageView) rootView.findViewById(R.id.iv_photo);
            this.flagImage = (ImageView) rootView.findViewById(R.id.iv_flag);
        }
    }
}
