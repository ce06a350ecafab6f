/*
 * Downloads either the front or the behind picture of a park record and copies it into the app's
 * external cache. The frontSide flag, fixed at construction, picks which URL Glide loads and adds
 * a suffix to the saved file name. run() creates the cache folder, blocks on Glide's future for
 * the downloaded file, and copies it to a .jpg stamped with the current time. Success with the
 * saved path, or failure, is posted to the listener on the main thread. The streams and path are
 * fields shared by the try and finally blocks.
 */
package com.dorlanor.live.pro.runnable;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.model.ParkBeen;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownParkPicRunnable implements Runnable {
    /**
     * Main-looper Handler, so listener methods run on the UI thread even though run() is meant for
     * a worker.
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
     * May be null; every post is guarded by a null check.
     */
    private final DownStatusListener listener;
    private ParkBeen park;
    private String cacheDir;
    /**
     * true selects getFront_file(), false selects getBehind_file(); the same flag picks the file
     * name suffix.
     */
    private boolean frontSide;
    public DownParkPicRunnable(ParkBeen park, boolean frontSide, DownStatusListener listener) {
        this.listener = listener;
        this.park = park;
        this.frontSide=frontSide;
    }

    /**
     * mkdir cache dir
     */
    public void prepareCacheDir() {
        // Throws if the external cache dir is unavailable.
        File cache = new File(MyLiveApplication.getInstance().getExternalCacheDir().getAbsolutePath()
                + File.separator + "LiveApp"
                + File.separator + "cachePic");
        // If the folders cannot be created, the later FileOutputStream constructor throws inside
        // run()'s try and onFailure is posted.
        if (!cache.exists()) cache.mkdirs();
        cacheDir = cache.getAbsolutePath();
    }


    @Override
    public void run() {
        // Sets cacheDir before the path that depends on it is built.
        prepareCacheDir();
        // Each branch decodes its URL and asks for the original size, so the image is not resized.
        // The download result is read later through the future's blocking get().
        FutureTarget<File> future = frontSide?
                Glide.with(MyLiveApplication.getInstance())
                        .load(ActivityUtils.decodeUrl(park.getFront_file()))
                        .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL):
                Glide.with(MyLiveApplication.getInstance())
                        .load(ActivityUtils.decodeUrl(park.getBehind_file()))
                        .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL);
        // The side is part of the name so front and behind copies started in the same
        // millisecond do not overwrite each other.
        targetPath=cacheDir+"/"+System.currentTimeMillis()+(frontSide?"_front":"_behind")+".jpg";
        // Example: at 1234 ms with frontSide true, this is cacheDir + "/1234_front.jpg"; with
        // false it is "/1234_behind.jpg".
        File targetFile = new File(targetPath);
        int len=0;
        byte[] buffer = new byte[1024];
        try {
            //下面方法是阻塞的
            //加载的图片文件会放到本地缓存中，此时的File就是本地缓存文件
            File file = future.get();
            inputStream=new FileInputStream(file);
            outputStream=new FileOutputStream(targetFile);
            // Copies in 1024-byte chunks until read() returns -1, writing only the len bytes
            // filled on each pass.
            while((len=inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,len);
            }
            if (listener!=null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // targetPath is read when the posted task runs on the main thread.
                        listener.onSuccess(targetPath);
                    }
                });
            }

        } catch (Exception e) {
            // Any exception from get(), opening the files or copying comes here; a partly written
            // target file may remain.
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
            // A null stream means it was never opened, such as when get() failed. Separate try
            // blocks let the output stream close even if closing the input throws.
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closed after the input stream; its own catch keeps an error here from escaping
            // run().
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
