/*
 * Shows a parking record's front photo and optional behind photo, and saves them to the device
 * gallery on request. The record arrives as a serializable intent extra set by start, and onCreate
 * then builds the header, loads the images with Glide and wires the clicks. Tapping the store text
 * starts one background download per non-empty image URL. Each download is decoded to a bitmap,
 * written as a JPEG by saveImage and reported by a toast on the UI thread. The saved flag, shared
 * between the click handler and those callbacks, stops repeated saving.
 */
package com.dorlanor.live.pro.ui.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.V3.widget.TornerenHeadView;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.ParkBeen;
import com.dorlanor.live.pro.supprt.utils.ScreenUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ParkAllActivity extends AppCompatActivity {

    private TornerenHeadView headView;

    private ImageView frontImage;
    private ImageView behindImage;
    private TextView storeText;
    private TextView behindText;
    private ParkBeen parkBeen;

    private ImmersionBar immersionBar;

    private boolean saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_all);
        // initViews must run first, because the status bar setup uses headView and the listeners
        // attach to views and read the parkBeen that it assigns.
        initViews();
        initImmersionBar();
        setListeners();
        initData();
    }

    private void initViews() {
        headView = (TornerenHeadView) findViewById(R.id.head_view);
        headView.hideRightDetail();
        headView.setLeftDetail(R.drawable.selector_return_btn);
        headView.setCenterDetail("所有照片");
        frontImage = (ImageView) findViewById(R.id.img_front);
        behindImage = (ImageView) findViewById(R.id.img_behind);
        storeText = (TextView) findViewById(R.id.tv_store);
        behindText = (TextView) findViewById(R.id.tv_behind);

        // The "been" extra is put there by start; the methods below dereference it, so other
        // launchers must set it too.
        parkBeen = (ParkBeen) getIntent().getSerializableExtra("been");

        // The front path is loaded without an empty check, unlike the behind path below.
        Glide.with(this).load(parkBeen.getFront_file()).into(frontImage);

        // A null or empty behind path hides both its image and its caption, so only the front
        // photo is shown.
        if (parkBeen.getBehind_file() == null || "".equals(parkBeen.getBehind_file())) {
            behindImage.setVisibility(View.GONE);
            behindText.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(parkBeen.getBehind_file()).into(behindImage);
        }
    }

    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // headView is passed as the title bar so the library can lay the header out against the
        // status bar, and init applies both bar colours.
        immersionBar.titleBar(headView).statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
        ScreenUtils.setupScreen(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            // Releases what init set up for this activity.
            immersionBar.destroy();
        }
    }

    private void setListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        storeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved flag is set as soon as the downloads are started, so a second tap only
                // shows the toast; a failed download clears it, so a later tap downloads again.
                if (saved) {
                    ToastUtil.show(ParkAllActivity.this, "亲！照片已经保存到相册");
                } else {
                    // Only non-empty paths are downloaded, and each goes through
                    // ActivityUtils.decodeUrl first, while the display code above loads the stored
                    // value directly.
                    if (parkBeen.getFront_file() != null && !"".equals(parkBeen.getFront_file())) {
                        downloadBitmap(ActivityUtils.decodeUrl(parkBeen.getFront_file()));
                    }
                    if (parkBeen.getBehind_file() != null && !"".equals(parkBeen.getBehind_file())) {
                        downloadBitmap(ActivityUtils.decodeUrl(parkBeen.getBehind_file()));
                    }
                    saved = true;
                }
            }
        });
    }

    private void initData() {

    }

    public static void start(Context context, ParkBeen parkBeen) {
        Intent intent = new Intent(context, ParkAllActivity.class);
        intent.putExtra("been", parkBeen);
        context.startActivity(intent);
    }

    /**
     * Each call runs on its own thread, so front and behind images download at the same time. Each
     * one's result is shown as a toast once its file is written or has failed.
     */
    public void downloadBitmap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // stored starts false, so an exception in connecting, reading, decoding or saving
                // is reported as a failure.
                boolean stored = false;
                try {
                    URL urlConnection = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // If the body is not a decodable image, decodeStream returns null and the call
                    // to saveImage then throws, which the catch below turns into a failure toast.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    stored = saveImage(ParkAllActivity.this, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copies stored into a final local so the anonymous UI runnable can capture it.
                final boolean ok = stored;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            saved = false;
                        }
                        ToastUtil.show(ParkAllActivity.this, ok ? "照片保存成功" : "照片保存失败");
                    }
                });
            }
        }).start();
    }

    public static boolean saveImage(Context context, Bitmap bmp) {
        // Images go into one fixed folder at the root of external storage, which is created on
        // first use; mkdir creates only that single level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Tuyun");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The millisecond timestamp gives each save its own name, e.g. 123456789.jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean stored = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The result reflects only whether compress at quality 100 succeeded; a
            // FileNotFoundException leaves it false.
            stored = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            stored = false;
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // Adds a copy to the media store with fileName as its title; a failure here is only
            // logged and does not change the returned value.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.dorlanor.live.pro.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return stored;
    }
}
