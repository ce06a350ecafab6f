// Stand-in for afinal's net.tsz.afinal.FinalBitmap, for the calls the code makes: its caches. The
// memory cache holds decoded bitmaps by key; the disk cache is the folder afinal uses under the
// app's cache directory.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

public class FinalBitmap {
    private static FinalBitmap instance;
    private final LruCache<String, Bitmap> memoryCache = new LruCache<>(8 * 1024 * 1024);
    private final File diskCacheDir;

    private FinalBitmap(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "afinalCache");
    }

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) instance = new FinalBitmap(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    public void clearDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files == null) return;
        for (File f : files) f.delete();
    }
}
