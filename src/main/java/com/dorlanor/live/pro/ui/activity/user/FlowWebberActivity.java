/*
 * Shows a bundled flow card picture at full screen height and lets the user save it to the shared
 * DCIM folder. A long press on the image opens a QR-code dialog. The dialog's keep callback starts
 * a background thread that takes the drawable's bitmap, writes it through saveBitmap and posts a
 * success or failure toast back to the UI thread. saveBitmap then broadcasts a media-scan request
 * so the gallery can pick up the file.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torneren.V3.widget.dialog.QrCodeDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registered with ARouter under this path, so the screen can also be opened by route as well as by
 * class.
 */
@Route(path = "/xj_main/FlowWebberActivity")
public class FlowWebberActivity extends AppCompatActivity {

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.img_pub)
    ImageView imgPub;
    @Bind(R.id.tv_keep)
    TextView tvKeep;
    private QrCodeDialog qrCodeDialog;
    private Bitmap flowCardBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_web);
        ButterKnife.bind(this);
        adjustImageHeight();
        bindListeners();
    }

    private void adjustImageHeight() {
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)imgPub.getLayoutParams();
        // Sets the image height to the full screen height, so it fills the screen vertically
        // inside its LinearLayout parent.
        layoutParams.height= ScreenUtils.getScreenHeight((Context) this);
        layoutParams.height= ScreenUtils.getScreenHeight((Context) this);
        imgPub.setLayoutParams(layoutParams);
    }

    private void bindListeners() {
        imgPub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is created once and reused for later long presses.
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialog(FlowWebberActivity.this);
                }
                // The keep listener is set again on each long press, replacing the one set before.
                qrCodeDialog.setKeepListener(new QrCodeDialog.CameraKeepListener() {
                    @Override
                    public void onKeep() {
                        loadFlowCardImage();
                    }
                });
                qrCodeDialog.show();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public void loadFlowCardImage() {
        // The file work runs off the main thread, so the toast has to be posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.flow_card);
                    flowCardBitmap = bd.getBitmap();
                    final boolean saved = saveBitmap(flowCardBitmap);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(FlowWebberActivity.this, saved ? "图片保存成功" : "图片保存失败");
                        }
                    });
                } catch (Exception e) {
                    // An exception on this thread is only printed, and no toast is shown.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the result of compress: false on FileNotFoundException or IOException, and whatever
     * compress reports otherwise. The media-scan broadcast is sent whether or not the write
     * succeeded. The file name is fixed, so each save replaces the previous file.
     */
    public boolean saveBitmap(Bitmap bm) {
        // 先创建一个文件夹，用于存储图像。
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM, "Tuyun");
        if (!folder.exists()) {
            // mkdir creates only the last folder level, so it depends on the DCIM folder already
            // existing.
            folder.mkdir();
        }
        // 指定我们想要存储文件的地址
        File f = new File(folder, "flow_card.png");
        boolean saved = false;
        try {
            FileOutputStream out = new FileOutputStream(f);
            saved = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            saved = false;
            e.printStackTrace();
        }
        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        sendBroadcast(intent);
        return saved;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are nulled after super.onDestroy, so nothing later in this method can use the
        // views.
        ButterKnife.unbind(this);
    }

}
