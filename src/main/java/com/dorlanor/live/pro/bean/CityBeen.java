/*
 * Builds, once per process, a flat list of city rows plus a letter index from one of two embedded
 * JSON tables, choosing the table by whether the app context reports a Chinese locale. getCityList
 * parses the chosen JSON into a map from a letter key to a list of names. It then walks that map
 * key by key, appending one CityBeen per name to the shared cityBeens list and one LettersBeen per
 * key to lettersBeans and letters. Each LettersBeen records where its key's first row sits in
 * cityBeens, so a caller can jump from a letter to its group. The three static lists are shared
 * state, filled only by a call that finds cityBeens empty; later calls return the same list
 * without reading either table again.
 */
package com.dorlanor.live.pro.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlanor.live.pro.MyLiveApplication;
import com.xj.common_lib.widget.Utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each instance is one row of the flat list: a name, the key it was filed under, and whether it
 * opens that key's group.
 */
public class CityBeen {
    /**
     * Running count of rows appended by getCityList, starting at 0 and incremented once per row,
     * so it equals cityBeens.size() right after each append there; when a new key begins, its
     * current value is the offset of that key's first row.
     */
    private static int index;
    /**
     * The name exactly as written in the JSON table, including any leading or trailing spaces
     * inside the entry.
     */
    public String cityName;
    /**
     * The JSON key the name was filed under, copied from the map entry rather than taken from the
     * name's own first character.
     */
    public String firstLetter;
    /**
     * True only for the first name under each key and false for every later one, so a consumer can
     * tell where a group starts without comparing neighbouring firstLetter values.
     */
    public boolean isNewLetter;
    /**
     * Shared cache of every row in table order; getCityList fills it and returns this same
     * instance, so any change a caller makes to it is seen by later calls.
     */
    public static List<CityBeen> cityBeens = new ArrayList<>();
    /**
     * One entry per JSON key, in the same order as letters, each holding the offset of that key's
     * group in cityBeens.
     */
    public static List<LettersBeen> lettersBeans = new ArrayList<>();

    /**
     * The JSON keys in visiting order, parallel to lettersBeans: element n here is the same string
     * as lettersBeans.get(n).letter.
     */
    public static List<String> letters = new ArrayList<>();

    /**
     * Used by getCityList, which assigns all three fields after construction.
     */
    public CityBeen() {
    }

