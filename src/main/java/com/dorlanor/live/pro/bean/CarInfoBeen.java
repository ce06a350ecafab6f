/*
 * Holds a built-in catalogue of vehicle brands as a JSON string and turns it, on first request,
 * into a shared list of CarInfo objects. Each CarInfo pairs a display name with the name of a
 * drawable resource. getCarInfoList parses the JSON once with org.json and Gson and caches the
 * result in a static field, so every later caller gets the same list instance and the same CarInfo
 * objects. Each CarInfo turns its drawable name into an Android resource id the first time
 * getIconId is called with a Context, through getCarDrawableByName, and then keeps that id. The
 * letters field is never filled by parsing; callers set it after loading the list, and every
 * holder of the shared list then sees it.
 */
package com.dorlanor.live.pro.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything here is static, so no instance is needed: the catalogue, the lookup helper and the
 * parsed cache all live at class level.
 */
public class CarInfoBeen {
    private static String Tag = "CarInfoBeen";
    /**
     * The source catalogue is one object whose "carData" array holds entries with an "icon" key
     * and a "brand" key. The "icon" value names a drawable resource without prefix or extension,
     * and the "brand" value is the display text. The parsed list keeps the order written here.
     * Some icon names repeat across entries, so several brands can resolve to the same drawable.
     * One entry also has a "logo" key, which Gson skips because CarInfo declares no field by that
     * name. Adding a brand means adding an object here and a drawable whose name matches its
     * "icon" value.
     */
    public final static String car_json="{\n" +
            "\t\"carData\": [{\n" +
            "\t\t\"icon\": \"ic_audi\",\n" +
            "\t\t\"brand\": \"奥迪\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_arcfox\",\n" +
            "\t\t\"brand\": \"arcfox\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_tico\",\n" +
            "\t\t\"brand\": \"安驰\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_alfa_romeo\",\n" +
            "\t\t\"brand\": \"阿尔法罗密欧\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_aston\",\n" +
            "\t\t\"brand\": \"阿斯顿马丁\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_buick\",\n" +
            "\t\t\"brand\": \"别克\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_bmw\",\n" +
            "\t\t\"brand\": \"宝马\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_mercedes\",\n" +
            "\t\t\"brand\": \"奔驰\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_mark\",\n" +
            "\t\t\"brand\": \"标致\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_honda\",\n" +
            "\t\t\"brand\": \"本田\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_porsche\",\n" +
            "\t\t\"brand\": \"保时捷\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_byd\",\n" +
            "\t\t\"brand\": \"比亚迪\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_baic\",\n" +
            "\t\t\"brand\": \"北京汽车\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_beijing_auto_manufacturing\",\n" +
            "\t\t\"brand\": \"北汽制造\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_baic_ruili\",\n" +
            "\t\t\"brand\": \"北汽瑞丽\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_treasure\",\n" +
            "\t\t\"brand\": \"宝沃\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_baojun\",\n" +
            "\t\t\"brand\": \"宝骏\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_bonhams\",\n" +
            "\t\t\"brand\": \"宝龙\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_bentley\",\n" +
            "\t\t\"brand\": \"宾利\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_babs\",\n" +
            "\t\t\"brand\": \"巴博斯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_bugatti\",\n" +
            "\t\t\"brand\": \"布加迪\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_specific_speed\",\n" +
            "\t\t\"brand\": \"比速汽车\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_the_kei\",\n" +
            "\t\t\"brand\": \"传祺\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_successful\",\n" +
            "\t\t\"brand\": \"成功\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_changhe\",\n" +
            "\t\t\"brand\": \"昌河\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_great_wall\",\n" +
            "\t\t\"brand\": \"长城\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_changan\",\n" +
            "\t\t\"brand\": \"长安\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_changan_commercial\",\n" +
            "\t\t\"brand\": \"长安商用\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_public\",\n" +
            "\t\t\"brand\": \"大众\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_ds\",\n" +
            "\t\t\"brand\": \"DS\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_east_wind_well_off\",\n" +
            "\t\t\"brand\": \"东风小康\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_southeast\",\n" +
            "\t\t\"brand\": \"东南\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_dongfeng_motor\",\n" +
            "\t\t\"brand\": \"东风汽车\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_dongfeng_motor\",\n" +
            "\t\t\"brand\": \"东风风度\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_dongfeng_motor\",\n" +
            "\t\t\"brand\": \"东风风神\"\n" +
            "\t}, {\n" +
            "\t\t\"logo\": \" \",\n" +
            "\t\t\"icon\": \"ic_dongfeng_motor\",\n" +
            "\t\t\"brand\": \"东风风行\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_daihatsu\",\n" +
            "\t\t\"brand\": \"大发\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_daewoo_motor\",\n" +
            "\t\t\"brand\": \"大宇\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_big_di\",\n" +
            "\t\t\"brand\": \"大迪\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_chase\",\n" +
            "\t\t\"brand\": \"大通\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_electric_coffee\",\n" +
            "\t\t\"brand\": \"电咖\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_dodgers\",\n" +
            "\t\t\"brand\": \"道奇\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_toyota\",\n" +
            "\t\t\"brand\": \"丰田\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_ford\",\n" +
            "\t\t\"brand\": \"福特\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_fiat\",\n" +
            "\t\t\"brand\": \"菲亚特\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_fauci\",\n" +
            "\t\t\"brand\": \"富奇\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_ferrari\",\n" +
            "\t\t\"brand\": \"法拉利\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_fukuda\",\n" +
            "\t\t\"brand\": \"福田\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_following\",\n" +
            "\t\t\"brand\": \"富迪\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_view_to\",\n" +
            "\t\t\"brand\": \"观致\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_gmc\",\n" +
            "\t\t\"brand\": \"GMC\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_light\",\n" +
            "\t\t\"brand\": \"光冈\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_of_the_car\",\n" +
            "\t\t\"brand\": \"国金\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_north_china_automobile\",\n" +
            "\t\t\"brand\": \"华北\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_maple\",\n" +
            "\t\t\"brand\": \"华普\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_huatai\",\n" +
            "\t\t\"brand\": \"华泰\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_ode_to_china\",\n" +
            "\t\t\"brand\": \"华颂\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_huaqi_car\",\n" +
            "\t\t\"brand\": \"华骐\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_harvard\",\n" +
            "\t\t\"brand\": \"哈弗\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_hafei\",\n" +
            "\t\t\"brand\": \"哈飞\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_phantom_speed\",\n" +
            "\t\t\"brand\": \"幻速\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_constant_day\",\n" +
            "\t\t\"brand\": \"恒天\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_hummer\",\n" +
            "\t\t\"brand\": \"悍马\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_congregation\",\n" +
            "\t\t\"brand\": \"汇众\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_han_teng\",\n" +
            "\t\t\"brand\": \"汉腾汽车\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_hagrid\",\n" +
            "\t\t\"brand\": \"海格\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_hippocampus\",\n" +
            "\t\t\"brand\": \"海马\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_red_flag\",\n" +
            "\t\t\"brand\": \"红旗\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_yellow_sea\",\n" +
            "\t\t\"brand\": \"黄海\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_panther\",\n" +
            "\t\t\"brand\": \"黑豹\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jeep\",\n" +
            "\t\t\"brand\": \"吉普\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_geely\",\n" +
            "\t\t\"brand\": \"吉利\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jianghuai\",\n" +
            "\t\t\"brand\": \"江淮\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_kowloon\",\n" +
            "\t\t\"brand\": \"九龙\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_gonow\",\n" +
            "\t\t\"brand\": \"吉奥\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jun_ma\",\n" +
            "\t\t\"brand\": \"君马\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jaguar\",\n" +
            "\t\t\"brand\": \"捷豹\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_otto\",\n" +
            "\t\t\"brand\": \"江南\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jiangnan_surya\",\n" +
            "\t\t\"brand\": \"江苏南亚\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jiangling\",\n" +
            "\t\t\"brand\": \"江铃\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_liberation\",\n" +
            "\t\t\"brand\": \"解放\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_golden_dragon\",\n" +
            "\t\t\"brand\": \"金旅\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jinbei\",\n" +
            "\t\t\"brand\": \"金杯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_keniter\",\n" +
            "\t\t\"brand\": \"金程\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_cadilac\",\n" +
            "\t\t\"brand\": \"凯迪拉克\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_chrysler\",\n" +
            "\t\t\"brand\": \"克莱斯勒\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_kaiyi\",\n" +
            "\t\t\"brand\": \"凯翼\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_langkawi\",\n" +
            "\t\t\"brand\": \"卡威\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_carlson\",\n" +
            "\t\t\"brand\": \"卡尔森\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_karry\",\n" +
            "\t\t\"brand\": \"开瑞\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_koenigsegg\",\n" +
            "\t\t\"brand\": \"科尼塞克\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_suzuki\",\n" +
            "\t\t\"brand\": \"铃木\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_land_rover\",\n" +
            "\t\t\"brand\": \"路虎\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lexus\",\n" +
            "\t\t\"brand\": \"雷克萨斯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_renault\",\n" +
            "\t\t\"brand\": \"雷诺\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lamborghini\",\n" +
            "\t\t\"brand\": \"兰博基尼\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lifan\",\n" +
            "\t\t\"brand\": \"力帆\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lauren\",\n" +
            "\t\t\"brand\": \"劳伦士\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_juic_rolls_roycen_ma\",\n" +
            "\t\t\"brand\": \"劳斯莱斯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lincoln\",\n" +
            "\t\t\"brand\": \"林肯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_cheetah\",\n" +
            "\t\t\"brand\": \"猎豹\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_concept\",\n" +
            "\t\t\"brand\": \"理念\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_rover\",\n" +
            "\t\t\"brand\": \"罗孚\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lotus\",\n" +
            "\t\t\"brand\": \"莲花\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_road_test\",\n" +
            "\t\t\"brand\": \"路特斯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_land_of_the_ark\",\n" +
            "\t\t\"brand\": \"陆地方舟\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lufeng\",\n" +
            "\t\t\"brand\": \"陆风\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_led_the_g\",\n" +
            "\t\t\"brand\": \"领克\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_mgi\",\n" +
            "\t\t\"brand\": \"MG\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_mazda\",\n" +
            "\t\t\"brand\": \"马自达\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_mini\",\n" +
            "\t\t\"brand\": \"mini\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_maserati\",\n" +
            "\t\t\"brand\": \"玛莎拉蒂\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_united_states\",\n" +
            "\t\t\"brand\": \"美亚\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_mclaren\",\n" +
            "\t\t\"brand\": \"迈凯伦\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_maybach\",\n" +
            "\t\t\"brand\": \"迈巴赫\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_jaguar_intelligence\",\n" +
            "\t\t\"brand\": \"纳智捷\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_poe\",\n" +
            "\t\t\"brand\": \"欧宝\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_the_lang\",\n" +
            "\t\t\"brand\": \"欧朗\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_the_song\",\n" +
            "\t\t\"brand\": \"讴歌\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_pagani\",\n" +
            "\t\t\"brand\": \"帕加尼\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_rita_kia\",\n" +
            "\t\t\"brand\": \"起亚\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_chery\",\n" +
            "\t\t\"brand\": \"奇瑞\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_kai_teng\",\n" +
            "\t\t\"brand\": \"启腾\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_qichen\",\n" +
            "\t\t\"brand\": \"启辰\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_isuzu_1\",\n" +
            "\t\t\"brand\": \"庆铃\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_nissan\",\n" +
            "\t\t\"brand\": \"日产\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_roewe\",\n" +
            "\t\t\"brand\": \"荣威\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_puf\",\n" +
            "\t\t\"brand\": \"RUF\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_rui_jiaqi\",\n" +
            "\t\t\"brand\": \"瑞麒\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_skoda\",\n" +
            "\t\t\"brand\": \"斯柯达\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_smart\",\n" +
            "\t\t\"brand\": \"smart\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_si_ming\",\n" +
            "\t\t\"brand\": \"思铭\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_subaru\",\n" +
            "\t\t\"brand\": \"斯巴鲁\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_mitsubishi\",\n" +
            "\t\t\"brand\": \"三菱\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_spyker\",\n" +
            "\t\t\"brand\": \"世爵\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_double_loop\",\n" +
            "\t\t\"brand\": \"双环\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_ssangyong\",\n" +
            "\t\t\"brand\": \"双龙\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_ms\",\n" +
            "\t\t\"brand\": \"斯威汽车\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_baic\",\n" +
            "\t\t\"brand\": \"绅宝\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_saab\",\n" +
            "\t\t\"brand\": \"萨博\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_the_treasure\",\n" +
            "\t\t\"brand\": \"赛宝\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_steam_shan_family\",\n" +
            "\t\t\"brand\": \"陕汽通家\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_tianjin_faw\",\n" +
            "\t\t\"brand\": \"天津一汽\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_tianma\",\n" +
            "\t\t\"brand\": \"天马\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_tesla\",\n" +
            "\t\t\"brand\": \"特斯拉\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_teng_potential\",\n" +
            "\t\t\"brand\": \"腾势\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_tong_tian\",\n" +
            "\t\t\"brand\": \"通田\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wuling\",\n" +
            "\t\t\"brand\": \"五菱\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_volvo\",\n" +
            "\t\t\"brand\": \"沃尔沃\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wey\",\n" +
            "\t\t\"brand\": \"wey\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wanfeng\",\n" +
            "\t\t\"brand\": \"万丰\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_isuzu\",\n" +
            "\t\t\"brand\": \"五十铃\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wizz\",\n" +
            "\t\t\"brand\": \"威兹曼\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wei_wang_zhen\",\n" +
            "\t\t\"brand\": \"威旺\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wei\",\n" +
            "\t\t\"brand\": \"威麟\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wei_to\",\n" +
            "\t\t\"brand\": \"蔚来\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_chevrolet\",\n" +
            "\t\t\"brand\": \"雪佛兰\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_modern\",\n" +
            "\t\t\"brand\": \"现代\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_citroen\",\n" +
            "\t\t\"brand\": \"雪铁龙\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_xiamen_golden_dragon\",\n" +
            "\t\t\"brand\": \"厦门金龙\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_new_kay\",\n" +
            "\t\t\"brand\": \"新凯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_xinya_way\",\n" +
            "\t\t\"brand\": \"新雅途\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_west_astra\",\n" +
            "\t\t\"brand\": \"西雅特\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_philippines_believed_have\",\n" +
            "\t\t\"brand\": \"英菲尼迪\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_faw_houlihan_lokey\",\n" +
            "\t\t\"brand\": \"一汽华利\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_faw_jilin\",\n" +
            "\t\t\"brand\": \"一汽吉林\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_faw_pentium\",\n" +
            "\t\t\"brand\": \"一汽奔腾\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_faw_general\",\n" +
            "\t\t\"brand\": \"一汽通用\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_degree_cloud\",\n" +
            "\t\t\"brand\": \"云度汽车\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_lark\",\n" +
            "\t\t\"brand\": \"云雀\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_ivceo\",\n" +
            "\t\t\"brand\": \"依维柯\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_royal_home\",\n" +
            "\t\t\"brand\": \"御捷新能源\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_everlastin_source\",\n" +
            "\t\t\"brand\": \"永源\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_british\",\n" +
            "\t\t\"brand\": \"英致\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_yulin_road\",\n" +
            "\t\t\"brand\": \"裕路\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_wild_horses\",\n" +
            "\t\t\"brand\": \"野马\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_chinese\",\n" +
            "\t\t\"brand\": \"中华\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_zhongtai\",\n" +
            "\t\t\"brand\": \"众泰\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_zte\",\n" +
            "\t\t\"brand\": \"中兴\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_know_beans\",\n" +
            "\t\t\"brand\": \"知豆\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_zhejiang_carlson\",\n" +
            "\t\t\"brand\": \"浙江卡尔森\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_china_and_the_eu\",\n" +
            "\t\t\"brand\": \"中欧\"\n" +
            "\t}, {\n" +
            "\t\t\"icon\": \"ic_other\",\n" +
            "\t\t\"brand\": \"其他\"\n" +
            "\t}]\n" +
            "}";

