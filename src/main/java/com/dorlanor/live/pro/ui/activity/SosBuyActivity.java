/*
 * Lets the user buy the first item returned by fetchPackageList. onCreate requests the list for
 * channel App, builds a TaoCanBeen from the first entry and keeps it in taoCan. Tapping the buy
 * view opens PayDetailActivity with that object, or shows a toast while taoCan is still null. An
 * EventBus message with code 4 closes the screen; if no licence plate is stored, the car editor
 * opens first.
 */
package com.dorlanor.live.pro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.TaoCanBeen;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.activity.cloud_service.PayDetailActivity;
import com.dorlanor.live.pro.ui.activity.user.EditMyCarNewActivity;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/xj_main/SosBuyActivity")
public class SosBuyActivity extends AppCompatActivity {
    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    @Bind(R.id.tv_sos_buy)
    TextView tvSosBuy;
    /**
     * Null until a successful response is parsed; the click handler uses it as the loaded flag.
     */
    private TaoCanBeen taoCan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_buy);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        loadTaoCan();
        initBuyClickListener();

    }

    /**
     * Both values are sent to fetchPackageList, and neither is changed anywhere in this class.
     */
    private String channel = "App";
    private String keyword = "";

    private void loadTaoCan() {

        ApiUtils.fetchPackageList(channel, keyword, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A null or empty body leaves taoCan null.
                if (null == bytes || bytes.length <= 0) {
                    return;
                }
                LogUtils.error("" + new String(bytes));
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    // Only a zero status is parsed; any other status leaves taoCan null and shows
                    // no message.
                    if (jsonObject.optInt("") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first entry is used; an empty array throws here, and the catch
                        // below leaves taoCan null.
                        JSONObject tao = jsonArray.getJSONObject(0);
                        taoCan = new TaoCanBeen();
                        taoCan.set_id(tao.optString(""));
                        taoCan.setProduct_id(tao.optString("product_id"));
                        // Through the opt getters, a missing number becomes 0 and a missing string
                        // becomes empty, so a partial entry still yields an object.
                        taoCan.setCloud_time(tao.optInt("cloud_time"));
                        taoCan.setTitle(tao.optString("title"));
                        taoCan.setNote(tao.optString("note"));
                        taoCan.setSpace(tao.optDouble("space"));
                        taoCan.setTime(tao.optInt("time"));
                        taoCan.setSpace_cycle(tao.optInt("space_cycle"));
                        taoCan.setTime_cycle(tao.optInt("time_cycle"));
                        taoCan.setStatus(tao.optInt("status"));
                        taoCan.setType(tao.optString("type"));
                        taoCan.setCustomer(tao.optString("customer"));
                        // optInt truncates a fractional price, e.g. 9.9 becomes 9.
                        taoCan.setPrice(tao.optInt("price"));
                        taoCan.setCreate_time(tao.optString("create_time"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    private void initBuyClickListener() {
        tvSosBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the list loads, or after a failed load, shows a toast instead of
                // opening payment.
                if (taoCan != null) {
                    Intent intent = new Intent(SosBuyActivity.this, PayDetailActivity.class);
                    // These keys and values must match what PayDetailActivity reads.
                    intent.putExtra("current_type", 3);
                    intent.putExtra("taoCanBeen", taoCan);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(SosBuyActivity.this, "");
                }


            }
        });
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg msg) {
        LogUtils.error("==code==" + msg.code);
        // Code 4 always finishes this screen; when PhoneUtils reports no car licence, the car
        // editor opens first, so the user lands there.
        if (msg.code == 4) {
            if (TextUtils.isEmpty(PhoneUtils.getCarLicense())) {
                EditMyCarNewActivity.start(this, false);
            }
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the screen with no extras; all its data is fetched in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SosBuyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops bus delivery after destruction.
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
