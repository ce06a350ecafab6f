/*
 * Runs phone-number login: the user types a number, asks for a verification code, then sends the
 * number and code to the login endpoint. Asking for a code first requests READ_PHONE_STATE, and
 * only the granted callback sends the code request; a good reply starts a 60-second countdown that
 * blocks further requests. A good login reply stores token, device and user fields through
 * PhoneUtils, then either finishes at once or, when a bound device id exists, chains a capability
 * request and a user-info request before finishing. Both success endings reset the database
 * factory, queue the push alias on aliasHandler, optionally open MainActivity, broadcast a
 * login-change intent and finish. The alias result callback retries on error code 6002 and
 * otherwise clears the stored token and phone number on failure.
 */
package com.dorlanor.live.pro.ui.activity.binding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.torneren.V3.util.AppUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.receiver.MyJPushMessageReceiver;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.KeyboardWatcher;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.dorlanor.live.pro.ui.activity.MainActivity;
import com.dorlanor.live.pro.ui.activity.web.WebActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The class is its own click listener, so onClick tells the buttons apart by comparing the clicked
 * view with the stored view fields; the screen opens through this router path or the two static
 * starters.
 */
@Route(path = "/xj_main/LoginActivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "LoginActivity";
	/**
	 * The permission request in onClick and the three annotated permission callbacks must all use
	 * this same value.
	 */
	private static final int PHONE_STATE_REQUEST_CODE = 101;
	/**
	 * Value of Message.what that aliasHandler treats as a request to set the push alias.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Static, so the count is kept across instances of this activity; aliasHandler sets it back to
	 * 0 only for an alias message whose arg1 is 0.
	 */
	private static int aliasRetryCount = 0;

	private LoadingDialog loadingDialog;
	/**
	 * Read from the intent in onToolbarReady with a default of true; when true, each success path
	 * starts MainActivity before finishing.
	 */
	private boolean needToMain;
	/**
	 * Taken from the "isForeLogin" extra, default false; only closeOtherActivities reads it.
	 */
	private boolean foreLogin;
	/**
	 * Nothing in this class assigns it, so it stays false and onBackPressed always takes the
	 * MainActivity branch.
	 */
	private boolean backToExit;

	private ScrollView scrollView;
	private LinearLayout rootLayout, serviceLoginLayout;
	private CommonTitleBar titleBar;
	private TextView getCodeButton, registerButton, englishView;
	private EditText phoneEdit;
	private EditText codeEdit;
	private String captchaCode;
	private KeyboardWatcher keyboardWatcher;
	/**
	 * Filled in onClick before the permission request and read later by onPhoneStateGranted, so
	 * the code goes to the number typed at click time.
	 */
	private String phoneNum;
	private View contentView;

	private IosDialog phoneStateDialog, permissionDialog;
	/**
	 * Set false when a code request succeeds and set back to true when captchaTimer finishes;
	 * while false, taps on the get-code button do nothing.
	 */
	private boolean canGetCode = true;

	/**
	 * Built in initViews and used only for the code request; loginByCode creates its own client.
	 */
	private AsyncHttpClient httpClient = null;

	/**
	 * Adds no extras, so needToMain falls back to true and a successful login opens MainActivity.
	 */
	public static void startLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Passing false makes a successful login finish without starting MainActivity.
	 */
	public static void startLoginNeedToMain(Context context, boolean needToMain) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("needToMain", needToMain);
		context.startActivity(intent);
	}

	@Override
	public void setupImmersionBar() {

	}

	@Override
	public void onToolbarReady(Toolbar toolbar) {
		// Absent extra gives true, matching the behaviour of startLogin.
		needToMain = getIntent().getBooleanExtra("needToMain", true);
		immersionBar = ImmersionBar.with(this);
		immersionBar.statusBarColor(R.color.white).navigationBarColor(R.color.black_3).init();
		toolbar.setVisibility(View.GONE);
		toolbarDivider.setVisibility(View.GONE);

		foreLogin = getIntent().getBooleanExtra("isForeLogin", false);
		// Must run after foreLogin is read, because closeOtherActivities does nothing while it is
		// false.
		closeOtherActivities();

		setLeftTextClick(new OnLeftTextClick() {
			@Override
			public void onLeftTextClick() {

				//隐藏虚拟键盘
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
			}
		});
		// Kept in a field; nothing in this class reads it afterwards.
		contentView = findViewById(android.R.id.content);
	}

	/**
	 * 关闭除了主页面和登录页面的其他页面
	 */
	private void closeOtherActivities() {
		// Only when the screen is a forced login and the shared activity list is non-empty are
		// other screens closed.
		if (foreLogin && !MyLiveApplication.activityList.isEmpty()) {
			int size = MyLiveApplication.activityList.size();
			// The bound is size-1, so the last entry of the list is never checked.
			for (int i = 0; i < size-1; i++) {
				Activity activity = MyLiveApplication.activityList.get(i);
				// MainActivity and every LoginActivity stay open; any other entry is removed from
				// the list and finished.
				if (!(activity instanceof MainActivity) && !(activity instanceof LoginActivity)) {
					MyLiveApplication.activityList.remove(activity);
					activity.finish();
					// Removing shifts later entries down by one, so the index and bound drop by
					// one to check the entry that moved into slot i; e.g. with [A, B, Main,
					// Login], removing A at i=0 moves B to 0, and i returns to 0 with bound 2.
					i--;
					size--;
				}
			}
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_login;
	}

	@Override
	public void initViews() {
		// Push delivery is resumed on every entry to this screen, provided the application
		// instance exists.
		if (MyLiveApplication.getInstance() != null) {
			JPushInterface.resumePush(MyLiveApplication.getInstance());
		}
		titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		englishView = (TextView) findViewById(R.id.tv_english);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeButton = (TextView) findViewById(R.id.btn_get_code);
		registerButton = (TextView) findViewById(R.id.register);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		// Must be created here, before any tap on the get-code button, because requestCaptcha
		// posts through it.
		httpClient = new AsyncHttpClient();
		loadingDialog = new LoadingDialog(this);

		getCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_ovel_sys));
		serviceLoginLayout = (LinearLayout) findViewById(R.id.tv_service_login);
		serviceLoginLayout.setOnClickListener(this);
		englishView.setOnClickListener(this);
		// The title-bar back arrow opens MainActivity and finishes this screen, unlike
		// onBackPressed, which leaves this screen in place.
		titleBar.setBackOnClickListener(new CommonTitleBar.BackOnClickListener() {
			@Override
			public void onBackClick() {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The request code goes to PermissionHelper first; the methods annotated with
		// PHONE_STATE_REQUEST_CODE below share that code.
		PermissionHelper.handleRequestPermissionsResult(requestCode);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onClick(View view) {
		if (view == getCodeButton) {
			// Taps during the countdown are ignored without any message.
			if (canGetCode) {
				phoneNum = phoneEdit.getText().toString();
				// Only length is checked: "12345" (5 characters) shows the hint, while any 11 or
				// more characters pass, digits or not.
				if (TextUtils.isEmpty(phoneNum) || phoneNum.length() < 11) {
					ToastUtil.show(LoginActivity.this, R.string.input_correct_phone_num);
				} else {

					// 获取手机状态权限
					PermissionHelper.with(this)
							.addRequestCode(PHONE_STATE_REQUEST_CODE)
							.addRequestPermissions(Manifest.permission.READ_PHONE_STATE)
							.request();


				}
			}

		} else if (view == registerButton) {
			String phone = phoneEdit.getText().toString();
			String code = codeEdit.getText().toString();

			if (TextUtils.isEmpty(phone) || phone.length() < 11) {
				ToastUtil.show(LoginActivity.this, R.string.input_correct_phone_num);
			} else {
				// A stored IMEI means a device is already known locally; in that case the code may
				// be empty or short and is sent as typed.
				String imei = PhoneUtils.getImei();
				if (TextUtils.isEmpty(imei)) {
					// With no stored IMEI the code must have at least 6 characters, e.g. "12345"
					// is rejected and no request is made.
					if (TextUtils.isEmpty(code) || code.length() < 6) {
						ToastUtil.show(LoginActivity.this, R.string.input_min_length_captcha);
						return;
					}
				}
				loadingDialog.showWithMessage(getString(R.string.logining));
				// Set before the request is sent and left set even if the login then fails.
				MyLiveApplication.justLoggedIn = true;
				loginByCode(phone, code);
			}
		} else if (view == serviceLoginLayout || view == englishView) {
			// Both the service-login row and the English label open the same terms-of-service page
			// in a WebActivity.
			WebActivity.start(this, BaseApplication.appServer("http://wx-server.liveapp.example") + "/services/frontpage/html/TermsService.html", "服务条款");
		}

	}

	/**
	 * Posts the phone number to the code endpoint; the loading dialog is shown by the caller,
	 * onPhoneStateGranted, and onFinish dismisses it.
	 */
	public void requestCaptcha(final String phone) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);

		httpClient.post(BaseApplication.appServer("http://api.liveapp.example") + "/user/getCode", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.error("getCaptchaNum onSuccess: " + new String(responseBody));
				try {
					JSONObject j = new JSONObject(new String(responseBody));
					// Only ret 0 counts as sent; any other ret leaves the button enabled and shows
					// no message.
					if (j.optInt("ret") == 0) {
						canGetCode = false;
						// Starts the 60-second countdown that re-enables the button in its
						// onFinish.
						captchaTimer.start();
						// The faded background marks the button as unavailable until
						// captchaTimer.onFinish restores the normal shape.
						getCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_ovel_white_apha_80));
						ToastUtil.show(context, getString(R.string.Successfully_obtained_verification_code));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (LoginActivity.this != null && !LoginActivity.this.isDestroyed()) {
					ToastUtil.show(LoginActivity.this, getString(R.string.fail_obtained_verification_code));
				}
				LogUtils.error("getCaptchaNum statusCode:" + statusCode);
				if (responseBody != null) {
					Log.e(TAG, "onFailure: " + new String(responseBody) + ";statusCode:" + statusCode);
				}
			}

			@Override
			public void onFinish() {
				loadingDialog.dismiss();
				super.onFinish();
			}
		});
	}

	/**
	 * Sends number, code, device id and push registration id; the reply decides between an
	 * immediate finish and the chained capability and user-info requests.
	 */
	public void loginByCode(final String phone, String code) {
		// The registration id is fetched from JPush only when none is cached, and the result is
		// cached in BaseApplication for later alias calls.
		if (TextUtils.isEmpty(BaseApplication.pushRegistrationId)) {
			BaseApplication.pushRegistrationId = JPushInterface.getRegistrationID(this);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		params.put("code", code);
		params.put("phone_imei", AppUtils.getDeviceId(this));
		params.put("registrationID", BaseApplication.pushRegistrationId);
		LogUtils.error("登录==http==http://api.liveapp.example/user/appVerifyCode");

		client.post(BaseApplication.appServer("http://api.liveapp.example") + "/user/appVerifyCode", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.error("登录: statusCode=" + statusCode);
				try {
					JSONObject object = new JSONObject(new String(responseBody));
					// ret 0 is the only success value; any other value runs the clearing branch
					// below.
					if (object.optInt("ret") == 0) {
						BaseApplication.needsReload = true;
						PhoneUtils.setPhoneNum(phone);
						// If "data", "device" or "user" is absent, optJSONObject returns null and
						// the next field read throws; the catch then shows the failure toast and
						// dismisses the dialog.
						JSONObject data = object.optJSONObject("data");
						// The token is saved before the device fields so later requests made from
						// this flow can use it.
						PhoneUtils.setToken(data.optString("token"));
						JSONObject device = data.optJSONObject("device");
						data.optJSONObject("package");
						JSONObject user = data.optJSONObject("user");
						PhoneUtils.setImei(device.optString("imei"));
						PhoneUtils.setDeviceNickname(device.optString("nickname"));
						PhoneUtils.setCarBrand(device.optString("car_brand"));
						PhoneUtils.setCarType(device.optString("car_type"));
						PhoneUtils.setCarIcon(device.optString("car_icon"));
						PhoneUtils.setUserNickname(user.optString("nick_name"));
						PhoneUtils.setHeadImg(user.optString("head_img"));
						PhoneUtils.setCarModel(device.optString("car_model"));
						PhoneUtils.setCarLicense(device.optString("car_license"));
						PhoneUtils.setLogoUrl(device.optString("logo_url"));

						// 保存wid
						PhoneUtils.setWid(device.optString("wid"));
						PhoneUtils.setRearResolution(device.optString("rearResolution"));
						PhoneUtils.setFrontResolution(device.optString("frontResolution"));
						PhoneUtils.setFullResolution(device.optString("fullResolution"));

						// A non-empty bound device id sends the flow to fetchDeviceFunctions,
						// whose onFinish dismisses the dialog; onFinish here skips the dismissal
						// in that case.
						if (!TextUtils.isEmpty(PhoneUtils.getBoundDeviceId())) {
							fetchDeviceFunctions();
							PhoneUtils.setWatermarkUrl(device.optString("watermark_url"));// 保存水印字符串
						} else {
							// With no bound device the stored device code is cleared and the flow
							// finishes here without the capability or user-info requests.
							PhoneUtils.setDeviceCode("");
							// 删除原数据库实例
							BaseDaoFactory.reset();
							// 重新创建新用户的数据库
							BaseDaoFactory.getInstance();
							// 刷新设备信息监听
							EventBus.getDefault().post(new EventBusMsg(9, null));
							// 设置推送别名
							aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, BaseApplication.pushRegistrationId));

							ToastUtil.show(LoginActivity.this, getString(R.string.login_successful));
							// MainActivity is started before finish so the user lands there
							// instead of the previous screen.
							if (needToMain) {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
							}
							// Sent on the local broadcast manager, so only receivers registered in
							// this app process with this action hear about the login.
							LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
							finish();

						}
					} else {
						// 登录失败，清除本地缓存的数据
						PhoneUtils.setToken("");
						// Each stored device field is blanked so a failed login leaves no state
						// from an earlier account.
						PhoneUtils.setImei("");
						PhoneUtils.setAccountInfo("");
						PhoneUtils.setSn("");
						PhoneUtils.setDeviceCode("");
						PhoneUtils.setWid("");
						com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(false);
						// A fresh DeviceFunction replaces the stored capability flags, which the
						// fetch in fetchDeviceFunctions would otherwise set.
						PhoneUtils.setDeviceFunction(new DeviceFunction());

						ToastUtil.show(LoginActivity.this, getString(R.string.login_fail));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(LoginActivity.this, getString(R.string.login_fail));
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP failure only shows a toast; nothing stored is cleared on this
				// path.
				ToastUtil.show(LoginActivity.this, getString(R.string.login_fail));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// This reads the value stored during onSuccess, so the dialog is closed here only
				// on the no-bound-device path; on the other path fetchDeviceFunctions.onFinish
				// closes it.
				if (TextUtils.isEmpty(PhoneUtils.getBoundDeviceId())) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 获取设备功能接口
	 */

	private void fetchDeviceFunctions() {
		// Requests the bound device's capability flags, stores them, and on success continues to
		// loadDeviceDetail.
		ApiUtils.fetchDeviceAbility(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				LogUtils.error("获取设备功能====" + new String(responseBody));
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if (json.optInt("ret") == 0) {
						JSONObject data = json.optJSONObject("data");
						DeviceFunction deviceFunction = new DeviceFunction();
						// optInt returns 0 for any missing key, so a flag absent from the reply is
						// stored as 0.
						deviceFunction.setGps(data.optInt("gps"));
						deviceFunction.setLive(data.optInt("live"));
						deviceFunction.setReal(data.optInt("real"));
						deviceFunction.setSOS(data.optInt("SOS"));
						deviceFunction.setPreview(data.optInt("preview"));
						deviceFunction.setCloud(data.optInt("cloud"));
						deviceFunction.setVoiceCapture(data.optInt("voiceCapture"));
						deviceFunction.setVoice(data.optInt("voice"));
						deviceFunction.setHotPoint(data.optInt("hotPoint"));
						deviceFunction.setTravelReport(data.optInt("travelReport"));
						deviceFunction.setTravelReplay(data.optInt("travelReplay"));
						deviceFunction.setFront(data.optInt("front"));
						deviceFunction.setRear(data.optInt("rear"));
						deviceFunction.setTravelAccident(data.optInt("travelAccident"));
						deviceFunction.setDormancyAccident(data.optInt("dormancyAccident"));
						deviceFunction.setParkReport(data.optInt("parkReport"));
						deviceFunction.setPlayTCard(data.optInt("playTCard"));
						deviceFunction.setFull(data.optInt("full"));
						deviceFunction.setLedBulb(data.optInt("ledBulb"));

						PhoneUtils.setDeviceFunction(deviceFunction);
						// Called only after the capability flags are saved, so the user-info step
						// runs with them in place.
						loadDeviceDetail();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(LoginActivity.this, getString(R.string.login_fail));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismisses the dialog once this request ends, even though loadDeviceDetail may
				// still be running.
				loadingDialog.dismiss();
			}
		});
	}

	public void loadDeviceSn() {
		ConstantUtils.getLiveInfo(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (responseBody != null && responseBody.length > 0) {
						LogUtils.error("设备信息:" + new String(responseBody));
						String deviceData = new String(responseBody);
						JSONObject object = new JSONObject(deviceData);
						JSONObject data = object.optJSONObject("data");
						if (object.optInt("ret") == 0) {
							PhoneUtils.setSn(data.optString("sn"));
							BaseDaoFactory.reset();//删除原数据库实例
							BaseDaoFactory.getInstance();//重新创建新用户的数据库
							EventBus.getDefault().post(new EventBusMsg(9, null));//刷新设备信息监听
							// 设置推送别名
							LogUtils.error("==registrationID==" + BaseApplication.pushRegistrationId);
							aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, BaseApplication.pushRegistrationId));
							ToastUtil.show(LoginActivity.this, getString(R.string.login_successful));
							if (needToMain) {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
							}
							LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
							finish();

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(LoginActivity.this, getString(R.string.login_fail));

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Final step of the bound-device path: saves the sn, camera template, total miles and
	 * membership expiry, then completes the login the same way as the no-device path.
	 */
	public void loadDeviceDetail() {
		ApiUtils.getUserInfo(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// An empty or null body is skipped silently, so the screen stays open with no
					// message.
					if (responseBody != null && responseBody.length > 0) {
						LogUtils.error("设备信息:" + new String(responseBody));
						String deviceData = new String(responseBody);
						JSONObject object = new JSONObject(deviceData);
						JSONObject data = object.optJSONObject("data");
						if (object.optInt("ret") == 0) {
							PhoneUtils.setSn(data.optString("sn"));
							com.xj.common_lib.widget.Utils.PhoneUtils.setModel(data.optString("cameraTemplate"));
							PhoneUtils.setTotalMiles(data.optString("total_miles"));
							PhoneUtils.setMemberExpire(data.optString("member_expire"));
							// The DAO factory is reset and rebuilt after the new user's fields are
							// stored, so the next database belongs to the account just logged in.
							BaseDaoFactory.reset();//删除原数据库实例
							BaseDaoFactory.getInstance();//重新创建新用户的数据库

							EventBus.getDefault().post(new EventBusMsg(9, null));//刷新设备信息监听

							// 设置推送别名
							LogUtils.error("==registrationID==" + BaseApplication.pushRegistrationId);
							aliasHandler.sendMessage(aliasHandler.obtainMessage(MSG_SET_ALIAS, BaseApplication.pushRegistrationId));
							ToastUtil.show(LoginActivity.this, getString(R.string.login_successful));
							if (needToMain) {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
							}
							LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(new Intent("com.dorlanor.live.ACTION_LOGIN_CHANGE"));
							// Finishing here ends the bound-device path; a ret other than 0 leaves
							// the screen open without a toast.
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(LoginActivity.this, getString(R.string.login_fail));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}


	/**
	 * Runs on the thread that builds this activity and is also used to delay the permission
	 * dialogs by 500 ms.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler aliasHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					// The first alias message from the login flow has arg1 0 and resets the count;
					// retries carry arg1 1 so the count keeps growing.
					if (msg.arg1 == 0) {
						aliasRetryCount = 0;
					}
					// aliasRetryCount is passed as JPush's sequence number, so each retry is sent
					// with a different sequence value.
					JPushInterface.setAlias(getApplicationContext(), aliasRetryCount, (String) msg.obj);
					break;
				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Handles the alias result from JPush: 0 saves the stored phone number as the alias, 6002 is
	 * retried, and any other code clears the stored token and phone number.
	 */
	private MyJPushMessageReceiver jPushReceiver = new MyJPushMessageReceiver() {
		@Override
		public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
			super.onAliasOperatorResult(context, jPushMessage);
			// The message sent here has what 100, which aliasHandler does not handle, so after
			// 60000 ms it only reaches the default log branch.
			if (jPushMessage.getErrorCode() == 6002) {
				Message aliasMessage = Message.obtain();
				aliasMessage.what = 100;
				aliasHandler.sendMessageDelayed(aliasMessage, 60000);
			} else {
				Log.e("onAliasOperatorResult: ", jPushMessage.getErrorCode() + "");
			}
			switch (jPushMessage.getErrorCode()) {
				case 0:
					LogUtils.info(TAG + ": Set tag and alias success");
					// 设置成功 保存别名到本地
					PreferencesUtils.putString(LoginActivity.this.context, "alias", PreferencesUtils.getString(LoginActivity.this.context, "phone_num"));
					// After a success the retry count is left as it is; the next login's first
					// message resets it.
					break;
				case 6002:
					Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
					// Count goes 1, 2, 3 on successive 6002 results; retries are sent at 1 and 2,
					// and the third failure takes the clearing branch.
					aliasRetryCount++;
					if (aliasRetryCount < 3) {
						// The retry reuses the alias JPush reports, with arg1 1 so handleMessage
						// keeps the count, and is posted after 1000 ms.
						aliasHandler.sendMessageDelayed(
								aliasHandler.obtainMessage(MSG_SET_ALIAS, 1, 0, jPushMessage.getAlias()), 1000 * 1L);
					} else {
						// 推送设置失败 清除保存的token和手机号
						PreferencesUtils.putString(LoginActivity.this.context, "token", "");
						PreferencesUtils.putString(LoginActivity.this.context, "phone_num", "");

						ToastUtil.show(LoginActivity.this.context,"Failed to set alias and tags due to timeout");
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
					break;
				default:
					// Any code other than 0 or 6002 clears the saved token and phone number at
					// once, without a retry.
					PreferencesUtils.putString(LoginActivity.this.context, "token", "");
					PreferencesUtils.putString(LoginActivity.this.context, "phone_num", "");

					Log.e(TAG, "Failed with errorCode = " + jPushMessage.getErrorCode());
					ToastUtil.show(LoginActivity.this.context,"errorCode =" + jPushMessage.getErrorCode());
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					break;
			}
		}
	};

	/**
	 * 60000 ms total with a tick every 1000 ms; the shown value is millisUntilFinished / 1000,
	 * e.g. 59500 gives 59.
	 */
	private CountDownTimer captchaTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setTextColor(getResources().getColor(R.color.black_2));
			if (ActivityUtils.isChineseLanguage(LoginActivity.this)) {
				// Chinese locales show the prefix and seconds suffix from resources; other locales
				// show only the number and "s", e.g. "59s".
				getCodeButton.setText(getString(R.string.has_send) + millisUntilFinished / 1000 + getString(R.string.second));
			} else {
				getCodeButton.setText(millisUntilFinished / 1000 + "s");
			}
		}

		@Override
		public void onFinish() {
			getCodeButton.setTextColor(getResources().getColor(R.color.white));
			getCodeButton.setText(R.string.get_captcha);
			// Setting canGetCode here is what lets onClick send a new code request again.
			canGetCode = true;
			captchaTimer.cancel();
			getCodeButton.setBackground(getResources().getDrawable(R.drawable.shape_ovel_sys));
		}
	};

	@PermissionSuccess(requestCode = PHONE_STATE_REQUEST_CODE)
	private void onPhoneStateGranted() {
		// Runs only after the permission is granted and uses phoneNum stored by onClick at tap
		// time.
		loadingDialog.showWithMessage(getString(R.string.getting_vertical_code));
		requestCaptcha(phoneNum);
	}

	@PermissionFailed(requestCode = PHONE_STATE_REQUEST_CODE)
	private void onPhoneStateDenied() {
		// The dialog is built once and reused on later denials; confirming it finishes the
		// activity.
		if (phoneStateDialog == null) {
			phoneStateDialog = new IosDialog(this, "", getString(R.string.can_not_get_phone_state), false);
			phoneStateDialog.setClickListener(new IosDialog.ClickListenerInterface() {
				@Override
				public void onConfirm() {
					finish();
				}
			});
		}
		// The 500 ms delay through aliasHandler defers showing the dialog until after the
		// permission result has been handled.
		aliasHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				phoneStateDialog.show();
			}
		}, 500);
	}

	@PermissionNever(requestCode = PHONE_STATE_REQUEST_CODE)
	private void onPhoneStateNeverAsk() {
		// Used when the user has chosen never to be asked again; confirming opens this app's
		// system settings page.
		if (permissionDialog == null) {
			permissionDialog = new IosDialog(this, "", getString(R.string.can_not_get_phone_state) + "\n" + getString(R.string.open_permission), false);
			permissionDialog.setClickListener(new IosDialog.ClickListenerInterface() {
				@Override
				public void onConfirm() {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					// The activity finishes right after launching settings, so no result for
					// request code 1 comes back to it.
					startActivityForResult(intent, 1);
					finish();
				}
			});
		}
		aliasHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				permissionDialog.show();

			}
		}, 500);
	}

	@Override
	public void onBackPressed() {
		// backToExit stays false in this class, so back opens MainActivity and leaves this screen
		// on the stack.
		if (backToExit) {
			super.onBackPressed();
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	@Override
	public void finish() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		super.finish();
	}
}
