/*
 * Maps one picture or voice-capture record to the tb_picture table: each @DBField string field is
 * a column, and rows are written through PictureDao. The PictureBeen constructor converts a server
 * record into a row in memory. It chooses pictureType from the camera number, coordinates from pos
 * or the lat/lon strings, and times from create_time. The three-argument insert instead asks
 * AdressUtil for an address, and in the callback builds and stores a fresh row, skipping task ids
 * that are already saved. Both insert methods share loadCount on the instance they are called on
 * and fire loadFinish when the count reaches size - 1, so one instance serves as the counter for a
 * whole batch.
 */
package com.xj.common_lib.widget.bean;

import android.content.Context;
import android.text.TextUtils;

import com.xj.common_lib.widget.Utils.LogUtils;
import com.xj.common_lib.widget.Utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.TimeUtils;
import com.xj.common_lib.widget.Utils.location.AdressUtil;
import com.xj.common_lib.widget.dao.PictureDao;
import com.xj.common_lib.widget.db.BaseDaoFactory;
import com.xj.common_lib.widget.db.anotation.DBField;
import com.xj.common_lib.widget.db.anotation.DBTable;

import java.io.Serializable;

/**
 * 本地同步图片信息
 */
@DBTable(values = "tb_picture")
public class PictureInfo implements Serializable {

    /**
     * These are the values stored in isLocalPic; rows made from a PictureBeen always get NET_PIC.
     */
    public static String NET_PIC = "0";//网络图
    public static String LOCAL_PIC = "1";//本地图
    public boolean isSelected;

    /**
     * Numeric kinds. VOICECPTURE's 7 matches the string that the three-argument insert writes to
     * voice_capture.
     */
    public static final int DOWNLOAD = 0;//下载的
    public static final int LOVE = 1;//点赞
    public static final int MAP_LOCATION = 2;//地图定位
    public static final int PICTURE = 3;//抓拍照片
    public static final int VIDEO = 4;//抓拍视频

    public static final int REALPHOTO = 5; //实时照片
    public static final int REALVIDEO = 6; //实时视频

    public static final int VOICECPTURE = 7; //语音采集

    public static final int PARKPHOTO = 8; //防盗
    public static final int SHOCK = 9; //碰撞

    public static final int DEFAULT = -1; //默认

    @DBField(values = "cityName")
    public String cityName;
    @DBField(values = "dataId")
    public String dataId;
    @DBField(values = "thumbnailUrl")
    public String thumbnailUrl;
    @DBField(values = "fileUrl")
    public String fileUrl;
    /**
     * Coordinates are kept as strings and default to "0", the same value written when a
     * PictureBeen has no usable position.
     */
    @DBField(values = "lat")
    public String lat = "0";
    @DBField(values = "lon")
    public String lon = "0";
    @DBField(values = "isLocalPic")
    public String isLocalPic;

    /**
     * Each per-kind column defaults to "-1", which is DEFAULT as text. Code in this class only
     * ever sets map to "2" and voice_capture to "7".
     */
    @DBField(values = "love")
    public String love = "-1";
    @DBField(values = "down_load")
    public String down_load = "-1";
    @DBField(values = "map")
    public String map = "-1";
    @DBField(values = "real_photo")
    public String real_photo = "-1";
    @DBField(values = "real_video")
    public String real_video = "-1";

    @DBField(values = "voice_capture")
    public String voice_capture = "-1";

    @DBField(values = "park_photo")
    public String park_photo = "-1";

    @DBField(values = "shock")
    public String shock = "-1";

    @DBField(values = "account")
    public String account = "-1";
    @DBField(values = "type")
    public String type = "-1";
    /**
     * Set to "3" for camera 3 or 4, and to "4" for any other camera number.
     */
    @DBField(values = "pictureType")
    public String pictureType; //判断查询图片类型
    @DBField(values = "camera")
    public String camera = "-1";
    @DBField(values = "time")
    public String time;
    @DBField(values = "downTime")
    public String downTime;
    @DBField(values = "timeStamp")
    public String timeStamp;//时间戳
    @DBField(values = "down_load_url")
    public String down_load_url;
    @DBField(values = "origin_timeStamp")
    public String origin_timeStamp;//源字符串 不转换
    @DBField(values = "front_file")
    public String front_file;//前文件
    @DBField(values = "behind_file")
    public String behind_file;//后文件
    @DBField(values = "riskLevelel")
    public String riskLevelel;//风险等级
    @DBField(values = "provinceName")
    public String provinceName;
    @DBField(values = "district")
    public String district;
    @DBField(values = "address")
    public String address;
    @DBField(values = "location")
    public String location;
    @DBField(values = "mirrorImei")
    public String mirrorImei;
    @DBField(values = "is_online")
    public String is_online;
    @DBField(values = "voice_id")
    public String voice_id; //语音id

