package com.dorlanor.live.pro.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

//分享需要一个wxapi.WXEntryActivity 回调Activity
public class WXEntryActivity extends WXCallbackActivity {
}
