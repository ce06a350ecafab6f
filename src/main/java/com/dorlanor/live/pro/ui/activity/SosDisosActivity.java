/*
 * Shows the SOS card number and car license and offers a call button. The card data comes from
 * PhoneUtils when an assistance id is cached; otherwise it is fetched from the server, cached back
 * into PhoneUtils and displayed. The call button asks for CALL_PHONE through PermissionHelper,
 * which reports the outcome to one of three methods annotated with REQUEST_CALL_PHONE: a grant
 * opens a confirm dialog that dials, while a denial or never-ask shows a dialog whose confirm
 * closes the screen. Analytics page tracking brackets onResume and onPause, and EventBus
 * registration spans onCreate to onDestroy.
 */
package com.dorlanor.live.pro.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/xj_main/SosDisosActivity")
public class SosDisosActivity extends AppCompatActivity {
    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.tv_car_sos)
    TextView tvCarSos;
    @Bind(R.id.tv_ka_sos)
    TextView tvKaSos;
    private UnBindDeviceDialog unbindDialog;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    /**
     * Matched by the annotations on the three permission callbacks below; all of them reference
     * this constant, so they stay in step when it changes.
     */
    private static final int REQUEST_CALL_PHONE = 101;
    private IosDialog permissionNeverDialog;
    private IosDialog permissionDeniedDialog;
    /**
     * Created during construction on the main thread, so runnables posted to it show dialogs on
     * the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_disos);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        refreshSosInfo();
        bindCallClick();
    }

    private void refreshSosInfo() {
        // Only the assistance id decides whether the cache is used. When it is present, the
        // license is also taken from the cache even if that is empty; when it is absent, both
        // values come from the network.
        if (!TextUtils.isEmpty(PhoneUtils.getAssistanceId())) {
            tvKaSos.setText("卡号：" + PhoneUtils.getAssistanceId());
            tvCarSos.setText("车牌号：" + PhoneUtils.getCarLicense());
        } else {
            requestSosInfo();
        }
    }

    private void bindCallClick() {
        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallPermission();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same "SOS" name so together they bracket the time the
        // page is visible.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SOS");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SOS");
    }

    public void requestCallPermission() {
        // The outcome is delivered to the annotated methods below rather than returned from this
        // call.
        PermissionHelper.with(SosDisosActivity.this)
                .addRequestCode(REQUEST_CALL_PHONE)
                .addRequestPermissions(Manifest.permission.CALL_PHONE)
                .request();
    }

    //用于处理权限被授予后的回调
    @PermissionSuccess(requestCode = REQUEST_CALL_PHONE)
    private void onPermissionSuccess() {
        // A new dialog is built on every grant and replaces the previous reference. Only the
        // confirm button dials; the cancel button just closes the dialog.
        unbindDialog = UnBindDeviceDialog.LoginDialogFactory.create(this);
        unbindDialog.updateConfirmText(getString(R.string.yes)).updateCancelText(getString(R.string.no))
                .setContent(getString(R.string.take_photo_sos));
        unbindDialog.setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys));
        unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                dialPhone();
            }
        });
        unbindDialog.show();

    }

    //用于处理权限被拒绝后的回调,弹出个对话框
    @PermissionFailed(requestCode = REQUEST_CALL_PHONE)
    private void onPermissionFailed() {
        // Built once and reused on later denials; confirming it finishes the activity.
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = new IosDialog(this, "", getResources().getString(R.string.way_yun_did_not_get_permission_to_make_calls), false);
            permissionDeniedDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
        // Showing the dialog is deferred by 500 ms through the main-thread handler rather than
        // done inside the permission callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionDeniedDialog.show();
            }
        }, 500);

    }

    @PermissionNever(requestCode = REQUEST_CALL_PHONE)
    private void onPermissionNever() {
        // Never-ask case: the system prompt will not appear again, so the text adds a line
        // pointing to the settings, and confirm opens this app's details page there.
        if (permissionNeverDialog == null) {
            permissionNeverDialog = new IosDialog(this, "", getString(R.string.way_yun_did_not_get_permission_to_make_calls) + "\n" + getString(R.string.open_permission), false);
            permissionNeverDialog.setClickListener(new IosDialog.ClickListenerInterface() {

                @Override
                public void onConfirm() {
                    //不再提示的情况下，打开此应用的权限设置弹出框，让用户手动去授予权限。
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme with this app's package name makes the settings intent
                    // open this app's own page instead of a generic list.
                    Uri data = Uri.fromParts("package", SosDisosActivity.this.getPackageName(), null);
                    intent.setData(data);
                    startActivityForResult(intent, 1);
                    // The screen closes right after launching settings, so the user has to open it
                    // again to retry the call.
                    finish();
                }
            });
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                permissionNeverDialog.show();
            }
        }, 500);

    }

    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number already filled in; the user still has to
        // press call there.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-0000-000"));
        // NEW_TASK starts the dialer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void requestSosInfo() {
        // Only a successful reply with ret equal to 0 changes anything; on failure the labels keep
        // the text they already had.
        ApiUtils.getSosInfo(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                LogUtils.log("sos成功:" + new String(responseBody));
                String result = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt throws JSONException if "ret" is missing or not numeric; the catch
                    // below prints the trace and the screen keeps its current text.
                    if (object.getInt("ret") == 0) {
                        JSONObject data = object.optJSONObject("data");
                        String assistanceId = data.optString("assistanceId");
                        String carLicense = data.optString("car_license");
                        // Each value is cached and shown only when non-empty. For example, a reply
                        // with a license but an empty assistanceId stores the license, yet the
                        // next refreshSosInfo still goes to the network because the id is still
                        // empty.
                        if (!TextUtils.isEmpty(carLicense)) {
                            PhoneUtils.setCarLicense(carLicense);
                            tvCarSos.setText("车牌号：" + carLicense);
                        }
                        if (!TextUtils.isEmpty(assistanceId)) {
                            PhoneUtils.setAssistanceId(assistanceId);
                            tvKaSos.setText("卡号：" + assistanceId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    @Subscribe
    public void onEventMsg(EventBusMsg msg) {
        // Messages are only logged here; no code changes the screen.
        LogUtils.log("==code==" + msg.code);

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SosDisosActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Pairs with the register call in onCreate so the default bus drops its reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
