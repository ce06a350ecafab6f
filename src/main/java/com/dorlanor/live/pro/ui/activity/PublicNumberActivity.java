/*
 * Shows a QR code image fetched from the server and lets the user save it to the device gallery.
 * onCreate sizes the image view, then requests the code; the JSON reply's data.url is stored in
 * imageUrl and loaded with Glide. A long press, once imageUrl is set, opens a QrCodeDialog. Its
 * keep action downloads that URL on a background thread, writes it as a JPEG under DCIM and asks
 * the media scanner to index it. imageUrl is the only state that the network callback and the
 * long-press path share.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.dialog.QrCodeDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Registers the activity with ARouter under this path, so it can be opened by route string.
 */
@Route(path = "/xj_main/PublicNumberActivity")
public class PublicNumberActivity extends AppCompatActivity {


    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.img_pub)
    ImageView imgPub;
    @Bind(R.id.tv_keep)
    TextView tvKeep;
    /**
     * Empty until a successful response sets it; the long-press handler and the keep action both
     * check it for emptiness first.
     */
    private String imageUrl = "";
    /**
     * Created on the first long press that finds a URL, and reused afterwards.
     */
    private QrCodeDialog qrCodeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_number);
        ButterKnife.bind(this);
        loadQrCode();
        initLongClickListener();
    }

    private void loadQrCode() {
        // The cast assumes the view's parent is a LinearLayout. The height is set to the screen
        // width, e.g. 1080 px on a 1080-wide screen, while the width keeps its layout value.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imgPub.getLayoutParams();
        linearParams.height = ScreenUtils.getScreenWidth((Context) this);
        linearParams.height = ScreenUtils.getScreenWidth((Context) this);
        imgPub.setLayoutParams(linearParams);

        ApiUtils.fetchBindQrCode(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A null or empty body is ignored, and the view stays blank.
                if (bytes != null && bytes.length > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        LogUtils.logError("" + new String(bytes));
                        // A zero status takes the success branch; any other value shows the
                        // server's msg text as a toast.
                        if (jsonObject.optInt("") == 0) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            imageUrl = object.optString("url");
                            Glide.with(PublicNumberActivity.this).load(imageUrl).centerCrop().into(imgPub);
                        } else {
                            ToastUtil.showToast(PublicNumberActivity.this, jsonObject.optString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initLongClickListener() {
        imgPub.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // With no URL yet, the press does nothing but is still consumed.
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (qrCodeDialog == null) {
                        qrCodeDialog = new QrCodeDialog(PublicNumberActivity.this);
                    }
                    // The listener is replaced on each press, and it reads imageUrl when keep
                    // fires, not when it is set.
                    qrCodeDialog.setKeepListener(new QrCodeDialog.CameraKeepListener() {
                        @Override
                        public void onKeep() {
                            if (!TextUtils.isEmpty(imageUrl)) {
                                downloadImage(imageUrl);
                                ToastUtil.showToast(PublicNumberActivity.this, "图片保存成功");
                            } else {
                                ToastUtil.showToast(PublicNumberActivity.this, "");
                            }
                        }
                    });
                    qrCodeDialog.show();
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });


    }


    private Bitmap qrBitmap;

    public void downloadImage(final String str) {
        // The network I/O runs on a new thread because Android rejects it on the main thread. An
        // exception from connecting, decoding or saving prints its stack trace and ends the
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL u = null;
                try {
                    u = new URL(str);
                    HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data that is not an image; compress in
                    // saveBitmap then throws, and the catch below handles it.
                    qrBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    saveBitmap(qrBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //将Bitmap保存成图片
    public void saveBitmap(Bitmap bitmap) {
        // The target is a fixed subfolder of DCIM on primary external storage; mkdir creates only
        // that last level.
        File filef = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM, "Tuyun");
        if (!filef.exists()) {// 判断是否存在目录
            filef.mkdir();// 创建文件夹
        }
        // File names come from the current time in milliseconds, so two saves in the same
        // millisecond would write to the same file.
        String name = System.currentTimeMillis() + ".jpg";
        File file = new File(filef, name);

        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the JPEG maximum; the stream is flushed and closed only when compress
            // returns without throwing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast lets gallery apps list the file; it is sent even when the write above
        // failed.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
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
        ButterKnife.unbind(this);
    }
}
