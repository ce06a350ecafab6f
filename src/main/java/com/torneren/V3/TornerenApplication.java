/*
 * Application subclass that records the application context for getAppContext2, starts the log
 * helper and configures the process-wide Universal Image Loader once at startup.
 */
package com.torneren.V3;

import android.content.Context;

import com.torneren.V3.util.SaveLogHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xj.common_lib.widget.application.BaseApplication;

/**
 * 描述:app配置初始化
 */

public class TornerenApplication extends BaseApplication {
    /**
     * Set in onCreate; until then getAppContext2 falls back to BaseApplication.getAppContext().
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取Context
        appContext = getApplicationContext();

        // Runs after appContext is assigned, so from here on getAppContext2 returns this
        // application's context.
        SaveLogHelper.getInstance(this).start2();

        //配置图片加载信息
        initImageLoader(getApplicationContext());

    }

    private static void initImageLoader(Context context) {
        // Uses five loader threads and keeps one cached size per image URI. The memory cache is a
        // 4 MiB (4 * 1024 * 1024 bytes) weak-reference cache, and the disk cache holds at most
        // 1000 files named by MD5 hash. LIFO queueing makes the most recently requested images
        // load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) //用MD5生成缓存文件名
                .memoryCache(new WeakMemoryCache()) //使用弱引用内存缓存
                .memoryCacheSize(4 * 1024 * 1024)
                .diskCacheFileCount(1000)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // ImageLoader.getInstance() returns a shared singleton, so this configuration applies to
        // every later getInstance() caller.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 获取Context
     */
    public static Context getAppContext2() {
        return appContext != null ? appContext : BaseApplication.getAppContext();
    }


}
