/*
 * Downloads one picture on whatever thread runs it and copies it into the app's cache. run() first
 * calls prepareCacheDir() so that cacheDir is set, then builds a Glide download of the decoded
 * picture URL at original size. It blocks on the future for Glide's cached file and copies that
 * file into a new timestamped .jpg under LiveApp/cachePic. It then posts onSuccess with that path,
 * or onFailure, to the main thread. The target path and both streams are instance fields shared
 * between the try and finally blocks.
 */
package com.dorlanor.live.pro.runnable;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.dorlanor.live.pro.MyLiveApplication;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.PictureBeen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLoadPicNewRunnable implements Runnable {
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * executes run().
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
     * May be null; each callback is checked first and skipped when absent.
     */
    private final DownStatusListener listener;
    private PictureBeen picture;
    private String cacheDir;
    public DownLoadPicNewRunnable(PictureBeen picture, DownStatusListener listener) {
        this.listener = listener;
        this.picture = picture;
    }

    /**
     * mkdir cache dir
     */
    public void prepareCacheDir() {
        // Throws if the external cache dir is unavailable, since getExternalCacheDir() can return
        // null.
        File cache = new File(MyLiveApplication.getInstance().getExternalCacheDir().getAbsolutePath()
                + File.separator + "LiveApp"
                + File.separator + "cachePic");
        // The mkdirs() result is not checked; if the folders are not created, the FileOutputStream
        // constructor in run() throws and the failure callback is posted.
        if (!cache.exists()) cache.mkdirs();
        cacheDir = cache.getAbsolutePath();
    }


    @Override
    public void run() {
        // Must come before targetPath is built, because the path reads cacheDir.
        prepareCacheDir();
        // SIZE_ORIGINAL on both axes keeps Glide from resizing. downloadOnly returns a future, and
        // the file is only obtained by the blocking get() below.
        FutureTarget<File> future = Glide.with(MyLiveApplication.getInstance())
                .load(ActivityUtils.decodeUrl(picture.getUrl()))
                .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
        // Example: if currentTimeMillis() returns 1234, the copy is written to cacheDir +
        // "/1234.jpg".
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
            // read() returns -1 at end of file; only the first len bytes are written, so a short
            // last read of, say, 300 bytes writes no stale buffer data.
            while((len=inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,len);
            }
            if (listener!=null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(targetPath);
                    }
                });
            }

        } catch (Exception e) {
            // Reached by any exception from get(), the stream constructors or the copy; the target
            // file may already be partly written.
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
            // A stream stays null if its constructor never ran, for example when get() threw.
            // Closing each in its own try means an input close error still lets the output be
            // closed.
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
