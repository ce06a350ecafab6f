/*
 * Shows the brand list fetched by ApiUtils.getCarBrandList in a ListView and closes once a series
 * has been picked further on. onCreate registers with EventBus, then starts the request. The
 * response replaces brandList and sets a new CarInfoAdpter over it. Tapping a row reads brandList
 * at that position, so clicks use the same list the adapter shows. The registration is removed in
 * onDestroy.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CarInfoBean;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.adapter.CarInfoAdpter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the car brands from the app server. A tapped brand is posted as code 141 (a CarInfoBean)
 * and its series list (SelectCarSysActivity) opens; when a series is chosen there (code 140) this
 * screen closes too.
 */
public class SelectCarInfoActivity extends AppCompatActivity {

    private ListView list;
    /**
     * Empty until the server answers; the ListView has no adapter before then, so there are no
     * rows to tap.
     */
    private List<CarInfoBean> brandList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelectCarInfoActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selet_car_sys);
        EventBus.getDefault().register(this);
        ((CommonTitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.select_car_brand));
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarInfoBean brand = brandList.get(position);
                // Other screens receive the chosen brand as code 141; this activity's own
                // subscriber ignores it because it acts only on 140.
                EventBus.getDefault().post(new EventBusMsg(141, brand));
                SelectCarSysActivity.start(SelectCarInfoActivity.this, brand);
            }
        });
        loadBrands();
    }

    private void loadBrands() {
        ApiUtils.getCarBrandList(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // An empty body is dropped silently: no list and no toast.
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                try {
                    LogUtils.error("car brands:" + new String(bytes));
                    JSONObject object = new JSONObject(new String(bytes));
                    // ret 0 means success; optInt also gives 0 when the key is missing, so a body
                    // without ret takes this branch and then needs data, otherwise getJSONArray
                    // throws into the catch.
                    if (object.optInt("ret") == 0) {
                        JSONArray array = object.getJSONArray("data");
                        // A fresh list rather than clearing the old one, so the adapter built
                        // below and the click handler both point at this new list.
                        brandList = new ArrayList<>();
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj = array.getJSONObject(j);
                            CarInfoBean bean = new CarInfoBean();
                            // optString does not throw for a missing field, so each array entry
                            // still becomes a row when some of its fields are absent.
                            bean.setBrand_id(obj.optString("brand_id"));
                            bean.setBrand_name(obj.optString("brand_name"));
                            bean.setBrand_ename(obj.optString("brand_ename"));
                            bean.setBrand_img(obj.optString("brand_img"));
                            brandList.add(bean);
                        }
                        list.setAdapter(new CarInfoAdpter(SelectCarInfoActivity.this, brandList));
                    } else {
                        // A non-zero ret shows the server's msg, and the list stays as it was.
                        ToastUtil.showToast(SelectCarInfoActivity.this, object.optString("msg"));
                    }
                } catch (Exception e) {
                    // A parse error only prints the stack trace; the screen keeps whatever list it
                    // had.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure shows a generic request_failed toast, with no retry.
                ToastUtil.showToast(SelectCarInfoActivity.this, getString(R.string.request_failed));
            }
        });
    }

    @Subscribe
    public void onCarSelected(EventBusMsg msg) {
        // Only code 140 finishes this screen; 141, which this screen posts itself, and every other
        // code are ignored.
        if (msg.code == 140) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; without it EventBus would keep a reference to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
