/*
 * Acts as a start screen that, on each resume, calls reconnectSavedNetwork, drops stored update
 * info the installed app already satisfies, and opens V3MainActivity after a delay through a
 * Handler message. Without the home-pressed flag it also runs the update checks and starts the
 * ADAS upload before waiting 4 seconds; with it, it waits 2 seconds. onPause removes the pending
 * message, so leaving early cancels the jump and the next onResume schedules it again.
 */
package com.torneren.V3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.torneren.V3.adas.AdasFileUploadManager;
import com.torneren.V3.model.UpdateInfoEntity;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.setting.TornerenSharePreManager;
import com.torneren.V3.setting.ClearCacheManager;
import com.torneren.V3.util.AppUtils;
import com.torneren.V3.util.Utils;
import com.torneren.V3.util.guava.Strings;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

public class V3InitActivity extends TornerenBaseActivity {
  private final static int NAVIGATE_MSG = 0x1001;
  private Handler handler = new Handler () {

    @Override
    public void handleMessage (Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case NAVIGATE_MSG:
          setupWindow();
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Turns off the analytics SDK's debug mode and its own capture of uncaught exceptions.
    MobclickAgent.setDebugMode(false);
    MobclickAgent.setCatchUncaughtExceptions(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    setupHomeListener();

    TornerenWifiManager.getInstance(this).reconnectSavedNetwork(this);

    if (homePressed) {
      sendDelayedNavigate (true, 2000);
    } else {
      CheckVersionManager.getInstance(this).checkStoredUpdates();
      CheckVersionManager.getInstance(this).checkDeviceUpdate();

      AdasFileUploadManager.getInstance(this).startUpload();
      sendDelayedNavigate (true, 4000);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    handler.removeMessages(NAVIGATE_MSG);
  }

  private void sendDelayedNavigate(boolean setAd, int delay ) {
    Message msg = handler.obtainMessage();
    msg.what = NAVIGATE_MSG;
    msg.obj = setAd;
    handler.sendMessageDelayed(msg, delay);
  }

  private void setupWindow() {
    Intent intent = new Intent();
    intent.setClass(this, V3MainActivity.class);
    // finish then removes this screen, so the back stack holds the main screen instead.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns false without calling super, so the Activity's default key handling is skipped here.
    return false;
  }

  private void setupHomeListener() {
    String newJson = TornerenSharePreManager.getAppUpdateInfo(this);
    if (!Strings.isNullOrEmpty(newJson)) {
      UpdateInfoEntity.UpdateInfo updateInfo = JSON.parseObject(newJson, UpdateInfoEntity.UpdateInfo.class);
      if (updateInfo != null) {
        int versionCode = updateInfo.getVersion_code();
        // Example: stored version_code 12 with installed version 12 or 13 clears the stored info;
        // installed version 11 keeps it.
        if (AppUtils.getVersionCode(this) >= versionCode) {
          TornerenSharePreManager.setAppUpdateInfo(this, null);
        }
      }
      ClearCacheManager.clearCache(this, false);
    }
  }
}