    /**
     * Sets only the name; firstLetter stays null and isNewLetter stays false, so an object built
     * this way carries no grouping information.
     */
    public CityBeen(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns the shared row list, building it and both letter lists on first use. Worked example:
     * the first key "A" has 5 names, so its LettersBeen gets position 0 and rows 0 to 4 follow;
     * "B" then gets position 5, and with 16 names under "B" the key "C" gets position 21. These
     * counts are the same in both tables.
     */
    public static List<CityBeen> getCityList() {
        // Emptiness is the only "already built" test, and nothing here clears the lists, so the
        // table chosen on the first build stays in use even if the locale changes later.
        if (cityBeens.isEmpty()) {
            // The table written with unicode escapes is the default; only a non-Chinese locale
            // switches to the English table below.
            String json = city_json;
            // The two tables do not have the same key set: the English one has "O" and "U" keys
            // that the default one lacks, so letters and lettersBeans differ by locale.
            if (!ActivityUtils.isChineseLocale(MyLiveApplication.getContext())) {
                json = City_json_english;
            }
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic Map<String, List<String>> type at
            // runtime so Gson can build typed lists. Gson's default map keeps JSON key order, so
            // keys are visited as written, which is A to Z in both tables.
            Map<String, List<String>> citiesMap = gson.fromJson(json, new TypeToken<Map<String, List<String>>>() {
            }.getType());

            for (Map.Entry<String, List<String>> stringListEntry : citiesMap.entrySet()) {
                String letter = stringListEntry.getKey();
                LettersBeen lettersBeen = new LettersBeen();
                lettersBeen.letter = letter;
                // Read before the inner loop advances index, so position is the offset of this
                // key's first row, not its last.
                lettersBeen.position = index;
                lettersBeans.add(lettersBeen);
                letters.add(letter);
                // A key with an empty list still gets a LettersBeen, but its position then equals
                // the next key's position, and no row is flagged isNewLetter for it.
                List<String> cities = stringListEntry.getValue();
                for (int i = 0; i < cities.size(); i++) {
                    CityBeen cityBeen = new CityBeen();
                    cityBeen.cityName = cities.get(i);
                    cityBeen.firstLetter = letter;
                    // Only the first name of each key starts a group; every later name under the
                    // same key continues it.
                    if (i == 0) {
                        cityBeen.isNewLetter = true;
                    } else {
                        cityBeen.isNewLetter = false;
                    }
                    // Appending and incrementing together keep index equal to cityBeens.size(),
                    // which the next key's position depends on.
                    cityBeens.add(cityBeen);
                    index++;

                }

            }
        }
        // Returns the live static list itself, not a copy, whether it was just built or already
        // filled.
        return cityBeens;
    }

    /**
     * English table: a JSON object mapping each capital-letter key to an array of names, already
     * in key order. Entries are used verbatim as cityName, spacing included.
     */
    public static final String City_json_english = "{\"A\":[\"Anshan city\",\"Ankang city\",\"Anqing city\",\"Anshun city\",\"Anyang city\"],\n" +
            "\"B\":[\"Bayannur city\",\"Bazhong city\",\"Baicheng city\",\"Baishan city\",\"Baiyin city\",\"Baise city \",\"Bengbu city\",\"Baotou ctiy\",\"Baoding ctiy\",\"Baoshan city\",\"Baoji city\",\"Beihai city\",\"Benxi city \",\"Bijie city\",\"Bizhou city\",\"Bozhou city\"],\n" +
            "\"C\":[\"Cangzhou city\",\"Cangdu city\",\"Changde city\",\"Changzhou city\",\"Changchun city\",\"Changsha city\",\"Changzhi city\",\"Chaoyang city\",\"Chaozhou city\",\"Chenzhou city\",\"Chengdu city\",\"Chengde city\",\"Chizhou city\",\"Chifeng city\",\"Congzuo city\",\"Chuzhou city\"],\n" +
            "\"D\":[\"Dazhou city\",\"Dalian city\",\"Daqing city\",\"Datong city\",\"Dandong city\",\"Deyang city \",\"Dezhou city\",\"Dingxi city\",\"Dongying city\",\"Dongwan city\"],\n" +
            "\"E\":[\"Ezhou city\"],\n" +
            "\"F\":[\"Fangchenggang city\",\"Foshan city\",\"Fuzhou city\",\"Fushun city\",\"Fuzhou city\",\"Fuxin city\",\"Fuyang city\"],\n" +
            "\"G\":[\"Ganzhou city\",\"Guyuan city\",\"Guang’an city\",\"Guanyuan city\",\"Guangzhou city\",\"Guilin city\",\"Guigang city\",\"Guiyang city\"],\n" +
            "\"H\":[\"Harbin city\",\"Hami city\",\"Haidong city\",\"Haikou city\",\"Handan city\",\"Hanzhong city \",\"Hangzhou city\",\"Heze city\",\"Hefei city\",\"Hechi city\",\"Heyuan city\",\"Hebi city\",\"Hegang city \",\"Hezhou city\",\"Heihe city\",\"Hengshui city\",\"Hengyang city\",\"Huhhot city\",\"Hulunbeier city\",\"Huludao city\",\"Huzhou city\",\"Huaihua city\",\"Huai’an city\",\"Huaibei city\",\"Huainan city \",\"Huanggang city\",\"Huangshan city\",\"Huangshi city\",\"Huizhou city\"],\n" +
            "\"J\":[\"Jixi city\",\"Ji’an city\",\"Jilin city\",\"Jinan city\",\"Jining city\",\"Jiaxing city\",\"Jiayuguan city\",\" Jamus city\",\"Jiangmen city\",\"Jiaozuo city\",\"Jieyang city\",\"Jinchang city\",\"Jinhua city\",\"Jinzhou city \",\"Jincheng city\",\"Jinzhong city\",\"Jingmen city\",\"Jingzhou city\",\"Jingdezhen city\",\"Jiujiang city \",\"Jiuquan city\"],\n" +
            "\"K\":[\"Kaifeng city\",\"Karamay\",\"Kunming\"],\n" +
            "\"L\":[\"Lhasa city\",\"Laiwu city\",\"Laibin city\",\"Lanzhou city\",\"Langfang city\",\"Leshan city\",\"Luzhou city\",\"Luohe city\",\"Lijiang city\",\"Lishui city\",\"Lianyungang city\",\"Liaocheng city\",\"Liaoyang city \",\"Liaoyuan city \",\"Linzhi city \",\"Lincang city \",\"Linfen city \",\"Linyi city\",\"Liuzhou city \",\"Liu’an city \",\"Liupanshui city\",\"Longyan city\",\"Longnan city\",\"Loudi city\",\"Lvliang city\",\"Luoyang city\"],\n" +
            "\"M\":[\"Ma’anshan city\",\"Maoming city\",\"Meizhou city\",\"Meishan city\",\"Mianyang city \",\"Mudanjiang city\"],\n" +
            "\"N\":[\"Naqu city\",\"Nanchang city\",\"Nanchong city\",\"Nanjing city\",\"Nanning city\",\"Nanping city \",\"Nantong city\",\"Nanyang city\",\"Neijiang city\",\"Ningbo city\",\"Ningde city\"],\n" +
            "\"O\":[\"Ordos city\"],\n" +
            "\"P\":[\"Panzhihua city\",\"Panjin city\",\"Pingxiang city\",\"Pingdingshan city\",\"Pingliang city\",\"Putian city\",\"Pu’er city\",\"Puyang city\"],\n" +
            "\"Q\":[\"Qitaihe city\",\"Qiqihar city\",\"Qinzhou city\",\"Qinhuangdao city\",\"Qingdao city\",\"Qingyuan city\",\"Qingyang city\",\"Qujing city\",\"Quanzhou city\",\"Quzhou city\"],\n" +
            "\"R\":[\" Shigatse city\",\"Rizhao city\"],\n" +
            "\"S\":[\"Sanmenxia city\",\"Sanming city\",\"Sansha city\",\"Sanya city\",\"Shannan city\",\"Shantou city\",\"Shanwei city\",\"Shangluo city\",\"Shangqiu city\",\"Shangrao city\",\"Shaoguan city\",\"Shaoyang city\",\"Shangxing city\",\"Shenzhen city\",\"Shenyang city\",\"Shiyan city\",\"Shijianzhuang city\",\"Shizuishan city\",\"Shuangyashan city\",\"Shuozhou city\",\"Siping city\",\"Songyuan city\",\"Suzhou city\",\"Suqian city\",\"Suzhou city\",\"Suizhou city\",\"Suiyuan city\",\"Suining city\"],\n" +
            "\"T\":[\"Taizhou city\",\"Tai’an city\",\"Taizhou city\",\"Tangshan city\",\"Tianshui city\",\"Tieling city\",\"Tonghua city\",\"Tongliao city\",\"Tongzhou city\",\"Tongling city\",\"Tongren city\",\"Turpan city\"],\n" +
            "\"U\":[\"Urumqi city\", \"Ulanqab City\"],\n" +
            "\"W\":[\"Weihai city\",\"Weifang city\",\"Weinan city\",\"Wenzhou city\",\"Wuhai city\",\"Wuxi city\",\"Wuhu city\",\"Wuzhou city\",\"Wuzhong city\",\"Wuhan city\",\"Wuwei city\"],\n" +
            "\"X\":[\"Xi’an city\",\"Xining city\",\"Xiamen city\",\"Xianning city\",\"Xianyang city\",\"Xiangyang city\",\"Xiangtan city\",\"Xiaogan city\",\"Xinxiang city\",\"Xinyu city\",\"Xinzhou city\",\"Xinyang city\",\"Xingtai city\",\"Xuzhou city\",\"Xuchang city\",\"Xuancheng city\"],\n" +
            "\"Y\":[\"Ya’an city\",\"Yantai city\",\"Yancheng city\",\"Yan’an city\",\"Yangzhou city\",\"Yangjiang city\",\"Yangquan city\",\"Yichun city\",\"Yibin city\",\"Yichang city\",\"Yichun city\",\"Yiyang city\",\"Yinchuan city\",\"Yingtan city\",\"Yingkou city\",\"Yongzhou city\",\"Yulin city\",\"Yulin city\",\"Yuxi city\",\"Yueyuang city\",\"Yunfu city\",\"Yuncheng city\"],\n" +
            "\"Z\":[\"Zaozhuang city\",\"Zanjiang city\",\"Zhangzhou city\",\"Zhangjiajie city\",\"Zhangjiakou city\",\"Zhangye city\",\"Zhaotong city\",\"Zhaoqing city\",\"Zhenjiang city\",\"Zhengzhou city \",\"Zhongshan city\",\"Zhongwei city\",\"Zhoushan city\",\"Zhoukou city\",\"Zhuhai city\",\"Zhuzhou city\",\"Zhumadian city\",\"Ziyang city\",\"Zibo city\",\"Zigong city\",\"Zunyi city\",\"Zanzhou city\"]}";

    /**
     * Default table in the same shape as the English one. Java resolves the unicode escapes in the
     * source, so Gson parses plain characters, and the resulting names become cityName unchanged.
     */
    public static final String city_json = "{\"A\":[\"\u978d\u5c71\u5e02\",\"\u5b89\u5eb7\u5e02\",\"\u5b89\u5e86\u5e02\",\"\u5b89\u987a\u5e02\",\"\u5b89\u9633\u5e02\"],\n" +
            "\"B\":[\"\u5df4\u5f66\u6dd6\u5c14\u5e02\",\"\u5df4\u4e2d\u5e02\",\"\u767d\u57ce\u5e02\",\"\u767d\u5c71\u5e02\",\"\u767d\u94f6\u5e02\",\"\u767e\u8272\u5e02\",\"\u868c\u57e0\u5e02\",\"\u5305\u5934\u5e02\",\"\u4fdd\u5b9a\u5e02\",\"\u4fdd\u5c71\u5e02\",\"\u5b9d\u9e21\u5e02\",\"\u5317\u6d77\u5e02\",\"\u672c\u6eaa\u5e02\",\"\u6bd5\u8282\u5e02\",\"\u6ee8\u5dde\u5e02\",\"\u4eb3\u5dde\u5e02\"],\n" +
            "\"C\":[\"\u6ca7\u5dde\u5e02\",\"\u660c\u90fd\u5e02\",\"\u5e38\u5fb7\u5e02\",\"\u5e38\u5dde\u5e02\",\"\u957f\u6625\u5e02\",\"\u957f\u6c99\u5e02\",\"\u957f\u6cbb\u5e02\",\"\u671d\u9633\u5e02\",\"\u6f6e\u5dde\u5e02\",\"\u90f4\u5dde\u5e02\",\"\u6210\u90fd\u5e02\",\"\u627f\u5fb7\u5e02\",\"\u6c60\u5dde\u5e02\",\"\u8d64\u5cf0\u5e02\",\"\u5d07\u5de6\u5e02\",\"\u6ec1\u5dde\u5e02\"],\n" +
            "\"D\":[\"\u8fbe\u5dde\u5e02\",\"\u5927\u8fde\u5e02\",\"\u5927\u5e86\u5e02\",\"\u5927\u540c\u5e02\",\"\u4e39\u4e1c\u5e02\",\"\u5fb7\u9633\u5e02\",\"\u5fb7\u5dde\u5e02\",\"\u5b9a\u897f\u5e02\",\"\u4e1c\u8425\u5e02\",\"\u4e1c\u839e\u5e02\"],\n" +
            "\"E\":[\"\u9102\u5c14\u591a\u65af\u5e02\",\"\u9102\u5dde\u5e02\"],\n" +
            "\"F\":[\"\u9632\u57ce\u6e2f\u5e02\",\"\u4f5b\u5c71\u5e02\",\"\u798f\u5dde\u5e02\",\"\u629a\u987a\u5e02\",\"\u629a\u5dde\u5e02\",\"\u961c\u65b0\u5e02\",\"\u961c\u9633\u5e02\"],\n" +
            "\"G\":[\"\u8d63\u5dde\u5e02\",\"\u56fa\u539f\u5e02\",\"\u5e7f\u5b89\u5e02\",\"\u5e7f\u5143\u5e02\",\"\u5e7f\u5dde\u5e02\",\"\u6842\u6797\u5e02\",\"\u8d35\u6e2f\u5e02\",\"\u8d35\u9633\u5e02\"],\n" +
            "\"H\":[\"\u54c8\u5c14\u6ee8\u5e02\",\"\u54c8\u5bc6\u5e02\",\"\u6d77\u4e1c\u5e02\",\"\u6d77\u53e3\u5e02\",\"\u90af\u90f8\u5e02\",\"\u6c49\u4e2d\u5e02\",\"\u676d\u5dde\u5e02\",\"\u83cf\u6cfd\u5e02\",\"\u5408\u80a5\u5e02\",\"\u6cb3\u6c60\u5e02\",\"\u6cb3\u6e90\u5e02\",\"\u9e64\u58c1\u5e02\",\"\u9e64\u5c97\u5e02\",\"\u8d3a\u5dde\u5e02\",\"\u9ed1\u6cb3\u5e02\",\"\u8861\u6c34\u5e02\",\"\u8861\u9633\u5e02\",\"\u547c\u548c\u6d69\u7279\u5e02\",\"\u547c\u4f26\u8d1d\u5c14\u5e02\",\"\u846b\u82a6\u5c9b\u5e02\",\"\u6e56\u5dde\u5e02\",\"\u6000\u5316\u5e02\",\"\u6dee\u5b89\u5e02\",\"\u6dee\u5317\u5e02\",\"\u6dee\u5357\u5e02\",\"\u9ec4\u5188\u5e02\",\"\u9ec4\u5c71\u5e02\",\"\u9ec4\u77f3\u5e02\",\"\u60e0\u5dde\u5e02\"],\n" +
            "\"J\":[\"\u9e21\u897f\u5e02\",\"\u5409\u5b89\u5e02\",\"\u5409\u6797\u5e02\",\"\u6d4e\u5357\u5e02\",\"\u6d4e\u5b81\u5e02\",\"\u5609\u5174\u5e02\",\"\u5609\u5cea\u5173\u5e02\",\"\u4f73\u6728\u65af\u5e02\",\"\u6c5f\u95e8\u5e02\",\"\u7126\u4f5c\u5e02\",\"\u63ed\u9633\u5e02\",\"\u91d1\u660c\u5e02\",\"\u91d1\u534e\u5e02\",\"\u9526\u5dde\u5e02\",\"\u664b\u57ce\u5e02\",\"\u664b\u4e2d\u5e02\",\"\u8346\u95e8\u5e02\",\"\u8346\u5dde\u5e02\",\"\u666f\u5fb7\u9547\u5e02\",\"\u4e5d\u6c5f\u5e02\",\"\u9152\u6cc9\u5e02\"],\n" +
            "\"K\":[\"\u5f00\u5c01\u5e02\",\"\u514b\u62c9\u739b\u4f9d\u5e02\",\"\u6606\u660e\u5e02\"],\n" +
            "\"L\":[\"\u62c9\u8428\u5e02\",\"\u83b1\u829c\u5e02\",\"\u6765\u5bbe\u5e02\",\"\u5170\u5dde\u5e02\",\"\u5eca\u574a\u5e02\",\"\u4e50\u5c71\u5e02\",\"\u6cf8\u5dde\u5e02\",\"\u6f2f\u6cb3\u5e02\",\"\u4e3d\u6c5f\u5e02\",\"\u4e3d\u6c34\u5e02\",\"\u8fde\u4e91\u6e2f\u5e02\",\"\u804a\u57ce\u5e02\",\"\u8fbd\u9633\u5e02\",\"\u8fbd\u6e90\u5e02\",\"\u6797\u829d\u5e02\",\"\u4e34\u6ca7\u5e02\",\"\u4e34\u6c7e\u5e02\",\"\u4e34\u6c82\u5e02\",\"\u67f3\u5dde\u5e02\",\"\u516d\u5b89\u5e02\",\"\u516d\u76d8\u6c34\u5e02\",\"\u9f99\u5ca9\u5e02\",\"\u9647\u5357\u5e02\",\"\u5a04\u5e95\u5e02\",\"\u5415\u6881\u5e02\",\"\u6d1b\u9633\u5e02\"],\n" +
            "\"M\":[\"\u9a6c\u978d\u5c71\u5e02\",\"\u8302\u540d\u5e02\",\"\u6885\u5dde\u5e02\",\"\u7709\u5c71\u5e02\",\"\u7ef5\u9633\u5e02\",\"\u7261\u4e39\u6c5f\u5e02\"],\n" +
            "\"N\":[\"\u90a3\u66f2\u5e02\",\"\u5357\u660c\u5e02\",\"\u5357\u5145\u5e02\",\"\u5357\u4eac\u5e02\",\"\u5357\u5b81\u5e02\",\"\u5357\u5e73\u5e02\",\"\u5357\u901a\u5e02\",\"\u5357\u9633\u5e02\",\"\u5185\u6c5f\u5e02\",\"\u5b81\u6ce2\u5e02\",\"\u5b81\u5fb7\u5e02\"],\n" +
            "\"P\":[\"\u6500\u679d\u82b1\u5e02\",\"\u76d8\u9526\u5e02\",\"\u840d\u4e61\u5e02\",\"\u5e73\u9876\u5c71\u5e02\",\"\u5e73\u51c9\u5e02\",\"\u8386\u7530\u5e02\",\"\u666e\u6d31\u5e02\",\"\u6fee\u9633\u5e02\"],\n" +
            "\"Q\":[\"\u4e03\u53f0\u6cb3\u5e02\",\"\u9f50\u9f50\u54c8\u5c14\u5e02\",\"\u94a6\u5dde\u5e02\",\"\u79e6\u7687\u5c9b\u5e02\",\"\u9752\u5c9b\u5e02\",\"\u6e05\u8fdc\u5e02\",\"\u5e86\u9633\u5e02\",\"\u66f2\u9756\u5e02\",\"\u6cc9\u5dde\u5e02\",\"\u8862\u5dde\u5e02\"],\n" +
            "\"R\":[\"\u65e5\u5580\u5219\u5e02\",\"\u65e5\u7167\u5e02\"],\n" +
            "\"S\":[\"\u4e09\u95e8\u5ce1\u5e02\",\"\u4e09\u660e\u5e02\",\"\u4e09\u6c99\u5e02\",\"\u4e09\u4e9a\u5e02\",\"\u5c71\u5357\u5e02\",\"\u6c55\u5934\u5e02\",\"\u6c55\u5c3e\u5e02\",\"\u5546\u6d1b\u5e02\",\"\u5546\u4e18\u5e02\",\"\u4e0a\u9976\u5e02\",\"\u97f6\u5173\u5e02\",\"\u90b5\u9633\u5e02\",\"\u7ecd\u5174\u5e02\",\"\u6df1\u5733\u5e02\",\"\u6c88\u9633\u5e02\",\"\u5341\u5830\u5e02\",\"\u77f3\u5bb6\u5e84\u5e02\",\"\u77f3\u5634\u5c71\u5e02\",\"\u53cc\u9e2d\u5c71\u5e02\",\"\u6714\u5dde\u5e02\",\"\u56db\u5e73\u5e02\",\"\u677e\u539f\u5e02\",\"\u82cf\u5dde\u5e02\",\"\u5bbf\u8fc1\u5e02\",\"\u5bbf\u5dde\u5e02\",\"\u968f\u5dde\u5e02\",\"\u7ee5\u5316\u5e02\",\"\u9042\u5b81\u5e02\"],\n" +
            "\"T\":[\"\u53f0\u5dde\u5e02\",\"\u6cf0\u5b89\u5e02\",\"\u6cf0\u5dde\u5e02\",\"\u5510\u5c71\u5e02\",\"\u5929\u6c34\u5e02\",\"\u94c1\u5cad\u5e02\",\"\u901a\u5316\u5e02\",\"\u901a\u8fbd\u5e02\",\"\u94dc\u5ddd\u5e02\",\"\u94dc\u9675\u5e02\",\"\u94dc\u4ec1\u5e02\",\"\u5410\u9c81\u756a\u5e02\"],\n" +
            "\"W\":[\"\u5a01\u6d77\u5e02\",\"\u6f4d\u574a\u5e02\",\"\u6e2d\u5357\u5e02\",\"\u6e29\u5dde\u5e02\",\"\u4e4c\u6d77\u5e02\",\"\u4e4c\u5170\u5bdf\u5e03\u5e02\",\"\u4e4c\u9c81\u6728\u9f50\u5e02\",\"\u65e0\u9521\u5e02\",\"\u829c\u6e56\u5e02\",\"\u68a7\u5dde\u5e02\",\"\u5434\u5fe0\u5e02\",\"\u6b66\u6c49\u5e02\",\"\u6b66\u5a01\u5e02\"],\n" +
            "\"X\":[\"\u897f\u5b89\u5e02\",\"\u897f\u5b81\u5e02\",\"\u53a6\u95e8\u5e02\",\"\u54b8\u5b81\u5e02\",\"\u54b8\u9633\u5e02\",\"\u8944\u9633\u5e02\",\"\u6e58\u6f6d\u5e02\",\"\u5b5d\u611f\u5e02\",\"\u65b0\u4e61\u5e02\",\"\u65b0\u4f59\u5e02\",\"\u5ffb\u5dde\u5e02\",\"\u4fe1\u9633\u5e02\",\"\u90a2\u53f0\u5e02\",\"\u5f90\u5dde\u5e02\",\"\u8bb8\u660c\u5e02\",\"\u5ba3\u57ce\u5e02\"],\n" +
            "\"Y\":[\"\u96c5\u5b89\u5e02\",\"\u70df\u53f0\u5e02\",\"\u76d0\u57ce\u5e02\",\"\u5ef6\u5b89\u5e02\",\"\u626c\u5dde\u5e02\",\"\u9633\u6c5f\u5e02\",\"\u9633\u6cc9\u5e02\",\"\u4f0a\u6625\u5e02\",\"\u5b9c\u5bbe\u5e02\",\"\u5b9c\u660c\u5e02\",\"\u5b9c\u6625\u5e02\",\"\u76ca\u9633\u5e02\",\"\u94f6\u5ddd\u5e02\",\"\u9e70\u6f6d\u5e02\",\"\u8425\u53e3\u5e02\",\"\u6c38\u5dde\u5e02\",\"\u6986\u6797\u5e02\",\"\u7389\u6797\u5e02\",\"\u7389\u6eaa\u5e02\",\"\u5cb3\u9633\u5e02\",\"\u4e91\u6d6e\u5e02\",\"\u8fd0\u57ce\u5e02\"],\n" +
            "\"Z\":[\"\u67a3\u5e84\u5e02\",\"\u6e5b\u6c5f\u5e02\",\"\u6f33\u5dde\u5e02\",\"\u5f20\u5bb6\u754c\u5e02\",\"\u5f20\u5bb6\u53e3\u5e02\",\"\u5f20\u6396\u5e02\",\"\u662d\u901a\u5e02\",\"\u8087\u5e86\u5e02\",\"\u9547\u6c5f\u5e02\",\"\u90d1\u5dde\u5e02\",\"\u4e2d\u5c71\u5e02\",\"\u4e2d\u536b\u5e02\",\"\u821f\u5c71\u5e02\",\"\u5468\u53e3\u5e02\",\"\u73e0\u6d77\u5e02\",\"\u682a\u6d32\u5e02\",\"\u9a7b\u9a6c\u5e97\u5e02\",\"\u8d44\u9633\u5e02\",\"\u6dc4\u535a\u5e02\",\"\u81ea\u8d21\u5e02\",\"\u9075\u4e49\u5e02\",\"\u510b\u5dde\u5e02\"]}";

    /**
     * Index entry pairing a key with the offset in cityBeens of that key's first row.
     */
    public static class LettersBeen {
        /**
         * Same string as the JSON key and as the matching element of letters.
         */
        public String letter;
        /**
         * Zero-based offset into cityBeens; for a key with at least one name,
         * cityBeens.get(position) is that key's first row and has isNewLetter set to true.
         */
        public int position;
    }
}
