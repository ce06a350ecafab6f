/*
 * Fetches an image with Glide on the thread that runs it, then copies the cached file into an app
 * cache folder under a new name and reports the saved path. run blocks on future.get() until Glide
 * has the file, so it is meant for a background thread. Results reach the listener on the main
 * thread through a Handler bound to the main Looper, whether the copy succeeded or any step threw.
 */
package com.xj.common_lib.widget.down;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.TfInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Describe:下载保存图片
 */
public class TfDownPicRunnable implements Runnable {
    /**
     * Set anew by each run and read by the posted success callback.
     */
    private String filePath;
    private String cacheDir;
    private TfInfo info;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

    /**
     * 添加成功或者失败监听
     * */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be null, in which case both outcomes are left unreported.
     */
    private final DownStatusListener listener;

    /**
     * 创建监听器
     * */
    public interface DownStatusListener{
        public void onSuccess(String path);
        public void onFailure();
    }

    public TfDownPicRunnable(TfInfo info,DownStatusListener listener) {
        this.listener = listener;
        this.info = info;
    }

    /**
     * 创建缓存文件夹
     * */
    public void createCacheDir() {
        // Uses the application context's external cache directory, so the images sit in
        // app-specific storage.
        File baseCacheDir = BaseApplication.getAppContext().getExternalCacheDir();
        File cacheDir = new File(baseCacheDir.getAbsolutePath() + File.separator + "Hollowbrook" + File.separator + "tfcachePic");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // run reads this path right after calling this method to build the output file name.
        this.cacheDir = cacheDir.getAbsolutePath();
    }

    @Override
    public void run() {
        createCacheDir();
        // Integer.MIN_VALUE for width and height is Glide's original-size value, so the image is
        // downloaded at full size rather than scaled.
        FutureTarget<File> future = Glide.with(BaseApplication.getAppContext())
                .load(ActivityUtils.decodeUrl(info.getUrl()))
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        // Each run writes a new file named by the current time in milliseconds plus ".jpg".
        filePath = cacheDir + "/" + System.currentTimeMillis() + ".jpg";
        File outFile = new File(filePath);
        byte[] buffer = new byte[1024];
        int temp;
        try {
            // Blocks until Glide has the file; download or decoding failures surface here as
            // exceptions caught below.
            File file = future.get();
            inputStream = new FileInputStream(file);
            outputStream = new FileOutputStream(outFile);
            // Copies in 1024-byte chunks and writes only the bytes read each time, so a short last
            // read is written exactly.
            while((temp = inputStream.read(buffer)) != -1){
                outputStream.write(buffer,0,temp);
            }
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(filePath);
                    }
                });
            }
        } catch (final Exception e) {
            // Any exception, from the download or the copy, is reported as onFailure on the main
            // thread.
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }
            e.printStackTrace();
        }finally {
            // Each stream is closed in its own try so a failure closing one still lets the other
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
