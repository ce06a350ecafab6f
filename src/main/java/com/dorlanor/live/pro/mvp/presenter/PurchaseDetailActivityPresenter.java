/*
 * Handles buying a package: it sends order requests over HTTP, turns the JSON replies into success
 * or failure calls on a PurchaseDetailActivityView, and launches WeChat or Alipay payment.
 * submitOrder expects replies shaped as err_code/err_msg/data, and for WeChat passes the raw data
 * on. submitOrderMessage reads ret/msg/data for WeChat and builds a WeiXinPayInfo that the view
 * can hand back to payWithWeixin. Both send their non-WeChat replies through parseOrderResult.
 * Alipay payment runs on a background thread and posts its result map to a Handler, which turns
 * the result status into showPayResult. Callbacks check the view for null because detachView may
 * clear it while work is still running.
 */
package com.dorlanor.live.pro.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.WeiXinPayInfo;
import com.dorlanor.live.pro.mvp.view.PurchaseDetailActivityView;
import com.dorlanor.live.pro.supprt.utils.Alipay.OrderInfoUtil2_0;
import com.dorlanor.live.pro.supprt.utils.Alipay.PayResult;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.WXPayUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDetailActivityPresenter {
    /**
     * Cleared by detachView; every callback tests it before calling into it.
     */
    private PurchaseDetailActivityView view;
    /**
     * Tags Alipay result messages sent from the pay thread to the handler.
     */
    private static final int PAY_RESULT_WHAT = 1;

    public PurchaseDetailActivityPresenter(PurchaseDetailActivityView purchaseDetailActivityView) {
        this.view = purchaseDetailActivityView;
    }

    /**
     * 提交一个订单
     */
    public void submitOrder(String packageId, final boolean isWeixin, int packageType) {
        // A null or empty body is ignored, so the view gets no callback at all. Otherwise the
        // parse helper reports the outcome. The body is then parsed a second time only to log
        // err_msg when err_code is non-zero, and that second parse never reaches the view.
        ApiUtils.submitOrder(packageId, isWeixin, packageType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                if (bytes != null && bytes.length > 0) {
                    if (isWeixin) {
                        parseWeixinPayData(bytes);
                    } else {
                        parseOrderResult(bytes, isWeixin);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        int err_code = jsonObject.getInt("err_code");
                        if (err_code != 0) {
                            String msg = jsonObject.getString("err_msg");
                            LogUtils.error("错误信息:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // With a body, the raw body text becomes the failure message. With no body, the
                // request_failed string is used.
                if (view != null) {
                    if (bytes != null && bytes.length > 0) {
                        String errMsg = new String(bytes);
                        view.showPayResultWithFlag(false, errMsg, isWeixin);
                    } else {
                        view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getResources().getString(R.string.request_failed), isWeixin);
                    }
                }

            }
        });
    }

    /**
     * 创建订单
     */
    public void submitOrderMessage(String packageId, final boolean isWeixin, String payType) {
        // Same flow as submitOrder, but for WeChat the reply is read by parseWeixinPayInfo. The
        // extra parse below reads ret/msg instead of err_code/err_msg, and it only logs.
        ApiUtils.createOrder(packageId, isWeixin, payType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    if (isWeixin) {
                        parseWeixinPayInfo(bytes);
                    } else {
                        parseOrderResult(bytes, isWeixin);
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(new String(bytes));
                        int err_code = jsonObject.getInt("ret");
                        if (err_code != 0) {
                            String msg = jsonObject.getString("msg");
                            LogUtils.error("错误信息:" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("==请求失败==" + i);
                LogUtils.error("==请求失败==" + throwable.getMessage());
                if (view != null) {
                    if (bytes != null && bytes.length > 0) {
                        String errMsg = new String(bytes);
                        view.showPayResultWithFlag(false, errMsg, isWeixin);
                    } else {
                        view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getResources().getString(R.string.request_failed), isWeixin);
                    }
                }
            }
        });
    }

    /**
     * Expects {ret, msg, data:{return_code, appPayPara:{appid, noncestr, sign, prepayid,
     * partnerid, timestamp}}}. A non-zero ret shows msg as a failure. With ret 0 the fields are
     * copied into a WeiXinPayInfo, and optString turns any missing field into an empty string.
     * return_code then decides the outcome: FAIL shows get_order_fail, SUCCESS calls
     * showWeiXinPay, and any other value, even an empty one, calls nothing.
     */
    private void parseWeixinPayInfo(byte[] bytes) {
        try {
            JSONObject jsonObject = new JSONObject(new String(bytes));
            LogUtils.error("==微信数据==" + new String(bytes));
            int ret = jsonObject.getInt("ret");
            if (ret != 0) {
                if (view != null) {
                    view.showPayResultWithFlag(false, jsonObject.getString("msg"), true);
                }
            } else {
                // getJSONObject throws when data or appPayPara is missing or is not an object. The
                // catch below then reports request_failed.
                JSONObject jsonData = jsonObject.getJSONObject("data");
                JSONObject appPayPara = jsonData.getJSONObject("appPayPara");
                WeiXinPayInfo weiXinPayInfo = new WeiXinPayInfo();
                weiXinPayInfo.setAppid(appPayPara.optString("appid"));
                weiXinPayInfo.setNonceStr(appPayPara.optString("noncestr"));
                weiXinPayInfo.setSign(appPayPara.optString("sign"));
                weiXinPayInfo.setReturn_code(jsonData.optString("return_code"));
                weiXinPayInfo.setPrepayid(appPayPara.optString("prepayid"));
                weiXinPayInfo.setPartnerid(appPayPara.optString("partnerid"));
                weiXinPayInfo.setTimestamp(appPayPara.optString("timestamp"));

                if (weiXinPayInfo != null) {//获取微信订单信息成功
                    if ("FAIL".equals(weiXinPayInfo.getReturn_code())) {
                        if (view != null) {
                            view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getString(R.string.get_order_fail), true);
                        }
                    } else if ("SUCCESS".equals(weiXinPayInfo.getReturn_code())) {
                        if (view != null) {
                            view.showWeiXinPay(true, weiXinPayInfo, true);
                        }
                    }
                } else {
                    if (view != null) {
                        view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getResources().getString(R.string.request_failed), true);
                    }
                }
            }
        } catch (JSONException e) {
            // Bad JSON or a missing required key ends here as a generic request_failed for WeChat.
            if (view != null) {
                view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getResources().getString(R.string.request_failed), true);
            }
            e.printStackTrace();
            LogUtils.error("==微信数据==" + e.getMessage());
        }
    }

    /**
     * An err_code of 0 passes the data string on as the success payload. For example,
     * {"err_code":0,"data":"abc"} leads to showPayResultWithFlag(true, "abc", isWeixin). A
     * non-zero code passes err_msg as a failure, and unparsable JSON or a missing key gives
     * request_failed.
     */
    private void parseOrderResult(byte[] bytes, boolean isWeixin) {
        try {
            JSONObject jsonObject = new JSONObject(new String(bytes));
            int err_code = jsonObject.getInt("err_code");
            if (err_code == 0) {
                if (view != null) {
                    view.showPayResultWithFlag(true, jsonObject.getString("data"), isWeixin);
                }
            } else {
                if (view != null) {
                    view.showPayResultWithFlag(false, jsonObject.getString("err_msg"), isWeixin);
                }
            }
        } catch (JSONException e) {
            if (view != null) {
                view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getResources().getString(R.string.request_failed), isWeixin);
            }
            e.printStackTrace();
        }
    }

    /**
     * Reads data as a string, then parses it with Gson only to check return_code. On SUCCESS the
     * raw data string, not the parsed object, goes to the view, and a return_code other than FAIL
     * or SUCCESS produces no callback.
     */
    private void parseWeixinPayData(byte[] bytes) {
        try {
            JSONObject jsonObject = new JSONObject(new String(bytes));
            int err_code = jsonObject.getInt("err_code");
            if (err_code != 0) {
                if (view != null) {
                    view.showPayResultWithFlag(false, jsonObject.getString("err_msg"), true);
                }
            } else {
                String data = jsonObject.getString("data");
                // An empty data string or the text "[]" counts as no order. For example,
                // {"err_code":0,"data":"[]"} reports request_failed.
                if (TextUtils.isEmpty(data) || data.equals("[]")) {
                    if (view != null) {
                        view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getResources().getString(R.string.request_failed), true);
                    }
                } else {
                    Gson gson = new Gson();
                    WeiXinPayInfo weiXinPayInfo = gson.fromJson(data, WeiXinPayInfo.class);
                    if ("FAIL".equals(weiXinPayInfo.getReturn_code())) {
                        if (view != null) {
                            view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getString(R.string.get_order_fail), true);
                        }
                    } else if ("SUCCESS".equals(weiXinPayInfo.getReturn_code())) {
                        if (view != null) {
                            view.showPayResultWithFlag(true, data, true);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            if (view != null) {
                view.showPayResultWithFlag(false, MyLiveApplication.getInstance().getResources().getString(R.string.request_failed), true);
            }
            e.printStackTrace();
        }
    }

    /**
     * 上报支付结果
     */
    public void reportPayResult(String prepayId) {
        // Sends the prepay id through ApiUtils.recordVideoPlayed and only logs the reply. In this
        // method the view is not told either way.
        ApiUtils.recordVideoPlayed(prepayId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                LogUtils.error("成功返回结果:" + new String(bytes));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("失败返回结果:" + (bytes != null ? new String(bytes) : "") + "statusCode:" + i);
            }
        });
    }

    /**
     * 获取支付结果
     */
    public void queryPayResult(String payResult) {
        // The err_code is read and discarded, and failures are only logged, so this method never
        // calls the view.
        ApiUtils.queryWxOrder(payResult, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    jsonObject.getInt("err_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils.error("获取结果失败:" + (bytes != null ? new String(bytes) : ""));
            }
        });
    }

    /**
     * 使用支付宝支付
     */
    public void payWithAlipay(String payPara, Activity activity) {
        // Holds the activity weakly so a pay thread that outlives the screen does not keep it
        // alive. If the activity is gone when the thread runs, nothing is posted and the view gets
        // no result.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        String pid = "YOUR_ALIPAY_APP_ID";
        // 支付宝支付
        String altipayOrderInfo = OrderInfoUtil2_0.buildOrderParam(OrderInfoUtil2_0.buildOrderParam(pid, true));
        // The final order string is the utility-built parameters, then "&", then the
        // server-supplied payPara.
        final String orderInfo = altipayOrderInfo + "&" + payPara;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (activityRef.get() != null) {
                    PayTask alipay = new PayTask(activityRef.get());
                    // payV2 returns only after the payment flow ends. That is why it runs on the
                    // new thread started below rather than on the calling thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    LogUtils.error(result.toString());
                    Message msg = new Message();
                    msg.what = PAY_RESULT_WHAT;
                    msg.obj = result;
                    // Sends the result through the handler so the view is updated on the handler's
                    // thread rather than on this worker thread.
                    handler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the presenter. That thread must have one, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();
                    // A resultStatus of "9000" is treated as success, and the whole result map
                    // goes to the view as JSON. "6001" is reported as a cancellation, and any
                    // other status, including null, as a payment failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String data = "";
                        if (view != null) {
                            if (msg.obj != null) {
                                Map<String, String> result = (Map<String, String>) msg.obj;
                                data = new Gson().toJson(result);
                            }
                            view.showPayResult(true, data);
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (view != null) {
                            view.showPayResult(false, MyLiveApplication.getInstance().getString(R.string.cancel_payment));
                        }
                    } else {
                        if (view != null) {
                            view.showPayResult(false, MyLiveApplication.getInstance().getString(R.string.payment_failed));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Dropping the view does not stop requests in flight or the pay thread. Their outcomes are
     * simply discarded when they find a null view.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }

    /**
     * A null info does nothing. Otherwise the fields are copied into WXPayUtils, and the request
     * is sent only when WeChat is reported installed for that app id; if not, a toast appears
     * instead. The view is not notified from this method.
     */
    public void payWithWeixin(WeiXinPayInfo weiXinPayInfo) {
        if (weiXinPayInfo != null) {
            WXPayUtils mwxPayUtils = new WXPayUtils.WXPayBuilder()
                    .setAppId(weiXinPayInfo.getAppid())
                    .setPartnerId(weiXinPayInfo.getPartnerid())
                    .setPrepayId(weiXinPayInfo.getPrepayid())
                    .setNonceStr(weiXinPayInfo.getNonceStr())
                    .setTimeStamp("" + weiXinPayInfo.getTimestamp() )
                    .setSign(weiXinPayInfo.getSign())
                    .build();
            if (mwxPayUtils.isWeChatInstalled(MyLiveApplication.getInstance(), weiXinPayInfo.getAppid())) {
                mwxPayUtils.sendPayRequest(MyLiveApplication.getInstance(), weiXinPayInfo.getAppid());
            } else {
                ToastUtil.showToast(MyLiveApplication.getInstance(), "未安装微信客户端，无法支付");
            }
        }
    }
}
