/*
 * Shows an error or guidance panel when there is no usable device or service, and turns server
 * replies and broadcasts into messages on that one panel. On create it reads the saved device
 * record, and if that record has an IMEI it sends a direct-login request under a progress dialog.
 * httpListener takes the reply tagged 3041 and chains a login request, whose reply comes back
 * tagged 3042 and fills the panel for known error codes. Request failures and close-video
 * broadcasts reveal the same panel (llBeforeAdd) with other texts and icons. closeEventType, set
 * only by CheckReceiver, decides whether the cancel button closes the screen or starts a new video
 * call.
 */
package com.synedex.ecarvideocall.call.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synedex.ecarvideocall.call.Bean.DeviceBean;
import com.synedex.ecarvideocall.call.Bean.YeMaUserBean;
import com.synedex.ecarvideocall.call.R;
import com.synedex.ecarvideocall.call.base.BaseAcitivity;
import com.synedex.ecarvideocall.call.handlecall.HttpListener;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.HttpUtils;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;
import com.synedex.ecarvideocall.call.utils.SystemTools;
import com.synedex.ecarvideocall.call.widgets.UpdataDialog;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 无设备时显示Activity，作用有两个：
 * 1.引导用户去添加设备，
 * 2.引导用户拨打第三方用户电话.
 */
public class CheckActivity extends BaseAcitivity implements View.OnClickListener {
    private final String TAG = "RegisterActivity";
    private Button btCancel;
    private TextView tvTitle;
    private TextView tvServiceName;
    private TextView tvExpire;
    private Button btConfirm;
    private Button btReconnect;
    private PercentRelativeLayout llBeforeAdd;
    private ImageView ivErrorReminder;
    private RelativeLayout rlBack;
    private PercentRelativeLayout llReconnect;
    /**
     * Countdown value that timeCountRunnable lowers by one on each run. Starting from 10, the
     * tenth run brings it to 0 and posts message 2.
     */
    private int curse = 10;
    private String strImei = "";
    private TextView tvErrorType;
    private TextView tvReminder;
    private TextView tvReconnect;
    private boolean isFirstError = true;
    private Context context;
    private Integer closeEventType = 0;//主动关闭事件处理方式 0 finish 其他 startVideo
    private String imei;
    private CheckReceiver checkReceiver;
    private String strName;
    private String strPhone;


    private YeMaUserBean yemaUserBean;

