/*
 * Shows the car series of one brand and sends back the user's pick. start puts a CarInfoBean into
 * the intent. onCreate lays out and binds the views, then loadCarSys reads that bean, puts the
 * brand name in the title bar and asks the server for the brand's series. A ret of 0 fills the
 * ListView from the JSON data, and tapping a row posts an EditeCar with brand, icon and series
 * name as an EventBusMsg of code 140, then closes the screen. A ret of 19 or 9 instead clears
 * local device-binding or login state.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CarInfoBean;
import com.dorlanor.live.pro.model.CarSysBean;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.activity.DialogActivity;
import com.dorlanor.live.pro.ui.adapter.CarSysAdpter;
import com.xj.common_lib.widget.Utils.PreferencesUtils;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCarSysActivity extends AppCompatActivity {

    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;
    /**
     * Set in loadCarSys from the intent extra and read again inside the row click listener, so it
     * must stay non-null while the list is shown.
     */
    private CarInfoBean carInfo;
    @Bind(R.id.list)
    ListView list;
    private CarSysAdpter adapter;
    /**
     * Rebuilt on each successful response. The click listener indexes it by row position, which
     * matches because the adapter is built from this same list.
     */
    private List<CarSysBean> carSysList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selet_car_sys);
        EventBus.getDefault().register(this);
        // Must run after setContentView, since the binder looks up title_bar and list in the
        // inflated layout, and loadCarSys uses titleBar right away.
        ButterKnife.bind(this);
        initView();
        loadCarSys();
    }

    private void loadCarSys() {
        // Not null-checked: launching without the "carInfoBean" extra throws a
        // NullPointerException on the next line. start always supplies it.
        carInfo = (CarInfoBean) getIntent().getSerializableExtra("carInfoBean");
        titleBar.setTitle(carInfo.getBrand_name());
        // AsyncHttpResponseHandler posts its callbacks to the looper of the thread that created
        // it, here the main thread, which is why onSuccess can touch the views directly.
        ApiUtils.getCarSysList(carInfo.getBrand_id(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A missing or empty body is ignored and the list stays empty.
                if (bytes != null && bytes.length > 0) {
                    try {
                        LogUtils.log("选择车型:" + new String(bytes));
                        // The body is decoded with the platform default charset.
                        JSONObject object = new JSONObject(new String(bytes));
                        object.optInt("ret");
                        // On ret 0, "data" must be an array, or getJSONArray throws and the catch
                        // below only prints the trace.
                        if (object.optInt("ret") == 0) {
                            JSONArray array = object.getJSONArray("data");
                            // An empty array sets neither an adapter nor a click listener.
                            if (array.length() >0){
                                carSysList =new ArrayList<>();
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject obj = array.getJSONObject(j);
                                    CarSysBean bean =new CarSysBean();
                                    // optString returns an empty string for an absent key, so a
                                    // record missing fields still yields a bean.
                                    bean.set_id(obj.optString("_id"));
                                    bean.setBrand_id(obj.optString("brand_id"));
                                    bean.setSeries_id(obj.optString("series_id"));
                                    bean.setName(obj.optString("name"));
                                    bean.setCreate_time(obj.optString("create_time"));
                                    bean.setFull_name(obj.optString("full_name"));
                                    bean.setFirst_letter(obj.optString("first_letter"));
                                    carSysList.add(bean);
                                }
                                // Example: three records give three rows, and tapping position 1
                                // reads carSysList.get(1).
                                adapter =new CarSysAdpter(SelectCarSysActivity.this,carSysList);
                                list.setAdapter(adapter);
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Brand name and icon come from the intent bean, and the
                                        // model comes from the tapped series' name.
                                        EditeCar car =new EditeCar();
                                        car.setCar_brand(carInfo.getBrand_name());
                                        car.setCar_icon(carInfo.getBrand_img());
                                        car.setCar_model(carSysList.get(position).getName());
                                        // The choice leaves as an EventBusMsg with code 140, not
                                        // through setResult, and the screen then finishes.
                                        EventBus.getDefault().post(new EventBusMsg(140,car));
                                        finish();
                                    }
                                });

                            }
                        } else if (object.optInt("ret") == 19) {
                            // For ret 19, state is cleared only while a bound device id exists.
                            // Otherwise nothing happens, not even the toast.
                            if (!TextUtils.isEmpty(PhoneUtils.getBindDeviceId())) {
                                PhoneUtils.setDeviceId("");
                                PhoneUtils.setDeviceInfo("");
                                PreferencesUtils.setBindDevice(MyLiveApplication.getInstance(), "");
                                PreferencesUtils.setBindState(MyLiveApplication.getInstance(), false);
                                // The concatenation yields
                                // "com.dorlanor.live.ACTION_BIND_DEVICE_CHANGE", and receivers
                                // must register that full action.
                                LocalBroadcastManager.getInstance(SelectCarSysActivity.this).sendBroadcast(new Intent("com.dorlanor.live" + ".ACTION_BIND_DEVICE_CHANGE"));
                                EventBusMsg msg = new EventBusMsg<>(EventBusMsg.MSG_UNBIND_DEVICE, null);
                                EventBus.getDefault().post(msg);
                                ToastUtil.show(SelectCarSysActivity.this, object.optString("msg"));
                            }
                        } else if (object.optInt("ret") == 9) {
                            // 9: the user is not logged in
                            if (SelectCarSysActivity.this != null && !SelectCarSysActivity.this.isDestroyed()) {
                                // This toast shows for every ret 9, even when the app already
                                // considers the user logged out.
                                ToastUtil.show(SelectCarSysActivity.this, "未登录，请先登录");
                                if (PhoneUtils.isLogin()) {
                                    // A one-shot flag: when set, this ret 9 skips the logout and
                                    // clears the flag, so the next ret 9 does log out.
                                    if (MyLiveApplication.justLoggedIn) {
                                        MyLiveApplication.justLoggedIn = false;
                                        return;
                                    }
                                    // Ids and token are cleared first, then every BaseApplication
                                    // has* flag is reset to false.
                                    PhoneUtils.setDeviceId("");
                                    PhoneUtils.setUserId("");
                                    PhoneUtils.setToken("");
                                    PreferencesUtils.setBindDevice(MyLiveApplication.getInstance(), "");
                                    PreferencesUtils.setBindState(MyLiveApplication.getInstance(), false);
                                    BaseApplication.hasUserInfo = false;
                                    BaseApplication.hasDeviceInfo = false;
                                    BaseApplication.hasBindInfo = false;
                                    BaseApplication.hasPushInfo = false;
                                    BaseApplication.hasCarInfo = false;
                                    BaseApplication.hasLiveInfo = false;
                                    BaseApplication.hasMessageInfo = false;
                                    BaseApplication.hasContactInfo = false;
                                    EventBus.getDefault().post(new EventBusMsg(9, null));
                                    // The concatenation yields
                                    // "com.dorlanor.live.ACTION_LOGIN_CHANGE".
                                    LocalBroadcastManager.getInstance(SelectCarSysActivity.this).sendBroadcast(new Intent("com" + ".dorlanor.live.ACTION_LOGIN_CHANGE"));
                                    // DialogActivity is started, then MSG_LOGOUT and code 66 are
                                    // posted after the earlier code 9 message.
                                    Intent ddintent = new Intent(SelectCarSysActivity.this, DialogActivity.class);
                                    ddintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(ddintent);
                                    EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_LOGOUT, null));
                                    EventBus.getDefault().post(new EventBusMsg(66, null));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or field error is only printed, and the user sees no message.
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!SelectCarSysActivity.this.isDestroyed()) {
                    ToastUtil.show(SelectCarSysActivity.this, "加载失败，请检查网络后重试");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void initView() {


    }

    /**
     * Puts the bean under the "carInfoBean" key that loadCarSys reads, and the bean must be
     * Serializable for that extra.
     */
    public static void start(Context ct, CarInfoBean carInfoBean) {
        Intent intent = new Intent(ct, SelectCarSysActivity.class);
        intent.putExtra("carInfoBean", carInfoBean);
        ct.startActivity(intent);
    }

    @Subscribe
    public void onMessageEvent(EventBusMsg msg) {
        LogUtils.log("==code==" + msg.code);
        if (msg.code == 141) {
        } else if (msg.code == 142) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
