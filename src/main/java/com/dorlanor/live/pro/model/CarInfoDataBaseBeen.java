/*
 * Row model for car_info_table, in which each annotated string field maps to a column. getCarType
 * turns the stored type code into a localized label.
 */
package com.dorlanor.live.pro.model;

import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.db.anotation.DBField;
import com.xj.common_lib.widget.db.anotation.DBTable;

import java.io.Serializable;

@DBTable(values = "car_info_table")
public class CarInfoDataBaseBeen implements Serializable{
    @DBField(values = "car_num")
    public String carNum;
    @DBField(values = "car_name")
    public String carName;
    @DBField(values = "car_type")
    public String carType;
    @DBField(values = "logo_channel")
    public String logoChannel;
    @DBField(values = "logo_url")
    public String logoUrl;
    @DBField(values = "car_icon")
    public String carIcon;
    /**
     * carType stores these codes as text. Only CAR_TYPE is tested, so every other number is
     * treated as a truck.
     */
    public static class CarType {
        public static final int CAR_TYPE = 0;  //车
        public static final int TRUCK_TYPE = 1;  //卡车

    }

    public String getCarType(){
        // Parses carType on each call. For example, "0" yields the car string and "1" or "7" the
        // truck string. A null or non-numeric value throws NumberFormatException.
        if (Integer.valueOf(carType) == CarType.CAR_TYPE){
            return MyLiveApplication.getInstance().getString(R.string.car);
        }else{
            return MyLiveApplication.getInstance().getString(R.string.truck);
        }
    }
}