    // BaseAcitivity starts the call's socket here once the websocket config is in; this screen starts none.
    @Override
    public void init() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_renew);
        context = this;
        initViews();
        registerReceiver();
        // The device record is kept in preferences as a serialized object under DEVICE_INFO. If it
        // is missing or has no IMEI, no request is sent and the panel stays hidden.
        DeviceBean deviceBean = (DeviceBean) PreferenceUtil.getInstance().getObjectFromString("DEVICE_INFO");
        imei = deviceBean != null ? deviceBean.getImei() : null;
        if (deviceBean != null && imei != null) {

            // The reply arrives in httpListener, either in onSuccess tagged 3041 or in onFailer.
            // Both callbacks dismiss the dialog shown on the next line.
            HttpUtils.userDirectLogin(context, imei, deviceBean.getMobile(), deviceBean.getCarCode(), deviceBean.getDeviceType(),
                    deviceBean.getSpCode(), deviceBean.getBusinessCode(), deviceBean.getProductId(), httpListener);
            UpdataDialog.newInstance().show(context);
        }
    }

    private void initViews() {
        rlBack = (RelativeLayout) findViewById(R.id.rl_backward);
        llBeforeAdd = (PercentRelativeLayout) findViewById(R.id.ll_before_set_contact);
        llReconnect = (PercentRelativeLayout) findViewById(R.id.ll_reconnect);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        btCancel = (Button) findViewById(R.id.bt_cancel);
        btReconnect = (Button) findViewById(R.id.bt_reconnect);
        tvErrorType = (TextView) findViewById(R.id.tv_error_type);
        tvReminder = (TextView) findViewById(R.id.tv_reminder);
        tvReconnect = (TextView) findViewById(R.id.tv_reconnect);
        tvExpire = (TextView) findViewById(R.id.tv_expiretime);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        ivErrorReminder = (ImageView) findViewById(R.id.iv_error_reminder);
        rlBack.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btReconnect.setOnClickListener(this);
        // INVISIBLE keeps the panel's layout space while hiding it. Only an error path reveals it:
        // a server result, a request failure, a broadcast, or result code 90.
        llBeforeAdd.setVisibility(View.INVISIBLE);
    }

    private void registerReceiver() {
        checkReceiver = new CheckReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Close-video broadcasts with this action drive CheckReceiver. The receiver is registered
        // on the activity context and removed in onDestroy.
        intentFilter.addAction("com.synedex.video.CloseVideoEvent");
        context.registerReceiver(checkReceiver,intentFilter);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_confirm) {//确定
            finish();
        } else if (view.getId() == R.id.rl_backward) {//返回
            finish();
        } else if (view.getId() == R.id.bt_cancel) {//重新拨打
            // closeEventType is 0 until CheckReceiver sees a close type of 1002 or 90, so before
            // that this button only closes the screen. After it, the button redials.
            if (closeEventType == 0) {
                finish();
            } else {
                // Without a network the call is not started, and the user gets a toast instead.
                if (SystemTools.isNetworkAvailable(context)) {
                    startVideo();
                } else {
                    Toast.makeText(context, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 90 from the started call shows the busy-agent texts and icon. Linkify turns
        // any run of five or more digits in the reminder into a tel: link.
        if (resultCode == 90) {
            llBeforeAdd.setVisibility(View.VISIBLE);
            tvErrorType.setText("服务高峰期，坐席繁忙");
            tvReminder.setTextSize(14);
            tvReminder.setText(Html.fromHtml("请稍后重新拨打"));
            ivErrorReminder.setBackgroundResource(R.drawable.no_waitor);
            Pattern pattern = Pattern.compile("\\d{5,}");
            Linkify.addLinks(tvReminder, pattern, "tel:");
        }
    }

    /**
     * Returns the contact's display name at index 0 and a phone number at index 1. It reads the
     * first row of the given URI, then queries phone rows whose CONTACT_ID equals that row's _ID
     * and takes the first of them. Returns null when the first query gives no cursor.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();          //取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);          //取得电话号码
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone != null) {
                phone.moveToFirst();
                int phoneNumberColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                contact[1] = phone.getString(phoneNumberColumnIndex);
            }
            phone.close();
            cursor.close();
            return contact;
        }
        return null;
    }


    private void goHome() {
        finish();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so these cases may touch views. Codes 1008 to 1020 show fixed error
     * toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1008:
                    Toast.makeText(getApplicationContext(), "当前没有设备可用,请绑定设备", Toast.LENGTH_LONG).show();

                    break;
                case 1011:
                    Toast.makeText(getApplicationContext(), "验证码失效，请重新获取", Toast.LENGTH_LONG).show();
                    break;
                case 1013:
                    Toast.makeText(getApplicationContext(), "请求太过频繁，请稍后重试", Toast.LENGTH_LONG).show();
                    break;
                case 1020:
                    Toast.makeText(getApplicationContext(), "网络请求超时", Toast.LENGTH_LONG).show();

                    break;
                // End of the countdown: show the panel and hide the cancel button, so it offers no
                // retry.
                case 2:
                    llBeforeAdd.setVisibility(View.VISIBLE);
                    btCancel.setVisibility(View.GONE);
                    break;
                default:
            }
        }
    };
    /**
     * Each run lowers curse and posts 2 once it reaches 0, otherwise 1. From 10, runs one to nine
     * post 1 and the tenth posts 2.
     */
    Runnable timeCountRunnable = new Runnable() {
        @Override
        public void run() {
            curse--;
            if (curse == 0) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerReceiver ran, pairing with the registration in onCreate.
        if(checkReceiver!=null&&context!=null){
            context.unregisterReceiver(checkReceiver);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }
    /**
     * Starts RescueLiveActivity as a direct SOS video call with request code 1001, so its result
     * code comes back through onActivityResult. CLEAR_TOP closes any activities above an existing
     * instance in the task.
     */
    private void startVideo() {
        Intent intent = new Intent();
        intent.setClass(context, RescueLiveActivity.class);
        intent.putExtra("ECARCALL_FORM", "videoLifeRescue");
        intent.putExtra("ECARCALL_SOS_TYPE", 2);
        intent.putExtra("ECARCALL_SOS_REQTYPE", "1");
        intent.putExtra("ECARCALL_SOS_DIRECT", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1001);
    }
    /**
     * 调用http接口中要做的逻辑
     */
    public HttpListener httpListener = new HttpListener() {
        @Override
        public void onSuccess(String returnUrl, String result) {
            // Every success reply ends the progress dialog, whatever its tag.
            UpdataDialog.newInstance().dismiss();
            //直接登录
            if (returnUrl == "3041") {
                LogUtil.e("LoginActivity", result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    // A successful direct login is chained into userLogin with this same listener,
                    // so that reply comes back here tagged 3042.
                    if (jsonObject.getString("success").equals("true")) {//请求成功
                        //获取接口信息  1、成功进行登录。2、失败剖析数据进行定制性的提示。
                        HttpUtils.userLogin(imei, SystemTools.getDeviceImeiNumber(context), false, httpListener);

                    }

                }
            }
            if (returnUrl == "3042") {
                UpdataDialog.newInstance().dismiss();
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    if (jsonObject.getString("success").equals("true")) {//请求成功
                        String data = jsonObject.getString("data");
                        if (result.contains("serviceItem")) {
                        }
                    } else if (jsonObject.getString("success").equals("false")) {
                        //失败
                        final String message = jsonObject.getString("errorMesaage");
                        UpdataDialog.newInstance().dismiss();

                        String errorCode = jsonObject.getString("errorCode");
                        // Codes 151108 and 151105 show the same two-line reminder at 14sp. 151106
                        // shows it on one line at 16sp. Any other code leaves the panel as it is
                        // and only raises the toast.
                        if (StringUtils.isNotEmpty(errorCode)) {
                            if (errorCode.equals("151108")) {
                                llBeforeAdd.setVisibility(View.VISIBLE);
                                tvErrorType.setText("账号信息异常");
                                tvReminder.setTextSize(14);
                                tvReminder.setText(Html.fromHtml("设备信息异常，请先添加设备后重试<br>重试失败，请致电<font color='#334eff'>4001234567</font color>"));

                            }
                            if (errorCode.equals("151105")) {
                                llBeforeAdd.setVisibility(View.VISIBLE);
                                tvErrorType.setText("账号信息异常");
                                tvReminder.setTextSize(14);
                                tvReminder.setText(Html.fromHtml("设备信息异常，请先添加设备后重试<br>重试失败，请致电<font color='#334eff'>4001234567</font color>"));
                            }
                            if (errorCode.equals("151106")) {
                                llBeforeAdd.setVisibility(View.VISIBLE);
                                tvErrorType.setText("账号信息异常");
                                tvReminder.setTextSize(16);
                                tvReminder.setText(Html.fromHtml("设备信息异常，请先添加设备后重试重试失败，请致电<font color='#334eff'>4001234567</font color>"));

                            }

                        }
                        // Every failed reply ends with a toast: the server's message if present,
                        // else a fixed text.
                        if (message != null) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailer(String returnCode, String msg, String logParams) {
            // A request failure puts the panel into generic error mode: the service name, expiry
            // and confirm button are hidden, and digit runs of five or more in the reminder become
            // tel: links.
            llBeforeAdd.setVisibility(View.VISIBLE);
            tvServiceName.setVisibility(View.GONE);
            tvExpire.setVisibility(View.GONE);
            btConfirm.setVisibility(View.GONE);
            tvErrorType.setText("执行异常");
            tvReminder.setTextSize(14);
            tvReminder.setText(Html.fromHtml("请致 4001234567 电联系客服"));
            ivErrorReminder.setBackgroundResource(R.drawable.loading_failed);
            Pattern pattern = Pattern.compile("\\d{5,}");
            Linkify.addLinks(tvReminder, pattern, "tel:");
            UpdataDialog.newInstance().dismiss();
            // For codes 3022 and 3040 the reconnect area is shown as well.
            switch (returnCode) {
                case "3022":
                    llReconnect.setVisibility(View.VISIBLE);
                    break;
                case "3040":
                    llReconnect.setVisibility(View.VISIBLE);
                default:

            }
        }

    };

    /**
     * Maps the close type of a close-video broadcast onto the panel. A missing extra defaults to
     * 1001, so a bare broadcast closes the screen. Type 1002 (connection lost) and type 90 (agents
     * busy) set closeEventType, so the cancel button redials through startVideo.
     */
    class CheckReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Integer closeType = intent.getIntExtra("com.synedex.video.CloseVideoType", 1001);
            if (closeType == 1001) {
                finish();
            } else if (closeType == 1002) {
                closeEventType =1002;
                btCancel.setText("重新拨打");
                tvErrorType.setText("网络不稳定导致服务连接异常\n请尝试重新拨打");
                ivErrorReminder.setBackgroundResource(R.drawable.timeout);
                llBeforeAdd.setVisibility(View.VISIBLE);
                tvServiceName.setVisibility(View.GONE);
                tvExpire.setVisibility(View.GONE);
                btConfirm.setVisibility(View.GONE);
                // The reminder is hidden because the error text already carries the retry hint.
                tvReminder.setVisibility(View.INVISIBLE);
            } else if (closeType == 90) {
                closeEventType =90;
                btCancel.setText("重新拨打");
                tvErrorType.setText("服务高峰期，坐席繁忙\n请稍后重新拨打");
                ivErrorReminder.setBackgroundResource(R.drawable.no_waitor);
                llBeforeAdd.setVisibility(View.VISIBLE);
                tvServiceName.setVisibility(View.GONE);
                tvExpire.setVisibility(View.GONE);
                btConfirm.setVisibility(View.GONE);
                tvReminder.setVisibility(View.INVISIBLE);
            }
        }
    }
}
