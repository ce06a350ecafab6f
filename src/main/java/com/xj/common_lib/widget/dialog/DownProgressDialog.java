/*
 * Downloads a list of videos one after another into an app cache folder, shows a running count and
 * a per-file progress bar, and dismisses itself when the list is done. setTfInfos hands the list
 * to a Handler, which resets the index and calls downloadNext. Each request's onFinished then
 * advances currentIndex and calls downloadNext again. On success, a background task makes a
 * thumbnail, stores a LocalTfDownInfo row through TfVideoDao, posts an EventBus message and toasts
 * on the main thread. listGeneration tags each request with the list it belongs to, so a new list
 * restarts the queue and an older request cannot move it.
 */
package com.xj.common_lib.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.Manager.ExecutorManager;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.TfInfo;
import com.xj.common_lib.widget.dao.LocalTfDownInfo;
import com.xj.common_lib.widget.dao.TfDownModel;
import com.xj.common_lib.widget.dao.TfVideoDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownProgressDialog extends Dialog {
    private TextView progressText;
    private Context context;
    private ProgressBar progressBar;


    private String statusText;  //TextView的内容
    /**
     * Read only in onCreate, where it drives both back-key cancelling and touch-outside
     * cancelling.
     */
    private boolean cancelable = false; //false -默认不可取消，true 可点击屏幕旁边取消
    /**
     * Fraction of the screen height used in onCreate, e.g. 0.3 of 1920 px gives a dialog 576 px
     * tall.
     */
    private float heightRatio = 0.3F; //高度比例 默认
    private List<TfInfo> tfInfos;
    /**
     * Handler message code: redraw progressText from statusText.
     */
    private int updateTextWhat =1;  //更新文字
    /**
     * Handler message code: restart the download queue with tfInfos.
     */
    private int updateListWhat =2; //更新列表
    /**
     * Index into tfInfos of the file in progress. It is reset to 0 by each new list and advanced
     * in onFinished or when a file name is rejected.
     */
    private int currentIndex =0;//当前是第几个文件；
    /**
     * Incremented for every list the handler receives. Each request captures the value, so
     * callbacks from an earlier list can tell they are stale.
     */
    private int listGeneration =0;

    /**
     * The context is kept for the handler's null check and is passed on to saveBitmap.
     */
    public DownProgressDialog(@NonNull Context context, int ignore) {
        super(context, R.style.portrait_set_dialog);
        this.context = context;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==updateTextWhat){
                // progressText is null until onCreate has run, so a text update that arrives
                // before the dialog is shown changes no view.
                if (progressText!=null&&context!=null){
                    progressText.setText(statusText);
                }
            }else if (msg.what==updateListWhat){
                // A new list always starts from its first file. Incrementing listGeneration makes
                // any request still running from an older list ignore its own onFinished.
                currentIndex =0;
                listGeneration++;
                // currentIndex+1 is added as an int before the string join, so index 0 of 3 files
                // shows "1/3".
                progressText.setText(currentIndex+1+"/"+tfInfos.size());  //进度数量
               downloadNext(tfInfos);  //下载
            }


        }
    };

    /**
     * Stores the text without posting a redraw.
     */
    public DownProgressDialog setStatusText(String text){
        statusText = text;
        return this;
    }

    /**
     * Removing pending text updates first turns a burst of calls into one redraw, which reads
     * whatever statusText holds when the message is handled.
     */
    public DownProgressDialog updateStatusText(String text){
        statusText = text;
        handler.removeMessages(updateTextWhat);
        Message message = new Message();
        message.what = updateTextWhat;
        handler.sendMessage(message);
        return this;
    }


    /**
     * Stores the list and posts a single restart. Dropping any restart still queued means two
     * quick calls start only the latest list.
     */
    public DownProgressDialog setTfInfos(List<TfInfo>pic){
        this.tfInfos = pic;
        handler.removeMessages(updateListWhat);
        Message message = new Message();
        message.what = updateListWhat;
        handler.sendMessage(message);
        return this;
    }

    public DownProgressDialog(@NonNull Context context) {
        this(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_progress);
        progressText = (TextView) findViewById(R.id.tv_content);
        progressBar = (ProgressBar)findViewById(R.id.pg);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 80% of the display width, e.g. 864 px on a 1080 px wide screen.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8F);
        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * heightRatio);  //默认的是0.3的对话框高度
        dialogWindow.setAttributes(lp);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable); //是否可取消
    }

    private int selectedIndex = -1;
    /**
     * Created lazily on the first successful download, on the executor thread.
     */
    private TfVideoDao videoDao;

    public List<TfDownModel> downModels = new ArrayList<>();
    /**
     * Ends with a separator, so file names are appended directly. Both the thumbnail path and the
     * name check in downloadNext build on it.
     */
    public String moviesDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MOVIES).toString()+File.separator
            + "Dorlanor"
            + java.io.File.separator;  //本地文件路径

    public String moviesRelativeDir = Environment.DIRECTORY_MOVIES
            + File.separator
            + "Dorlanor";

    public String downloadAction=  "com.dorlanor.live.ACTION_DWONLOAD_VIDEO";
    /**
     * Downloaded files land here; thumbnails go to moviesDir under the same file name plus ".jpg".
     */
    public String cacheDir = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath()
                +File.separator+"Dorlanor"
                +File.separator+"tfmovie";//tf卡视频的缓存文件夹

    /**
     * 根据文件的Url网络地址依次下载tf卡视频
     *
     * @param tfInfos   文件列表
     */
    private void downloadNext(final List<TfInfo> tfInfos) {
        // Reaching the end of the list, including an empty one, ends the queue by dismissing the
        // dialog.
        if (currentIndex >=tfInfos.size()){
            dismiss();
        }else {
            final TfInfo tfInfo = tfInfos.get(currentIndex);
            // Captured for each request so that onFinished can compare it with listGeneration.
            final int generation = listGeneration;
            File cachefile = new File(cacheDir);
            // The cache folder is created on demand before the save path is built.
            if (!cachefile.exists()){
                cachefile.mkdirs();
            }
            LogUtils.debug("视频下载=="+"fileUrl=="+ ActivityUtils.decodeUrl(tfInfo.getUrl()));
            LogUtils.debug("视频下载=="+"fileName=="+tfInfo.getFileName());
            final String filePath = cacheDir +File.separator
                    +tfInfo.getFileName();
            // A file name that resolves outside cacheDir or moviesDir, such as one containing
            // "../", gets no request. The count is shown, currentIndex moves on and the next file
            // is tried at once.
            if (!isInsideDir(cacheDir, filePath)
                    || !isInsideDir(moviesDir, moviesDir + tfInfo.getFileName())) {
                LogUtils.debug("视频下载失败：fileName=="+tfInfo.getFileName());
                progressText.setText(currentIndex+1+"/"+tfInfos.size());
                currentIndex++;
                downloadNext(tfInfos);
                return;
            }


        // The decoded URL is requested, and xUtils writes the response body straight to filePath
        // while reporting progress through this callback.
        RequestParams params = new RequestParams(ActivityUtils.decodeUrl(tfInfo.getUrl()));
        params.setSaveFilePath(filePath);
        x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Thumbnail extraction, the database insert and the event post run on the shared
                // executor, away from the thread that delivered the callback.
                ExecutorManager.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        //创建视频缩略图,返回缩略图的本地路径
                        String imagePath = createThumbnail(filePath,moviesDir +tfInfo.getFileName()+".jpg");
                        LocalTfDownInfo info = new LocalTfDownInfo();
                        info.userPhoneNum = ""+ PhoneUtils.getPhoneNum();
                        info.fileName = tfInfo.getFileName();
                        info.fileUrl = filePath;
                        info.size = tfInfo.getSize();
                        info.path = tfInfo.getPath();
                        info.gpsName = tfInfo.getGpsName();
                        // A thumbnail URL that decodes to a non-empty string is stored in
                        // preference to the local thumbnail path.
                        if (ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl())!=null && !"".equals(ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl()))){
                            info.fileImageUrl = ActivityUtils.decodeUrl(tfInfo.getThumbnailUrl());
                        }else {
                            info.fileImageUrl = imagePath;//视频缩略图路径
                        }
                        info.value = "4";
                        // Gives each stored row its own random id.
                        info.dataId = UUID.randomUUID().toString();
                        if (videoDao==null){
                            videoDao = BaseDaoFactory.getInstance().createDao(TfVideoDao.class,LocalTfDownInfo.class);
                        }
                        videoDao.insert(info);
                        LogUtils.debug("视频下载====视频开下载到本地");
                        // Posted only after the row has been inserted.
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_28,null));
                        if (BaseApplication.getAppContext()!=null) {
                            // The toast is shown on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(BaseApplication.getAppContext(), R.string.video_download_already);
                                }
                            });
                        }

                    }
                });

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only reports the failure. The queue still advances, because xUtils calls
                // onFinished after onError.
                if (BaseApplication.getAppContext()!=null) {
                    ToastUtil.showToastText(BaseApplication.getAppContext(), "第"+(currentIndex+1)+"视频下载失败");
                }
                LogUtils.debug("视频下载失败："+ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A request from a list that setTfInfos has since replaced stops here, so it
                // cannot advance the new list's index.
                if (generation != listGeneration) {
                    return;
                }
                // Shows the number of the file just finished, e.g. "2/5" after the second file,
                // before currentIndex moves on.
                progressText.setText(currentIndex+1+"/"+tfInfos.size());
                currentIndex++;
               downloadNext(tfInfos);

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtils.debug("下载=="+"total=="+total);
                LogUtils.debug("下载=="+"current=="+current);
                // Skips the update when the length is unknown or zero, which avoids dividing by
                // zero. current*100 is computed as a long, so 512 of 2048 bytes shows 25.
                if (total > 0) {
                    progressBar.setProgress((int) (current*100/total));
                }

            }
        });
        }
    }




    /**
     * Resolves both paths canonically, which removes "." and ".." and follows symlinks, then
     * requires the target to lie strictly below the base. Adding the separator stops a sibling
     * such as tfmovie2 from matching tfmovie, and a path equal to the base itself fails. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 视频截取一帧作为缩略图
     * @param filePath 视频路径
     * @param imagePath 缩略图保存路径
     * @return 缩略图的本地路径
     */
    public String createThumbnail(String filePath, String imagePath) {
        Bitmap bitmap = null;
        // Stays "" when no frame is returned or the file cannot be read as video. It becomes null
        // if a frame was taken but saveBitmap failed.
        String path = "";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            ////根据文件路径获取缩略图
            retriever.setDataSource(filePath);
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
            if (bitmap != null){
                //保存到图片到本地存储中,返回图片的本地路径
                path = saveBitmap(context,bitmap,imagePath);
            }
        }catch (IllegalArgumentException ex){
            // Assume this is a corrupt video file
            ex.printStackTrace();
        } finally {
            // release runs in finally, so the retriever is freed both after success and after a
            // bad file; an error from release is only printed.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }


    /**
     * 将获取到的图片保存到指定路径
     * @param context
     * @param bitmap
     * @return 存储的本地路径
     */
    public String saveBitmap(Context context, Bitmap bitmap, String imagePath){
        //保存缩略图到本地
        File file = null;
        try {
            file = new File(imagePath);
            // An existing file is kept and then truncated when FileOutputStream opens it, so a
            // repeated thumbnail overwrites the old image.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = null;
            out  = new FileOutputStream(file);
            // JPEG at quality 100; the stream is closed even if compress or flush throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            bitmap.isRecycled();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure returns null instead of a path.
            return null;
        }
        return file.getAbsolutePath();
    }

}
