/*
 * A bottom-sheet dialog that lets the user take a photo with the camera or pick one from the
 * gallery. Both options launch through the owning Activity, so results come back in that
 * Activity's onActivityResult. The constructor prepares a camera cache folder. onCreate inflates
 * the layout, binds the three TextViews, attaches the click handlers and then sizes the window.
 * The camera handler writes the capture path into photoFilePath before it launches, so the caller
 * reads that field when REQUEST_CAMERA comes back.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;

import java.io.File;

/**
 * Description : 拍照或从相册
 */
public class ChooseCameraDialog extends Dialog {

    /**
     * Default value of requestMode. Any other value sends the gallery pick with a different
     * request code.
     */
    public static final int MODE_DEFAULT=1;

    @Bind(R.id.camera)
    TextView camera;
    @Bind(R.id.tv_ablum)
    TextView tvAblum;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * REQUEST_ALBUM equals this value (2) and REQUEST_CAMERA is one higher (3), so
     * onActivityResult can tell the two results apart.
     */
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CAMERA = REQUEST_PICK + 1;
    public static final int REQUEST_ALBUM = REQUEST_PICK + 0;

    /**
     * Absolute path of the latest capture target. Only the camera handler sets it, so it stays
     * null until the camera option is tapped.
     */
    public String photoFilePath;

    private Activity activity;

    /**
     * Public so the caller can change it before the gallery option is tapped. It is read at click
     * time, not at construction.
     */
    public int requestMode = MODE_DEFAULT;


    private String cacheDirPath;
    private File cacheDir;

    public ChooseCameraDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChooseCameraDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.IosDialogStyle);
        // The cast requires an Activity context. Any other Context type throws ClassCastException
        // here.
        activity = (Activity) context;

        // Builds a folder path under the application's external cache dir, e.g.
        // <externalCache>/AppCache/camera.
        cacheDirPath = MyLiveApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + "AppCache"
                + File.separator + "camera";
        File temp = new File(cacheDirPath);
        // cacheDir is assigned only when the folder already exists or mkdirs succeeds; otherwise
        // it stays null.
        if (!temp.exists()) {
            if (temp.mkdirs()) {
                cacheDir = temp;
            }
        } else {
            cacheDir = temp;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_camera);
        // Binding must follow setContentView, because the generated binder looks up the views in
        // the inflated layout.
        ButterKnife.bind(this);
        bindClickListeners();
        applyWindowLayout();
    }

    /**
     * Makes the window full display width with wrap-content height, pins it to the bottom and sets
     * the slide animation style.
     */
    private void applyWindowLayout() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width in pixels equals the whole display width, e.g. 1080 on a 1080-pixel-wide screen.
        lp.width = activity.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

        lp.gravity = Gravity.BOTTOM; // 显示在底部
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.time_slice_dialog_animation);
    }


    private void bindClickListeners() {
        tvAblum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // Any requestMode other than MODE_DEFAULT launches with request code 5 instead
                    // of REQUEST_ALBUM.
                    if (requestMode == MODE_DEFAULT) {
                        activity.startActivityForResult(intent, REQUEST_ALBUM);
                    }else{
                        activity.startActivityForResult(intent, 5);
                    }
                    // dismiss runs only after the launch succeeds. If startActivityForResult
                    // throws, for example because no app handles the intent, the catch skips it
                    // and the dialog stays open.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only a dialog that is currently showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Names the file after the current millisecond time, e.g. 12345.jpg. The name
                    // is then replaced by that file's absolute path inside cacheDir.
                    photoFilePath = System.currentTimeMillis() + ".jpg";
                    File out = new File(cacheDir, photoFilePath);
                    photoFilePath = out.getAbsolutePath();

                    Uri uri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(activity, "com.dorlanor.live.pro.fileprovider", out);
                    } else {
                        uri = Uri.fromFile(out);
                    }
                    // The camera app writes the full-size image to this URI instead of returning a
                    // small bitmap in the result.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra("orientation", 0);
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
