/*
 * Lets the signed-in user change their nickname, nickname colour and avatar, and start choosing a
 * background image. onCreate binds the views, fills them from values held by PhoneUtils and asks
 * the server for an upload token. The confirm button or the keyboard's Go action saves the colour
 * locally and sends a changed nickname to the server. The head and background rows first request
 * the camera permission and then show ChooseCameraDialog; its results return through
 * onActivityResult and go on to ImageCropActivity. A cropped avatar comes back as an EventBus
 * TYPE_HEAD_CROP message, is uploaded with UploadManager using the stored token and URLs, and its
 * public address is then saved by updateHeadImage.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.clipheaderlikeqq.app.util.PicPathUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.CircleOutlineImageView;
import com.dorlanor.live.pro.supprt.view.Refresh.DensityUtil;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.TopRoundImageView;
import com.dorlanor.live.pro.supprt.view.dialog.ChooseCameraDialog;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.fragment.user.UserFragment;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc    :用户设置（头像、背景等）
 */
public class UserSettingActivity extends AppCompatActivity implements View.OnClickListener {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.iv_head)
    CircleOutlineImageView ivHead;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.rl_bg)
    RelativeLayout rlBg;
    @Bind(R.id.tv_nick_name)
    EditText tvNickName;
    @Bind(R.id.rl_nick)
    RelativeLayout rlNick;

    @Bind(R.id.iv_bg)
    TopRoundImageView ivBg;

    /**
     * Request code for a picked background image; onActivityResult sends that result to the crop
     * screen in background mode.
     */
    public static final int REQUEST_PICK_BACKGROUND = 5;


    /**
     * onClick sets its requestMode (1 for the avatar, 2 for the background) before the permission
     * request, and onActivityResult reads it again for camera results; its photoPath holds the
     * captured photo.
     */
    private ChooseCameraDialog cameraDialog;
    @Bind(R.id.rl)
    RecyclerView rl;
    @Bind(R.id.btn_confirm)
    TextView btnConfirm;
    @Bind(R.id.iv_head_01)
    CircleOutlineImageView ivHead01;
    @Bind(R.id.tv_color)
    TextView tvColor;
    /**
     * Colour strings from R.array.color_list, in array order; the adapter's selectedPosition is an
     * index into this list.
     */
    private List<String> colorList;

    private EditNickNameActivity.ColorAdapter colorAdapter;
    /**
     * Index of the saved nickname colour in colorList; it stays 0 when the saved colour is not in
     * the array.
     */
    private int selectedColorIndex;
    private Handler handler = new Handler();

    /**
     * Both dialogs are created the first time they are needed and reused for later denials.
     */
    private IosDialog permissionDeniedDialog;
    private IosDialog permissionSettingsDialog;

    /**
     * The head and background permission requests both use this code, and the annotated callbacks
     * below are keyed by it.
     */
    private static final int REQUEST_CODE_PERMISSION = 101;

    private static final int REQUEST_APP_SETTINGS = 1;
    private static final int REQUEST_CODE_RESERVED = 4;
    /**
     * requestUploadToken fills these only when the server answers ret 0; until then, or if that
     * request fails, they stay null.
     */
    private String uploadToken, uploadKey, uploadBaseUrl;

    private LoadingDialog loadingDialog;

    /**
     * Kept apart from loadingDialog so that the avatar upload and a nickname update each close
     * their own dialog.
     */
    private LoadingDialog uploadLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, nickname, colour and image
        // messages posted from anywhere also update this screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);
        // The views must be bound before the dialog, the listeners and the user info touch them,
        // and the camera dialog exists before any click can show it.
        initCameraDialog();
        bindListeners();
        initUserInfo();
    }

    /**
     * Fills the header, the nickname field and both avatar views from values stored by PhoneUtils,
     * puts the cursor at the end of the nickname, builds the colour grid and starts fetching an
     * upload token, so the token is usually ready before an avatar is cropped.
     */
    private void initUserInfo() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored colour must be in a form such as #RRGGBB.
        tvNick.setTextColor(Color.parseColor(PhoneUtils.getNickColor(this)));
        tvNickName.setText(PhoneUtils.getNickName());
        tvNickName.setSelection(PhoneUtils.getNickName().length());
        tvNick.setText(PhoneUtils.getNickName());
        Glide.with(this).load(PhoneUtils.getHeadImg()).error(R.drawable.default_head3x).into(ivHead);
        Glide.with(this).load(PhoneUtils.getHeadImg()).error(R.drawable.default_head3x).into(ivHead01);
        ivBg.setImageDrawable(getResources().getDrawable(R.drawable.pic_personal3x));
        initColorList();
        requestUploadToken();
    }


    /**
     * Fetches the upload token, the upload key and the base address that is
     * later joined with the key. The reply is read as {ret, data:{token, url, baseUrl}}; any other
     * ret, a parse error or a failed request leaves the three fields as they were.
     */
    private void requestUploadToken() {
        ApiUtils.getUploadToken(1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.log("获取七牛云Token");
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    int ret = response.optInt("ret");
                    if (ret == 0) {
                        JSONObject data = response.optJSONObject("data");
                        uploadToken = data.optString("token");
                        uploadKey = data.optString("url");
                        uploadBaseUrl = data.optString("baseUrl");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Copies the colour array into colorList while finding the index of the current colour, then
     * shows the list in a five-column grid whose adapter marks that index. For example, with ten
     * colours and the saved one at position 3, the grid has two rows and the fourth cell starts
     * selected. Tapping a cell only moves the selection and previews the colour on tvNick; nothing
     * is stored until saveColorChange runs.
     */
    private void initColorList() {
        colorList = new ArrayList<>();
        String currentColor = PhoneUtils.getNickColor(this);
        String[] colors = getResources().getStringArray(R.array.color_list);
        for (int i = 0; i < colors.length; i++) {
            String color = colors[i];
            colorList.add(color);
            // The match is exact, so a colour stored with different letter case or in another
            // format is not found.
            if (color.equals(currentColor)) {
                selectedColorIndex = i;
            }
        }
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rl.setLayoutManager(manager);
        // The decoration gets a spacing of 30 dp, converted to pixels.
        rl.addItemDecoration(new CloudItemDecoration(DensityUtil.dp2px(30.0F)));
        colorAdapter = new EditNickNameActivity.ColorAdapter(colorList);
        // Set before setAdapter so the first layout already highlights the saved colour.
        colorAdapter.selectedPosition = selectedColorIndex;
        rl.setAdapter(colorAdapter);
        colorAdapter.setItemClickListener(new MultiItemTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object o, int position, View view) {
                colorAdapter.selectedPosition = position;
                tvNick.setTextColor(Color.parseColor(colorList.get(position)));
                // A full refresh is needed so the previously selected cell also loses its
                // highlight.
                colorAdapter.notifyDataSetChanged();
            }
        });
        tvNickName.setText(PhoneUtils.getNickName());
        tvNickName.setSelection(PhoneUtils.getNickName().length());
    }

    private void initCameraDialog() {
        cameraDialog = new ChooseCameraDialog(this);
    }


    /**
     * Sends the back, head, background and confirm clicks to onClick, and makes the keyboard's Go
     * action behave like the confirm button. The one difference is that the unchanged-name check
     * here compares with PhoneUtils.getNickName(), not with UserFragment.userInfo.
     */
    private void bindListeners() {
        llBack.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlBg.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    // The colour is saved first, so it is kept even when the nickname is then
                    // rejected as empty or its update fails.
                    saveColorChange();
                    String newNickName = tvNickName.getText().toString();
                    if (TextUtils.isEmpty(newNickName)) {
                        ToastUtil.show(UserSettingActivity.this, getString(R.string.nick_can_not_empty));
                        // Returning false for an empty name leaves the action unconsumed, so the
                        // editor applies its own Go handling.
                        return false;
                    } else if (!newNickName.equals(PhoneUtils.getNickName())) {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(UserSettingActivity.this);
                        }
                        loadingDialog.show(getString(R.string.modify));
                        updateNickName(newNickName);
                    } else {
                        // The name is unchanged, so there is nothing to send and the screen just
                        // closes.
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Unbinding sets the view fields to null, so any callback that runs after this point finds
        // no views.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }


    /**
     * Keeps the screen in step with changes posted by this screen or others. TYPE_HEAD_IMG carries
     * no data, so it reloads the avatar from headFile, which only uploadHeadImage sets.
     * TYPE_HEAD_CROP carries the cropped file's path as data; it shows the image at once and
     * starts the upload behind a loading dialog.
     */
    @Subscribe
    public void onEventBusMsg(EventBusMsg loginMsg) {
        if (loginMsg.code == EventBusMsg.TYPE_NICK_COLOR) {
            tvNick.setTextColor(Color.parseColor(PhoneUtils.getNickColor(this)));
        } else if (loginMsg.code == EventBusMsg.TYPE_NICK_NAME) {
            tvNick.setText((String) loginMsg.data);
            tvNickName.setText((String) loginMsg.data);
            tvNickName.setSelection(((String) loginMsg.data).length());
        } else if (loginMsg.code == EventBusMsg.TYPE_HEAD_IMG) {
            if (headFile != null) {
                Glide.with(this).load(headFile.getAbsolutePath()).into(ivHead);
                Glide.with(this).load(headFile.getAbsolutePath()).into(ivHead01);
            }
        } else if (loginMsg.code == EventBusMsg.TYPE_BG_IMG) {
            Glide.with(this).load((String) loginMsg.data).into(ivBg);
        } else if (loginMsg.code == EventBusMsg.TYPE_HEAD_CROP) {
            Glide.with(this).load((String) loginMsg.data).into(ivHead);
            Glide.with(this).load((String) loginMsg.data).into(ivHead01);
            if (uploadLoadingDialog == null) {
                uploadLoadingDialog = new LoadingDialog(this);
            }

            // The dialog cannot be cancelled and is marked persistent, so it stays up until the
            // upload fails or updateHeadImage finishes.
            uploadLoadingDialog.setCancelEnabled(false);
            uploadLoadingDialog.toggled = true;
            uploadLoadingDialog.show(getString(R.string.modify));
            uploadHeadImage((String) loginMsg.data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // UserFragment.userInfo must already be set when this screen is used, because its
            // nickname is the comparison value here.
            case R.id.btn_confirm:
                saveColorChange();
                String newNickName = tvNickName.getText().toString();
                if (TextUtils.isEmpty(newNickName)) {
                    ToastUtil.show(UserSettingActivity.this, getString(R.string.nick_can_not_empty));
                } else if (!newNickName.equals(UserFragment.userInfo.getNick_name())) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(UserSettingActivity.this);
                    }
                    loadingDialog.show(getString(R.string.modify));
                    updateNickName(newNickName);
                } else {
                    finish();
                }
                break;
            case R.id.rl_bg:
                // The mode is stored on the dialog before the camera permission is requested;
                // onPermissionGranted then shows the dialog, and camera results are routed by this
                // mode.
                cameraDialog.requestMode = 2;
                PermissionHelper.with(this)
                        .addRequestCode(REQUEST_CODE_PERMISSION)
                        .addRequestPermissions(Manifest.permission.CAMERA)
                        .request();
                break;
            case R.id.rl_head:
                cameraDialog.requestMode = 1;
                PermissionHelper.with(UserSettingActivity.this)
                        .addRequestCode(REQUEST_CODE_PERMISSION)
                        .addRequestPermissions(Manifest.permission.CAMERA)
                        .request();
                break;
            default:
                break;
        }
    }


    /**
     * 更新昵称
     *
     * @param newNickName 新的昵称
     */
    public void updateNickName(String newNickName) {
        // Sends the name as the nick_name field. onFinish closes loadingDialog, so callers create
        // and show that dialog first. On ret 0 the name is stored locally, broadcast as
        // TYPE_NICK_NAME (which this activity also receives) and the screen closes; any other ret
        // only closes the dialog, and a failed request shows an error toast if the activity is
        // still alive.
        ApiUtils.updateUserInfo("nick_name", newNickName, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.close();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject response = new JSONObject(new String(responseBody));
                        int ret = response.optInt("ret");
                        if (ret == 0) {
                            ToastUtil.show(UserSettingActivity.this, getString(R.string.edit_success));
                            PhoneUtils.saveNickName(newNickName);
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.TYPE_NICK_NAME, newNickName));
                            if (UserSettingActivity.this != null && !UserSettingActivity.this.isDestroyed()) {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!UserSettingActivity.this.isDestroyed()) {
                    ToastUtil.show(UserSettingActivity.this, getString(R.string.edit_fail));
                }
            }
        });
    }


    /**
     * Stores the grid's selected colour and posts TYPE_NICK_COLOR only when it differs from the
     * saved one, so confirming twice does not broadcast twice; the return value tells whether a
     * change was saved.
     */
    private boolean saveColorChange() {
        String oldColor = PhoneUtils.getNickColor(this);
        String newColor = colorList.get(colorAdapter.selectedPosition);
        boolean isColorChanged;
        if (!newColor.equals(oldColor)) {
            PhoneUtils.saveNickColor(this, newColor);
            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.TYPE_NICK_COLOR, null));
            isColorChanged = true;
        } else {
            isColorChanged = false;
        }
        return isColorChanged;
    }


    /**
     * Results are told apart by request code and data alone. A picked image (code 2 or
     * REQUEST_PICK_BACKGROUND) arrives as a content Uri, which PicPathUtils turns into a file path
     * before cropping; code 2 crops it as an avatar and the other code as a background. A camera
     * result (code 3) is checked outside the switch, through cameraDialog.photoFilePath and whether
     * that file exists, and requestMode then chooses avatar or background cropping.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getData() != null) {
            switch (requestCode) {
                case 2:
                    try {
                        String headPathFile = PicPathUtils.getPath(getApplicationContext(), data.getData());
                        // An empty path, or the text "null", counts as unavailable; the method
                        // then returns before the camera check.
                        if (headPathFile != null && !"".equals(headPathFile) && !"null".equals(headPathFile)) {
                            LogUtils.log("==headPathFile==" + headPathFile);
                            ImageCropActivity.start(this, headPathFile, getString(R.string.Avatar_editing), true);
                        } else {
                            ToastUtil.show(this, "该文件夹不可用");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(this, "该文件夹不可用");
                    }
                    break;
                case REQUEST_PICK_BACKGROUND:
                    try {
                        String backgroundPathFile = PicPathUtils.getPath(getApplicationContext(), data.getData());
                        ImageCropActivity.start(this, backgroundPathFile, getString(R.string.Background_editing), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log("拍照==e==" + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs even when data is null, because the photo is found through cameraDialog.photoFilePath
        // and not through the returned Intent.
        if (requestCode == 3 && cameraDialog.photoFilePath != null && !"".equals(cameraDialog.photoFilePath) && new File(cameraDialog.photoFilePath).exists()) {
            if (cameraDialog.requestMode == 1) {
                ImageCropActivity.start(this, cameraDialog.photoFilePath, getString(R.string.Avatar_editing), true);
            } else {
                ImageCropActivity.start(this, cameraDialog.photoFilePath, getString(R.string.Background_editing), false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The last avatar file given to uploadHeadImage; onEventBusMsg reads it when TYPE_HEAD_IMG
     * arrives and shows the new avatar from this local file.
     */
    private File headFile;

    /**
     * Uploads the cropped file with a new UploadManager, using uploadKey as the key and
     * uploadToken from requestUploadToken. On status 200 the public address is uploadBaseUrl + "/"
     * + key (base B and key K give B/K), and updateHeadImage sends it to the server. On any other
     * status the loading dialog is closed and nothing else changes.
     */
    private void uploadHeadImage(String headPath) {
        headFile = new File(headPath);
        if (uploadToken == null) {
            uploadLoadingDialog.close();
            ToastUtil.show(MyLiveApplication.getInstance(), MyLiveApplication.getInstance().getString(R.string.avatar_fail_modified));
            requestUploadToken();
            return;
        }
        // Qiniu upload configuration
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
        uploadManager.put(headFile, uploadKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                LogUtils.logTag("qiniu", "Upload==" + info.toString());
                if (info.statusCode == 200) {
                    LogUtils.logTag("qiniu", "Upload Success");
                    String head = uploadBaseUrl + "/" + key;
                    updateHeadImage(head);
                } else {
                    LogUtils.logTag("qiniu", "Upload Fail");
                    uploadLoadingDialog.close();
                }
                LogUtils.logTag("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }


    /**
     * Saves the uploaded address as the head_img field, and onFinish always closes the upload
     * dialog. On ret 0 the address is stored through PhoneUtils and TYPE_HEAD_IMG is posted with
     * no data, which makes onEventBusMsg reload from headFile. Any other ret, or a failed request
     * while the activity is alive, shows the failure toast.
     */
    private void updateHeadImage(final String head) {
        ApiUtils.updateUserInfo("head_img", head, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                uploadLoadingDialog.close();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject response = new JSONObject(new String(responseBody));
                        LogUtils.log("上传头像成功:" + new String(responseBody));
                        String returnTOInter = new String(responseBody);
                        int ret = response.optInt("ret");
                        if (ret == 0) {
                            ToastUtil.show(MyLiveApplication.getInstance(), MyLiveApplication.getInstance().getString(R.string.avatar_successfully_modified));
                            PhoneUtils.saveHeadImg(head);
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.TYPE_HEAD_IMG, null));
                        } else {
                            ToastUtil.show(MyLiveApplication.getInstance(), MyLiveApplication.getInstance().getString(R.string.avatar_fail_modified));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!UserSettingActivity.this.isDestroyed()) {
                    LogUtils.log("上传头像失败");
                    ToastUtil.show(MyLiveApplication.getInstance(), MyLiveApplication.getInstance().getString(R.string.avatar_fail_modified));
                }
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, UserSettingActivity.class);
        context.startActivity(starter);
    }

    /**
     * Every close path goes through here, so the keyboard opened for tvNickName is hidden before
     * the activity ends.
     */
    @Override
    public void finish() {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvNickName.getWindowToken(), 0);
        super.finish();
    }

    /********** Permission Callback **********/

    @PermissionSuccess(requestCode = REQUEST_CODE_PERMISSION)
    private void onPermissionGranted() {
        // PermissionHelper calls this when the camera permission for REQUEST_CODE_PERMISSION is
        // granted; it shows the dialog whose requestMode onClick has just set.
        LogUtils.log("onPermissionGet");
        cameraDialog.show();
    }

    @PermissionFailed(requestCode = REQUEST_CODE_PERMISSION)
    private void onPermissionDenied() {
        // Explains the missing permission after a 500 ms delay, posted on the activity's Handler;
        // confirming the dialog closes this screen.
        LogUtils.log("onPermissionDeny");
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = new IosDialog(this, "",
                    getString(R.string.no_phtot_permission_notice), false);
            permissionDeniedDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionDeniedDialog.show();
            }
        }, 500);

    }

    @PermissionNever(requestCode = REQUEST_CODE_PERMISSION)
    private void onPermissionNeverAsk() {
        // For a permission denied for good, the dialog adds a hint to the message, and its confirm
        // button opens this app's page in system settings and then closes this screen.
        LogUtils.log("onPermissionAlwaysDeny");
        if (permissionSettingsDialog == null) {
            permissionSettingsDialog = new IosDialog(this, "",
                    getString(R.string.no_phtot_permission_notice) + "\n" + getString(R.string.open_permission), false);
            permissionSettingsDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: Uri picks this app's own details page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_APP_SETTINGS);
                    finish();
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionSettingsDialog.show();
            }
        }, 500);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Hands the request code to PermissionHelper, which pairs it with the callbacks annotated
        // with the same code above.
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
