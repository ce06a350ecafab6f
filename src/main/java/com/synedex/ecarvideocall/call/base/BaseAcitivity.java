/*
 * Base activity for call screens. On creation it starts the video SDK and takes transient audio
 * focus on the voice-call stream, and on destruction it gives the focus back and drops pending
 * messages. getWebSocketConfig posts a config request, and its listener stores the returned
 * WebSocket settings and then calls the subclass's init(). Every failure path, including an empty
 * or unsuccessful reply, logs the error, posts GET_WEB_SOCKET_URL_ERROR to baseVideoHandler to
 * show a network toast, and still calls init(), so init() must cope with having no fresh config.
 * attachBaseContext routes AUDIO_SERVICE lookups to the application context.
 */
package com.synedex.ecarvideocall.call.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.synedex.ecarvideocall.call.R;
import com.synedex.ecarvideocall.call.constants.Constants;
import com.synedex.ecarvideocall.call.data.http.RequestDao;
import com.synedex.ecarvideocall.call.data.http.RequestListener;
import com.synedex.ecarvideocall.call.data.http.post.ws.WebSockeConfigDao;
import com.synedex.ecarvideocall.call.data.local.bean.ws.WSConfigBean;
import com.synedex.ecarvideocall.call.data.local.bean.ws.WebSocketConfigBean;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.JsonParsingUtils;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;
import com.synedex.ecarvideocall.call.websocket.WebSocketConfig;

public abstract class BaseAcitivity extends AppCompatActivity {
    /**
     * 配置
     */
    public final static int ACTION_WSCONFIG = 3;
    public static boolean IS_NEED_WEBSOCKT_CONFIGINFO = true;
    /**
     * Created on the first getWebSocketConfig call and reused by later calls.
     */
    private RequestDao mWebSockeConfig;
    public boolean isNoRelease = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("melier","***【执行】BaseActivity onCreate()***");
        //初始化
        VideoSettingsManager.getInstance().initSDK(this,false);

        // This lookup goes through the wrapper set in attachBaseContext, so it returns the
        // application's AudioManager.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // With a null listener there are no focus-change callbacks; onDestroy abandons focus with
        // the same null listener to end this request.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 获取SOCKET地址
     */
    public void getWebSocketConfig(){
        if (mWebSockeConfig == null){
            mWebSockeConfig = new WebSockeConfigDao();
        }
        // The listener is set before the post, so the reply is routed into the ACTION_WSCONFIG
        // branch below.
        mWebSockeConfig.setRequestListener(getRequestListener(ACTION_WSCONFIG),null);

        mWebSockeConfig.getRequestInfoByPost("1", VideoSettingsManager.getIdCode(),VideoSettingsManager.getAppName(),VideoSettingsManager.getVersion());
    }
    /**
     *socket 初始化
     */
    public abstract void init();
    /**
     * Builds a listener whose callbacks branch on action; any action other than ACTION_WSCONFIG
     * does nothing in either callback.
     */
    private RequestListener getRequestListener(final int action){

        return new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                switch (action){
                    case ACTION_WSCONFIG:
                        String type = o.toString();
                        if(!TextUtils.isEmpty(type)){
                            LogUtil.e("melier","【websocket 配置接口】---result:"+type);
                            WebSocketConfigBean bean = JsonParsingUtils.jsonToObjectForFastJson(type,WebSocketConfigBean.class);
                            // Compares against the text "true", so a missing success value counts
                            // as failure without a separate null check.
                            if (bean != null && "true".equals(bean.getSuccess())){
                                WSConfigBean data = bean.getData();
                                if (data != null){
                                    WebSocketConfig.setWebSocketConfig(data);
                                    // init() runs only after the new config is stored, so it can
                                    // read it.
                                    init();
                                }else{
                                    // Every rejection uses code 10000 and goes through onFailer,
                                    // which also calls init().
                                    onFailer("10000","【websocket 配置接口】：获取配置信息为空！");
                                }
                            }else{
                                onFailer("10000","【websocket 配置接口】：获取配置信息为空！");
                            }
                        }else{
                            onFailer("10000","【websocket 配置接口】：获取配置信息为空！");
                        }
                        break;
                }
            }

            @Override
            public void onFailer(String errorCode,String erroe) {
                switch (action){
                    case ACTION_WSCONFIG:
                        LogUtil.e("melier","errorCode:"+errorCode+",erroe:"+erroe);
                        // The toast is posted to the handler instead of being shown here, so it is
                        // displayed on the handler's thread whatever thread delivers the failure.
                        baseVideoHandler.sendEmptyMessage(Constants.GET_WEB_SOCKET_URL_ERROR);
                        // Runs even on failure, leaving init() with whatever WebSocket config was
                        // stored before.
                        init();
                        break;
                }
            }
        };
    }
     @Override
    protected void attachBaseContext(Context newBase) {

        Context wrapper = new ContextWrapper(newBase) {

            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    // Only the audio service is redirected; the AudioManager used in onCreate and
                    // onDestroy is bound to the application context rather than this activity.
                    return getApplicationContext().getSystemService(name);
                }
                // All other services still resolve through newBase.
                return super.getSystemService(name);
            }
        };

        super.attachBaseContext(wrapper);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("melier","***【执行】BaseActivity onDestroy()***");
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        // Removes a pending network-error toast so it cannot fire after the activity is gone.
        baseVideoHandler.removeCallbacksAndMessages(null);
        if (!isNoRelease) {}
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e("melier","***【执行】BaseActivity onSaveInstanceState()***");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i("BaseActivity","onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * activity.
     */
    Handler baseVideoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case Constants.GET_WEB_SOCKET_URL_ERROR:
                    Toast.makeText(getApplicationContext(), getString(R.string.network_unuseable),Toast.LENGTH_SHORT).show();
                break;
                default:
                    break;
            }
        }
    };
}
