/*
 * Shows the packages that can be bought for one service type (SIM data, live time or cloud
 * storage) together with the user's current usage. onToolbarReady reads the type and creates the
 * presenter. initViews asks the presenter for the package list, which returns through
 * showComboList. setupCombos builds the adapters and requests the user's purchased packages.
 * showPackageList sums those packages, and bindUsage copies usage figures from the intent into the
 * wrapper adapter before rl finally gets that adapter.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.mvp.presenter.CloudComboActivityPresenter;
import com.dorlanor.live.pro.mvp.view.CloudComboActivityView;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.BaseActivity;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.CloudComboAdapter;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.CloudComboWrapperAdapter;
import com.umeng.analytics.MobclickAgent;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The route path lets ARouter open the screen by path as well as through an Intent.
 */
@Route(path = "/xj_main/CloudComboActivity")
public class CloudComboActivity extends BaseActivity implements CloudComboActivityView {
    @Bind(R.id.rl)
    RecyclerView rl;
    /**
     * 套餐信息
     */
    private List<ComboInfoBeen> comboInfos;
    private CloudComboAdapter adapter;
    private CloudComboActivityPresenter presenter;
    private boolean active;
    /**
     * Read from the "type" extra: 0 means SIM card data, 1 live time and 2 cloud storage.
     */
    private int comboType = 0;
    private LoadingDialog loadingDialog;
    /**
     * 用户购买的套餐
     */
    private List<UserBuyPlatePackageBeen> userPackages;
    private CloudComboWrapperAdapter wrapperAdapter;
    /**
     * totalAmount and usedAmount are summed over the purchased packages in showPackageList, and
     * remainAmount is their difference.
     */
    private float totalAmount;
    private float usedAmount;
    private float remainAmount;
    /**
     * Expire text of the package chosen in showPackageList. For cloud storage it becomes the usage
     * label, or "--" when empty.
     */
    private String expireTime;
    private List<UserComboUseInfo> useInfos;
    /**
     * errorCode and errorMessage hold the card type and the ICCID from showCardInfo, and bindUsage
     * hands them to the adapter in the SIM case.
     */
    private int errorCode;
    private String errorMessage;

