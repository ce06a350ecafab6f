/*
 * Shows package data from two independent asynchronous requests. A combo list goes into a
 * RecyclerView, and the user's own package list becomes either two period blocks (start and end
 * dates, total and remaining amounts) or a single-image advertisement. initViews calls loadData.
 * The first request fills the adapter and controls the loading dialog, and the second chooses
 * between showComboInfo and showAdvertisement. The dialog is created in onToolbarReady, so that
 * callback has to run before initViews.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.ComboInfoBeen;
import com.dorlanor.live.pro.bean.MaiBaoCardUseInfo;
import com.dorlanor.live.pro.bean.MaiBaoCardValidTime;
import com.dorlanor.live.pro.supprt.utils.Alipay.SpannableStringUtils;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.Utils;
import com.dorlanor.live.pro.supprt.view.loopViewpager.LoopModel;
import com.dorlanor.live.pro.supprt.view.loopViewpager.LooperViewPager;
import com.dorlanor.live.pro.ui.adapter.cloudServiceAdapter.OtherSimStreamComboAdapter;
import com.xj.common_lib.widget.decoration.CloudItemDecoration;
import com.xj.common_lib.widget.dialog.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherSimStreamComboActivity extends BaseActivity {


    /**
     * These views show entry 0 of the user's package list: its period start and end and its total
     * and remaining amounts.
     */
    @Bind(R.id.tv_dead_time_now_start)
    TextView tvDeadTimeNowStart;
    @Bind(R.id.tv_dead_time_now)
    TextView tvDeadTimeNow;
    @Bind(R.id.tv_dead_time_now_end)
    TextView tvDeadTimeNowEnd;
    @Bind(R.id.tv_now_last)
    TextView tvNowLast;
    @Bind(R.id.tv_now_total)
    TextView tvNowTotal;
    /**
     * These views show entry 1 of the same list, filled exactly like the entry-0 views.
     */
    @Bind(R.id.tv_dead_time_next_start)
    TextView tvDeadTimeNextStart;
    @Bind(R.id.tv_dead_time_next_end)
    TextView tvDeadTimeNextEnd;
    @Bind(R.id.tv_next_last)
    TextView tvNextLast;
    @Bind(R.id.tv_next_total)
    TextView tvNextTotal;
    @Bind(R.id.stream_content)
    LinearLayout streamContent;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.loop_vp)
    LooperViewPager loopVp;
    @Bind(R.id.rl_advertisement)
    LinearLayout rlAdvertisement;
    @Bind(R.id.rl)
    RecyclerView rl;


    private LoadingDialog loadingDialog;
    private String tag = "OtherSimStreamComboActivity";
    /**
     * Used only by formatDate: parseFormat reads dash-separated year-month-day text and
     * displayFormat writes the same fields separated by dots.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd");
    private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onToolbarReady(Toolbar rootView) {
        // Created here and not in initViews; loadData dereferences it immediately, so this
        // callback must precede it.
        loadingDialog = new LoadingDialog(this);
        centerText.setText(R.string.Cloud_recorder_traffic);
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
        return R.layout.activity_other_sim_stream;
    }

    @Override
    public void initViews() {
        loadData();
    }

    private void loadData() {
        loadingDialog.showWithMessage(getResources().getString(R.string.loading));
        // Both requests are sent without waiting for each other, so their callbacks can arrive in
        // either order; each writes only its own views.
        ApiUtils.fetchFlowPackages(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null or empty body leaves the list without an adapter and raises no error;
                // onFinish still dismisses the dialog.
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        // getString returns the array's JSON text, which Gson then parses into
                        // ComboInfoBeen objects; a missing key throws JSONException and skips the
                        // whole adapter setup.
                        java.lang.String ComboInfoResult = object.getString("result");
                        List<ComboInfoBeen> comboInfoBeenList = new Gson().fromJson(ComboInfoResult, new TypeToken<java.util.List<ComboInfoBeen>>() {
                        }.getType());
                        java.lang.String validTimeResult = object.getString("validTime");
                        MaiBaoCardValidTime maiBaoCardValidTime = new Gson().fromJson(validTimeResult, MaiBaoCardValidTime.class);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(OtherSimStreamComboActivity.this);
                        //设置RecyclerView 垂直滚动
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        rl.setLayoutManager(layoutManager);
                        //使用自定义的item分隔线
                        rl.addItemDecoration(new CloudItemDecoration(40));
                        // The adapter receives both the combo list and the parsed validTime
                        // object, and is set once per loadData call.
                        rl.setAdapter(new OtherSimStreamComboAdapter(comboInfoBeenList, maiBaoCardValidTime, OtherSimStreamComboActivity.this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                // onFinish runs after success and failure alike, so the dialog closes whatever the
                // outcome; the second request never touches it.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFinish();
            }
        }, 0);
        // 卡
        ApiUtils.fetchUserUsingPackage(0, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null && responseBody.length > 0) {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        java.lang.String result = object.getString("result");
                        // An empty JSON array comes through getString as the exact text "[]" and
                        // is treated as having no entries, so the advertisement replaces the usage
                        // block.
                        if (result.equals("[]")) {
                            showAdvertisement();
                        } else {
                            java.util.List<MaiBaoCardUseInfo> maiBaoCardUseInfoList = new Gson().fromJson(result, new TypeToken<List<MaiBaoCardUseInfo>>() {
                            }.getType());
                            // Gson can return null here, for example for the text "null", and that
                            // case also falls back to the advertisement.
                            if (maiBaoCardUseInfoList != null) {
                                if (streamContent != null) {
                                    // The usage block is made visible before showComboInfo fills
                                    // its fields.
                                    streamContent.setVisibility(View.VISIBLE);
                                }
                                showComboInfo(maiBaoCardUseInfoList);
                            } else {
                                showAdvertisement();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body or a missing "result" key still ends in the
                        // advertisement, whereas the first request's handler only logs such
                        // errors.
                        showAdvertisement();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 显示广告页
     */
    private void showAdvertisement() {
        // Reveals the advertisement container and gives the pager a single slide backed by a local
        // drawable, with auto-scroll turned off.
        rlAdvertisement.setVisibility(View.VISIBLE);
        List<LoopModel> loopModels = new ArrayList<>();
        loopModels.add(new LoopModel("", "", R.drawable.recorder_advertising3x));
        loopVp.getBuilder().setAutoScroll(false, 0).setData(loopModels);
    }

    /**
     * 填充流量包数据
     *
     * @param maiBaoCardUseInfoList 流量包数据
     */
    private void showComboInfo(List<MaiBaoCardUseInfo> maiBaoCardUseInfoList) {
        // Entry 0 is always read; entry 1 is read only when the list holds a second item.
        MaiBaoCardUseInfo maiBaoCardUseInfoNow = maiBaoCardUseInfoList.get(0);
        java.lang.String use_time_now_start = maiBaoCardUseInfoNow.getStart_time_show();
        java.lang.String use_time_now_end = maiBaoCardUseInfoNow.getEnd_time_show();
        // Dates are shown only when both start and end are non-empty; if either is missing, both
        // views get R.string.empty, so a half-filled range never appears.
        if (!TextUtils.isEmpty(use_time_now_start) && !TextUtils.isEmpty(use_time_now_end)) {
            tvDeadTimeNowStart.setText(use_time_now_start);
            tvDeadTimeNowEnd.setText(use_time_now_end);
        } else {
            tvDeadTimeNowStart.setText(R.string.empty);
            tvDeadTimeNowEnd.setText(R.string.empty);
        }
        int total_now = maiBaoCardUseInfoNow.getTotal();
        int left_now = maiBaoCardUseInfoNow.getLeft();
        int total_now_v = total_now;
        int left_now_v = left_now;
        // The total is formatted as an int by formatBytesWithUnit, while the remaining amount is
        // cast to float for formatFloatSizeWithUnit; both get a localized label prefix and the
        // R.color.blue_03 colouring.
        tvNowTotal.setText(SpannableStringUtils.getColoredText(getString(R.string.total) + Utils.formatBytesWithUnit(total_now_v), R.color.blue_03));
        tvNowLast.setText(SpannableStringUtils.getColoredText(getString(R.string.last) + Utils.formatFloatSizeWithUnit((float) left_now_v), R.color.blue_03));
        if (maiBaoCardUseInfoList.size() < 2) {
            return;
        }
        // Entry 1 goes through the same steps as entry 0 and is written into the next-period
        // views.
        MaiBaoCardUseInfo maiBaoCardUseInfoNext = maiBaoCardUseInfoList.get(1);
        java.lang.String use_time_next_start = maiBaoCardUseInfoNext.getStart_time_show();
        java.lang.String use_time_next_end = maiBaoCardUseInfoNext.getEnd_time_show();
        if (!TextUtils.isEmpty(use_time_next_start) && !TextUtils.isEmpty(use_time_next_end)) {
            tvDeadTimeNextStart.setText(use_time_next_start);
            tvDeadTimeNextEnd.setText(use_time_next_end);
        } else {
            tvDeadTimeNextStart.setText(R.string.empty);
            tvDeadTimeNextEnd.setText(R.string.empty);
        }
        int total_next = maiBaoCardUseInfoNext.getTotal();
        int left_next = maiBaoCardUseInfoNext.getLeft();
        int total_next_v = total_next;
        int left_next_v = left_next;
        tvNextTotal.setText(SpannableStringUtils.getColoredText(getString(R.string.total) + Utils.formatBytesWithUnit(total_next_v), R.color.blue_03));
        tvNextLast.setText(SpannableStringUtils.getColoredText(getString(R.string.last) + Utils.formatFloatSizeWithUnit((float) left_next_v), R.color.blue_03));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OtherSimStreamComboActivity.class);
        context.startActivity(intent);
    }

    /**
     * 格式化日期
     *
     * @param date date
     * @return date
     */
    public java.lang.String formatDate(java.lang.String date) {
        // The result stays empty when parseFormat throws ParseException; on success the
        // dash-separated input is re-emitted with dots between the same fields.
        java.lang.String result = "";
        try {
            Date parsedDate = parseFormat.parse(date);
            result = displayFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化流量单位
     *
     * @param result M result
     * @return G
     */
    private java.lang.String formatTraffic(float result) {
        // Values of 1024 or more are divided by 1024, truncated and suffixed with G, and smaller
        // ones are truncated and suffixed with M; for example, 1536 gives "1G" and 1023.9 gives
        // "1023M".
        if (result >= 1024) {
            return (int) (1.0F * result / 1024) + "G";
        }
        return (int) result + "M";
    }


}
