/*
 * Lets the user pick a car brand and then a series, and hands the result back as an EditeCar. The
 * picks come back over EventBus: code 141 carries a CarInfoBean from the brand screen and code 142
 * a CarSysBean from the series screen. The title bar's right action validates both and posts code
 * 140 with brand, icon and model, which EditMyCarNewActivity's onCarSelected consumes, and then
 * closes. EventBus registration lasts from onCreate to onDestroy.
 */
package com.dorlanor.live.pro.ui.activity.user;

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

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CarInfoBean;
import com.dorlanor.live.pro.model.CarSysBean;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.xj.common_lib.widget.bean.EventBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditeCarInfoActivity extends AppCompatActivity {

    @Bind(R.id.tv_select_info)
    TextView tvSelectInfo;
    @Bind(R.id.tv_select_sys)
    TextView tvSelectSys;
    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;

    /**
     * Kept when a new brand is chosen; only the series label is cleared, which is why submission
     * also checks the label text.
     */
    private CarSysBean selectedCarSys;
    private CarInfoBean selectedCarInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_car_info);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setupListeners();

        initData();
    }

    private void initData() {
    }

    private void setupListeners() {
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a brand with a name, a series with a name, then a non-empty
                // series label. The label check rejects a series left over from an earlier brand.
                if (selectedCarInfo == null || selectedCarInfo.getBrand_name() == null) {
                    ToastUtil.showToast(EditeCarInfoActivity.this, "");
                } else if (selectedCarSys == null || selectedCarSys.getName() == null) {
                    ToastUtil.showToast(EditeCarInfoActivity.this, "");
                } else if (TextUtils.isEmpty(tvSelectSys.getText())) {
                    ToastUtil.showToast(EditeCarInfoActivity.this, "");
                } else {
                    // No plate is set here; EditMyCarNewActivity writes car_num before sending.
                    EditeCar editeCar = new EditeCar();
                    editeCar.setCar_brand(selectedCarInfo.getBrand_name());
                    editeCar.setCar_icon(selectedCarInfo.getBrand_img());
                    editeCar.setCar_model(selectedCarSys.getName());
                    EventBus.getDefault().post(new EventBusMsg(140, editeCar));
                    finish();
                }
            }
        });

        tvSelectInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCarInfoActivity.start(EditeCarInfoActivity.this);
            }
        });
        tvSelectSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The series screen opens only once a brand label is shown, and it receives the
                // chosen CarInfoBean.
                if (TextUtils.isEmpty(tvSelectInfo.getText())) {
                    ToastUtil.showToast(EditeCarInfoActivity.this, "");
                } else {
                    SelectCarSysActivity.start(EditeCarInfoActivity.this, selectedCarInfo);
                }
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, EditeCarInfoActivity.class);
        context.startActivity(starter);
    }

    @Subscribe
    public void onCarInfoEvent(EventBusMsg msg) {
        LogUtils.error("==code=="+msg.code);
        // A new brand clears the series label, so a fresh series must be chosen. The data must be
        // a CarInfoBean for 141 and a CarSysBean for 142; other codes are ignored.
        if (msg.code == 141) {
            selectedCarInfo = (CarInfoBean) msg.data;
            tvSelectInfo.setText(selectedCarInfo.getBrand_name());
            tvSelectSys.setText("");
        } else if (msg.code == 142) {
            selectedCarSys = (CarSysBean) msg.data;
            tvSelectSys.setText(selectedCarSys.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
