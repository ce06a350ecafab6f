/*
 * Shared image-loading helper. The first getInstance call builds the instance, which configures
 * the Universal Image Loader singleton and keeps that first Context; later calls return the same
 * object and ignore their Context. display, displayWithOptions and loadImage go through Universal
 * Image Loader, using one colour resource as the placeholder by default. The load methods use
 * Glide with the kept Context and a per-method error drawable.
 */
package com.dorlanor.live.pro.supprt.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorlanor.live.pro.R;

public class ImageLoaderManager {

    private final Context context;
    private static final int threadPoolSize = 4;
    private static final int threadPriority = 2;
    private static final int memoryCacheSize = 2 * 1024 * 1024;
    private static final int diskCacheSize = 50 * 1024 * 1024;
    private static final int connectTimeout = 5 * 1000;
    private static final int readTimeout = 30 * 1000;
    private static ImageLoader imageLoader = null;
    private static ImageLoaderManager instance = null;

    public static ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager(context);
                }
            }
        }
        return instance;
    }

    private ImageLoaderManager(Context context) {
        this.context = context;
        // Four loader threads run at priority Thread.NORM_PRIORITY - 2 = 3; the memory cache holds
        // weak references and keeps one size per image; the disk cache takes 50 MiB (52,428,800
        // bytes) under MD5 file names; LIFO serves the newest request first; connections time out
        // after 5 s and reads after 30 s.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(threadPoolSize)
                .threadPriority(Thread.NORM_PRIORITY - threadPriority)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(diskCacheSize)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions())
                .imageDownloader(new BaseImageDownloader(context, connectTimeout, readTimeout))
                .build();
        // Universal Image Loader must be initialised before displayImage, so setup is tied to
        // creating the instance.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    private DisplayImageOptions defaultOptions() {
        return createDisplayOptions(R.color.gray_333333);
    }

    /**
     * Uses resId as the loading, empty-URI and failure image. Images are cached in memory and on
     * disk, EXIF rotation is honoured, decoding uses RGB_565 (2 bytes per pixel instead of 4), and
     * the view is cleared before each load.
     */
    public DisplayImageOptions createDisplayOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .displayer(new SimpleBitmapDisplayer())
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();
    }

    public void displayWithOptions(ImageView imageView, String uri, ImageLoadingListener imageLoadingListener, DisplayImageOptions options) {
        // imageLoader is set by the constructor, so any instance obtained from getInstance passes
        // this check.
        if (imageLoader != null) {
            imageLoader.displayImage(uri, imageView, options, imageLoadingListener);
        }
    }

    public void display(ImageView imageView, String uri, ImageLoadingListener imageLoadingListener) {
        displayWithOptions(imageView, uri, imageLoadingListener, defaultOptions());
    }

    /**
     * load album photo
     */
    public void loadAlbumImage(ImageView iconView, String iconUrl) {
        // Glide shows the album drawable if the load fails, using the Context kept by the first
        // getInstance call.
        Glide.with(context).load(iconUrl).error(R.drawable.ic_photo_album3x).into(iconView);
    }

    /**
     * load head image
     */
    public void loadHeadImage(ImageView iconView, String iconUrl) {
        Glide.with(context).load(iconUrl).error(R.drawable.default_head3x).into(iconView);
    }

    public void loadBitmap(ImageView iconView, String iconUrl) {
        // dontAnimate drops Glide's default fade-in when the image appears.
        Glide.with(context).load(iconUrl).dontAnimate().error(R.drawable.ic_photo_album3x).into(iconView);
    }

    public void loadImage(ImageView imageView, String uri) {
        // Uses no listener and the default options.
        display(imageView, uri, null);
    }
}
