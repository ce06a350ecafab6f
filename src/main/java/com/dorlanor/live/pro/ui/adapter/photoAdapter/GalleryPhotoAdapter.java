/*
 * Shows PictureBeen items as thumbnails, treating entries whose URL ends in .mp4 or .ts as videos.
 * For each row, getView shows flagImage for videos and hides it for pictures. It then either loads
 * a bundled drawable when getCamera() returns 4, or loads the decoded url_thumb with Glide.
 */
package com.dorlanor.live.pro.ui.adapter.photoAdapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.util.List;

public class GalleryPhotoAdapter extends BaseAdapter {
    private List<PictureBeen> pictures;

    public GalleryPhotoAdapter(List<PictureBeen> pictures) {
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
            convertView = View.inflate(parent.getContext(), R.layout.photo_browm_item, null);
            galleryHolder = new GalleryHolder(convertView);
            convertView.setTag(galleryHolder);
        } else {
            galleryHolder = (GalleryHolder) convertView.getTag();
        }
        // Out-of-range positions and null entries are left unbound.
        if (position < pictures.size() && pictures.get(position) != null) {
            PictureBeen info = pictures.get(position);

            // TextUtils.isEmpty handles a null URL before endsWith runs, and an empty URL counts
            // as a picture. For example, "clip.ts" gives a video row with the flag shown, while
            // "img.jpg" or "" gives a picture row with it hidden. The match is case-sensitive, so
            // "clip.MP4" is treated as a picture.
            if (TextUtils.isEmpty(info.getUrl()) || !(info.getUrl().endsWith(".mp4") || info.getUrl().endsWith(".ts"))) {
                galleryHolder.flagImage.setVisibility(View.GONE);


                // Camera 4 ignores the URL and shows the bundled xc_3d_pic image, center-cropped.
                // Any other camera loads the decoded url_thumb and falls back to ic_photo_album3x.
                if (info.getCamera() == 4) {
                    Glide.with(parent.getContext()).load(Integer.valueOf(R.drawable.xc_3d_pic)).error(R.drawable.xc_3d_pic).centerCrop().into(galleryHolder.photoImage);
                } else {
                    Glide.with(parent.getContext()).load(ActivityUtils.decodeUrl(info.getUrl_thumb())).error(R.drawable.ic_photo_album3x).into(galleryHolder.photoImage);
                }
            } else {
                galleryHolder.flagImage.setVisibility(View.VISIBLE);
                // Videos use the same camera split, with xc_3d_sp as the bundled image.
                if (info.getCamera() == 4) {
                    Glide.with(parent.getContext()).load(Integer.valueOf(R.drawable.xc_3d_sp)).error(R.drawable.xc_3d_sp).centerCrop().into(galleryHolder.photoImage);
                } else {
                    Glide.with(parent.getContext()).load(ActivityUtils.decodeUrl(info.getUrl_thumb())).error(R.drawable.ic_photo_album3x).into(galleryHolder.photoImage);
                }
            }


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
