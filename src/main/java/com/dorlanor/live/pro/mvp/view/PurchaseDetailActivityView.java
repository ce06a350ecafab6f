package com.dorlanor.live.pro.mvp.view;

import com.dorlanor.live.pro.bean.WeiXinPayInfo;

public interface PurchaseDetailActivityView {
    /**
     * isWeixin separates WeChat Pay from Alipay on the shared callback.
     */
    void showWeiXinPay(boolean isSuccess, WeiXinPayInfo info, boolean isWeixin);
    void showPayResult(boolean result,String info);
    void showPayResultWithFlag(boolean result,String msg,boolean isWeixin);
}
