/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at a chosen index. start
 * puts the index in the position extra and the list, as a Serializable, in the list extra;
 * onCreate reads both and installs CommentPicAdapter. The adapter builds one PhotoView per URL,
 * loads it with Glide under a loading dialog and closes the screen on any tap. Opening and closing
 * both suppress the transition animation.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.FixViewPager;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.List;

@Route(path = "/xj_main/ImageBrowseActivity")
public class ImageBrowseActivity extends AppCompatActivity {

    private List<String> imageUrls;
    private FixViewPager viewPager;


    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so both calls come ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        viewPager = (FixViewPager) findViewById(R.id.vp);
        // Expects the extras that start writes; an absent position extra defaults to the first
        // image.
        position = getIntent().getIntExtra("position", 0);
        imageUrls = (List<String>) getIntent().getExtras().getSerializable("list");
        viewPager.setAdapter(new CommentPicAdapter());
        // Runs after setAdapter so the index refers to existing pages; position 2 of a five-URL
        // list opens on the third image.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the closing animation is suppressed too, matching start.
        overridePendingTransition(0, 0);
    }

    public static void start(Activity activity, List<String> imageUrls, int position) {
        Intent starter = new Intent(activity, ImageBrowseActivity.class);
        starter.putExtra("position", position);
        Bundle bundle = new Bundle();
        // The cast requires a list implementation that is Serializable, such as ArrayList; another
        // List type fails here with ClassCastException.
        bundle.putSerializable("list", (Serializable) imageUrls);
        starter.putExtras(bundle);
        // The flag and the overridePendingTransition call below both keep the opening transition
        // from animating.
        starter.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(starter);
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class CommentPicAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView per page; it is both the view added to the container and the key
            // object returned, which isViewFromObject compares by identity and destroyItem
            // removes.
            final PhotoView photoView = new PhotoView(container.getContext());
            // Tapping the photo or the area outside it finishes the activity.
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    finish();
                }
            });
            photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                @Override
                public void onOutsidePhotoTap(ImageView view) {
                    finish();
                }
            });
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(photoView);
            // Each page keeps its own dialog, so building neighbours leaves every dialog reachable
            // by its own load callback.
            final LoadingDialog pageDialog = new LoadingDialog(ImageBrowseActivity.this);
            pageDialog.show();
            // Placeholder and error images are the same album icon; loading into a SimpleTarget
            // means the drawable is set on the PhotoView by hand in onResourceReady.
            Glide.with(ImageBrowseActivity.this).load(imageUrls.get(position)).crossFade().placeholder(getResources().getDrawable(R.drawable.ic_photo_album3x)).error(getResources().getDrawable(R.drawable.ic_photo_album3x)).centerCrop().into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
                    photoView.setImageDrawable(glideDrawable);
                    if (pageDialog.isShowing()) {
                        pageDialog.dismiss();
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // The toast is shown only while this page's dialog is still up, so one failure
                    // gives one message.
                    if (pageDialog.isShowing()) {
                        pageDialog.dismiss();
                        ToastUtil.showToast(ImageBrowseActivity.this, "图片加载失败");
                    }
                    // The exception may be null, so it is logged only when present.
                    if (e != null) {
                        LogUtils.error("图片显示报错====" + e.getMessage());
                    }

                }
            });
            return photoView;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            return imageUrls != null && imageUrls.size() > 0 ? imageUrls.size() : 0;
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
}
