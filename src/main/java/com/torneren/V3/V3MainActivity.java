/*
 * Hosts the main tab screen and ties the UI to the recorder device tool: it builds the tab
 * container, receives device replies and shares them, watches the phone's network to notice when
 * it leaves the recorder's Wi-Fi, and steers screen orientation from the tilt sensor. Replies
 * arrive through the UNTool callback, are broadcast and handed to every tab fragment, and GPS
 * replies are also decoded and posted on EventBus. Static flags owned by CCGlobal,
 * RecorderShowFragment, SettingRecorderFragment, SettingWifiPwdFragment and BaseApplication are
 * read and written here, so their values decide which branches run. The two connection dialogs are
 * created on first use and reused afterwards.
 */
package com.torneren.V3;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.torneren.V3.media.MediaFileContentFragment;
import com.torneren.V3.media.download.MediaDownloadManager;
import com.torneren.V3.model.GPSInfo;
import com.torneren.V3.recorder.RecorderContentFragment;
import com.torneren.V3.recorder.RecorderShowFragment;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.RecorderWifiManager;
import com.torneren.V3.setting.SettingContentFragment;
import com.torneren.V3.setting.SettingRecorderFragment;
import com.torneren.V3.setting.SettingWifiPwdFragment;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.Views;
import com.torneren.V3.util.guava.Lists;
import com.torneren.V3.widget.TopToast;
import com.torneren.V3.widget.dialog.MidTipsDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.service.UNService;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.Packet;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.ScreenUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The ARouter path lets other modules open this screen by route string instead of by class.
 */