    /**
     * Looks up a drawable by its resource name in the calling app's own package through
     * Resources.getIdentifier. When no drawable of that name exists the result is 0, not an
     * exception, so callers must treat 0 as "not found". The lookup is by name at runtime, so
     * CarInfo keeps the id after the first call instead of repeating it.
     */
    public static int getCarDrawableByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }


    /**
     * Filled by the first successful getCarInfoList call and returned as-is afterwards. It stays
     * null if parsing failed, so the next call tries again.
     */
    private static List<CarInfo> carInfoList;

    /**
     * Returns the shared list, building it on first use. The list and its elements are shared, so
     * changes one caller makes, such as reordering the list, setLetters or cached icon ids, are
     * seen by every other caller. Returns null when the JSON could not be parsed.
     */
    public static List<CarInfo> getCarInfoList() {
        // This null check is the only guard: once any list has been stored, it is returned without
        // parsing again.
        if (carInfoList == null) {
            try {
                // org.json parses the whole catalogue here only to pull out the "carData" array. A
                // malformed string or a missing key raises JSONException here or on the next step.
                JSONObject jsonObject = new JSONObject(car_json);
                Gson gson = new Gson();
                // getString on an array value returns the array written back out as JSON text,
                // which is the form Gson.fromJson takes below. The content is therefore parsed
                // twice in total.
                String listString = jsonObject.getString("carData");
                // The anonymous TypeToken subclass keeps the generic argument List<CarInfo> at
                // runtime despite erasure. With a raw List type, Gson would build map objects for
                // the elements instead of CarInfo instances.
                java.lang.reflect.Type type = new TypeToken<List<CarInfo>>() {
                }.getType();
                // Gson creates each element through CarInfo's no-argument constructor. The JSON
                // has no iconId key, so iconId keeps its -1 initializer, and letters stays null.
                // Only "icon" and "brand" are copied from each entry.
                carInfoList = gson.fromJson(listString, type);

            } catch (JSONException e) {
                // A parse failure is only printed. The method then returns null rather than
                // throwing, so callers must check for null.
                e.printStackTrace();
            }
        }
        // Returns the same reference on every call after the first success, not a copy.
        return carInfoList;
    }

    /**
     * One catalogue entry. Serializable lets instances go through Java serialization, for example
     * in Intent extras or a Bundle, together with any cached iconId and letters values.
     */
    public static class CarInfo implements Serializable {
        /**
         * The value -1 marks "not yet looked up". After the first getIconId call it holds the id
         * returned by getIdentifier, which is 0 when the drawable is missing. Because 0 differs
         * from -1, a missing drawable is not looked up again.
         */
        public int iconId = -1;
        /**
         * Display text, copied from the "brand" key.
         */
        public String brand;
        /**
         * Drawable resource name from the "icon" key, passed unchanged to getIdentifier when the
         * id is first needed.
         */
        public String icon;

        /**
         * Not present in the JSON and not set by parsing. Callers assign it through setLetters,
         * and it stays null until then.
         */
        public String letters;

        /**
         * Gson calls this for each parsed entry, which is what makes the field initializers,
         * including iconId = -1, run.
         */
        public CarInfo() {
        }

        /**
         * For entries built in code rather than parsed. Passing a real resource id skips the
         * lookup in getIconId, while passing -1 defers it to the first call, using the icon name.
         * letters remains null here as well.
         */
        public CarInfo(String brand, int iconId, String icon) {
            this.brand = brand;
            this.iconId = iconId;
            this.icon = icon;
        }

        /**
         * Resolves and caches the drawable id. The context is used only while iconId is still -1;
         * later calls return the stored value and ignore the argument. Example: a parsed entry
         * starts at -1, and the first call looks up its icon name and stores either the id found
         * or 0 if it is absent. Every later call returns that stored number directly, even with a
         * different Context.
         */
        public int getIconId(Context context) {
            if (iconId == -1) {
                // Stored on the shared instance, so the lookup happens once per entry for the
                // whole process, not once per caller.
                this.iconId = getCarDrawableByName(context, icon);
            }

            // A value of 0 here means no drawable with that name exists; Android never assigns 0
            // as a resource id.
            return iconId;
        }

        /**
         * Returns whatever setLetters last stored, or null for entries never assigned.
         */
        public String getLetters() {
            return letters;
        }

        /**
         * Changes the shared cached entry, so the new value is visible through every reference
         * obtained from getCarInfoList.
         */
        public void setLetters(String letters) {
            this.letters = letters;
        }
    }
}
