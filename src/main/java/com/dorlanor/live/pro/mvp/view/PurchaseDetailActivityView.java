package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.bean.WeiXinPayInfo;

public interface PurchaseDetailActivityView {
    /**
     * isAli separates Alipay from WeChat Pay on the shared callback.
     */
    void showWeiXinPay(boolean isSuccess, WeiXinPayInfo info, boolean isAli);
    void showPayResult(boolean result,String tag);
    void showPayResultWithFlag(boolean result,String msg,boolean isAli);
}
