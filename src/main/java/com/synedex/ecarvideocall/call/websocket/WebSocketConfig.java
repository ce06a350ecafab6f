/*
 * Builds the socket.io client socket for the session service. setWebSocketConfig takes the server
 * URL from a config bean's ip and port, or from a fixed per-environment address when the ip is
 * empty, and saves it in preferences. Called with null, it restores the saved URL instead.
 * getSocket fills the URL that way if it is still empty, adds device and app identity as a query
 * string, and keeps the created socket in the static mSocket.
 */
package com.synedex.ecarvideocall.call.websocket;

import com.xj.common_lib.widget.application.BaseApplication;
import android.text.TextUtils;

import com.synedex.ecarvideocall.call.data.http.HttpConfig;
import com.synedex.ecarvideocall.call.data.local.bean.ws.WSConfigBean;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.PreferenceUtil;
import com.synedex.ecarvideocall.call.utils.SystemTools;
import com.synedex.ecarvideocall.call.utils.VideoSettingsManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.apache.commons.lang3.StringUtils;

public class WebSocketConfig {
    public static final String TAG = WebSocketConfig.class.getSimpleName();


    //WebSocket连接服务端地址
    public static String websocketUrl = "";

    // 设置socket URL，传入null时从本地读取
    public static void setWebSocketConfig(WSConfigBean configBean) {
        if (configBean != null) {
            String wsIp = configBean.getIp();
            websocketUrl = BaseApplication.appServer("http://" + wsIp + ":" + configBean.getPort())
                    + "/iPhoneSpace";
            // The URL built above is replaced when the ip is empty, so in that case the bean's
            // port is not used.
            if (StringUtils.isEmpty(wsIp)) {
                // ip为空时使用默认地址
                if (HttpConfig.IS_FORMAL_ENVIRONMENT) {
                    websocketUrl = BaseApplication.appServer("http://203.0.113.10:28080") + "/iPhoneSpace";
                } else {
                    websocketUrl = BaseApplication.appServer("http://203.0.113.11:28080") + "/iPhoneSpace";
                }
            }
            // 保存地址
            PreferenceUtil.getInstance().setStringValue("websocketUrl", websocketUrl);
        } else {
            // If nothing was saved before, the URL stays an empty string.
            websocketUrl = PreferenceUtil.getInstance().getStringValue("websocketUrl", "");
        }
    }

    public static int SOCKET_CODE_CONNECT = 1;
    public static int SOCKET_CODE_CONNECT_ERROR = 2;


    public static Socket mSocket;
    public static Socket getSocket() {

        try {
            if (TextUtils.isEmpty(websocketUrl)) {
                setWebSocketConfig(null);
            }
            IO.Options options = new IO.Options();
            // Fields are joined in a fixed order, and "mobile" is always sent with an empty value.
            options.query = "mobile="
                    + ""
                    + "&idCode="
                    + VideoSettingsManager.getIdCode()
                    + "&appName="
                    + VideoSettingsManager.getAppName()
                    + "&osType="
                    + VideoSettingsManager.getOsType()
                    + "&version="
                    + VideoSettingsManager.getVersion() + "&appVersion="
                    + SystemTools.getVersionName(VideoSettingsManager.getInstance().getContext());
            // Each call creates a new Socket and overwrites mSocket. A socket.io socket does not
            // connect until connect() is called on it.
            mSocket = IO.socket(websocketUrl, options);

            LogUtil.e(TAG, "---[实例化WebSocket]：socket" + mSocket.toString()+",连接服务端地址："+websocketUrl);
        } catch (Exception e) {
            // If anything above throws, the previously stored mSocket, which may be null, is
            // returned unchanged.
            e.printStackTrace();
        }
        return mSocket;
    }
}
