/*
 * Edits the single stored car record. initData loads the first row from CarInfoDao, copies its
 * brand and icon into carInfo, and shows the brand, logo, plate and type. Brand changes come back
 * from CarLogoActivity and plate or type changes from FillMyCarInfoActivity, both through
 * onActivityResult and told apart by two request codes. Confirm copies the current type, plate
 * text, icon and brand into the record, updates the database, hands an MSG_41 EventBusMsg to the
 * default EventBus, and closes the screen.
 */
package com.dorlanor.live.pro.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.bean.CarInfoBeen;
import com.dorlanor.live.pro.dao.CarInfoDao;
import com.dorlanor.live.pro.model.CarInfoDataBaseBeen;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.dorlanor.live.pro.ui.activity.CarLogoActivity;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.db.BaseDaoFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑我的车辆
 */
public class EditMyCarActivity extends AppCompatActivity{

    @Bind(R.id.tv_choose_car_brand)
    TextView tvChooseCarBrand;
    @Bind(R.id.ll_car_brand)
    LinearLayout llCarBrand;
    @Bind(R.id.iv_cat_brand_logo)
    ImageView ivCatBrandLogo;
    @Bind(R.id.tv_car_brand_name)
    TextView tvCarBrandName;
    @Bind(R.id.tv_edit_car_num)
    TextView tvEditCarNum;
    @Bind(R.id.ll_car_card)
    LinearLayout llCarCard;
    @Bind(R.id.tv_car_num)
    TextView tvCarNum;
    @Bind(R.id.btn_truck_car)
    ImageView btnTruckCar;
    @Bind(R.id.ll_car)
    LinearLayout llCar;
    @Bind(R.id.btn_saloon_car)
    ImageView btnSaloonCar;
    @Bind(R.id.ll_truck)
    LinearLayout llTruck;
    /**
     * Working copy of brand and icon; when confirming, it, not carInfoData, supplies those two
     * fields.
     */
    private CarInfoBeen.CarInfo carInfo;
    /**
     * Holds only 0 or 1, as set by updateCarType.
     */
    private int carType = 0;  //0-轿车 1-卡车
    /**
     * The two request codes tell the results apart in onActivityResult, so they must stay
     * distinct.
     */
    private int carLogoRequestCode = 1;
    private int editRequestCode = 2;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    private CarInfoDao carInfoDao;
    private CarInfoDataBaseBeen carInfoData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_car);
        ButterKnife.bind(this);
        initListeners();
        initData();
    }

    private void initData() {
        carInfoDao = BaseDaoFactory.getInstance().createDao(CarInfoDao.class, CarInfoDataBaseBeen
            .class);
        // Takes the first row of queryAll, so at least one car record must already be stored
        // before this screen opens.
        carInfoData = carInfoDao.queryAll().get(0);
        carInfo = new CarInfoBeen.CarInfo();
        carInfo.icon = carInfoData.carIcon;
        carInfo.brand = carInfoData.carName;
        // The stored icon name is resolved to a drawable resource id, boxed, and loaded by Glide
        // as a resource.
        Glide.with(this).load(Integer.valueOf(CarInfoBeen.getCarDrawableByName(this, carInfoData.carIcon))).into
            (ivCatBrandLogo);
        tvCarBrandName.setText(carInfoData.carName);
        tvCarNum.setText(carInfoData.carNum);
        updateCarType(Integer.valueOf(carInfoData.carType));
    }

    /**
     * A value of 0 gives the saloon button ic_marquee_13x and the truck button ic_marquee_s_12x
     * and sets carType 0. Any other value, e.g. 2, swaps the two images and sets carType 1.
     */
    private void updateCarType(int type) {
        if (type == 0) {
            btnSaloonCar.setImageResource(R.drawable.ic_marquee_13x);
            btnTruckCar.setImageResource(R.drawable.ic_marquee_s_12x);
            carType = 0;
        } else {
            btnSaloonCar.setImageResource(R.drawable.ic_marquee_s_12x);
            btnTruckCar.setImageResource(R.drawable.ic_marquee_13x);
            carType = 1;
        }
    }

    private void initListeners() {
        tvChooseCarBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarLogoActivity.startForResult(EditMyCarActivity.this, carLogoRequestCode);
            }
        });
        //编辑车牌号
        tvEditCarNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current record in for editing; the edited copy comes back under
                // "dataBaseBeen" with editRequestCode.
                FillMyCarInfoActivity.startForEdit(EditMyCarActivity.this, carInfoData,
                    editRequestCode);
            }
        });
        //确认
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // carType is stored as its decimal string, e.g. 1 becomes "1", which matches the
                // Integer.valueOf parsing in initData.
                carInfoData.carType = "" + carType;
                carInfoData.carNum = tvCarNum.getText().toString().trim();
                // Icon and brand come from carInfo, so a logo chosen before an edit result
                // replaced carInfoData is still saved.
                carInfoData.carIcon = carInfo.icon;
                carInfoData.carName = carInfo.brand;
                carInfoDao.update(carInfoData);
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_41, null));
                ToastUtil.showToast(EditMyCarActivity.this, getString(R.string.edit_finish));
                finish();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EditMyCarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.error("requestCode:" + requestCode);
        // resultCode is not checked; a missing data Intent is the only sign that nothing came
        // back, and in that case the screen stays unchanged.
        if (data == null) {
            return;
        }
        //车辆logo回调
        if (requestCode == carLogoRequestCode) {
            // The chosen brand replaces carInfo entirely; the database record changes only on
            // confirm.
            carInfo = (CarInfoBeen.CarInfo) data.getSerializableExtra("carInfo");
            tvCarBrandName.setText(carInfo.brand);
            Glide.with(this).load(Integer.valueOf(CarInfoBeen.getCarDrawableByName(this, carInfo
                .icon))).into(ivCatBrandLogo);
        }
        //编辑车牌号回调
        else if (requestCode == editRequestCode) {
            // Replaces the whole working record with the returned copy, which is what confirm will
            // write through carInfoDao.update.
            carInfoData = (CarInfoDataBaseBeen) data.getSerializableExtra("dataBaseBeen");
            updateCarType(Integer.valueOf(carInfoData.carType));
            tvCarNum.setText(carInfoData.carNum);
        }
    }
}
