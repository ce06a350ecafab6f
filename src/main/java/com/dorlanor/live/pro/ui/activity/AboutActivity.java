/*
 * About screen: it shows the installed version name, opens the terms and privacy pages in
 * WebActivity, and offers to dial a service number after a CALL_PHONE permission request. It also
 * opens a Weibo profile in the app or a browser, copies the weixinText value on long press, and
 * asks the server for a newer build. The update check shows a loading dialog and reads version,
 * url and note from the response's data object. It compares versions with isVersionNewer and, if
 * the server's is newer, shows ApkUpdateDialog, whose confirm starts DownloadApkService.
 * Permission results go through PermissionHelper to the three annotated handlers. onResume and
 * onPause report the page to the analytics agent.
 */
package com.dorlanor.live.pro.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.permission.PermissionFailed;
import com.dorlanor.live.pro.permission.PermissionHelper;
import com.dorlanor.live.pro.permission.PermissionNever;
import com.dorlanor.live.pro.permission.PermissionSuccess;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.IosDialog;
import com.dorlanor.live.pro.ui.activity.web.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.dialog.ApkUpdateDialog;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.service.DownloadApkService;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";
    private LoadingDialog loadingDialog;
    private LinearLayout serviceUseLayout, servicePrivacyLayout, editionLayout;
    private TextView versionText, phoneText, weiboText, weixinText;
    /**
     * Overwritten by each successful update check; the dialog's confirm handler reads
     * latestVersion and downloadUrl when it is tapped.
     */
    private String latestVersion, downloadUrl, releaseNotes;
    private static final int CALL_PHONE_REQUEST_CODE = 101;
    private UnBindDeviceDialog callDialog;
    private IosDialog permissionDeniedDialog, permissionNeverDialog;
    /**
     * Created while the activity is built, so its delayed posts run on the main thread, where
     * dialogs may be shown.
     */
    private Handler handler = new Handler();
    /**
     * Kept across checks; each check replaces its click listener and content.
     */
    private ApkUpdateDialog updateDialog;

    /**
     * Sets the title and back icon; the left toolbar action simply closes this screen.
     */
    @Override
    public void onToolbarReady(Toolbar toolbar) {
        centerText.setText(R.string.about_way_cloud);
        setLeftIcon(R.mipmap.ic_back);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        getIntent();
        // getLocalVersionName returns null if the lookup fails, and a TextView shows null text as
        // empty.
        String versionName = getLocalVersionName();
        versionText = (TextView) findViewById(R.id.version);
        versionText.setText(versionName);
        serviceUseLayout = (LinearLayout) findViewById(R.id.lay_service_use);
        servicePrivacyLayout = (LinearLayout) findViewById(R.id.lay_service_privacy);
        editionLayout = (LinearLayout) findViewById(R.id.lay_edition);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        weiboText = (TextView) findViewById(R.id.tv_weibo);
        weixinText = (TextView) findViewById(R.id.tv_weixin);

        // setFlags replaces every paint flag with the underline flag alone, dropping
        // anti-aliasing, so the next line turns it back on; the same pair is used for each
        // link-style text.
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneText.getPaint().setAntiAlias(true);
        weiboText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        weiboText.getPaint().setAntiAlias(true);
        weixinText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        weixinText.getPaint().setAntiAlias(true);
        bindListeners();
    }

    private void bindListeners() {
        serviceUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // appServer supplies the server base, here with a default host; the page path is
                // appended and the second string becomes the page title.
                WebActivity.start(AboutActivity.this, BaseApplication.appServer("http://app.example") + "/services/frontpage/html/UserTerm.html", "使用协议");
            }
        });

        servicePrivacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(AboutActivity.this, BaseApplication.appServer("http://app.example") + "/services/frontpage/html/PrivateTerm.html", "隐私权政策");
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new confirmation dialog is built on each tap; confirming only requests the
                // permission, and dialing waits for the granted callback.
                callDialog = UnBindDeviceDialog.LoginDialogFactory.create(AboutActivity.this);
                callDialog.updateConfirmText(getString(R.string.yes)).updateCancelText(getString(R.string.no))
                        .setContent(getString(R.string.take_photo));
                callDialog.setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys));
                callDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        requestCallPermission();
                    }
                });
                callDialog.show();
            }
        });

        weiboText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the package is installed, its profile screen is opened directly with the uid
                // extra; otherwise the profile URL goes to any app that handles ACTION_VIEW,
                // usually a browser.
                if (isWeiboInstalled(AboutActivity.this)) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(componentName);
                    intent.putExtra("uid", "1234567890");
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse("https://weibo.com/u/1234567890");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        editionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        weixinText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", weixinText.getText()));
                ToastUtil.showToast(AboutActivity.this, "官方微信号复制到剪切板，请到微信应用进行添加");
                // Returning false leaves the long press unconsumed, so the view may still run its
                // default long-press handling after copying.
                return false;
            }
        });
    }

    /**
     * Compares dotted numeric versions part by part from the left, and the first differing part
     * decides; equal versions give false. For 1.2.10 against 1.2.9, the first two parts match and
     * 10 > 9, so the result is true. A non-numeric part throws NumberFormatException, which
     * checkUpdate's catch absorbs, so then no dialog or toast appears.
     */
    private boolean isVersionNewer(String serverVersion, String localVersion) {
        String[] remoteCodes = serverVersion.split("\\.");
        String[] localCodes = localVersion.split("\\.");
        boolean isNew = false;
        // When the server has more parts, any extra non-zero part first marks it newer, and then
        // the shared parts override that if they differ: 1.2.1 against 1.2 gives true, but 1.1.5
        // against 1.2 gives false at the second part.
        if (remoteCodes.length > localCodes.length) {
            for (int i = localCodes.length; i < remoteCodes.length; i++) {
                if (Integer.parseInt(remoteCodes[i]) > 0) {
                    isNew = true;
                }
            }
            for (int i = 0; i < localCodes.length; i++) {
                if (Integer.parseInt(remoteCodes[i]) > Integer.parseInt(localCodes[i])) {
                    isNew = true;
                    break;
                } else if (Integer.parseInt(remoteCodes[i]) < Integer.parseInt(localCodes[i])) {
                    isNew = false;
                    break;
                }
            }
        } else {
            // Only the server's parts are walked: 1.3 against 1.2.9 is true at the second part,
            // while 1.2 against 1.2.0 finds no difference and is false.
            for (int i = 0; i < remoteCodes.length; i++) {
                if (Integer.parseInt(remoteCodes[i]) > Integer.parseInt(localCodes[i])) {
                    isNew = true;
                    break;
                } else if (Integer.parseInt(remoteCodes[i]) < Integer.parseInt(localCodes[i])) {
                    isNew = false;
                    break;
                }
            }
        }
        return isNew;
    }

    public boolean isWeiboInstalled(Context context) {
        boolean isInstalled = false;
        // Scans the installed-package list for an exact package-name match; a null list counts as
        // not installed.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    /**
     * Returns null if the package lookup throws.
     */
    public String getLocalVersionName() {
        String name = null;
        try {
            name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    private void checkUpdate() {
        // The loading dialog is created on first use and reused.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithMessage(getString(R.string.version_detection));
        // loopj handlers deliver callbacks on the thread that created them, here the main thread,
        // because checkUpdate runs from a click; dialogs can therefore be shown directly in them.
        ApiUtils.fetchLatestVersion(getPackageName(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                LogUtils.error("result:" + result);
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // If the response has no data object, this is null and the next line throws;
                    // the catch below absorbs that.
                    JSONObject dataObj = resultObj.optJSONObject("data");
                    latestVersion = dataObj.optString("version");
                    downloadUrl = dataObj.optString("url");
                    releaseNotes = dataObj.optString("note");
                    Log.e(TAG, "version = " + latestVersion + "  download_url = " + downloadUrl + "  release_notes = " + releaseNotes + " 本地版本："+getLocalVersionName());
                    if (isVersionNewer(latestVersion, getLocalVersionName())) {
                        List<String> updateInfos = new ArrayList<>();
                        if (!TextUtils.isEmpty(releaseNotes)) {
                            // Notes are split into one dialog entry per line, so "A\nB" becomes
                            // two items; empty notes leave the list empty.
                            String[] infos = releaseNotes.split("\n");
                            if (infos != null && infos.length > 0) {
                                updateInfos = Arrays.asList(infos);
                            }
                        }
                        if (updateDialog == null) {
                            updateDialog = new ApkUpdateDialog(AboutActivity.this);
                        }
                        updateDialog.setClickListener(new ApkUpdateDialog.ClickListener() {
                            @Override
                            public void onConfirm() {
                                // A missing or unconnected active network only shows a toast. A
                                // connected one starts DownloadApkService with the version and URL
                                // under the keys version and download_url.
                                ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (manager != null) {
                                    NetworkInfo info = manager.getActiveNetworkInfo();
                                    if (info == null || !info.isConnected()) {
                                        Toast.makeText(AboutActivity.this, R.string.download_after_connecting_to_the_Internet, Toast.LENGTH_SHORT).show();
                                    } else if(info.getState() == NetworkInfo.State.CONNECTED){
                                        Intent intent = new Intent(AboutActivity.this, DownloadApkService.class);
                                        intent.putExtra("version", latestVersion);
                                        intent.putExtra("download_url", downloadUrl);
                                        startService(intent);
                                        Toast.makeText(AboutActivity.this, R.string.Downloading_for_you, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(AboutActivity.this, R.string.current_network_not_available,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        updateDialog.setVersion(latestVersion).setUpdateInfos(updateInfos).show();
                    } else {
                        ToastUtil.showToast(AboutActivity.this, getString(R.string.already_the_latest_version));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing; onFinish still closes the loading dialog.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the loading dialog is dismissed
                // either way.
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                super.onFinish();
            }
        });
    }

    /**
     * Passes the request code to PermissionHelper; the three methods below carry the same
     * CALL_PHONE_REQUEST_CODE for the granted, denied and never-ask cases.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handleRequestPermissionsResult(requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestCallPermission() {
        PermissionHelper.with(this)
                .addRequestCode(CALL_PHONE_REQUEST_CODE)
                .addRequestPermissions(Manifest.permission.CALL_PHONE)
                .request();
    }

    /**
     * Dialing happens only here, once CALL_PHONE has been granted.
     */
    @PermissionSuccess(requestCode = CALL_PHONE_REQUEST_CODE)
    private void onCallPermissionGranted() {
        dialServicePhone();
    }

    /**
     * The explanation dialog is built once and reused. Its confirm button closes this screen, and
     * it is shown 500 ms later through the handler.
     */
    @PermissionFailed(requestCode = CALL_PHONE_REQUEST_CODE)
    private void onCallPermissionDenied() {
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = new IosDialog(this, "",
                    getResources().getString(R.string.way_yun_did_not_get_permission_to_make_calls), false);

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

    /**
     * Used when the permission can no longer be requested from the app; confirming opens this
     * package's system settings page and then closes this screen.
     */
    @PermissionNever(requestCode = CALL_PHONE_REQUEST_CODE)
    private void onCallPermissionNever() {
        if (permissionNeverDialog == null) {
            permissionNeverDialog = new IosDialog(this, "",
                    getString(R.string.way_yun_did_not_get_permission_to_make_calls) + "\n" +
                            getString(R.string.open_permission), false);
            permissionNeverDialog.setClickListener(new IosDialog.ClickListenerInterface() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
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
                permissionNeverDialog.show();
            }
        }, 500);
    }

    private void dialServicePhone() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the calls in onPause, so each visit to the screen is reported as one page
        // session.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("关于我们");
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("关于我们");
    }

}
