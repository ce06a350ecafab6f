/*
 * Shows one purchasable package, taken from the Serializable ComboInfoBeen in the intent, and lets
 * the user pay for it through one of two payment rows. onToolbarReady reads the intent extras and
 * fills in the price. The package layouts then inflate from ViewStubs picked by comboType and
 * cardType. Tapping a payment row asks the presenter for an order, but only when the terms
 * checkbox is ticked. The presenter answers through showPayResultWithFlag and later showPayResult,
 * while the WeiXin path finishes through an EventBus message to onMessageEvent. Both success paths
 * post a code-22 event, open PayResultActivity and close this screen.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.databinding.DataBindingUtil;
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

import com.google.gson.Gson;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.MaiBaoCardValidTime;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.bean.WeiXinPayInfo;
import com.dorlanor.live.pro.databinding.PurchaseDetailPlateBinding;
import com.dorlanor.live.pro.databinding.PurchaseDetailsLiveBinding;
import com.dorlanor.live.pro.databinding.PurchaseDetailsMaibaBinding;
import com.dorlanor.live.pro.databinding.PurchaseDetailsStreamBinding;
import com.dorlanor.live.pro.mvp.presenter.PurchaseDetailActivityPresenter;
import com.dorlanor.live.pro.mvp.view.PurchaseDetailActivityView;
import com.dorlanor.live.pro.supprt.utils.Alipay.SpannableStringUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.PaySuccessDialog;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.dorlanor.live.pro.ui.activity.web.WebActivity;
import com.xj.common_lib.widget.Utils.ActivityUtils;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PurchaseDetailsActivity extends BaseActivity implements View.OnClickListener, PurchaseDetailActivityView {

    @Bind(R.id.tv_combo_type)
    TextView tvComboType;
    @Bind(R.id.tv_combo_title)
    TextView tvComboTitle;
    @Bind(R.id.vs_stream)
    ViewStub vsStream;
    @Bind(R.id.vs_plate)
    ViewStub vsPlate;
    @Bind(R.id.vs_live)
    ViewStub vsLive;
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
    @Bind(R.id.danwei)
    TextView danWei;
    private PurchaseDetailActivityPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Public so that callers build the intent with the same key that initPriceInfo reads into
     * comboType.
     */
    public static String comboTypeKey = "comboType";
    private int comboType;
    /**
     * Kept from the order response so that onMessageEvent can report its prepay id when the WeiXin
     * payment completes.
     */
    private WeiXinPayInfo weiXinPayInfo;
    private PurchaseDetailPlateBinding plateBinding;
    private PaySuccessDialog paySuccessDialog;
    /**
     * Read from the "type" extra. openPayResult maps 0, 1 and 2 to the traffic, live time and
     * capacity package texts.
     */
    private int packageType;
    /**
     * A cardType of 1, equal to SimCardType.TYPE_SECOND, also makes onToolbarReady read
     * maiBaoCardValidTime from the extras.
     */
    public static String cardTypeKey = "cardtype";
    private int cardType;
    private MaiBaoCardValidTime maiBaoCardValidTime;
    private PurchaseDetailsStreamBinding streamBinding;
    private PurchaseDetailsMaibaBinding maiBaoBinding;
    private PurchaseDetailsLiveBinding liveBinding;
    /**
     * The package that is shown and paid for. Nearly every method dereferences it, so the intent
     * must carry a ComboInfoBeen extra.
     */
    private ComboInfoBeen comboInfo;

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // Paired with unregister in onDestroy. It is registered here, before any payment can
        // start, so the completion message reaches onMessageEvent.
        EventBus.getDefault().register(this);
        // ButterKnife.bind must run before initPriceInfo below, because initPriceInfo writes to
        // the bound price and content views.
        ButterKnife.bind(this);
        presenter = new PurchaseDetailActivityPresenter(this);
        loadingDialog = new LoadingDialog(this);
        if (getIntent() != null) {
            cardType = getIntent().getIntExtra(cardTypeKey, 0);
            comboInfo = (ComboInfoBeen) getIntent().getExtras().getSerializable("ComboInfoBeen");
            // May be null. bindPlateData treats null as a first purchase and non-null as an
            // extension of an existing package.
            userBuyPlatePackage = (UserBuyPlatePackageBeen) getIntent().getExtras().getSerializable("UserBuyPlatePackageBeen");
            packageType = getIntent().getIntExtra("type", 0);
            initPriceInfo();
        }
        if (cardType == 1) {
            maiBaoCardValidTime = (MaiBaoCardValidTime) getIntent().getExtras().getSerializable("maiBaoCardValidTime");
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
        return R.layout.activity_purchase_details;
    }

    @Override
    public void initViews() {
        // The click listeners need the bound payment and service rows, so this relies on
        // ButterKnife.bind having already set those fields.
        bindClickListeners();
    }

    private void bindClickListeners() {
        llWeiXinPay.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llService.setOnClickListener(this);
    }

    private void initPriceInfo() {
        // Read here, before any show method runs, because the switches in showStreamView and
        // showLiveView branch on comboType.
        comboType = getIntent().getIntExtra(comboTypeKey, 0);
        // In a Chinese locale the bare amount is shown beside danWei. Otherwise the amount gets a
        // ￥ prefix and danWei is hidden. For example, a money value m shows as "m" or as "￥m".
        if (ActivityUtils.isChineseLanguage(this)) {
            tvComboPrice.setText(comboInfo.getMoney() + "");
        } else {
            tvComboPrice.setText("￥" + comboInfo.getMoney());
            danWei.setVisibility(View.GONE);
        }
        tvContent.setText(comboInfo.getContent());
    }

    private void showCloudStorageView() {
        tvComboTitle.setText("云存储容量套餐");
        tvComboType.setVisibility(View.GONE);
        ivComboType.setVisibility(View.GONE);
        // ViewStub.inflate replaces the stub and can succeed only once, so each show method may
        // run at most once per activity. plateBinding must be set before bindPlateData reads it.
        plateBinding = DataBindingUtil.bind(vsPlate.inflate());
        bindPlateData();
    }

    private void showStreamView() {
        // comboType picks the title, icon and container background. A value outside 0 to 2 leaves
        // all three as the layout defines them.
        switch (comboType) {
            case ComboLevel.EXPERIENCE:
                tvComboTitle.setText("云记录仪豪华包");
                ivComboType.setImageResource(R.drawable.ic_experience3x);
                llContainer.setBackground(getResources().getDrawable(R.drawable.shape_corners_orige));
                break;
            case ComboLevel.PROFESSIONAL:
                ivComboType.setImageResource(R.drawable.ic_majors3x);
                tvComboTitle.setText("云记录仪尊贵包");
                llContainer.setBackground(getResources().getDrawable(R.drawable.shape_corners_yellow));
                break;
            case ComboLevel.FLAGSHIP:
                llContainer.setBackground(getResources().getDrawable(R.drawable.shape_corners_purple));
                ivComboType.setImageResource(R.drawable.ic_got_talent3x);
                tvComboTitle.setText("云记录仪旗舰包");
                break;
        }

        // cardType 1 inflates the mai bao stub and any other value inflates the stream stub.
        // bindStreamData must follow, because it reads the binding created here.
        if (cardType == SimCardType.TYPE_SECOND) {
            maiBaoBinding = (PurchaseDetailsMaibaBinding) DataBindingUtil.bind(vsMaiBao.inflate());
        } else {
            streamBinding = DataBindingUtil.bind(vsStream.inflate());
        }
        bindStreamData();
    }

    private void showLiveView() {
        tvLiveNotice.setVisibility(View.VISIBLE);
        // Only the experience level writes tvComboTitle. The professional and flagship levels
        // write tvLiveComboTitle instead and swap the visible header from llStream to llLive.
        switch (comboType) {

            case ComboLevel.EXPERIENCE:
                llContainer.setBackground(getResources().getDrawable(R.drawable.shape_corners_orige));
                ivComboType.setImageResource(R.drawable.ic_experience3x);
                tvComboTitle.setText(R.string.Live_experience_package);
                break;
            case ComboLevel.PROFESSIONAL:
                llContainer.setBackground(getResources().getDrawable(R.drawable.shape_corners_yellow));
                ivComboType.setImageResource(R.drawable.ic_majors3x);
                tvLiveComboTitle.setText(R.string.Live_professional_package);
                llLive.setVisibility(View.VISIBLE);
                llStream.setVisibility(View.GONE);
                break;
            case ComboLevel.FLAGSHIP:
                llContainer.setBackground(getResources().getDrawable(R.drawable.shape_corners_purple));
                ivComboType.setImageResource(R.drawable.ic_got_talent3x);
                tvLiveComboTitle.setText(R.string.Live_broadcaster_package);
                llLive.setVisibility(View.VISIBLE);
                llStream.setVisibility(View.GONE);
                break;
        }
        liveBinding = DataBindingUtil.bind(vsLive.inflate());
        bindLiveData();

    }


    // 按每分钟 7.5 的比例把流量换算成可录制的视频时长
    public String formatDuration(float flow) {

        // Worked example: flow 900 gives 120 minutes, which is above 60, so the result is
        // "2小时的视频". Flow 300 gives 40, so "40分钟的视频". Exactly 60 minutes stays in minutes, and
        // hours are truncated, so 150 minutes shows as 2 hours.
        float vidoDuration = (float) (flow / 7.5);
        return vidoDuration > 60 ? (int) (vidoDuration / 60) + "小时的视频" : (int) vidoDuration + "分钟的视频";

    }

    private void bindPlateData() {

        // Only valid type "M" gets duration text. Any other type leaves the layout's default in
        // tvComboUseTime.
        if (comboInfo.getValid_type().equals("M")) {
            plateBinding.tvComboUseTime.setText(comboInfo.getValid_time() + "个月");
        }

        plateBinding.tvComboPrice.setText((int) comboInfo.getMoney() + "元");
        // Above 1000 MB, capa becomes whole GB by truncating division by 1024. For example, 3072
        // gives "3G" and 500 gives "500M".
        String capa = comboInfo.getVolume() > 1000 ? (int) ((((float) comboInfo.getVolume()) * 1) / 1024) + "G" : comboInfo.getVolume() + "M";
        plateBinding.tvComboContent.setText(formatDuration((float) (comboInfo.getVolume())));
        String currentData = dateFormat.format(new Date(System.currentTimeMillis()));
        // The buy period ends valid_time × 30 days after today's yyyy-MM-dd date, so valid_time 3
        // spans 90 days.
        plateBinding.tvBuy.setText("购        买：" + currentData + "——" + TimeUtils.addDays(currentData, comboInfo.getValid_time() * 30));

        // An existing package means an extension. The new period starts the day after its expiry
        // and ends valid_time × 30 days after that expiry, the buy row is hidden and the extension
        // row is highlighted. Otherwise the extension row is hidden and the buy row is
        // highlighted.
        if (userBuyPlatePackage != null) {
            plateBinding.rlBuy.setVisibility(View.GONE);
            plateBinding.tvExtended.setText("延长服务：" + TimeUtils.addDays(userBuyPlatePackage.getExpire_time_show(), 1) + "——" + TimeUtils.addDays(userBuyPlatePackage.getExpire_time_show(), comboInfo.getValid_time() * 30));
            plateBinding.tvBuy.setTextColor(getResources().getColor(R.color.black_3));
            plateBinding.tvExtended.setTextColor(getResources().getColor(R.color.blue_4f));
            plateBinding.ivBuyChecked.setVisibility(View.GONE);
            plateBinding.ivExtendChecked.setVisibility(View.VISIBLE);
        } else {
            plateBinding.rlExtend.setVisibility(View.GONE);
            plateBinding.tvBuy.setTextColor(getResources().getColor(R.color.blue_4f));
            plateBinding.tvExtended.setTextColor(getResources().getColor(R.color.black_3));
            plateBinding.ivBuyChecked.setVisibility(View.VISIBLE);
            plateBinding.ivExtendChecked.setVisibility(View.GONE);
            plateBinding.rlExtend.setVisibility(View.GONE);
        }
        plateBinding.tvComboPresentTime.setText(capa);


        // These listeners only toggle which row looks selected, by blue text and check icon. They
        // do not change what onClick submits.
        plateBinding.rlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateBinding.tvBuy.setTextColor(getResources().getColor(R.color.blue_4f));
                plateBinding.tvExtended.setTextColor(getResources().getColor(R.color.black_3));
                plateBinding.ivBuyChecked.setVisibility(View.VISIBLE);
                plateBinding.ivExtendChecked.setVisibility(View.GONE);
            }
        });
        plateBinding.rlExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plateBinding.tvBuy.setTextColor(getResources().getColor(R.color.black_3));
                plateBinding.tvExtended.setTextColor(getResources().getColor(R.color.blue_4f));
                plateBinding.ivBuyChecked.setVisibility(View.GONE);
                plateBinding.ivExtendChecked.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindLiveData() {
        // Live packages show minutes from getTime rather than a flow or volume amount.
        liveBinding.tvComboContent.setText(comboInfo.getTime() + getResources().getString(R.string.min));
        if (comboInfo.getValid_type().equals("M")) {
            liveBinding.tvComboPresentTime.setText("(" + comboInfo.getValid_time() + getString(R.string.month) + ")");
        }
        liveBinding.tvComboPrice.setText((int) comboInfo.getMoney() + getString(R.string.yuan));
    }

    private void bindStreamData() {

        // TYPE_FIRST fills streamBinding. Every other cardType fills maiBaoBinding and uses
        // maiBaoCardValidTime from the intent.
        if (cardType == SimCardType.TYPE_FIRST) {
            if (comboInfo.getValid_type().equals("M")) {
                streamBinding.tvComboUseTime.setText(comboInfo.getValid_time() + getString(R.string.month));
            }
            // The price is truncated to whole units here, while the mai bao branch prints money
            // unchanged.
            streamBinding.tvComboPrice.setText((int) comboInfo.getMoney() + getString(R.string.yuan));

            String capa = comboInfo.getFlow() > 1000 ? (int) ((((float) comboInfo.getFlow()) * 1) / 1024) + "G" : comboInfo.getFlow() + "M";
            streamBinding.tvComboContent.setText(formatDuration((float) (comboInfo.getFlow())));
            streamBinding.tvComboPresentNum.setText(capa);
            streamBinding.tvComboPresentTime.setText(capa);

            streamBinding.tvComboPresent.setText(SpannableStringUtils.colorText(getString(R.string.Give_45_days_of_cloud_storage_space), R.color.blue_03));

        } else {
            maiBaoBinding.tvPrice.setText(comboInfo.getMoney() + getString(R.string.yuan));
            // The total shows whole GB from 1024 MB up. Each of the two streams gets half the
            // flow, with its own start and end from maiBaoCardValidTime. For example, flow 4096
            // shows a "4G" total and "2G" per stream.
            maiBaoBinding.tvTotal.setText(formatFlow((float) (comboInfo.getFlow())));
            maiBaoBinding.tvStreamOne.setText(formatHalfFlow((float) (comboInfo.getFlow())));
            maiBaoBinding.tvStreamTwo.setText(formatHalfFlow((float) (comboInfo.getFlow())));

            maiBaoBinding.tvStreamOneTime.setText(maiBaoCardValidTime.getFirstStart() + "-" + maiBaoCardValidTime.getFirstEnd());
            maiBaoBinding.tvStreamTwoTime.setText(maiBaoCardValidTime.getSecondStart() + "-" + maiBaoCardValidTime.getSecondEnd());
            maiBaoBinding.tvSpaceNumSale.setText(formatFlow((float) (comboInfo.getFlow())));
            maiBaoBinding.tvDaySale.setText(SpannableStringUtils.colorText(getString(R.string.Give_45_days_of_cloud_storage_space), R.color.blue_03));
        }
    }

    /**
     * Static, so it needs no activity instance. bindStreamData uses it for both half-flow rows.
     */
    public static String formatHalfFlow(float f) {

        // Halves first, then shows whole GB when the half is an exact multiple of 1024, otherwise
        // MB. For example, 4096 MB gives "2G" and 3072 MB gives "1536M".
        return f / 2 >= 1024 && f / 2 % 1024 == 0 ? (int) (f / 2 / 1024) + "G" : (int) (f / 2) + "M";
    }

    private String formatFlow(float f) {

        // Truncates to whole GB from 1024 MB on. For example, 1536 gives "1G" and 800 gives
        // "800M". The factor f * 1 leaves the value unchanged.
        return f >= 1024 ? (int) ((f * 1) / 1024) + "G" : (int) f + "M";
    }

    @Override
    public void onClick(View v) {
        // The two payment rows differ only in the boolean passed to submitOrder, which is true for
        // the WeiXin row. If the terms checkbox is unticked, only a toast appears and no order is
        // sent.
        switch (v.getId()) {
            case R.id.ll_service:
                WebActivity.start(this, "http://terms.example/index.php/Admin/Download/TermsService", "服务条款");
                break;
            case R.id.ll_wei_xin_pay:
                if (btnCb.isChecked()) {
                    // The dialog stays up until showPayResultWithFlag dismisses it when the
                    // presenter answers.
                    loadingDialog.showWithMessage(getString(R.string.Generate_order_information));
                    presenter.submitOrder(comboInfo.getPackage_id(), true, comboInfo.getPackage_type());
                } else {
                    ToastUtil.show(this, getString(R.string.Terms_of_Service));
                }
                break;
            case R.id.ll_ali_pay:
                if (btnCb.isChecked()) {
                    loadingDialog.showWithMessage(getString(R.string.Generate_order_information));
                    presenter.submitOrder(comboInfo.getPackage_id(), false, comboInfo.getPackage_type());
                } else {
                    ToastUtil.show(this, getString(R.string.Terms_of_Service));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the presenter attachment and the EventBus registration made in onToolbarReady.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void showPayResultWithFlag(boolean flag, String payInfo, boolean isWeiXinPay) {
        // Dismissed first so that it closes on both failure and success. On failure, payInfo
        // carries the message shown in the toast.
        loadingDialog.dismissLoading();
        if (!flag) {
            ToastUtil.show(this, payInfo);
        } else {
            //是微信支付 payInfo 转成微信支付WeiXinPayInfo 数据
            if (isWeiXinPay) {
                // On the WeiXin path, payInfo is JSON. A null parse result starts no payment and
                // leaves the stored weiXinPayInfo unchanged.
                Gson gson = new Gson();
                WeiXinPayInfo weiXinPayInfo = gson.fromJson(payInfo, WeiXinPayInfo.class);
                if (weiXinPayInfo != null) {
                    presenter.payWithWeixin(weiXinPayInfo);
                    this.weiXinPayInfo = weiXinPayInfo;
                }
            } else {
                //是支付宝支付
                presenter.payWithAlipay(payInfo, this);

            }

        }
    }

    @Override
    public void showPayResult(boolean flag, String payInfo) {
        // On success this posts the code-22 event and queries the result only when payInfo is
        // non-empty. It then opens the result screen and closes this one, the same steps
        // onMessageEvent takes for code 4.
        if (flag) {
            EventBus.getDefault().post(new EventBusMsg(22, null));
            if (!TextUtils.isEmpty(payInfo))
                presenter.queryPayResult(payInfo);

            openPayResult();
            finish();
        } else {
            // 显示支付失败信息
            ToastUtil.show(this, payInfo);

        }

    }

    /**
     * These values are compared with cardType. TYPE_SECOND selects the mai bao layout and its card
     * validity periods.
     */
    public class SimCardType {

        public static final int TYPE_FIRST = 0;
        public static final int TYPE_SECOND = 1;

    }

    /**
     * These are the values of comboType. As compile-time constants they can serve as case labels
     * in the show methods' switches.
     */
    public class ComboLevel {

        public static final int EXPERIENCE = 0;
        public static final int PROFESSIONAL = 1;
        public static final int FLAGSHIP = 2;
    }

    @Override
    public void showWeiXinPay(boolean isSuccess, WeiXinPayInfo weiXinPayInfo, boolean isWeiXinPay) {

    }

    @Subscribe
    public void onMessageEvent(EventBusMsg message) {
        // Code 4 ends the WeiXin payment the same way as the success branch of showPayResult, and
        // reports the stored prepay id when an order was parsed. Codes 5 and 6 only show a toast,
        // and any other code is ignored.
        if (message.code == 4) {
            EventBus.getDefault().post(new EventBusMsg(22, null));
            if (weiXinPayInfo != null) {
                presenter.reportPayResult(weiXinPayInfo.getPrepayid());
            }
            openPayResult();
            finish();
        } else if (message.code == 6) {
            ToastUtil.show(this, getResources().getString(R.string.cancel_payment));
        } else if (message.code == 5) {
            ToastUtil.show(this, getResources().getString(R.string.payment_success));
        }
    }

    private UserBuyPlatePackageBeen userBuyPlatePackage;
    /**
     * Formats today's date as the start of the buy period in bindPlateData.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    private void openPayResult() {

        String payPackageType = "";
        String packageName = "";
        // packageType picks the label and the size. 2 formats volume, 1 shows minutes and 0
        // formats flow. Any other value passes two empty strings to PayResultActivity.
        if (packageType == 2) {
            payPackageType = getString(R.string.Cloud_storage_capacity_package);
            packageName = Utils.formatSize(comboInfo.getVolume());

        } else if (packageType == 1) {
            payPackageType = getResources().getString(R.string.Live_time_package);
            packageName = comboInfo.getTime() + getResources().getString(R.string.min);
        } else if (packageType == 0) {
            payPackageType = getString(R.string.SIM_card_traffic_package);
            packageName = Utils.formatSize(comboInfo.getFlow());
        }

        // The amount text appends the unit string to money without truncation, unlike the bound
        // price views.
        PayResultActivity.start(this, packageName, payPackageType, comboInfo.getMoney() + getString(R.string.yuan));
    }

}