    //记录下载张数
    public int loadCount = 0;
    /**
     * Called once per batch, with the counter value at that moment, which is size - 1.
     */
    public interface LoadFinish{void onFinish(int i);}
    /**
     * Must be set through setLoadFinish before the last item of a batch is counted, because
     * onFinish is called on it without a null check.
     */
    public LoadFinish loadFinish;


    public String description;

    /**
     * Creates an empty row holding the field defaults; the address callback starts from one of
     * these.
     */
    public PictureInfo() {

    }

    //网络图片
    public PictureInfo(PictureBeen pictureBeen, Context context) {
        this.cityName = pictureBeen.getCity();
        this.dataId = "" + pictureBeen.getTask_id();
        this.thumbnailUrl = pictureBeen.getUrl_thumb();
        this.fileUrl = pictureBeen.getUrl();
        this.account = PhoneUtils.getPhoneNum();
        // For example, camera 4 gives pictureType "3" and camera 1 gives "4". This constructor
        // does not store the camera number itself, so camera stays "-1".
        switch (pictureBeen.getCamera()) {
            case 3:
                this.pictureType = "3";
                break;
            case 4:
                this.pictureType = "3";
                break;
            default:
                this.pictureType = "4";
        }
        //添加地图坐标
        if (pictureBeen.getPos() != null && pictureBeen.getPos().size() == 2) {
            this.lat = "" + String.valueOf(pictureBeen.getPos().get(1));
            this.lon = "" + String.valueOf(pictureBeen.getPos().get(0));
            if (Double.parseDouble(lat) != 0 && Double.parseDouble(lon) != 0) {
                this.map = "2";
            }
        } else {
            if (!TextUtils.isEmpty(pictureBeen.lat) && !TextUtils.isEmpty(pictureBeen.lon)) {
                this.lat = pictureBeen.lat;
                this.lon = pictureBeen.lon;
                if (Double.parseDouble(lat) != 0 && Double.parseDouble(lon) != 0) {
                    this.map = "2";
                }
            } else {
                // With no usable position, both coordinates stay "0" and map stays "-1".
                this.lat = "0";
                this.lon = "0";
            }
        }

        this.isLocalPic = NET_PIC;
        // The same create_time string is parsed to milliseconds twice: once to format time and
        // once to store timeStamp as a decimal string. origin_timeStamp keeps the unparsed text.
        this.time = TimeUtils.formatChineseDate(TimeUtils.parseIsoTimeToMillis(pictureBeen.getCreate_time()));
        LogUtils.log("==time=="+time);
        this.timeStamp = ""+TimeUtils.parseIsoTimeToMillis(pictureBeen.getCreate_time());
        this.down_load_url = "";
        this.origin_timeStamp = pictureBeen.getCreate_time();

    }
    //获取地址后存入数据库
    public void insert(PictureBeen pictureBeen, int size, Context context) {
        //初始化dao
        PictureDao dao = BaseDaoFactory.getInstance().createDao(PictureDao.class, PictureInfo.class);
        //添加地图坐标
        String lat="";
        String lon="";
        // These local coordinates feed only the address lookup; the stored row repeats the same
        // choice inside the callback.
        if (pictureBeen.getPos() != null && pictureBeen.getPos().size() == 2) {
            lat = "" + String.valueOf(pictureBeen.getPos().get(1));
            lon = "" + String.valueOf(pictureBeen.getPos().get(0));
        } else {
            if (!TextUtils.isEmpty(pictureBeen.lat) && !TextUtils.isEmpty(pictureBeen.lon)) {
                lat = pictureBeen.lat;
                lon = pictureBeen.lon;
            } else {
                lat = "0";
                lon = "0";
            }
        }
        LogUtils.log("==001=lat="+lat);
        LogUtils.log("==001=lon="+lon);
        //获取地址
        AdressUtil adressUtil = new AdressUtil();
        // The row is built and stored in the callback registered next, not here, so nothing is
        // written if AdressUtil never calls onAddress.
        adressUtil.requestAddress(Double.parseDouble(lat), Double.parseDouble(lon), context);

        adressUtil.setGpsOnclick(new AdressUtil.GpsOnclick() {
            @Override
            public void onAddress(String address) {
                // Each callback builds its row in a fresh PictureInfo, while loadCount and
                // loadFinish stay on the outer instance.
                PictureInfo pictureInfo = new PictureInfo();
                pictureInfo.cityName = pictureBeen.getCity();
                pictureInfo.dataId = "" + pictureBeen.getTask_id();
                pictureInfo.thumbnailUrl = pictureBeen.getUrl_thumb();
                pictureInfo.fileUrl = pictureBeen.getUrl();
                pictureInfo.account = PhoneUtils.getPhoneNum();
                LogUtils.log("==001=01=");
                switch (pictureBeen.getCamera()) {
                    case 3:
                        pictureInfo.pictureType = "3";
                        break;
                    case 4:
                        pictureInfo.pictureType = "3";
                        break;
                    default:
                        pictureInfo.pictureType = "4";
                }
                LogUtils.log("==001=02=");
                //添加地图坐标
                if (pictureBeen.getPos() != null && pictureBeen.getPos().size() == 2) {
                    pictureInfo.lat = "" + String.valueOf(pictureBeen.getPos().get(1));
                    pictureInfo.lon = "" + String.valueOf(pictureBeen.getPos().get(0));
                    if (Double.parseDouble(pictureInfo.lat) != 0 && Double.parseDouble(pictureInfo.lon) != 0) {
                        pictureInfo.map = "2";
                    }
                } else {
                    if (!TextUtils.isEmpty(pictureBeen.lat) && !TextUtils.isEmpty(pictureBeen.lon)) {
                        pictureInfo.lat = pictureBeen.lat;
                        pictureInfo.lon = pictureBeen.lon;
                        if (Double.parseDouble(pictureInfo.lat) != 0 && Double.parseDouble(pictureInfo.lon) != 0) {
                            pictureInfo.map = "2";
                        }
                    } else {
                        pictureInfo.lat = "0";
                        pictureInfo.lon = "0";
                    }
                }
                LogUtils.log("==001=03=");
                pictureInfo.isLocalPic = NET_PIC;
                pictureInfo.time =TimeUtils.formatChineseDate(TimeUtils.parseIsoTimeToMillis(pictureBeen.getCreate_time()));
                LogUtils.log("==time=="+pictureInfo.time);

                pictureInfo.timeStamp = ""+TimeUtils.parseIsoTimeToMillis(pictureBeen.getCreate_time());
                pictureInfo.down_load_url = "";
                pictureInfo.origin_timeStamp = pictureBeen.getCreate_time();


                //7表示语音采集
                pictureInfo.voice_capture="7";
                pictureInfo.address = address;//位置更新
                // Unlike the constructor, this path stores the camera number as text and the
                // record's _id as voice_id.
                pictureInfo.camera=""+pictureBeen.getCamera();
                pictureInfo.voice_id=pictureBeen.get_id();


                //去重后存储数据库
                if(!dao.hasVoiceCaptureById(""+pictureBeen.getTask_id())) {
                    dao.insert(pictureInfo);
                }
                LogUtils.log("==loadFinish=i="+loadCount);
                // The check runs before the increment. With size 3, the callbacks see loadCount 0,
                // 1 and 2, and the third calls onFinish(2), leaving loadCount at 3. With size 0
                // the check needs -1 and never passes, and callbacks beyond size never fire it
                // again.
                if(loadCount ==size - 1){
                    loadFinish.onFinish(loadCount);
                }
                loadCount++;
            }
        });

    }

