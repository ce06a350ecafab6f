/*
 * Pages through a list of comment picture URLs, one centre-cropped ImageView per page.
 * instantiateItem builds the view, adds it to the pager container and returns the view itself as
 * the page key, which isViewFromObject matches by identity and destroyItem removes. A tap on any
 * page opens the image browser with the whole list, starting at that page. The activity is held
 * through a WeakReference, and a tap does nothing once it has been collected.
 */
package com.dorlanor.live.pro.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.ui.activity.ImageBrowseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentPicAdapter extends PagerAdapter {
    List<String> pics;
    private WeakReference<Activity> activityRef;

    public CommentPicAdapter(List<String> pics, Activity activity) {
        this.pics = pics;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef.get() != null) {
                    ImageBrowseActivity.start(activityRef.get(), pics, position);
                }
            }
        });
        // The drawable arrives through a SimpleTarget and is set by hand, so Glide does not bind
        // the request to the ImageView.
        Glide.with(activityRef.get()).load(pics.get(position)).placeholder(R.drawable.default_head3x)
                .error(R.drawable.default_head3x).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                Glide.clear(imageView);
                imageView.setImageDrawable(resource);
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (pics != null && pics.size() > 0) {
            return pics.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
