/*
 * Lets the user look up data plans for a device SIM card by its ICCID, then shows either a notice
 * for one card type or a list of plans to buy. On start it makes a first request with no ICCID; if
 * that returns one, it fills the input and calls presenter.loadComboInfo(0). A search from the
 * keyboard then fetches plans for the typed ICCID. Both requests share one loading dialog, which
 * each request's onFinish closes. Search results are kept in fields (card type name, left and
 * total data) that the plan list header reads later, and tapping a plan opens the purchase details
 * screen.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.UserBuyPlatePackageBeen;
import com.dorlanor.live.pro.mvp.presenter.CloudComboActivityPresenter;
import com.dorlanor.live.pro.mvp.view.CloudComboActivityView;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.MultiItemAdapter.MultiItemTypeAdapter;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.CommonTitleBarBaseActivity;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.CloudComboAdapter;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.CloudComboWrapperAdapter;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备SIM卡充值
 */

public class DeviceSimChargeActivity extends CommonTitleBarBaseActivity implements CloudComboActivityView {

    @Bind(R.id.ll_notice_container)
    LinearLayout llNoticeContainer;
    @Bind(R.id.tv_iccid)
    TextView tvIccid;
    @Bind(R.id.ll_search_container)
    LinearLayout llSearchContainer;
    @Bind(R.id.rl)
    RecyclerView rl;
    @Bind(R.id.et_iccid_num)
    EditText etIccidNum;
    private CloudComboAdapter comboAdapter;
    private CloudComboWrapperAdapter wrapperAdapter;
    CloudComboActivityPresenter presenter;
    /**
     * Holds the last trimmed ICCID typed into the search box. findViews sends this value, so
     * tapping the search row repeats the last search rather than reading the box again.
     */
    private String iccid;
    private LoadingDialog loadingDialog;
    @Bind(R.id.tv_card_type)
    TextView tvCardType;
    /**
     * Set by resolveCardType and shown both on the notice view and in the plan list header. An
     * unmatched card type leaves the earlier value, which is null before any match.
     */
    private String cardTypeName;
    /**
     * Numbers from the search reply, stored as strings: a total of 1024 becomes "1024". When they
     * are not empty, showComboList uses them in place of the intent extras.
     */
    private String leftStream;
    private String totalStream;
    private String remark;
    private CloudItemDecoration itemDecoration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sim_charge;
    }



    @Override
    public String getTitleText() {
        // Sets the text of the right title label as a side effect of supplying the title.
        titleBar.setRightStr(getResources().getString(R.string.Recharge_record));
        return getString(R.string.Device_SIM_card_recharge);
    }


    @Override
    public void initData() {
        // Order matters: the loading dialog must exist before loadIccid shows it, and the
        // presenter must exist before loadIccid's reply calls loadComboInfo.
        initTitleBar();
        presenter = new CloudComboActivityPresenter(this);
        loadIccid();
    }

    private void initTitleBar() {
        loadingDialog = new LoadingDialog(this);
    }


    @Override
    public void initViews() {
        etIccidNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming means input made only of spaces counts as empty, so it gets the
                    // prompt instead of a request.
                    iccid = etIccidNum.getText().toString().trim();
                    if (TextUtils.isEmpty(iccid)) {
                        ToastUtil.show(DeviceSimChargeActivity.this, "请输入ICCID号");
                        return false;
                    }
                    // Switches to the searching state, which shows the searched ICCID, then starts
                    // the request; the reply decides which view replaces it.
                    llNoticeContainer.setVisibility(View.GONE);
                    rl.setVisibility(View.GONE);
                    llSearchContainer.setVisibility(View.VISIBLE);
                    tvIccid.setText("搜索:" + iccid);
                    findViews();
                }

                // Returning false in every branch leaves the editor action unconsumed.
                return false;
            }
        });

        llSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the stored iccid, which the keyboard search above sets before it
                // makes this row visible.
                findViews();
            }
        });

        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Fetches plan data for iccid and routes the reply. Status 0 with cardType 1 shows the notice,
     * and status 0 with any other card type passes the raw bytes to the presenter. Status 48 shows
     * the not-supported toast, and unparsable JSON shows the request-failed toast. Any other
     * status, or an empty body, does nothing beyond closing the dialog.
     */
    private void findViews() {
        loadingDialog.showWithMessage(getString(R.string.searching));
        ApiUtils.fetchFlowPackagesByIccid(iccid, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    String data = new String(bytes);
                    try {
                        JSONObject j = new JSONObject(data);
                        int status_code = j.getInt("status_code");
                        if (status_code == 0) {
                            int cardType = j.getInt("cardType");
                            // Concatenating with "" turns the count into a string, so left 300
                            // gives "300". A missing or non-numeric key throws JSONException and
                            // ends in the request-failed toast.
                            leftStream = "" + j.getInt("left");
                            totalStream = "" + j.getInt("total");
                            // The name is resolved before branching, so both the notice view and
                            // the list header see this reply's card type.
                            resolveCardType(cardType);
                            if (cardType == 1) {
                                showCardView();
                            } else {
                                presenter.showComboList(bytes, 0);
                            }
                        } else if (status_code == 48) {
                            ToastUtil.show(DeviceSimChargeActivity.this,getString(R.string.not_surrpot));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(DeviceSimChargeActivity.this, DeviceSimChargeActivity.this.getResources().getString(R.string.request_failed));
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToastUtil.show(DeviceSimChargeActivity.this, DeviceSimChargeActivity.this.getResources().getString(R.string.request_failed));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loopj handler calls onFinish after success or failure, so the dialog closes
                // on every outcome.
                dismissLoading();
            }
        });
    }

    private void showCardView() {
        llSearchContainer.setVisibility(View.GONE);
        llNoticeContainer.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        tvCardType.setText(cardTypeName);
    }

    /**
     * Maps the numeric type to a display name. Only 0, 1 and 3 have a string; any other value,
     * such as 2, falls to default and leaves cardTypeName unchanged.
     */
    private void resolveCardType(int cardType) {
        switch (cardType) {
            case 0:
                cardTypeName = getString(R.string.Unicom_Card);
                break;
            case 1:
                cardTypeName = getString(R.string.Maigu_Card);
                break;
            case 3:
                cardTypeName = getString(R.string.Telecom_card);
                break;
            default:
                break;
        }
    }

    @Override
    public void showComboList(List<ComboInfoBeen> list, int comboType) {
        // Closes the dialog before showing results. A null or empty list gets the failure toast
        // and leaves the current view unchanged.
        dismissLoading();
        if (list != null && list.size() > 0) {
            showComboList(list);
        } else {
            ToastUtil.show(DeviceSimChargeActivity.this, getResources().getString(R.string.failed_to_get_package_information));
        }
    }

    @Override
    public void finish() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token to hide the keyboard opened for the ICCID box as the
        // screen closes.
        imm.hideSoftInputFromWindow(etIccidNum.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void showPackageList(List<UserBuyPlatePackageBeen> list, List<UserComboUseInfo> list1) {
    }

    @Override
    public void showCardInfo(int cardType, String iccid) {
    }

    private void showComboList(List<ComboInfoBeen> list) {
        // Each call builds new adapters, so a new search replaces the whole list and its header.
        showComboView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rl.setLayoutManager(linearLayoutManager);
        // The decoration is added only once, so repeated searches keep the same spacing on the
        // RecyclerView.
        if (itemDecoration == null) {
            itemDecoration = new CloudItemDecoration();
            rl.addItemDecoration(itemDecoration);
        }
        comboAdapter = new CloudComboAdapter(list, 0);
        wrapperAdapter = new CloudComboWrapperAdapter(comboAdapter, this);
        // This local shadows the field of the same name. The header line below uses
        // this.totalStream for the field and the bare name for the extra.
        String totalStream = getIntent().getStringExtra("totalStream");
        String lastStream = getIntent().getStringExtra("lastStream");
        String streamDeadTime = getIntent().getStringExtra("streamDeadTime");
        if (wrapperAdapter != null) {
            wrapperAdapter.setHeaderView(View.inflate(this, R.layout.stream_head_layout, null));
            wrapperAdapter.streamMode = true;
            // Each header value uses the search result first and falls back to the intent extra.
            // After a search with total 1024 and left 300, the header gets 1024.0 and 300.0.
            // Before any search both fields are null, so the extras totalStream and lastStream are
            // parsed instead.
            wrapperAdapter.getHeaderHolder(0).setTotalStream(!TextUtils.isEmpty(this.totalStream) ? Float.parseFloat(this.totalStream) : Float.parseFloat(totalStream)).setLeftStream(!TextUtils.isEmpty(this.leftStream) ? Float.parseFloat(this.leftStream) : Float.parseFloat(lastStream)).setDeadTime(streamDeadTime).setCardType(cardTypeName);
        }
        rl.setAdapter(wrapperAdapter);
        comboAdapter.setItemClickListener(new MultiItemTypeAdapter.ItemClickListener<ComboInfoBeen>() {
            @Override
            public void onItemClick(ComboInfoBeen item, int position, View view) {
                // The plan's position in the list is sent as the combo type, and the plan itself
                // travels serialized in a bundle.
                Intent intent = new Intent(DeviceSimChargeActivity.this, PurchaseDetailsActivity.class);
                //类型
                intent.putExtra("type", 0);
                //传递套餐分类
                intent.putExtra(PurchaseDetailsActivity.comboTypeKey, position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ComboInfoBeen", item);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    private void showComboView() {
        rl.setVisibility(View.VISIBLE);
        llSearchContainer.setVisibility(View.GONE);
        llNoticeContainer.setVisibility(View.GONE);
    }

    /**
     * Makes the first request with no ICCID. A reply with status 0 and a non-empty iccid fills the
     * search box and loads plans through the presenter, while statuses 31 and 48 hide the list.
     * Any other status, a parse error or a network failure only closes the dialog in onFinish.
     */
    private void loadIccid() {
        loadingDialog.showWithMessage(getResources().getString(R.string.loading));

        ApiUtils.fetchFlowPackages(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null && bytes.length > 0) {
                    String data = new String(bytes);
                    LogUtils.error("data:" + data);
                    try {
                        JSONObject j = new JSONObject(data);
                        int status_code = j.getInt("status_code");
                        if (status_code == 0) {
                            j.getInt("cardType");
                            String iccid = j.getString("iccid");
                            if (!TextUtils.isEmpty(iccid)) {
                                presenter.loadComboInfo(0);
                                // Only the box is filled here; the iccid field stays unset until
                                // the user runs a search.
                                etIccidNum.setText(iccid);
                            }
                        } else {
                            switch (status_code) {
                                case 31:
                                case 48:
                                    showEmptyState();
                                    break;
                                default:
                                    break;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFinish();
            }
        }, 0);
    }


    private void showEmptyState() {
        dismissLoading();
        // Only the list is hidden; the notice and search rows keep whatever visibility they had.
        rl.setVisibility(View.GONE);
    }

    private void dismissLoading() {
        // The null and isShowing checks let any path call this repeatedly, whether or not the
        // dialog was ever shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
