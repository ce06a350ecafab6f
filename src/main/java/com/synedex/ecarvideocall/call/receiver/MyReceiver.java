/*
 * Turns push notifications into an in-app broadcast. When the notification-received action
 * arrives, it reads the extra JSON text, digs the cmd value out through the nested obj and content
 * layers, and rebroadcasts it as the "type" extra under ConstantUtils.JPUSH_TYPE, then shows a
 * toast. Other actions are only logged.
 */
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
        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            LogUtil.e(TAG,"str ==== "+extra );

            JSONObject jsonObject = null;
            try {
                // Each layer is read with getString and parsed again, so the command sits at obj,
                // then content, then cmd. A missing key or unparsable text throws JSONException.
                jsonObject = new JSONObject(extra);
                String obj = jsonObject.getString("obj");
                if(obj!=null){
                    JSONObject objJson = new JSONObject(obj);
                    String content = objJson.getString("content");
                    JSONObject contentJson = new JSONObject(content);
                    String cmd = contentJson.getString("cmd");
                    LogUtil.e(TAG,"cmd ===== "+cmd);

                    Intent cmdIntent = new Intent();
                    cmdIntent.setAction(ConstantUtils.JPUSH_TYPE);
                    cmdIntent.putExtra("type",cmd);
                    context.sendBroadcast(cmdIntent);
                    Toast.makeText(context,"收到后台推送",Toast.LENGTH_SHORT).show();
                }else{
                    LogUtil.e(TAG, "推送数据格式：" + extra);
                    Toast.makeText(context,"推送数据错误",Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                // Any parse failure or missing key ends here: the error is printed, and nothing is
                // broadcast or shown.
                e.printStackTrace();
            }


        }
    }
}
