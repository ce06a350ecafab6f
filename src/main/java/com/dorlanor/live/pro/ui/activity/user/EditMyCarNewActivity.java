/*
 * Lets the user edit their car's model and licence plate and submit them to the server.
 * loadCarInfo fills the screen from values saved in PhoneUtils. The model can then be replaced by
 * an EditeCar that arrives over EventBus with code 140, and the plate is split between a province
 * picked in ProvincePopWindow and a typed remainder. The title bar's right action validates the
 * inputs and calls submitCar, which joins province and remainder into editeCar; on a zero status
 * it stores the car locally, broadcasts it and closes, and an SOS launch also opens
 * SosDisosActivity.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.common.CommonTitleBar;
import com.dorlanor.live.pro.ui.activity.SosDisosActivity;
import com.xj.common_lib.widget.Utils.StringCheckUtil;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class EditMyCarNewActivity extends AppCompatActivity {

    @Bind(R.id.tv_select_province)
    TextView tvSelectProvince;
    @Bind(R.id.tv_select_carnum)
    EditText tvSelectCarnum;
    @Bind(R.id.tv_select_carinfo)
    TextView tvSelectCarinfo;
    @Bind(R.id.lay_car_info)
    LinearLayout layCarInfo;
    @Bind(R.id.title_bar)
    CommonTitleBar titleBar;

    /**
     * Created on the first province tap and reused afterwards.
     */
    private ProvincePopWindow provincePopWindow;
    /**
     * Province part of the plate, taken from the saved plate or from the popup; it stays empty
     * until one of those sets it, and submission rejects it while empty.
     */
    private String selectedProvince = "";
    /**
     * The car submitCar sends and then stores; it is built from saved values in loadCarInfo or
     * replaced by onCarSelected.
     */
    private EditeCar editeCar;
    /**
     * Read from the launch intent under the same extra key that start writes, and decides whether
     * the SOS steps follow a successful save.
     */
    private boolean fromSos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_newmy_car);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setupTitleBar();
        loadCarInfo();
    }

    private void loadCarInfo() {
        fromSos = getIntent().getBooleanExtra("", false);
        // Prefilling runs only when a model or a plate is saved, and it also creates editeCar so
        // that submitCar has an object even if the user never picks a new model.
        if(!TextUtils.isEmpty(PhoneUtils.getCarModel()) || !TextUtils.isEmpty(PhoneUtils.getCarNum())) {
            if (!TextUtils.isEmpty(PhoneUtils.getCarModel())) {
                tvSelectCarinfo.setText(PhoneUtils.getCarModel());
            }
            LogUtils.error(""+PhoneUtils.getCarNum());
            if (!TextUtils.isEmpty(PhoneUtils.getCarNum())) {
                // The saved plate is split at its first character: "X123456" puts "X" on the
                // province label and "123456" in the field.
                tvSelectProvince.setText(PhoneUtils.getCarNum().subSequence(0, 1));
                selectedProvince = (String) PhoneUtils.getCarNum().subSequence(0, 1);
                tvSelectCarnum.setText(PhoneUtils.getCarNum().subSequence(1, PhoneUtils.getCarNum().length()));
            }
            if (editeCar == null) {
                editeCar = new EditeCar();
            }
            editeCar.setCar_model(PhoneUtils.getCarModel());
            editeCar.setCar_icon(PhoneUtils.getCarIcon());
            editeCar.setCar_brand(PhoneUtils.getCarBrand());
            editeCar.setCar_num(PhoneUtils.getCarNum());
        }
        // Keeps the typed part starting with a letter by clearing the whole field when the first
        // character fails StringCheckUtil.isLetter. Clearing fires the watcher again with empty
        // text, which the isEmpty check lets through, so it does not loop.
        tvSelectCarnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString()) && !StringCheckUtil.isLetter(s.toString().substring(0,1))){
                    tvSelectCarnum.setText("");
                }
            }
        });
    }

    private void setupTitleBar() {
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each showing its own toast:
                // model empty, number empty, first character not a letter, under six characters,
                // no province. For example, "A1234" fails the length check, while "A12345" goes on
                // to the province check.
                if (TextUtils.isEmpty(tvSelectCarinfo.getText())) {
                    ToastUtil.showToast(EditMyCarNewActivity.this, "");
                } else if (TextUtils.isEmpty(tvSelectCarnum.getText())) {
                    ToastUtil.showToast(EditMyCarNewActivity.this, "");
                } else if(!StringCheckUtil.isLetter(tvSelectCarnum.getText().toString().substring(0,1))){
                    ToastUtil.showToast(EditMyCarNewActivity.this, "");
                } else if(tvSelectCarnum.getText().length() < 6){
                    ToastUtil.showToast(EditMyCarNewActivity.this, "");
                } else if (TextUtils.isEmpty(selectedProvince)) {
                    ToastUtil.showToast(EditMyCarNewActivity.this, "车牌省份未选择");
                } else {
                    submitCar();
                }
            }
        });
    }

    private void submitCar() {
        // Prepending the province means "X" plus "123456" gives car_num "X123456", the same shape
        // that loadCarInfo splits apart on the next visit.
        editeCar.setCar_num(selectedProvince + tvSelectCarnum.getText());
        ApiUtils.updateCarInfo(fromSos, editeCar, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.error(""+new String(responseBody));
                    JSONObject response = new JSONObject(
                            new String(responseBody));
                    // Only a status of 0 counts as success; any other value shows the response's
                    // "msg" text and leaves the screen open.
                    if(response.optInt("")==0){
                        ToastUtil.showToast(EditMyCarNewActivity.this, "");
                        // The saved car is posted with code 139 before the PhoneUtils copies are
                        // updated.
                        EventBus.getDefault().post(new EventBusMsg(139, editeCar));
                        PhoneUtils.setCarModel(editeCar.getCar_model());
                        PhoneUtils.setCarIcon(editeCar.getCar_icon());
                        PhoneUtils.setCarNum(editeCar.getCar_num());
                        PhoneUtils.setCarBrand(editeCar.getCar_brand());
                        // Only an SOS launch records the plate as the SOS plate, opens
                        // SosDisosActivity and posts MSG_155; both branches then finish this
                        // screen.
                        if(fromSos){
                            PhoneUtils.setSosCarNum(editeCar.getCar_num());
                            SosDisosActivity.start(EditMyCarNewActivity.this);
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_155, null));
                        }
                        finish();
                    }else {
                        ToastUtil.showToast(EditMyCarNewActivity.this, response.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * fromSos is stored under the extra key that loadCarInfo reads back.
     */
    public static void start(Context context, boolean fromSos) {
        Intent starter = new Intent(context, EditMyCarNewActivity.class);
        starter.putExtra("", fromSos);
        context.startActivity(starter);
    }

    /**
     * The province case builds the popup once, with a listener that updates both the label and
     * selectedProvince, and shows it below the label on every tap.
     */
    @OnClick({R.id.tv_select_province, R.id.lay_car_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_province:
                if (provincePopWindow == null) {
                    provincePopWindow = new ProvincePopWindow(this);
                    provincePopWindow.setOnItemClickListener(new ProvincePopWindow.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, String province) {
                            tvSelectProvince.setText(province);
                            selectedProvince = province;
                        }
                    });
                }
                provincePopWindow.showAsDropDown(tvSelectProvince);
                break;
            case R.id.lay_car_info:
                // The chosen car does not come back as an activity result; it arrives through
                // onCarSelected.
                SelectCarInfoActivity.start(this);
                break;
        }
    }

    /**
     * Acts only on code 140, whose data must be an EditeCar, such as the one EditeCarInfoActivity
     * posts. Replacing editeCar drops its old plate, which does no harm because submitCar rewrites
     * car_num before sending.
     */
    @Subscribe
    public void onCarSelected(EventBusMsg msg) {
        LogUtils.error(""+msg.code);
        if (msg.code == 140) {
            editeCar = (EditeCar) msg.data;
            tvSelectCarinfo.setText(editeCar.getCar_model());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