    /**
     * Counts one item of the batch with no lookup or database write, using the same check and
     * counter as the address callback, so both methods can count toward one size.
     */
    public void insert(int size) {
        if(loadCount ==size - 1){
            loadFinish.onFinish(loadCount);
        }
        loadCount++;
    }

    //完成下载回调
    public void setLoadFinish(LoadFinish loadFinish) {
        this.loadFinish = loadFinish;
    }

    /**
     * Leaves out account, type, camera, downTime, shock, location and voice_id. It includes
     * isSelected and description, which have no column.
     */
    @Override
    public String toString() {
        return "PictureInfo{" +
                "isLocalPic='" + isLocalPic + '\'' +
                ", dataId='" + dataId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", time='" + time + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", address='" + address + '\'' +
                ", front_file='" + front_file + '\'' +
                ", behind_file='" + behind_file + '\'' +
                ", riskLevelel='" + riskLevelel + '\'' +
                ", mirrorImei='" + mirrorImei + '\'' +
                ", is_online='" + is_online + '\'' +
                ", pictureType='" + pictureType + '\'' +
                ", love='" + love + '\'' +
                ", down_load='" + down_load + '\'' +
                ", map='" + map + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", district='" + district + '\'' +
                ", down_load_url='" + down_load_url + '\'' +
                ", origin_timeStamp='" + origin_timeStamp + '\'' +
                ", real_photo='" + real_photo + '\'' +
                ", real_video='" + real_video + '\'' +
                ", voice_capture='" + voice_capture + '\'' +
                ", park_photo='" + park_photo + '\'' +
                ", isSelected=" + isSelected +
                ", description='" + description + '\'' +
                '}';
    }
}
