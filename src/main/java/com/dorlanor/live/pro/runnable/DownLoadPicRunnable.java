/*
 * Fetches the picture at fileUrl with Glide and copies it into the LiveApp/cachePic folder of the
 * external cache. run() prepares the folder, waits on Glide's future for the downloaded file, and
 * writes a millisecond-stamped .jpg. It then reports the path or a failure to the listener through
 * a main-looper Handler. The target path and both streams live in fields that the try and finally
 * blocks share.
 */
package com.dorlanor.live.pro.runnable;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.dorlanor.live.pro.MyLiveApplication;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PictureInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadPicRunnable implements Runnable {
    /**
     * Posting through this Handler moves callbacks onto the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //第1步：定义一个成功与失败的接口
    public interface DownStatusListener {
        //成功接口
        void onSuccess(String imagePath);
        //失败接口
        void onFailure();
    }
    /**
     * Optional; callbacks are skipped when it is null.
     */
    private final DownStatusListener listener;
    private PictureInfo picture;
    private String cacheDir;
    public DownLoadPicRunnable(PictureInfo picture, DownStatusListener listener) {
        this.listener = listener;
        this.picture = picture;
    }

    /**
     * mkdir cache dir
     */
    public void prepareCacheDir() {
        // Throws if the external cache dir is unavailable.
        File cache = new File(MyLiveApplication.getInstance().getExternalCacheDir().getAbsolutePath()
                + File.separator + "LiveApp"
                + File.separator + "cachePic");
        // If mkdirs() fails, opening the output stream in run() throws instead, and that leads to
        // onFailure.
        if (!cache.exists()) cache.mkdirs();
        cacheDir = cache.getAbsolutePath();
    }


    @Override
    public void run() {
        // Sets cacheDir, which the target path below depends on.
        prepareCacheDir();
        // The URL in fileUrl is decoded before loading. Original-size download means the bytes are
        // copied as Glide fetched them, without resizing.
        FutureTarget<File> future = Glide.with(MyLiveApplication.getInstance())
                .load(ActivityUtils.decodeUrl(picture.fileUrl))
                .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
        // For example, a time of 5678 ms gives cacheDir + "/5678.jpg"; two runs in the same
        // millisecond would get the same name.
        targetPath=cacheDir+"/"+System.currentTimeMillis()+".jpg";
        File targetFile = new File(targetPath);
        int len=0;
        byte[] buffer = new byte[1024];
        try {
            //下面方法是阻塞的
            //加载的图片文件会放到本地缓存中，此时的File就是本地缓存文件
            File file = future.get();
            inputStream=new FileInputStream(file);
            outputStream=new FileOutputStream(targetFile);
            // Copies 1024 bytes at a time until read() returns -1, writing only len bytes from
            // each pass.
            while((len=inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,len);
            }
            if (listener!=null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the targetPath field when the posted task runs on the main thread.
                        listener.onSuccess(targetPath);
                    }
                });
            }

        } catch (Exception e) {
            // Covers interruption or failure in get() as well as I/O errors; the caller gets
            // onFailure on the main thread.
            if (listener!=null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }
            e.printStackTrace();
        }finally {
            // Null when the stream was never opened; each close has its own try so one failure
            // does not skip the other.
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream!=null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private String targetPath;
    private FileInputStream inputStream;
    private FileOutputStream outputStream;

}
