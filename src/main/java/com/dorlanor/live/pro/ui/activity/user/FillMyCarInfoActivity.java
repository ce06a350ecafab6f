/*
 * Lets the user enter a licence plate as a province prefix plus the rest of the number, and choose
 * saloon (0) or truck (1). It then either inserts a new car record or returns an edited one. The
 * static editRequestCode picks the mode: start sets it to -1 for create, and startForEdit sets it
 * to the request code for edit. In create mode the confirm handler builds a CarInfoDataBaseBeen
 * from the passed brand and icon, inserts it through CarInfoDao and posts an EventBus message. In
 * edit mode it writes the new plate and type into the passed record and returns that record as the
 * result.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.CarInfoBeen;
import com.dorlanor.live.pro.dao.CarInfoDao;
import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.supprt.view.dialog.ProvinceDialog;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import org.greenrobot.eventbus.EventBus;

public class FillMyCarInfoActivity extends AppCompatActivity {
    @Bind(R.id.tv_province)
    TextView tvProvince;
    @Bind(R.id.ll_choose_province)
    LinearLayout llChooseProvince;
    @Bind(R.id.et_car_card)
    EditText etCarCard;
    @Bind(R.id.btn_truck_car)
    ImageView btnTruckCar;
    @Bind(R.id.btn_saloon_car)
    ImageView btnSaloonCar;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.ll_car)
    LinearLayout llCar;
    @Bind(R.id.ll_truck)
    LinearLayout llTruck;
    private ProvinceDialog provinceDialog;
    private String province;
    private int carType = 0;//0轿车 1货车
    private CarInfoBeen.CarInfo carInfo;
    private CarInfoDataBaseBeen carDataBase;
    private CarInfoDao carInfoDao;
    /**
     * Static, so it is shared by every instance and must be set by start or startForEdit before
     * the activity is created. -1 means create mode; any other value means edit mode and is also
     * the result code passed to setResult.
     */
    public static int editRequestCode = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_my_car_info);
        // Views must be bound before initListeners and initData run, because both dereference the
        // bound fields.
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    private void initData() {
        // Only the extra matching the mode is read, so carDataBase is set only when editing and
        // carInfo only when creating.
        editRequestCode = getIntent().getIntExtra("editRequestCode", -1);
        if (editRequestCode != -1) {
            //修改数据
            carDataBase = (CarInfoDataBaseBeen) getIntent().getSerializableExtra("carInfoDataBaseBeen");
            // The stored plate is split into its first character and the rest, for example "AB123"
            // becomes province "A" and the text "B123"; confirm joins them back the same way.
            province = carDataBase.carNum.substring(0, 1);
            tvProvince.setText(province);
            etCarCard.setText(carDataBase.carNum.substring(1));
            tvConfirm.setText(R.string.confirm_edit);
            // The type is stored as a string, so "1" is parsed to 1 and selects truck.
            updateCarType(Integer.valueOf(carDataBase.carType));
        } else {
            carInfo = (CarInfoBeen.CarInfo) getIntent().getSerializableExtra("carInfoBeen");
        }
    }

    /**
     * 初始化车辆类型
     *
     * @param carType 0轿车 1货车
     */
    private void updateCarType(int carType) {
        // Any value other than 0, not only 1, falls into the truck branch.
        if (carType == 0) {
            btnSaloonCar.setImageResource(R.drawable.ic_marquee_13x);
            btnTruckCar.setImageResource(R.drawable.ic_marquee_s_12x);
            this.carType = 0;
        } else {
            btnSaloonCar.setImageResource(R.drawable.ic_marquee_s_12x);
            btnTruckCar.setImageResource(R.drawable.ic_marquee_13x);
            this.carType = 1;
        }
    }


    private void initListeners() {
        llChooseProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused. Its callback updates both the label and the
                // province field, and the confirm check reads that field.
                if (provinceDialog == null) {
                    provinceDialog = new ProvinceDialog(FillMyCarInfoActivity.this);
                    provinceDialog.setItemClickListener(new ProvinceDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(int pos, String province) {
                            tvProvince.setText(province);
                            FillMyCarInfoActivity.this.province = province;
                        }
                    });
                }
                provinceDialog.show();
            }
        });
        llCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same icon swap as updateCarType(0), done inline.
                btnTruckCar.setImageResource(R.drawable.ic_marquee_s_12x);
                btnSaloonCar.setImageResource(R.drawable.ic_marquee_13x);
                carType = 0;
            }
        });
        llTruck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTruckCar.setImageResource(R.drawable.ic_marquee_13x);
                btnSaloonCar.setImageResource(R.drawable.ic_marquee_s_12x);
                carType = 1;
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate is checked first and the province second. Each failure shows a toast
                // and keeps the screen open.
                String carNum = etCarCard.getText().toString().trim();
                if (TextUtils.isEmpty(carNum)) {
                    ToastUtil.showToast(FillMyCarInfoActivity.this, "车牌号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(province)) {
                    ToastUtil.showToast(FillMyCarInfoActivity.this, "车牌省份未选择");
                    return;
                }
                if (editRequestCode != -1) {
                    //修改
                    carDataBase.carNum = province + carNum;
                    carDataBase.carType = carType + "";
                    Intent intent = new Intent();
                    intent.putExtra("dataBaseBeen", carDataBase);
                    // Because the request code doubles as the result code, the caller receives its
                    // own request code as the resultCode.
                    setResult(editRequestCode, intent);
                    finish();
                } else {
                    //新建汽车保存
                    CarInfoDataBaseBeen carInfoDataBaseBeen = new CarInfoDataBaseBeen();
                    carInfoDataBaseBeen.carIcon = carInfo.icon;
                    carInfoDataBaseBeen.carName = carInfo.brand;
                    carInfoDataBaseBeen.carType = carType + "";
                    carInfoDataBaseBeen.carNum = province + carNum;
                    // The DAO is created lazily on the first save and kept, so retrying after a
                    // failed insert reuses it.
                    if (carInfoDao == null) {
                        carInfoDao = BaseDaoFactory.getInstance().createDao(CarInfoDao.class, CarInfoDataBaseBeen.class);
                    }
                    long respose = carInfoDao.insert(carInfoDataBaseBeen);
                    // Only a positive row id counts as success. On failure the screen stays open
                    // so the user can try again.
                    if (respose > 0) {
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_41, null));
                        ToastUtil.showToast(FillMyCarInfoActivity.this, "添加成功");
                        finish();
                    } else {
                        ToastUtil.showToast(FillMyCarInfoActivity.this, "添加失败");
                    }

                }
            }
        });
    }

    public static void start(Context context, CarInfoBeen.CarInfo carInfo) {
        // Resetting the flag here stops an earlier startForEdit call from leaving new launches in
        // edit mode.
        FillMyCarInfoActivity.editRequestCode = -1;
        Intent intent = new Intent(context, FillMyCarInfoActivity.class);
        intent.putExtra("carInfoBeen", carInfo);
        context.startActivity(intent);
    }

    //修改数据库对象 requestCode用于修改结果返回
    public static void startForEdit(Activity activity, CarInfoDataBaseBeen carInfoDataBaseBeen, int requestCode) {
        // The flag is set before the launch so that initData sees it during onCreate.
        FillMyCarInfoActivity.editRequestCode = requestCode;
        Intent intent = new Intent(activity, FillMyCarInfoActivity.class);
        intent.putExtra("carInfoDataBaseBeen", carInfoDataBaseBeen);
        intent.putExtra("editRequestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
