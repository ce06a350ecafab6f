/*
 * Guides the user through photographing a vehicle driving licence, having a remote service
 * recognise it, and then activating the SOS service with the recognised data. Tapping the camera
 * image or the retake button asks for camera permission; once it is granted, takePhoto opens the
 * camera and saves into a file under the app's external cache, and onActivityResult shows the
 * picture. The next button works in two phases, switched by canSubmit: first it queues the photo
 * to uploadHandler, which Base64-encodes it for uploadDrivingLicense; after a plate is recognised
 * it calls submitCarInfo instead. A successful recognition also uploads the file with the storage
 * credentials fetched at startup, and the resulting URL is sent with the activation.
 */
package com.dorlanor.live.pro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.model.SosCarInfo;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.supprt.view.dialog.SosDisDialog;
import com.xj.common_lib.widget.Utils.DateUtils;
import com.xj.common_lib.widget.Utils.ImageUntil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/xj_main/SosTravelActivity")
public class SosTravelActivity extends AppCompatActivity {

    /**
     * Request code shared by the camera permission request and the three annotated handlers near
     * the end of the class; the settings screen uses a separate code of 1.
     */
    private static final int permissionRequestCode = 101;
    /**
     * Request code for the camera intent; onActivityResult reacts only to this code.
     */
    public static final int cameraRequestCode = 3;
    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.img_photo_travel)
    ImageView imgPhotoTravel;
    @Bind(R.id.img_paizhao)
    ImageView imgPaizhao;
    @Bind(R.id.tv_travel_next)
    TextView tvTravelNext;
    @Bind(R.id.tv_travel_chongpai)
    TextView tvTravelChongpai;
    @Bind(R.id.tv_travel_error)
    TextView tvTravelError;
    @Bind(R.id.tv_travel_success)
    TextView tvTravelSuccess;
    /**
     * Dialogs for a denied and a permanently denied camera permission; each is built the first
     * time it is needed and reused on later denials.
     */
    private IosDialog permissionDeniedDialog;
    private IosDialog permissionNeverDialog;
    /**
     * Main-thread handler, used only to delay the permission dialogs by 500 ms.
     */
    private Handler mainHandler = new Handler();
    private String cameraDirPath;
    /**
     * Directory for captured photos; it stays null when it did not exist and could not be created.
     */
    private File cameraDir;
    /**
     * Absolute path of the photo currently shown; onActivityResult sets it only once the capture
     * target decodes, so a cancelled capture keeps the earlier photo.
     */
    public String photoPath;
    /**
     * Absolute path of the latest capture target; takePhoto sets it before the camera starts.
     */
    private String pendingPhotoPath;
    private LoadingDialog loadingDialog;

    /**
     * Holds the recognised plate plus the model, icon and brand from PhoneUtils; its plate gates
     * activation and is saved once activation succeeds.
     */
    private EditeCar editCar;
    /**
     * Licence fields parsed from the recognition response and sent with the activation request.
     */
    private SosCarInfo sosCarInfo;
    private SosDisDialog sosDisDialog;
    /**
     * Two-phase switch for the next button: true means the photo still needs recognition, false
     * means recognition succeeded and the next tap activates. Any failure, or a new photo, sets it
     * back to true.
     */
    private boolean canSubmit = true;
    /**
     * URL of the uploaded photo, built as baseUrl/key when the storage upload completes; null
     * until then.
     */
    private String imageUrl;

    // Compresses the taken photo and sends it for licence recognition
    @SuppressLint("HandlerLeak")
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 151 is posted by the next button with the photo path as obj, one second
                // after the loading dialog appears.
                case 151:
                    String photoName = (String) msg.obj;
                    Bitmap bitmap = BitmapFactory.decodeFile(photoName);
                    // A null result means the photo could not be compressed; the else branch then
                    // hides the plate and next button and shows retake and the error text, as the
                    // network failure paths do.
                    byte[] fileByte = ImageUntil.compressToBytes(bitmap, photoName);
                    if (fileByte != null) {
                        LogUtils.error("photoName==fileString==" + fileByte.length);
                        // This URL-safe, unwrapped encoding is only measured for the log; the
                        // request below sends the DEFAULT encoding, which inserts line breaks.
                        LogUtils.error("photoName==fileString=Base64=" + Base64.encodeToString(fileByte, Base64.NO_WRAP | Base64.URL_SAFE).length());
                        String fileString = Base64.encodeToString(fileByte, Base64.DEFAULT);
                        uploadDrivingLicense(fileString, photoName);
                    } else {
                        canSubmit = true;
                        if (tvTravelSuccess != null) {
                            tvTravelSuccess.setVisibility(View.GONE);
                        }

                        if (tvTravelNext != null) {
                            tvTravelNext.setVisibility(View.GONE);
                        }
                        if (tvTravelChongpai != null) {
                            tvTravelChongpai.setVisibility(View.VISIBLE);
                        }
                        if (tvTravelError != null) {
                            tvTravelError.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Storage upload credentials and the public base address, filled asynchronously by
     * fetchUploadToken; they stay null if that request fails or its ret is not 0.
     */
    private String uploadToken;
    private String uploadUrl;
    private String baseUrl;
    private File uploadFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_travel);
        EventBus.getDefault().register(this);
        // Binding has to follow setContentView because the binder looks the views up in the
        // inflated layout; initData and setListeners then use the bound fields.
        ButterKnife.bind(this);
        initData();
        setListeners();
    }

    private void initData() {
        // Started first so that the credentials are normally in place before a licence is
        // recognised and uploadToQiniu reads them.
        fetchUploadToken();
        loadingDialog = new LoadingDialog(this);
        // Photos go under ExampleApp/camera inside the application's external cache directory.
        cameraDirPath = MyLiveApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + "ExampleApp" + File.separator + "camera";
        File dir = new File(cameraDirPath);
        // cameraDir is assigned only if the directory already exists or mkdirs succeeds.
        if (!dir.exists()) {
            if (dir.mkdirs())
                cameraDir = dir;
        } else {
            cameraDir = dir;
        }
    }

    private void setListeners() {
        imgPaizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for CAMERA; a grant leads to onCameraPermissionGranted and takePhoto, and a
                // denial leads to one of the two dialog handlers.
                PermissionHelper.with(SosTravelActivity.this).addRequestCode(permissionRequestCode).addRequestPermissions(Manifest.permission.CAMERA).request();
            }
        });
        tvTravelNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First phase: recognise the photo. Second phase, after a recognised plate:
                // activate.
                if (canSubmit) {
                    // An empty path means no photo has been taken yet.
                    if (photoPath != null && !"".equals(photoPath)) {
                        loadingDialog.showWithMessage("正在上传行驶证...");
                        Message message = new Message();
                        message.what = 151;
                        message.obj = photoPath;
                        // Decoding and compression run later on the main thread through
                        // uploadHandler, one second after this tap; uploadDrivingLicense's
                        // onFinish dismisses the dialog.
                        uploadHandler.sendMessageDelayed(message, 1000);
                    } else {
                        ToastUtil.showToast(SosTravelActivity.this, "您还未横拍行驶证照片");
                    }
                } else {
                    // Activation needs a recognised plate and the uploaded photo's URL; without a
                    // plate, the tap does nothing.
                    if (editCar != null && !TextUtils.isEmpty(editCar.getCar_num())) {
                        if (TextUtils.isEmpty(imageUrl)) {
                            ToastUtil.showToast(SosTravelActivity.this, "照片正在上传，请稍候");
                            return;
                        }
                        loadingDialog.showWithMessage("正在开通...");
                        submitCarInfo();
                    }
                }
            }
        });
        tvTravelChongpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake goes through the same permission request as the camera image.
                PermissionHelper.with(SosTravelActivity.this).addRequestCode(permissionRequestCode).addRequestPermissions(Manifest.permission.CAMERA).request();
            }
        });
    }

    @Subscribe
    public void onEventMessage(EventBusMsg msg) {
        LogUtils.error("==code==" + msg.code);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: success is judged by whether the file at photoPath decodes.
        LogUtils.error("photoName==requestCode==" + requestCode);
        if (requestCode == cameraRequestCode) {
            LogUtils.error("photoName====" + pendingPhotoPath);
            if (pendingPhotoPath != null && !"".equals(pendingPhotoPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(pendingPhotoPath);
                // A cancelled capture leaves no decodable file, so the earlier screen state stays.
                if (bitmap != null) {
                    // A fresh photo returns to recognition mode and hides the earlier plate, error
                    // and retake controls, leaving only next visible.
                    photoPath = pendingPhotoPath;
                    canSubmit = true;
                    tvTravelSuccess.setVisibility(View.GONE);
                    tvTravelChongpai.setVisibility(View.GONE);
                    tvTravelError.setVisibility(View.GONE);
                    tvTravelSuccess.setText("");
                    tvTravelNext.setVisibility(View.VISIBLE);
                    imgPhotoTravel.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                    imgPaizhao.setVisibility(View.GONE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the Base64 photo for recognition; filePath is kept for the storage upload that follows
     * a success.
     */
    private void uploadDrivingLicense(String fileString, String filePath) {
        try {
            ApiUtils.recognizeLicense(fileString, "example_user", ImageUntil.encodePassword("API_PASSWORD_PLACEHOLDER"), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        LogUtils.error("上传驾驶证:" + new String(responseBody));
                        JSONObject userCarJson = new JSONObject(new String(responseBody));
                        String message = userCarJson.optString("msg");
                        // Only a code of SUCCESS counts; any other code shows the error state, and
                        // the msg text is toasted in both cases.
                        if ("SUCCESS".equals(userCarJson.optString("code"))) {
                            // Starts the storage upload of the same photo alongside the rest of
                            // this handler; imageUrl is filled when it completes.
                            imageUrl = null;
                            uploadToQiniu(filePath);
                            // From now on the next button activates instead of recognising again.
                            canSubmit = false;
                            // If data is absent, the calls below throw, and the catch block
                            // restores the error state and canSubmit.
                            JSONObject data = userCarJson.optJSONObject("data");
                            if (editCar == null)
                                editCar = new EditeCar();
                            // Model, icon and brand come from PhoneUtils, not from the licence;
                            // only the plate comes from the response.
                            editCar.setCar_model(PhoneUtils.getCarModel());
                            editCar.setCar_icon(PhoneUtils.getCarIcon());
                            editCar.setCar_brand(PhoneUtils.getCarBrand());
                            editCar.setCar_num(data.optString("plateNum"));
                            // The same plateNum fills both editCar and the shown text, which reads
                            // "plate number:" followed by the plate.
                            tvTravelSuccess.setText("车牌号：" + data.optString("plateNum"));
                            tvTravelSuccess.setVisibility(View.VISIBLE);
                            tvTravelNext.setVisibility(View.VISIBLE);
                            tvTravelError.setVisibility(View.GONE);
                            tvTravelChongpai.setVisibility(View.VISIBLE);

                            // A new SosCarInfo replaces the earlier one on each successful
                            // recognition, so a retake does not mix fields from two photos.
                            sosCarInfo = new SosCarInfo();
                            sosCarInfo.setCar_license(data.optString("plateNum"));
                            sosCarInfo.setCar_type(data.optString("vehicle_type"));
                            sosCarInfo.setOwner(data.optString("owner"));
                            sosCarInfo.setUse_character(data.optString("use_character"));
                            sosCarInfo.setAddr(data.optString("addr"));
                            sosCarInfo.setCar_model(data.optString("model"));
                            sosCarInfo.setVin(data.optString("vin"));
                            sosCarInfo.setEngine_num(data.optString("engine_num"));
                            String issue_data = data.optString("issue_date");
                            String register_data = data.optString("register_date");
                            // Dates arrive as eight digits, yyyyMMdd, and are split into
                            // yyyy-MM-dd; for example 12345678 becomes 1234-56-78. A value shorter
                            // than eight characters throws and ends in the catch block.
                            String issue_time = issue_data.substring(0, 4) + "-" + issue_data.substring(4, 6) + "-" + issue_data.substring(6, 8);
                            String register_time = register_data.substring(0, 4) + "-" + register_data.substring(4, 6) + "-" + register_data.substring(6, 8);
                            LogUtils.error("sos==issue_time==" + issue_time);
                            LogUtils.error("sos==register_time==" + register_time);
                            // Both dates are stored as millisecond values parsed by DateUtils.
                            sosCarInfo.setIssue_data(DateUtils.parseDateMillis(issue_time));
                            sosCarInfo.setRegister_date(DateUtils.parseDateMillis(register_time));
                        } else {
                            canSubmit = true;
                            if (tvTravelSuccess != null) {
                                tvTravelSuccess.setVisibility(View.GONE);
                            }
                            if (tvTravelNext != null) {
                                tvTravelNext.setVisibility(View.GONE);
                            }
                            if (tvTravelChongpai != null) {
                                tvTravelChongpai.setVisibility(View.VISIBLE);
                            }
                            if (tvTravelError != null) {
                                tvTravelError.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached for both codes, but not when an exception is thrown above.
                        ToastUtil.showToast(SosTravelActivity.this, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("上传驾驶证:" + e.getMessage());
                        // Any parsing error falls back to recognition mode with the error text
                        // shown.
                        canSubmit = true;
                        if (tvTravelSuccess != null) {
                            tvTravelSuccess.setVisibility(View.GONE);
                        }

                        if (tvTravelNext != null) {
                            tvTravelNext.setVisibility(View.GONE);
                        }
                        if (tvTravelChongpai != null) {
                            tvTravelChongpai.setVisibility(View.VISIBLE);
                        }
                        if (tvTravelError != null) {
                            tvTravelError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtils.error("上传驾驶证:" + statusCode);
                    LogUtils.error("上传驾驶证:" + error.getMessage());
                    // A network or HTTP failure gets the same fallback as a rejected recognition,
                    // without a toast.
                    canSubmit = true;
                    if (tvTravelSuccess != null) {
                        tvTravelSuccess.setVisibility(View.GONE);
                    }

                    if (tvTravelNext != null) {
                        tvTravelNext.setVisibility(View.GONE);
                    }
                    if (tvTravelChongpai != null) {
                        tvTravelChongpai.setVisibility(View.VISIBLE);
                    }
                    if (tvTravelError != null) {
                        tvTravelError.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after onSuccess or onFailure, so the loading dialog is dismissed here
                    // and retake is shown in every outcome.
                    super.onFinish();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    if (tvTravelChongpai != null) {
                        tvTravelChongpai.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitCarInfo() {
        // Sends imageUrl together with sosCarInfo; both come from the successful recognition and
        // its upload.
        ApiUtils.activateSos(imageUrl, sosCarInfo, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils.error("更新车辆信息:" + new String(bytes));
                    JSONObject object = new JSONObject(new String(bytes));
                    // ret 0 means activated: the plate is saved twice through PhoneUtils, an event
                    // is posted, and SosDisosActivity replaces this screen.
                    if (object.optInt("ret") == 0) {
                        ToastUtil.showToast(SosTravelActivity.this, "开通成功");
                        PhoneUtils.setCarSosLicense(editCar.getCar_num());
                        PhoneUtils.setCarLicense(editCar.getCar_num());
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_155, null));
                        SosDisosActivity.start(SosTravelActivity.this);
                        finish();
                    } else {
                        // Otherwise the server's msg is shown; canSubmit stays false, so the next
                        // tap tries activation again.
                        ToastUtil.showToast(SosTravelActivity.this, object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // isShowing guards against dismissing a dialog that is not on screen.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Launches this screen from a context; the route path on the class offers a second way in.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SosTravelActivity.class));
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // After this the bound views are null; the null checks in the callback failure paths cover
        // replies that arrive later.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void takePhoto() {
        try {
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name is the current millisecond time plus .jpg; it is then resolved inside
            // cameraDir, and pendingPhotoPath keeps the absolute path.
            pendingPhotoPath = String.valueOf(System.currentTimeMillis() + ".jpg");
            File file = new File(cameraDir, pendingPhotoPath);
            pendingPhotoPath = file.getAbsolutePath();
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.dorlanor.live.pro.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intentFromCapture.putExtra("orientation", 0);
            // The result comes back to onActivityResult with cameraRequestCode.
            startActivityForResult(intentFromCapture, cameraRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchUploadToken() {
        ApiUtils.fetchUploadTokenForChannel("license", 1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                LogUtils.error("获取七牛云Token statusCode=" + i);
                try {
                    JSONObject object = new JSONObject(new String(bytes));
                    int ret = object.optInt("ret");
                    // Only ret 0 fills the fields; other replies and failures leave them as they
                    // were.
                    if (ret == 0) {
                        JSONObject data = object.optJSONObject("data");
                        uploadToken = data.optString("token");
                        uploadUrl = data.optString("url");
                        baseUrl = data.optString("baseUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    /**
     * Uploads the photo file using uploadUrl and uploadToken from fetchUploadToken; a new
     * configuration and UploadManager are built on each call.
     */
    private void uploadToQiniu(String filePath) {
        uploadFile = new File(filePath);
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(60)
                .recorder((Recorder) null)
                .recorder(null, null)
                .zone(BaseApplication.uploadZone(FixedZone.zone2))
                .build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(uploadFile, uploadUrl, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.logChunked("qiniu", "Upload==" + info.toString());
                if (info.statusCode == 200) {
                    LogUtils.logChunked("qiniu", "Upload Success");
                    LogUtils.error(baseUrl + "/" + key);
                    // For base B and key K this gives B/K; when the check above fails, imageUrl
                    // keeps its earlier value, which is null before any upload has succeeded.
                    imageUrl = baseUrl + "/" + key;
                } else
                    LogUtils.logChunked("qiniu", "Upload Fail");
                LogUtils.logChunked("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            }
        }, null);
    }

    @PermissionSuccess(requestCode = permissionRequestCode)
    private void onCameraPermissionGranted() {
        LogUtils.error("onPermissionGet");
        takePhoto();
    }

    @PermissionFailed(requestCode = permissionRequestCode)
    private void onCameraPermissionDenied() {
        LogUtils.error("onPermissionDeny");
        // Built once and reused; confirming it closes this screen.
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = new IosDialog(this, "", getString(R.string.no_phtot_permission_notice), false);
            permissionDeniedDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
        // Shown after 500 ms on the main handler rather than at once.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionDeniedDialog.show();
            }
        }, 500);
    }

    @PermissionNever(requestCode = permissionRequestCode)
    private void onCameraPermissionNeverAsk() {
        LogUtils.error("onPermissionAlwaysDeny");
        // Permanent denial: this dialog adds a hint to open the app's permission settings.
        if (permissionNeverDialog == null) {
            permissionNeverDialog = new IosDialog(this, "", getString(R.string.no_phtot_permission_notice) + "\n" + getString(R.string.open_permission), false);
            permissionNeverDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // The activity finishes right after, so the settings result with request code
                    // 1 is not handled here.
                    startActivityForResult(intent, 1);
                    finish();
                }
            });
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionNeverDialog.show();
            }
        }, 500);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the request code to PermissionHelper, which the annotated handlers above depend
        // on.
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
