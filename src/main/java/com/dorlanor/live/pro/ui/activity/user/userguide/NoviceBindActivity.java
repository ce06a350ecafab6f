/*
 * Guides binding for one of two device kinds chosen by the "type" extra; setupViews picks the
 * title, image and texts for that kind. Tapping the bind text requests the camera permission
 * through PermissionHelper under request code 101. The method annotated for grant navigates to the
 * /lib_zxing/CaptureActivity route with the bind type and login state. The denial handler shows a
 * dialog that closes the activity, and the never-ask handler shows one that opens this app's
 * settings page. The screen also closes on either of two EventBus codes.
 */
package com.dorlanor.live.pro.ui.activity.user.userguide;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoviceBindActivity extends AppCompatActivity {

    /**
     * The request and all three annotated handlers use this same code.
     */
    private static final int REQUEST_CODE_CAMERA = 101;

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.img_notu)
    ImageView imgNotu;
    @Bind(R.id.tv_notice_bind)
    TextView tvNoticeBind;
    @Bind(R.id.tv_not_bindTop)
    TextView tvNotBindTop;
    @Bind(R.id.tv_not_bindBootom)
    TextView tvNotBindBootom;

    private IosDialog noPermissionDialog;
    private IosDialog alwaysDeniedDialog;

    /**
     * Created with the activity on its thread; used only to delay the permission dialogs by 500
     * ms.
     */
    private Handler handler = new Handler();
    /**
     * Starts as the car-device type. setupViews overwrites it from the intent, and
     * onPermissionGranted forwards it as "type".
     */
    private int bindType = BindType.TYPE_CAR_DEVICE;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_novice_bind);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        // A missing extra falls back to TYPE_CAR_DEVICE. Any value other than 1 takes the else
        // branch, so unknown types get the screen-device texts.
        bindType = getIntent().getIntExtra("type",BindType.TYPE_CAR_DEVICE);
        if(bindType == BindType.TYPE_CAR_DEVICE){
            titleBar.setTitle(getResources().getString(R.string.guide_wuping_bind));
            tvNotBindTop.setText(getResources().getString(R.string.guide_wuping0));
            imgNotu.setImageResource(R.drawable.cheji);
            tvNotBindBootom.setText(getResources().getString(R.string.guide_wuping1));
            tvNoticeBind.setText(getResources().getString(R.string.bind_cheji));
        }else{
            titleBar.setTitle(getResources().getString(R.string.guide_youping_bind));
            tvNotBindTop.setText(getResources().getString(R.string.guide_youping0));
            imgNotu.setImageResource(R.drawable.keshihulian);
            tvNotBindBootom.setText(getResources().getString(R.string.guide_youping1));
            tvNoticeBind.setText(getResources().getString(R.string.bind_cheji_you));
        }

        tvNoticeBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.with(NoviceBindActivity.this)
                        .addRequestCode(REQUEST_CODE_CAMERA)
                        .addRequestPermissions(Manifest.permission.CAMERA)
                        .request();
            }
        });
    }

    @PermissionSuccess(requestCode = REQUEST_CODE_CAMERA)
    private void onPermissionGranted() {
        LogUtils.error("onPermissionGet");
        // isLogin is true only when PhoneUtils.getToken returns a non-empty string;
        // TextUtils.isEmpty treats null as empty too.
        ARouter.getInstance().build("/lib_zxing/CaptureActivity")
                .withBoolean("isLogin", !TextUtils.isEmpty(PhoneUtils.getToken()))
                .withBoolean("showWifiBindBtn", false)
                .withBoolean("isShouldGotoWifiBind", true)
                .withBoolean("isShowWifiBind", false)
                .withInt("type", bindType)
                .navigation();
    }

    @PermissionFailed(requestCode = REQUEST_CODE_CAMERA)
    private void onPermissionDenied() {
        LogUtils.error("onPermissionDeny");

        // Built on the first denial and reused after that; confirming it finishes this activity.
        if (noPermissionDialog == null) {
            noPermissionDialog = new IosDialog(this, "",
                    getString(R.string.no_phtot_permission_notice), false);
            noPermissionDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });

        }

        // Shown after 500 ms rather than at once. The runnable reads the field, which the block
        // above has already set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noPermissionDialog.show();
            }
        },500);


    }

    @PermissionNever(requestCode = REQUEST_CODE_CAMERA)
    private void onPermissionNeverAsk() {
        LogUtils.error("onPermissionAlwaysDeny");

        // The message adds a second line to the same notice; the dialog is built once and then
        // reused.
        if (alwaysDeniedDialog == null) {
            alwaysDeniedDialog = new IosDialog(this, "",
                    getString(R.string.no_phtot_permission_notice) + "\n" +
                            getString(R.string.open_permission), false);
            alwaysDeniedDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    // Opens the system app-details page for this package, named by a package: URI,
                    // then finishes this activity.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 1);
                    finish();
                }

            });
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alwaysDeniedDialog.show();
            }
        },500);

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes only the request code to PermissionHelper, before the superclass call.
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Subscribe
    public void onEventMessage(EventBusMsg event) {
        // Either code finishes the screen; all other codes are ignored.
        if (event.code == EventBusMsg.MSG_52) {
            finish();
        }
        if(event.code == EventBusMsg.MSG_143){
            finish();
        }
    }


    /**
     * type should be one of the BindType constants; setupViews reads it back from the "type"
     * extra.
     */
    public static void start(Context context,int type) {
        Intent intent = new Intent(context, NoviceBindActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Values sent as the "type" extra and then passed on to the scan route.
     */
    public static class BindType {
        public static final int TYPE_CAR_DEVICE = 1;
        public static final int TYPE_SCREEN_DEVICE = 2;
    }
}