    @Override
    public void onToolbarReady(Toolbar toolbar) {
        // The loading dialog and the presenter are created here, and initViews uses both.
        loadingDialog = new LoadingDialog(this);
        presenter = new CloudComboActivityPresenter(this);
        if (getIntent() != null) {
            comboType = getIntent().getIntExtra("type", 0);
        }
        // The title follows the type, and any other type keeps the default title.
        switch (comboType) {
            case 0:
                setCenterText(getString(R.string.Device_SIM_card_recharge));
                break;
            case CloudType.TYPE_TIME:
                setCenterText(getString(R.string.Live_time_package));
                break;
            case CloudType.TYPE_SPACE:
                setCenterText(getString(R.string.Cloud_storage_capacity));
                // The right text is hidden for cloud storage, although setRightText below still
                // sets its text.
                rightText.setVisibility(View.GONE);
                break;
        }
        setRightText(getResources().getString(R.string.Recharge_record));
        setLeftIcon(R.mipmap.ic_back);
        setRightTextClick(new OnRightTextClick() {
            @Override
            public void onRightClick() {
                switch (comboType) {
                    case 0:
                        break;
                    case CloudType.TYPE_TIME:
                        break;
                    case CloudType.TYPE_SPACE:
                        break;
                }

            }
        });
        setLeftTextClick(new OnLeftTextClick() {
            @Override
            public void onLeftTextClick() {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面统计
        if (comboType == 1) {
            // The page-end analytics event pairs with the page-start sent in onResume. Only types
            // 1 and 2 are tracked.
            MobclickAgent.onPageEnd("我的直播购买界面");
        } else if (comboType == 2) {
            MobclickAgent.onPageEnd("我的云存储购买界面");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        if (comboType == 1) {
            MobclickAgent.onPageStart("我的直播购买界面");
        } else if (comboType == 2) {
            MobclickAgent.onPageStart("我的云存储购买界面");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloud_stream_activity;
    }

    @Override
    public void initViews() {
        //加载套餐列表
        loadingDialog.showWithMessage(getString(R.string.loading));
        // The answer arrives asynchronously through showComboList, which also dismisses the
        // dialog.
        presenter.loadComboInfo(comboType);
    }

    /**
     * Builds the list adapter from the comboInfos field, which showComboList sets just before this
     * call, and wraps it. rl receives the wrapper only later, in showPackageList.
     */
    private void setupCombos(List<ComboInfoBeen> comboList) {
        LinearLayoutManager defaultLayoutManager = new LinearLayoutManager(this);
        rl.setLayoutManager(defaultLayoutManager);
        rl.addItemDecoration(new CloudItemDecoration());
        adapter = new CloudComboAdapter(comboInfos, comboType);

        wrapperAdapter = new CloudComboWrapperAdapter(adapter, this);
        // A tap opens PurchaseDetailsActivity with the type, the tapped position and the tapped
        // package.
        adapter.setItemClickListener(new MultiItemTypeAdapter.ItemClickListener<ComboInfoBeen>() {
            @Override
            public void onItemClick(ComboInfoBeen comboOb, int pos, View view) {
                Intent intent = new Intent(CloudComboActivity.this, PurchaseDetailsActivity.class);
                intent.putExtra("type", comboType);
                // The tapped position is stored under comboTypeKey.
                intent.putExtra(PurchaseDetailsActivity.comboTypeKey, pos);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ComboInfoBeen", comboOb);
                // When the user has no purchased packages, the bundle carries no
                // "UserBuyPlatePackageBeen" entry at all. When none survive the filter, the entry
                // is null.
                if (userPackages != null && userPackages.size() > 0) {
                    for (UserBuyPlatePackageBeen userPackage : userPackages) {
                        // Packages paid with methods 3 and 4 are skipped.
                        if (userPackage.getPayment_method() != 3 && userPackage.getPayment_method() != 4) {
                            sortedPackages.add(userPackage);
                        }
                    }
                    // After sorting, the package that expires last sits at index 0 and is the one
                    // passed on.
                    if (sortedPackages.size() > 0) {
                        //排序，取最新的那一个
                        Collections.sort(sortedPackages, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareExpire((UserBuyPlatePackageBeen) o1, (UserBuyPlatePackageBeen) o2);
                            }

                            public int compareExpire(UserBuyPlatePackageBeen o1, UserBuyPlatePackageBeen o2) {
                                int result = 0;
                                try {
                                    // The comparator orders later expire dates first, so get(0) is
                                    // the package expiring last. Equal dates return 0,
                                    // and a parse error returns 0.
                                    result = dateFormat.parse(o2.getExpire_time_show()).compareTo(dateFormat.parse(o1.getExpire_time_show()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                return result;
                            }
                        });
                        bundle.putSerializable("UserBuyPlatePackageBeen", sortedPackages.get(0));
                    } else {
                        bundle.putSerializable("UserBuyPlatePackageBeen", null);
                    }
                }
                intent.putExtras(bundle);
                CloudComboActivity.this.startActivity(intent);
            }
        });
        //获取用户已经购买的列表
        presenter.loadPurchasedCombos(comboType);
    }

    /**
     * Filled in the click listener from userPackages and then sorted in place.
     */
    List<UserBuyPlatePackageBeen> sortedPackages = new ArrayList<>();
    /**
     * The comparator parses expire times with this pattern. Any text after the day part is not
     * read, so two packages expiring on the same day compare equal.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy, so later presenter results are not
        // delivered to this destroyed view.
        active = false;
        presenter.detachView();
        super.onDestroy();

    }

    @Override
    public void showComboList(List<ComboInfoBeen> comboList, int comboTypeBack) {
        // The dialog is dismissed on both outcomes. With a null or empty list no adapter is built
        // and the purchased packages are never requested.
        loadingDialog.dismissLoading();
        if (comboList != null && comboList.size() > 0) {
            this.comboInfos = comboList;
            setupCombos(comboList);
        } else {
            ToastUtil.show(this, getString(R.string.failed_to_get_package_information));
        }
    }

    @Override
    public void showPackageList(List<UserBuyPlatePackageBeen> packages, List<UserComboUseInfo> use) {
        // 用户套餐列表
        userPackages = packages;
        // Packages and usage infos are stored before any checks, so the click listener sees
        // exactly what the presenter sent, null included.
        useInfos = use;
        // Example for cloud storage: packages with (total 10, used 4) and (total 5, used 0) give
        // total 10 and used 4, because the second is skipped for having used 0. The remainder is
        // then 6.
        if (packages != null && packages.size() > 0) {
            UserBuyPlatePackageBeen lastComboInfo = null;
            if (packages.size() > 0) {
                //用户购买的套餐
                for (UserBuyPlatePackageBeen userPackage : packages) {
                    // For cloud storage only packages with 0 < used < total count toward the
                    // totals. Every other type counts every package.
                    if (comboType == CloudType.TYPE_SPACE) {
                        if (userPackage.getUsed() > 0 && userPackage.getUsed() < userPackage.getTotal()) {
                            totalAmount += (float) userPackage.getTotal();
                            usedAmount += userPackage.getUsed();
                        }
                    } else {
                        totalAmount += (float) userPackage.getTotal();
                        usedAmount += userPackage.getUsed();
                    }
                    // The first package in list order that has is_over other than 3 and used no
                    // greater than total supplies expireTime.
                    if (userPackage.getIs_over() != 3 && userPackage.getUsed() <= userPackage.getTotal()) {
                        if (lastComboInfo == null) {
                            lastComboInfo = userPackage;
                        }
                    }
                }
                // If no package qualifies and there is exactly one, that one is used anyway.
                if (lastComboInfo == null) {
                    if (packages.size() == 1) {
                        lastComboInfo = packages.get(0);
                    }
                }
            }
            remainAmount = totalAmount - usedAmount;
            if (lastComboInfo != null) {
                expireTime = lastComboInfo.getExpire_time_show();
            }
        }
        //找于这个列表的使用信息
        bindUsage(use);
        // The wrapper is attached only after bindUsage has filled it, so the list first appears
        // with usage data in place.
        rl.setAdapter(wrapperAdapter);
    }

    @Override
    public void showCardInfo(int cardType, String iccid) {
        // These values reach the adapter only if showCardInfo runs before bindUsage.
        errorCode = cardType;
        errorMessage = iccid;
    }

    public static class CloudType {
        /**
         * References to CloudType inside this class resolve to this nested class.
         */
        public static final int TYPE_ALL = 0;
        public static final int TYPE_TIME = 1;
        public static final int TYPE_SPACE = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
        public static final int TYPE_LIVE = 5;
    }

    /**
     * Copies the usage figures for the current type from the launching intent into the wrapper
     * adapter, then applies per-service usage counts and refreshes the list. Every adapter call is
     * skipped when setupCombos never ran.
     */
    private void bindUsage(List<UserComboUseInfo> use) {
        switch (comboType) {
            case 0:
                //SIM卡视频使用相关信息
                String totalStrem = getIntent().getStringExtra("totalStream");
                String lastStrem = getIntent().getStringExtra("lastStream");
                String streamDeadTime = getIntent().getStringExtra("streamDeadTime");
                if (wrapperAdapter != null)
                    wrapperAdapter.setComboType(comboType).setTotalTraffic(Float.parseFloat(totalStrem))
                            .setRemainingTraffic(Float.parseFloat(lastStrem))
                            .setRemainingDays(streamDeadTime).setCardType(errorCode + "").setIccid(errorMessage);
                break;
            case CloudType.TYPE_TIME:
                //直播服务
                String totalTimoe = (int) getIntent().getFloatExtra("totalTime", 0) + "";
                String restTimoe = (int) getIntent().getFloatExtra("lastTime", 0) + "";
                // A "liveDeadTime" of 0 gives an empty label. A value of 30 gives "30" followed by
                // the day string.
                String liveDeadTime = getIntent().getIntExtra("liveDeadTime", 0) == 0 ? "" :
                        getIntent().getIntExtra("liveDeadTime", 0) + getString(R.string.day);
                if (wrapperAdapter != null)
                    wrapperAdapter.setComboType(comboType)
                            .setTotalTime(totalTimoe)
                            .setUsedTime(restTimoe)
                            .setDeadTime(liveDeadTime);
                break;
            case CloudType.TYPE_SPACE:
                //云存储 总容量
                getIntent().getStringExtra("totalPlate");
                getIntent().getStringExtra("lastPlate");
                //云存储 剩余容量
                float earthNum = getIntent().getFloatExtra("totalPlateNum", 0);
                float spaceNum = getIntent().getFloatExtra("lastPlateNum", 0);
                // Cloud storage reads the same "liveDeadTime" key as live time.
                String cloudSpaceDeadTime = (getIntent().getIntExtra("liveDeadTime", 0) == 0) ? "" :
                        getIntent().getIntExtra("liveDeadTime", 0) + getString(R.string.day);
                LogUtils.error("云存储到期时间====" + "");
                LogUtils.error("云存储到期时间====" + cloudSpaceDeadTime);
                if (wrapperAdapter != null)
                    wrapperAdapter.setComboType(comboType).setRemainingCapacity(spaceNum).setTotalCapacity(earthNum)
                            .setUsageLabel(TextUtils.isEmpty(expireTime) ? "--" : expireTime).setDeadTime(cloudSpaceDeadTime);
                break;
        }
        // Usage rows are matched against the localized live broadcast and cloud recorder titles,
        // and their time text must parse as a float.
        if (use != null && use.size() > 0) {
            for (UserComboUseInfo info : use) {
                if (wrapperAdapter != null) {
                    //设置云存储或直播服务的使用数量
                    if (getResources().getString(R.string.live_broadcast).equals(info.title)) {
                        wrapperAdapter.setLiveUsedNum(Float.parseFloat(info.time));
                    }
                    if (getResources().getString(R.string.cloud_recorder).equals(info.title)) {
                        wrapperAdapter.setCloudUsedNum(Float.parseFloat(info.time));
                    }
                }
            }
        }
        if (wrapperAdapter != null) {
            // streamMode is set before the refresh, so the rebind picks it up.
            wrapperAdapter.streamMode = true;
            wrapperAdapter.notifyDataSetChanged();
        }
    }
}
