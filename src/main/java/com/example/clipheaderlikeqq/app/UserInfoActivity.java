/*
 * Lets the user pick a head picture from the camera or the gallery, sends it to ClipHeaderActivity
 * for cropping, and shows the cropped result in headIconView. Tapping the icon row opens a
 * two-item source dialog. The camera path makes the camera app write into tempImageFile, which is
 * kept in the saved instance state so the same file can still be found after the activity is
 * recreated. Both sources end in startClipActivity, and the cropped image comes back to
 * onActivityResult under REQUEST_CODE_CLIP.
 */
package com.example.clipheaderlikeqq.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.clipheaderlikeqq.app.clip.ClipHeaderActivity;

import java.io.File;

public class UserInfoActivity extends Activity {

    /**
     * 从相机获取图片的请求码 requestCode
     */
    private static final int REQUEST_CODE_CAMERA = 100;
    /**
     * 从相册获取图片的请求码
     */
    private static final int REQUEST_CODE_ALBUM = 101;
    /**
     * 从裁剪界面得到的请求码
     */
    private static final int REQUEST_CODE_CLIP = 102;

    /**
     * 显示选择的图片的 ImageView
     */
    ImageView headIconView;

    /**
     * 根据系统时间产生的文件
     * 用于拍照后的图片保存
     */
    private File tempImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        initViews();
        // Must run in onCreate, because a recreated activity has to point at the same file the
        // camera app was told to write to.
        initTempImageFile(savedInstanceState);
    }

    private void initViews() {
        RelativeLayout rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
        headIconView = (ImageView) findViewById(R.id.iv_head_icon);

        rl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });
    }

    private void initTempImageFile(Bundle savedInstanceState) {
        // After recreation the saved File is reused; a new timestamp name here would point at a
        // file the camera never wrote, and the photo would be lost.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("tempFile")) {
            // 从保存的状态中恢复 tempFile
            tempImageFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            // 创建新的 tempFile
            tempImageFile = new File(ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/clipHeaderLikeQQ/image/") , System.currentTimeMillis()+".jpg");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Storing tempImageFile under "tempFile" is what lets initTempImageFile restore it when
        // the activity comes back.
        super.onSaveInstanceState(outState);

        // 保存 tempFile
        outState.putSerializable("tempFile", tempImageFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_CODE_CAMERA://拍照获取到图片
                if (resultCode == RESULT_OK) {
                    Uri sourceUri;
                    if (Build.VERSION.SDK_INT >= 24){
                        sourceUri = FileProvider.getUriForFile(this, "com.dorlanor.live.pro.fileprovider", tempImageFile); //通过FileProvider创建一个content类型的Uri
                    }else{
                        sourceUri = Uri.fromFile(tempImageFile);
                    }
                    // The camera was given EXTRA_OUTPUT, so the picture is read back from
                    // tempImageFile rather than from data.
                    startClipActivity(sourceUri);
                }
                break;
            case REQUEST_CODE_ALBUM://从相册获取到图片
                if (resultCode == RESULT_OK){
                    // A null Uri from the gallery is dropped by the null check in
                    // startClipActivity.
                    startClipActivity(data.getData());
                }
                break;
            case REQUEST_CODE_CLIP://从裁剪界面获得裁剪后的图片
                // data is checked because the cropped image Uri is read from it.
                if (resultCode == RESULT_OK && data != null){
                    showClippedImage(data);
                }
                break;
        }
    }

    /**
     * 选择图片来源的对话框
     */
    private void showImageSourceDialog() {
        String[] items = new String[]{"相机", "相册"};
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items, so 0 is the camera and 1 is the gallery.
                        if (which == 0){
                            //调用相机
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            Uri sourceUri;
                            if (Build.VERSION.SDK_INT >= 24) {
                                sourceUri = FileProvider.getUriForFile(UserInfoActivity.this, "com.dorlanor.live.pro.fileprovider", tempImageFile);
                            } else {
                                sourceUri = Uri.fromFile(tempImageFile);
                            }

                            // With EXTRA_OUTPUT the camera writes the full image to tempImageFile
                            // and does not return it in the result Intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);//将拍攝的照片保存到指定文件夹下 这里是源文件的Uri
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }else{
                            //从相册中选取
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_CODE_ALBUM);
                        }
                    }
                }).show();
    }

    /**
     * 把 uri 传入到裁剪界面
     */
    public void startClipActivity(Uri uri) {
        // Without a Uri there is nothing to crop, so the clip screen is not opened.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipHeaderActivity.class);
        intent.setData(uri);
        // The clip screen receives the image as the Intent data plus a "side_length" extra of 200.
        intent.putExtra("side_length", 200);
        //用startActivityForResult方法，在onActivityResult()中拿到裁剪后的图片
        startActivityForResult(intent, REQUEST_CODE_CLIP);
    }

    /**
     * 显示从裁剪界面获得裁剪后的图片
     */
    private void showClippedImage(Intent picData) {
        //拿到剪切后的图片
        Uri uri_clipedIcon = picData.getData();
        // If the Uri is null, the previous head image stays in place.
        if (uri_clipedIcon != null){
            //显示裁剪完之后的头像
            headIconView.setImageURI(uri_clipedIcon);
        }
    }

    /**
     * 确保文件夹的存在
     */
    private static String ensureDirectory(String filePath) {
        // Returns "" for a null or empty path. Otherwise it creates any missing folders and
        // returns the same path unchanged.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return filePath;
        }
    }

}
