package com.synedex.ecarvideocall.call.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.utils.ConstantUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    public static final String TAG = MyReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        LogUtil.e(TAG,"-----------------==========================----------------------------");
        // Only the notification-received action is handled; every other intent is logged and
        // ignored.
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            String str = bundle.getString("cn.jpush.android.EXTRA");
            LogUtil.e(TAG,"str ==== "+str );

            JSONObject jsonObject = null;
            try {
                // The payload is nested three deep: EXTRA, then "obj", then "content", then "cmd".
                // A missing key throws JSONException, so nothing is rebroadcast or shown.
                jsonObject = new JSONObject(str);
                String obj = jsonObject.getString("obj");
                if(obj!=null){
                    JSONObject jsonObject1 = new JSONObject(obj);
                    String content = jsonObject1.getString("content");
                    JSONObject jsonObject2 = new JSONObject(content);
                    String cmd = jsonObject2.getString("cmd");
                    LogUtil.e(TAG,"cmd ===== "+cmd);

                    // Passes cmd on under ConstantUtils.JPUSH_TYPE with the extra key "type" for
                    // in-app listeners.
                    Intent intent1 = new Intent();
                    intent1.setAction(ConstantUtils.JPUSH_TYPE);
                    intent1.putExtra("type",cmd);
                    context.sendBroadcast(intent1);
                    Toast.makeText(context,"收到后台推送",Toast.LENGTH_SHORT).show();
                }else{
                    LogUtil.e(TAG, "推送数据格式：" + str);
                    Toast.makeText(context,"推送数据错误",Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
