/*
 * Base video-call screen that holds transient voice-call audio focus for its lifetime and fetches
 * the websocket configuration before handing control to the subclass. getWebSocketConfig posts the
 * request. The listener from getRequestListener either stores the returned config in
 * WebSocketConfig or sends every bad response to onFailer. Both paths end by calling the abstract
 * init once per request. Failures also post a message to baseVideoHandler to show a toast, and
 * onDestroy releases audio focus and clears that handler's queue.
 */
package com.synedex.ecarvideocall.call.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.synedex.ecarvideocall.call.data.http.RequestDao;
import com.synedex.ecarvideocall.call.data.http.RequestListener;
import com.synedex.ecarvideocall.call.data.http.post.ws.WebSockeConfigDao;
import com.synedex.ecarvideocall.call.data.local.bean.ws.WSConfigBean;
import com.synedex.ecarvideocall.call.data.local.bean.ws.WebSocketConfigBean;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.JsonParsingUtils;
import com.synedex.ecarvideocall.call.utils.SharePreferenceTools;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.synedex.ecarvideocall.call.websocket.WebSocketConfig;

public abstract class BaseVideoActivity extends Activity {

    protected CoordinatorLayout fragment_live;
    /**
     * websocket 请求配置信息
     */
    public static final int ACTION_WSCONFIG=3;

    public static boolean IS_NEED_WEBSOCKT_CONFIGINFO = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("melier", "***【执行】BaseVideoActivity onCreate()***");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // With a null listener, focus changes are not reported back. onDestroy abandons focus with
        // the same null listener so that this request is released.
        audioManager.requestAudioFocus(null,AudioManager.STREAM_VOICE_CALL,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    private RequestDao mWebSockeConfig;

    public void getWebSocketConfig() {
        // The DAO is created once and reused. The listener is set again on every call, so a repeat
        // call replaces it with a fresh ACTION_WSCONFIG listener.
        if (mWebSockeConfig == null) {
            mWebSockeConfig = new WebSockeConfigDao();
        }
        mWebSockeConfig.setRequestListener(getRequestListener(ACTION_WSCONFIG), null);
        new SharePreferenceTools(BaseVideoActivity.this);
        mWebSockeConfig.getRequestInfoByPost("1", VideoSettingsManager.getIdCode(), VideoSettingsManager.getAppName(), VideoSettingsManager.getVersion(),
                VideoSettingsManager.getInstance().getSOCKET_APPKEY());
    }

    private RequestListener getRequestListener(final int action) {
        return new RequestListener() {

            @Override
            public void onSuccess(Object object) {

                switch (action) {
                    case ACTION_WSCONFIG:
                        String jsonStr = object.toString();
                        if (!TextUtils.isEmpty(jsonStr)) {
                            LogUtil.e("melier", "【websocket 配置接口】");
                            WebSocketConfigBean webSocketConfigBean = JsonParsingUtils.jsonToObjectForFastJson(jsonStr, WebSocketConfigBean.class);
                            // The success flag must equal the exact string "true". Anything else,
                            // including a null bean, goes to onFailer with 10002.
                            if (webSocketConfigBean != null && "true".equals(webSocketConfigBean.getSuccess())) {
                                WSConfigBean wsConfigBean = webSocketConfigBean.getData();
                                if (wsConfigBean != null) {
                                    WebSocketConfig.setWebSocketConfig(wsConfigBean);
                                    // The config is stored before init runs, so the subclass can
                                    // read it there.
                                    init();
                                } else {
                                    onFailer("10001", "【websocket 配置接口】：获取配置信息为空！");
                                }
                            } else {
                                onFailer("10002", "【websocket 配置接口】：获取配置信息为空！");
                            }
                        } else {
                            onFailer("10003", "【websocket 配置接口】：获取配置信息为空！");
                        }
                        break;
                }

            }

            @Override
            public void onFailer(String errorcode, String error) {
                switch (action) {
                    case ACTION_WSCONFIG:
                        LogUtil.e("melier", "errorCode:" + errorcode + ",erroe:" + error);
                        // The message code is always 10001 whatever errorcode was, so failures
                        // 10001, 10002 and 10003 all show the same toast.
                        baseVideoHandler.sendEmptyMessage(10001);
                        // init still runs on failure, so subclasses must cope without a newly
                        // stored websocket config.
                        init();
                        break;
                }

            }
        };
    }

    /**
     * Built while the activity is constructed, so it binds to the main looper and the toast is
     * shown there.
     */
    Handler baseVideoHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10001:
                    Toast.makeText(getApplicationContext(),"获取网络接口失败",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only AUDIO_SERVICE is redirected to the application context, so the AudioManager used in
        // onCreate and onDestroy is not obtained through this activity. All other services resolve
        // normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("melier", "***【执行】BaseVideoActivity onDestroy()***");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        // Drops any queued toast message so none is shown after the activity is destroyed.
        baseVideoHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e("melier", "***【执行】BaseVideoActivity onSaveInstanceState()***");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("baseVideoActivity", "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called once per getWebSocketConfig result, on success or failure, on whatever thread invokes
     * the request listener.
     */
    public abstract void init();
}
