/*
 * Shows the package passed in as a serialized TaoCanBeen and lets the user pick a payment channel
 * once the terms checkbox is ticked. Payment runs through PurchaseDetailActivityPresenter, which
 * answers through the PurchaseDetailActivityView callbacks with an order result and then either an
 * Alipay payload or WeiXinPayInfo, which is handed back to the presenter to pay. WeChat outcomes
 * arrive later as EventBus messages, so the activity stays registered on EventBus for its whole
 * life. Both success paths post a code 22 message, open PayResultActivity with a summary built
 * from currentType and taoCan, and finish.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.TaoCanBeen;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.bean.WeiXinPayInfo;
import com.dorlanor.live.pro.databinding.PurchaseDetailsLiveBinding;
import com.dorlanor.live.pro.mvp.presenter.PurchaseDetailActivityPresenter;
import com.dorlanor.live.pro.mvp.view.PurchaseDetailActivityView;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.PaySuccessDialog;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.dorlanor.live.pro.ui.activity.web.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 套餐购买界面
 */

public class PayDetailActivity extends BaseActivity implements View.OnClickListener, PurchaseDetailActivityView {


    @Bind(R.id.tv_combo_type)
    TextView tvComboType;
    @Bind(R.id.tv_combo_title)
    TextView tvComboTitle;
    @Bind(R.id.vs_stream)
    ViewStub vsStream;
    @Bind(R.id.vs_plate)
    ViewStub vsPlate;
    @Bind(R.id.ll_wei_xin_pay)
    RelativeLayout llWeiXinPay;
    @Bind(R.id.ll_ali_pay)
    RelativeLayout llAliPay;
    @Bind(R.id.iv_combo_type)
    ImageView ivComboType;
    @Bind(R.id.tv_live_notice)
    TextView tvLiveNotice;
    @Bind(R.id.ll_container)
    LinearLayout llContainer;
    @Bind(R.id.ll_stream)
    LinearLayout llStream;
    @Bind(R.id.tv_live_combo_title)
    TextView tvLiveComboTitle;
    @Bind(R.id.ll_live)
    LinearLayout llLive;
    @Bind(R.id.btn_cb)
    CheckBox btnCb;
    @Bind(R.id.ll_service)
    LinearLayout llService;
    @Bind(R.id.vs_mai_bao)
    ViewStub vsMaiBao;
    @Bind(R.id.tv_price)
    TextView tvComboPrice;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.iv_weixin)
    ImageView ivWeixin;
    @Bind(R.id.iv_alipay)
    ImageView ivAlipay;
    @Bind(R.id.vs_live)
    ViewStub vsLive;
    @Bind(R.id.danwei)
    TextView danWei;
    /**
     * Created in onToolbarReady and detached in onDestroy; every order, payment, query and report
     * call goes through it.
     */
    private PurchaseDetailActivityPresenter presenter;
    /**
     * Shown with a message before an order is submitted, and dismissed when the presenter answers
     * through showPayResultWithFlag or showWeiXinPay.
     */
    private LoadingDialog loadingDialog;
    private PaySuccessDialog paySuccessDialog;
    private PurchaseDetailsLiveBinding liveBinding;
    private UserBuyPlatePackageBeen userBuyPlatePackage;
    private TaoCanBeen taoCan;
    /**
     * Read from the "current_type" extra and -1 when that extra is absent. Values 1 to 5 choose
     * which TaoCanBeen fields are shown and which labels the result screen gets; any other value
     * leaves the content text untouched and the result labels empty.
     */
    private int currentType;
    /**
     * Both payment rows pass this value unchanged to submitOrderMessage.
     */
    private String payType = "ExampleCo";//支付类型
    /**
     * Kept from showWeiXinPay so that a later success event can report its prepay id; while it is
     * null the report is skipped.
     */
    private WeiXinPayInfo weiXinPayInfo; //微信支付信息，该属性用于上报支付结果


    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // Registered here and unregistered in onDestroy, so onPayEvent only receives messages
        // while this activity exists.
        EventBus.getDefault().register(this);
        // Binding must come before showComboInfo, which writes into the bound price, unit and
        // content views.
        ButterKnife.bind(this);
        presenter = new PurchaseDetailActivityPresenter(this);
        loadingDialog = new LoadingDialog(this);

        // showComboInfo and the payment handlers dereference taoCan, so whoever launches this
        // screen must supply the "taoCanBeen" extra.
        if (getIntent() != null) {
            taoCan = (TaoCanBeen) getIntent().getSerializableExtra("taoCanBeen");
            currentType = getIntent().getIntExtra("current_type", -1);
            showComboInfo();
        }

        setCenterText(getString(R.string.Purchase_details));
        setLeftIcon(R.mipmap.ic_back);
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    public void initViews() {
        bindClickListeners();
    }


    private void bindClickListeners() {
        llWeiXinPay.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llService.setOnClickListener(this);
    }

    private void showComboInfo() {
        // The price is stored in hundredths, so a price of 1990 displays as "19.9". In a Chinese
        // locale the number stands alone next to the unit view; otherwise a ￥ sign is prefixed and
        // the unit view is hidden.
        if (ActivityUtils.isChinese(this)) {
            tvComboPrice.setText("" + taoCan.getPrice() / 100.0);
        }else{
            tvComboPrice.setText("￥" + taoCan.getPrice() / 100.0);
            danWei.setVisibility(View.GONE);
        }

        // Type 2 pairs the title with the space cycle, type 5 with the live time cycle, and types
        // 1, 3 and 4 with the time cycle. For example, title "A" with a cycle of 3 reads "A/3"
        // followed by the month string.
        if (currentType == 2) {
            tvContent.setText(taoCan.getTitle() + "/" + taoCan.getSpace_cycle() + getString(R.string.month_2));
        } else if (currentType == 1) {
            tvContent.setText(taoCan.getTitle() + "/" + taoCan.getTime_cycle() + getString(R.string.month_2));
        } else if (currentType == 3) {
            tvContent.setText(taoCan.getTitle() + "/" + taoCan.getTime_cycle() + getString(R.string.month_2));
        } else if (currentType == 4) {
            tvContent.setText(taoCan.getTitle() + "/" + taoCan.getTime_cycle() + getString(R.string.month_2));
        } else if (currentType == 5) {
            tvContent.setText(taoCan.getTitle() + "/" + taoCan.getLive_time_cycle() + getString(R.string.month_2));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Re-reads the type from the intent before reporting to analytics. Only types 1 and 2
        // close a named page; every other type only pauses the session.
        if (getIntent() != null) {
            currentType = getIntent().getIntExtra("current_type", -1);
        }
        switch (currentType) {
            case 1:
                MobclickAgent.onPageEnd("云记录仪购买");
                break;
            case 2:
                MobclickAgent.onPageEnd("云存储购买");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Mirrors onPause: it always resumes the session, but opens a named page only for types 1
        // and 2.
        if (getIntent() != null) {
            currentType = getIntent().getIntExtra("current_type", -1);
        }
        switch (currentType) {
            case 1:
                MobclickAgent.onPageStart("云记录仪购买");
                break;
            case 2:
                MobclickAgent.onPageStart("云存储购买");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both payment rows refuse to create an order until the terms checkbox is ticked, and show
        // the terms toast instead.
        switch (v.getId()) {
            case R.id.ll_service:
                // Opens the terms of service page in WebActivity.
                WebActivity.start(PayDetailActivity.this, "http://wx-server.example/services/frontpage/html/ExampleCoTermsService.html", "服务条款");
                break;
            case R.id.ll_wei_xin_pay:
                //微信支付
                if (btnCb.isChecked()) {
                    //生成订单信息
                    loadingDialog.showWithMessage(getString(R.string.Generate_order_information));
                    // The loading dialog stays up until the presenter calls back.
                    presenter.submitOrderMessage(taoCan.get_id(), true, payType);

                } else {
                    ToastUtil.showToast(this, getString(R.string.Terms_of_Service));
                }
                break;
            case R.id.ll_ali_pay:
                //支付宝支付
                if (btnCb.isChecked()) {
                    //生成订单信息
                    loadingDialog.showWithMessage(getString(R.string.Generate_order_information));
                    presenter.submitOrderMessage(taoCan.get_id(), false, payType);
                } else {
                    ToastUtil.showToast(this, getString(R.string.Terms_of_Service));
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Detaches the presenter and drops the EventBus registration made in onToolbarReady before
        // the base class tears down.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Answers submitOrderMessage and always dismisses the loading dialog first. On failure it
     * toasts info; otherwise, when isWeixin is false, it passes info to presenter.payWithAlipay as
     * the payment payload.
     */
    @Override
    public void showPayResultWithFlag(boolean flag, String info, boolean isWeixin) {
        loadingDialog.dismiss();
        if (!flag) {
            ToastUtil.showToast(this, info);
        } else {
            if (!isWeixin) {
                //由presenter处理支付宝支付
                presenter.payWithAlipay(info, this);
            }
        }
    }

    @Override
    public void showPayResult(boolean flag, String info) {
        // On success it posts code 22 and asks the presenter to query the result when info is
        // non-empty, then shows the result screen and finishes. On failure it only shows info as a
        // toast.
        if (flag) {
            EventBus.getDefault().post(new EventBusMsg(22, null));
            if (!TextUtils.isEmpty(info)) {
                presenter.queryPayResult(info);
            }
            //支付成功，显示结果
            jumpToPayResult();
            finish();
        } else {
            ToastUtil.showToast(this, info);
        }
    }

    @Override
    public void showWeiXinPay(boolean flag, WeiXinPayInfo weiXinPayInfo, boolean isWeixin) {
        loadingDialog.dismiss();
        if (isWeixin && weiXinPayInfo != null) {
            //presenter处理微信支付
            presenter.payWithWeixin(weiXinPayInfo);
            this.weiXinPayInfo = weiXinPayInfo;
        }
    }

    @Subscribe
    public void onPayEvent(EventBusMsg eventBusMsg) {
        // Code 4 means success: it posts code 22, reports the stored prepay id when there is one,
        // opens the result screen and finishes. Codes 6 and 5 only toast cancel and failure, and
        // all other codes are ignored.
        if (eventBusMsg.code == 4) {
            //支付成功，显示结果
            EventBus.getDefault().post(new EventBusMsg(22, null));
            if (weiXinPayInfo != null) {
                presenter.reportPayResult(weiXinPayInfo.getPrepayid());
            }
            jumpToPayResult();
            finish();

        } else if (eventBusMsg.code == 6) {
            ToastUtil.showToast(this, getResources().getString(R.string.cancel_payment));
        } else if (eventBusMsg.code == 5) {
            ToastUtil.showToast(this, getResources().getString(R.string.payment_failed));
        }
    }

    /**
     * Builds the result summary from currentType: a package label, an amount (formatted bytes for
     * type 2, minutes for types 1 and 5, months for types 3 and 4) and the price. For any other
     * type, the label and amount stay empty strings.
     */
    private void jumpToPayResult() {
        // This local shadows the payType field; here it holds the package label, not the payment
        // channel.
        String payType = "";
        String comboNum = "";
        if (currentType == 2) {
            payType = getString(R.string.Cloud_storage_capacity_package);
            comboNum = Utils.formatBytesWithUnit(taoCan.getSpace());
        } else if (currentType == 1) {
            payType = getResources().getString(R.string.Live_time_package);
            comboNum = taoCan.getTime() + getResources().getString(R.string.min);

        } else if (currentType == 3) {
            payType = getResources().getString(R.string.sos_time_package);
            comboNum = taoCan.getTime_cycle() + getResources().getString(R.string.month_2);
        } else if (currentType == 4) {
            payType = getResources().getString(R.string.gold_vip_title);
            comboNum = taoCan.getTime_cycle() + getResources().getString(R.string.month_2);
        } else if (currentType == 5) {
            payType = getResources().getString(R.string.zhibo_time_package);
            comboNum = taoCan.getLive_time() + getResources().getString(R.string.min);
        }

        // The price follows the same hundredths rule as showComboInfo, so 1990 gives "19.9" plus
        // the currency unit string.
        PayResultActivity.start(PayDetailActivity.this, comboNum, payType, taoCan.getPrice() / 100.0 + getString(R.string.yuan));
    }


}
