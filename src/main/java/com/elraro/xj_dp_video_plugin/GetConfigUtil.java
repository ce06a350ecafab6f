/*
 * Asks a device at a given IP for its configuration through the video client's messaging and hands
 * the reply to Flutter. GetConfig sends a get_config JSON command and registers a receive
 * callback. The callback stores the reply's StingDatatoApp field in configData and posts message
 * 123 to a Handler, which passes configData to the channel's "setting" method and then disconnects
 * the client.
 */
package com.elraro.xj_dp_video_plugin;

import android.os.Handler;
import android.os.Message;

import com.dp.recvvideo.videoclient;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigUtil {
    private MethodChannel configChannel;
    private videoclient m_vc;
    private String ip;
    private ConfigHandler mUIHandle = null;
    private String configData;

    public GetConfigUtil(MethodChannel configChannel, String ip, videoclient m_vc) {
        this.configChannel = configChannel;
        this.ip = ip;
        this.m_vc = m_vc;
    }

    public void GetConfig() {
        // The Handler is created before the send so it exists when a reply arrives. A no-argument
        // Handler binds to the calling thread's Looper, so GetConfig must run on a Looper thread,
        // and the channel call happens back on that thread.
        mUIHandle = new ConfigHandler();
        JSONObject jsonObject = new JSONObject();
        try {
            //获取设备配置信息
            jsonObject.put("cmdid", CmdType.NAT_CMD_GET_CONFIG);
            jsonObject.put("cmd", "get_config");
            jsonObject.put("StingDatatoDevice", "");
            jsonObject.put("intDatatoDevice", -1);
            jsonObject.put("StingDatatoApp", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String mData =  jsonObject.toString();
        videoclient.setMsgCallBack(new videoclient.MsgCallBack() {
            @Override
            public void onSendFail(String msg) {
                LogUtils.e("configChannel", "onSendFail" + msg);
            }

            @Override
            public void onRecv(final String ip, final int cmdid, final String data) {
                // The reply is trimmed before parsing. A reply that is not valid JSON is logged
                // and leads to no "setting" call, and a missing field becomes an empty string
                // through optString.
                String temp = data.trim();
                try {
                    JSONObject dataJson = new JSONObject(temp);
                    //机器的信息
                    configData = dataJson.optString("StingDatatoApp");
                    mUIHandle.sendEmptyMessage(123);


                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("出错了"+e.getMessage());
                }
            }

        });
        videoclient.DPMsgSend(ip, 20110, mData);
        LogUtils.e("configChannel=====", "发送");


    }

    private class ConfigHandler extends Handler{
        @Override
        public void  handleMessage(Message msg){
            if (msg.what == 123) {
                configChannel.invokeMethod("setting", configData);
                m_vc.DisConnect(1);
            }
        }
    }
}