@Route(path = "/xj_recorder/V3MainActivity")
public class V3MainActivity extends TornerenBaseActivity
    implements FragmentTabAdapter.OnExtraCheckedChangedListener {

  public static final String EXTRA_IOCTRL_MSG =
      "V3MainActivity.IOCtrlReturnMsg";
  public static final String ACTION_TURN_MSG =
              "V3MainActivity.action.turnmsg";
  private FragmentTabAdapter tabAdapter;
  private List<TornerenBaseFragment> fragments;
  private RadioGroup bottomTabGroup;
  private OrientationEventListener orientationListener;
  private RecorderContentFragment recorderFragment;
  private MediaFileContentFragment mediaFileFragment;
  private MediaFileContentFragment secondMediaFileFragment;
  private SettingContentFragment settingFragment;
  private static final int CHANGE_TAB_MSG = 0x01;

  public MidTipsDialog midConfirmDialog ;
  public boolean isExiting;

  private static final int WIFI_CHANGE_FAIL = 0X03;
  private static final int WIFI_CHANGE_SUCCESS = 0X04;

  @Override
  protected void onPause() {
    super.onPause();
    if (orientationListener != null) {
      orientationListener.disable();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Screen metrics and the device tool are set up before the layout; restored fragments are
    // removed before initTabs adds a new recorder fragment, and the EventBus registration here is
    // matched by unregister in onDestroy.
    super.onCreate(savedInstanceState);
    ScreenUtils.initScreen(this);
    UNTool.getInstance().initTool(this);
    setContentView(R.layout.activity_v3_main);
    FragmentManager fragmentManager = getSupportFragmentManager();
    removeExistingFragments(fragmentManager);
    initTabs(fragmentManager);
    initOrientationListener();

    EventBus.getDefault().register(this);
    setupWindow();
  }

  /** Shows or hides the bottom tabs (sub pages of the settings hide them). */
  public void setTabVisible(boolean visible) {
    if (bottomTabGroup != null) {
      bottomTabGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Removes every fragment the FragmentManager already holds, such as ones restored after a
   * recreation, so only the newly built fragments end up in the container; commitAllowingStateLoss
   * lets this run even after state was saved.
   */
  private void removeExistingFragments(FragmentManager fragmentManager) {
    List<Fragment> fragmentList = fragmentManager.getFragments();
    if (!Utils.isListEmpty(fragmentList)) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      int size = fragmentList.size();
      for (int i = 0; i < size; i++) {
        Fragment fragment = fragmentList.get(i);
        transaction.remove(fragment);
      }
      transaction.commitAllowingStateLoss();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  /**
   * Skips the superclass call, so neither view nor fragment state is saved for a later recreation.
   */
  @Override
  protected void onSaveInstanceState (Bundle outState) {
  }

  /**
   * Clicks the first radio button before the adapter exists; the adapter gets a list holding only
   * the recorder fragment, and that same list receives every device reply in dispatchIOCtrlMsg.
   */
  private void initTabs (FragmentManager fm) {
    bottomTabGroup = Views.findViewById(this, R.id.bottom_tab_container);
    Views.getChildView(bottomTabGroup, 0).performClick();
    fragments = Lists.newArrayList();

    recorderFragment = new RecorderContentFragment();

    fragments.add(recorderFragment);
    tabAdapter = new FragmentTabAdapter(fm, fragments, R.id.activity_fragments_container, bottomTabGroup);
    tabAdapter.setOnRgsExtraCheckedChangedListener(this);
  }
  private String logTag = "V3MainActivity";

  @Override
  protected void onResume() {
    // The callback listener and connect state are set before super.onResume; the receiver is
    // registered on each resume, the orientation listener is re-enabled after onPause turned it
    // off, and with the home-pressed flag set the recorder fragment's stopShow is called.
    UNTool.getInstance().setCallbackListener(unToolCallbackListener);

    CCGlobal.sendConnectState(0x01);

    registerConnectivityReceiver();
    if (orientationListener != null) {
      orientationListener.enable();
    }
    if (recorderFragment != null && homePressed) {
      recorderFragment.stopShow();
    }
    super.onResume();
  }

  /**
   * Uses reflection to stop the runtime's finalizer watchdog thread, which otherwise ends the
   * process when an object's finalize call runs too long. If the class, method or field is missing
   * on this runtime, the exception is only printed and startup continues.
   */
  public void setupWindow () {
    try {
      Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

      Method method = clazz.getSuperclass().getDeclaredMethod("stop");
      method.setAccessible(true);

      Field field = clazz.getDeclaredField("INSTANCE");
      field.setAccessible(true);

      method.invoke(field.get(null));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts locked to portrait; the listener changes orientation only after CCGlobal.isInitDevice
   * becomes true.
   */
  private void initOrientationListener() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    orientationListener = new OrientationEventListener(this) {
      @Override
      public void onOrientationChanged(int orientation) {
        if (CCGlobal.isInitDevice) {
          // Angles 0 to 30 and 330 or more force portrait; 230 to 310 asks for landscape and 81 to
          // 99 for reverse landscape. Angles in between, and the -1 reported when the phone lies
          // flat, change nothing. Example: 270 leads to rotateScreenIfAllowed(true).
          if ((orientation >= 0) && (orientation <= 30) || (orientation >= 330)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          } else if ((orientation >= 230) && (orientation <= 310)) {
            rotateScreenIfAllowed(true);
          } else if ((orientation < 100) && (orientation > 80)) {
            rotateScreenIfAllowed(false);
          }
        }
      }
    };
    orientationListener.enable();
  }

  private void rotateScreenIfAllowed(boolean landscape) {
    // Rotation happens only while tab 0 is current and isRecorderReady returns true; otherwise the
    // tilt is ignored.
    if (tabAdapter.getCurrentIndex() == 0 && recorderFragment.isRecorderReady()) {
      if (landscape) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      } else {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    //切换横竖屏时，取消toast显示。
    TopToast.dismiss();
    // Landscape adds the fullscreen and no-limits window flags and portrait removes both.
    if (newConfig.orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
      // 横屏时全屏
      final WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(attrs);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      bottomTabGroup.setVisibility(View.GONE);
    } else if (newConfig.orientation
        == Configuration.ORIENTATION_PORTRAIT) {
      //竖屏时，显示状态栏。
      final WindowManager.LayoutParams attrs = getWindow().getAttributes();
      attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attrs);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      bottomTabGroup.setVisibility(View.GONE);
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onTabChanged(RadioGroup group, int checkedId, int selectedIndex) {
    StatisticsManager.reportTabSelected(this, selectedIndex);
  }

  /**
   * Created with the activity on the main thread, so the WIFI_CHANGE_FAIL and 2468 cases touch
   * dialogs and fragments from that thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case CHANGE_TAB_MSG: {
          pendingTabIndex = 0;
        }
        break;
        // Sent one second after the receiver forces portrait; the orientation listener stays off
        // until then so the sensor cannot undo that change before the dialog shows.
        case WIFI_CHANGE_FAIL:
          if (orientationListener != null) {
            orientationListener.enable();
          }
          showConnectFailDialog(V3MainActivity.this);
          break;
        case WIFI_CHANGE_SUCCESS:
          if (orientationListener != null) {
            orientationListener.enable();
          }
          break;
        case 2468:
          dispatchIOCtrlMsg((IOCtrlReturnMsg) msg.obj);
          break;
      }
    }
  };

  private int pendingTabIndex = 0;

  /**
   * In landscape the sensor listener stays disabled, so tilting cannot override the request;
   * portrait turns it back on.
   */
  public void setLandscapeMode(boolean landscape) {
    orientationListener.disable();
    if (landscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      orientationListener.enable();
    }
  }

  /**
   * With hasShow the bar slides from one screen width to the left back to its place in 200 ms;
   * otherwise it slides the same distance out to the left.
   */
  public void animateTabBar(boolean hasShow) {
    float width = AppUtils.getScreenWidth(this);
    if (hasShow) {
      ObjectAnimator.ofFloat(bottomTabGroup, "translationX", -width, 0f)
          .setDuration(200).start();
      bottomTabGroup.setVisibility(View.GONE);
    } else {
      ObjectAnimator.ofFloat(bottomTabGroup, "translationX", 0f, -width)
          .setDuration(200).start();
      bottomTabGroup.setVisibility(View.GONE);
    }
  }

  public static void launch(Context context) {
    Intent intent = new Intent(context, V3MainActivity.class);
    context.startActivity(intent);
  }

  /**
   * Code MSG_53 closes the screen; codes 58 and 60 both dismiss whichever connection dialog is
   * showing, and 60 also logs the reconnect.
   */
  @Subscribe
  public void onEventBusMessage(EventBusMsg event) {
    if (event.code == EventBusMsg.MSG_53) {
      finish();
    } else if (event.code == 58) {
      if (wifiFailDialog != null && wifiFailDialog.isShowing()) {
        wifiFailDialog.dismiss();
      }
      if (fourGLiveDialog != null && fourGLiveDialog.isShowing()) {
        fourGLiveDialog.dismiss();
      }

    } else if (event.code == 60) {
      LogUtils.logError("WIFI_CHANGE_RE_CONNECTED_DEVICE");
      if (wifiFailDialog != null && wifiFailDialog.isShowing()) {
        wifiFailDialog.dismiss();
      }
      if (fourGLiveDialog != null && fourGLiveDialog.isShowing()) {
        fourGLiveDialog.dismiss();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (midConfirmDialog != null && midConfirmDialog.isShowing()) {
      midConfirmDialog.dismiss();
    }
    if (connectivityReceiver != null) {
      unregisterReceiver(connectivityReceiver);
    }
    UNTool.getInstance().unBindUNService(this);

    if (!BaseApplication.enableSound) {

      CCGlobal.isOffLineMode = true;  //关闭链接模式
      BaseApplication.enableVibration = false;
      Intent intent = new Intent(this, UNService.class);
      stopService(intent);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back-key event is handled: in full-screen preview it posts code 59 to the
    // view, otherwise it sets the home-pressed flag and finishes. Both paths return false without
    // super, so the Activity's own back handling does not run; repeats of a held key go to super.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      tabAdapter.getCurrentIndex();
      if (RecorderShowFragment.isFullScreen) {
        EventBus.getDefault().post(new EventBusMsg(59, null));
      } else {
        exitActivity();
      }
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void exitActivity() {
    TopToast.dismiss();
    homePressed = true;
    finish();
  }

  /**
   * 监听手机连接网络状态变化的广播
   */
  private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {

      final String action = intent.getAction();
      // The reset runs only when the app is online, the device is initialized, the current SSID is
      // null or differs from the saved recorder SSID, and neither a factory reset nor a Wi-Fi
      // password change is in progress.
      if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        String currentSsid = TornerenWifiManager.getInstance(context).getConnectedSsid();
        String ssid = RecorderWifiManager.getSsid(context);

        //检测是否切换wifi连接，及是否连接上记录仪的wifi
        if (!CCGlobal.isOffLineMode && CCGlobal.isInitDevice
            && (currentSsid == null || !currentSsid.equals(ssid)) && !SettingRecorderFragment.isResetting&&!SettingWifiPwdFragment.wifiChanging) {
          setupHomeListener();
          refreshMediaFileLists();
          EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
          //切换横竖屏
          if (!RecorderShowFragment.isPortraitUi) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RecorderShowFragment.isPortraitUi = true;
            orientationListener.disable();
            handler.sendEmptyMessageDelayed(WIFI_CHANGE_FAIL, 1000);
          } else {
            // An SSID starting with CDR or CME3 gets the plain failure dialog; any other SSID, and
            // a null one, gets the 4G live offer, which is built once and reused. Confirming it
            // opens DeviceLiveActivity with this screen's carBrand extra and closes this screen.
            if (currentSsid != null && (currentSsid.startsWith("CDR") || currentSsid.startsWith("CME3"))) {
              showConnectFailDialog(context);
            } else {
              if (fourGLiveDialog == null) {
                fourGLiveDialog = new UnBindDeviceDialog(V3MainActivity.this);
                fourGLiveDialog.updateContent("wifi连接失败,是否使用4G网络直播");
                fourGLiveDialog.updateConfirmText("确定").updateCancelText("取消");
                fourGLiveDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                  @Override public void onClick() {
                    Intent intent = new Intent(V3MainActivity.this, DeviceLiveActivity.class);
                    intent.putExtra("carBrand",getIntent().getStringExtra("carBrand"));
                    intent.putExtra("isFromQ3Preview", true);
                    startActivity(intent);
                    finish();
                  }
                });
              }
              fourGLiveDialog.show();
            }
          }
        }
      } else if (action.equals("action.device.wifi.changed")) {
        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_35, null));
        setupHomeListener();
        showConnectFailDialog(context);
      }
    }
  };

  private final View.OnClickListener dialogClickListener = new View.OnClickListener() {
    // Besides closing the dialog, it clears the Wi-Fi password change flag so the receiver reacts
    // to SSID changes again, and marks the live view as portrait.
    @Override public void onClick(View v) {
      if (midConfirmDialog != null && midConfirmDialog.isShowing()) {
        midConfirmDialog.dismiss();
        RecorderShowFragment.isPortraitUi = true;
        SettingWifiPwdFragment.wifiChanging = false;

      }
    }
  };

  private void registerConnectivityReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction("action.device.wifi.changed");
    registerReceiver(connectivityReceiver, filter);
  }
  private UnBindDeviceDialog wifiFailDialog;
  private UnBindDeviceDialog fourGLiveDialog;


  /**
   * Built on first use with the context of that call and reused later; the isShowing check keeps
   * repeated broadcasts from showing it again.
   */
  private void showConnectFailDialog(Context context) {
    if (wifiFailDialog == null) {
      wifiFailDialog = new UnBindDeviceDialog(context);
      wifiFailDialog.updateCancelText(getString(R.string.iKnow)).setHideConfirm(true)
          .setContent(getString(R.string.connect_device_fail1));
    }
    if (!wifiFailDialog.isShowing()) {
      wifiFailDialog.show();
    }
  }

  private UNTool.UNToolCallbackListener unToolCallbackListener = new UNTool.UNToolCallbackListener() {

    @Override
    public void handleUNToolCallback(IOCtrlReturnMsg returnMsg) {
      Message message = handler.obtainMessage();
      message.obj = returnMsg;
      message.what = returnMsg.getIOCTRLType();
      // Replies of type -1 are dropped before any routing.
      if (message.what == -1) {
        return;
      }
      // Type 2468 goes to the main-thread handler, which dispatches it there. All other types are
      // broadcast and passed to fragments straight from the callback thread.
      if (returnMsg.getIOCTRLType() == 2468) {
        handler.sendMessage(message);
      } else {
        dispatchIOCtrlMsg(returnMsg);
      }
    }
  };

  /**
   * Each reply is first broadcast under ACTION_TURN_MSG with the EXTRA_IOCTRL_MSG key and then
   * handed to every fragment in the tab list; the GPS decoding below runs only when that list is
   * not empty.
   */
  private void dispatchIOCtrlMsg (IOCtrlReturnMsg data) {

    Intent intent = new Intent(ACTION_TURN_MSG);
    intent.putExtra(EXTRA_IOCTRL_MSG, data);
    sendBroadcast(intent);

    if (!Utils.isListEmpty(fragments)) {
      for (TornerenBaseFragment fragment : fragments) {
        fragment.onIOCtrlReturnMsg(data);
      }
      switch (data.getIOCTRLType()) {
        // GPS 信息
        case 41109:
          byte[] GPSInfoBuf = data.getData();
          // A GPS payload needs at least 36 bytes: four short values read at offsets 0, 4, 8 and
          // 12, a float at 16 and doubles at 20 and 28. Shorter buffers are skipped and nothing is
          // posted.
          if (GPSInfoBuf == null || GPSInfoBuf.length < 36) {
            break;
          }
          GPSInfo info = new GPSInfo();
          info.satelliteCount = Packet.byteArrayToShort_Little(GPSInfoBuf, 0);
          info.satelliteCountHigh = Packet.byteArrayToShort_Little(GPSInfoBuf, 4);
          info.satelliteCountLow  = Packet.byteArrayToShort_Little(GPSInfoBuf, 8);
          info.satelliteCountMid  = Packet.byteArrayToShort_Little(GPSInfoBuf, 12);
          info.accuracy = Packet.byte2float(GPSInfoBuf, 16);
          info.latitude = Packet.getDouble(GPSInfoBuf, 20);
          info.longitude = Packet.getDouble(GPSInfoBuf, 28);
          // The bytes after offset 36 are split into two equal halves, satellite IDs first and
          // signal values second. Example: a 52-byte buffer leaves 16 bytes, so IDs come from 36
          // to 43 and signals from 44 to 51; with 53 bytes the odd last byte is left out.
          byte[] satelliteIDs = new byte[(GPSInfoBuf.length - 36)/2];
          System.arraycopy(GPSInfoBuf, 36, satelliteIDs, 0, satelliteIDs.length);
          info.satelliteIds = Packet.bytesToInts(satelliteIDs);
          byte[] satelliteSignal = new byte[(GPSInfoBuf.length - 36)/2];
          System.arraycopy(GPSInfoBuf, 36+ satelliteIDs.length, satelliteSignal, 0, satelliteSignal.length);
          info.signalStrengths = Packet.bytesToFloats(satelliteSignal);
          EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_32, info));
          break;
      }
    }
  }

  /**
   * Each media fragment is refreshed only if it has been assigned.
   */
  private void refreshMediaFileLists() {
    if (mediaFileFragment != null) {
      mediaFileFragment.refreshDevFileList();
    }
    if (secondMediaFileFragment != null) {
      secondMediaFileFragment.refreshDevFileList();
    }
  }

  /**
   * Resets the recorder link: sets enableSound false, which onDestroy later checks, stops
   * UNService, calls clearQueue on the download manager and refreshRecorderShow on the recorder
   * fragment. The connectivity receiver calls it when the phone leaves the recorder Wi-Fi.
   */
  public void setupHomeListener() {
    BaseApplication.enableSound = false;

    Intent serviceIntent = new Intent(this, UNService.class);
    stopService(serviceIntent);
    MediaDownloadManager.getInstance().clearQueue();
    // 记录仪模块处理
    if (recorderFragment != null) {
      recorderFragment.refreshRecorderShow();
    }
  }
}
