/*
 * Receives WeChat SDK callbacks: onCreate builds an IWXAPI for appId and hands it the launching
 * intent, and onNewIntent hands it any later one. The SDK then calls onResp, which turns a payment
 * result into an EventBus message and closes the activity, while onReq ignores requests.
 */
package com.dorlanor.live.pro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String logTag = "MicroMsg.SDKSample.WXPayEntryActivity";
    private static final String appId = "YOUR_WECHAT_APP_ID";
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, appId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery rather than the original
        // launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.error("resp:" + resp.transaction);
        LogUtils.error("resp:" + resp.errCode);
        LogUtils.error("resp:" + resp.errStr);
        LogUtils.error("resp:" + resp.openId);
        LogUtils.error("resp:" + resp.getType());
        //判断是支付功能
        if (resp.getType() == 5){
            // errCode 0 posts message 4, -2 posts 6, and every other value posts 5, each with null
            // data.
            if(resp.errCode==0){//支付成功

                EventBus.getDefault().post(new EventBusMsg(4,null));
            }else if(resp.errCode==-2){//取消支付
                EventBus.getDefault().post(new EventBusMsg(6,null));
            }else{//支付失败
                EventBus.getDefault().post(new EventBusMsg(5,null));
            }

        }
        // This runs for every response type, not only payments, so the activity always closes,
        // with the exit animation suppressed.
        overridePendingTransition(0,0);
        finish();
    }
}
