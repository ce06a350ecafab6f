/*
 * Holds one set of device setting and status values as a plain serializable value object: many int
 * values, several strings and two booleans. Nothing in it computes or validates anything. Every
 * setter stores its argument unchanged, and every getter returns the stored field. The first block
 * of fields is public, so callers can read and write them directly or through the accessors with
 * the same effect. Fields from support_rear_camera onward are private and reachable only through
 * accessors. toString prints every field in one line for logging.
 */
package com.xj.common_lib.widget.bean;

import java.io.Serializable;

/**
 * Every field is an int, a String or a boolean, so default Java serialization writes the whole
 * object without needing any other Serializable type. No serialVersionUID is declared, so the
 * runtime derives one from the class's members. Adding, removing or retyping a member changes that
 * id, and copies serialized before the change no longer deserialize.
 */
public class Q33Info implements Serializable{
    /**
     * Public int fields start at 0 until something assigns them, so a value that was never
     * received reads the same as a real 0. A direct field write and the matching setter are
     * interchangeable, since the setters add no logic.
     */
    public int record_quality;
    public int record_duration;
    public int photo_quality;
    public int mute;
    public int rear_view_mirror;
    public int language;
    public int frontcar_crash_sensitivity;
    public int watermark;
    public int record_switch;
    /**
     * String fields start as null rather than empty. Callers that compare or parse them must
     * handle null, and toString prints it as 'null'.
     */
    public String firmware_version;
    /**
     * curRecordTime is camel case among snake-case neighbours, and its getter, setter and toString
     * label all use that same spelling.
     */
    public int curRecordTime;
    /**
     * otaVersion and firmware_version are separate strings; nothing here compares them or keeps
     * them in step.
     */
    public String otaVersion;
    public String wifiPsd;
    /**
     * The two capacity ints are stored independently; nothing here keeps the remaining value at or
     * below the total.
     */
    public int tf_remain_capacity;
    public int tf_total_capacity;

    /**
     * A second block of public ints follows the same pattern as the first: default 0, no range
     * check, and writable directly or through the setters below.
     */
    public int pack_monitor_on_off;
    public int pack_monitor_sensitivity;
    public int lapse_record_on_off;
    public int edog_on_off;
    /**
     * The three edog values are separate ints, and setting one never changes the others. The name
     * edog_mute_spreed is spelled the same in its getter, setter and toString label, so a rename
     * must touch all of them.
     */
    public int edog_mute_spreed;
    public int edog_over_speed;
    public int edog_offset_speed;
    public int cloud_record_on_off;
    public int cloud_record_option;
    public int sound_value;
    public int brightness_value;
    public int device_reset;
    public int sim_on_off;
    /**
     * sim_iccid and imei_num are strings, so any leading zeros or long values are kept exactly as
     * set, with no numeric parsing.
     */
    public String sim_iccid;
    public int sim_signal_intensity;
    public int sim_operator;
    public int network_preference;
    public int network_signal_type;
    public int storage_format;
    public String imei_num;
    public int device_mode;
    public int device_function;
    /**
     * set_wifi_password is an int kept apart from the wifiPsd string; storing one does not update
     * the other.
     */
    public int set_wifi_password;
    /**
     * SN_num is public and also has getSN_num and setSN_num, whose names keep the field's
     * capitals.
     */
    public String SN_num;

    /**
     * From here on the fields are private, so outside code reaches them only through the
     * accessors. They are still written by serialization and listed by toString.
     */
    private int support_rear_camera ;
    /**
     * mnc and mcc are ints, so a value given as 01 is stored and printed as 1. Only the number
     * survives, not its text form.
     */
    private int mnc;
    private int mcc;

    /**
     * This getter can read support_quanjing_camera even though the field is declared further down,
     * because Java only restricts forward references in initializers, not in method bodies.
     */
    public int getSupport_quanjing_camera() {
        return support_quanjing_camera;
    }

    public void setSupport_quanjing_camera(int support_quanjing_camera) {
        this.support_quanjing_camera = support_quanjing_camera;
    }

    private int support_quanjing_camera;
    private String apn;
    private String ecm_massstrage;

    public String getQuanjing_camera_mould() {
        return quanjing_camera_mould;
    }

    public void setQuanjing_camera_mould(String quanjing_camera_mould) {
        this.quanjing_camera_mould = quanjing_camera_mould;
    }

    /**
     * quanjing_camera_mould is the only String among the quanjing values; it is returned exactly
     * as set and is null by default.
     */
    private String  quanjing_camera_mould;
    private int quanjing_device_mode;

    public int getQuanjing_device_mode() {
        return quanjing_device_mode;
    }

    public void setQuanjing_device_mode(int quanjing_device_mode) {
        this.quanjing_device_mode = quanjing_device_mode;
    }


    public String getEcm_massstrage() {
        return ecm_massstrage;
    }

    public void setEcm_massstrage(String ecm_massstrage) {
        this.ecm_massstrage = ecm_massstrage;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }



    public int getSupport_rear_camera() {
        return support_rear_camera;
    }

    public void setSupport_rear_camera(int support_rear_camera) {
        this.support_rear_camera = support_rear_camera;
    }

    public String getSN_num() {
        return SN_num;
    }

    public void setSN_num(String SN_num) {
        this.SN_num = SN_num;
    }

    public int getSet_wifi_password() {
        return set_wifi_password;
    }

    public void setSet_wifi_password(int set_wifi_password) {
        this.set_wifi_password = set_wifi_password;
    }

    public int getDevice_function() {
        return device_function;
    }

    public void setDevice_function(int device_function) {
        this.device_function = device_function;
    }

    public int getRecord_quality() {
        return record_quality;
    }

    /**
     * Like every setter in this class, this one stores the argument with no range check, so -1 or
     * 99 is kept and returned by the getter unchanged.
     */
    public void setRecord_quality(int record_quality) {
        this.record_quality = record_quality;
    }

    public int getRecord_duration() {
        return record_duration;
    }

    public void setRecord_duration(int record_duration) {
        this.record_duration = record_duration;
    }

    public int getPhoto_quality() {
        return photo_quality;
    }

    public void setPhoto_quality(int photo_quality) {
        this.photo_quality = photo_quality;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getRear_view_mirror() {
        return rear_view_mirror;
    }

    public void setRear_view_mirror(int rear_view_mirror) {
        this.rear_view_mirror = rear_view_mirror;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getFrontcar_crash_sensitivity() {
        return frontcar_crash_sensitivity;
    }

    public void setFrontcar_crash_sensitivity(int frontcar_crash_sensitivity) {
        this.frontcar_crash_sensitivity = frontcar_crash_sensitivity;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    public int getRecord_switch() {
        return record_switch;
    }

    public void setRecord_switch(int record_switch) {
        this.record_switch = record_switch;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public int getCurRecordTime() {
        return curRecordTime;
    }

    public void setCurRecordTime(int curRecordTime) {
        this.curRecordTime = curRecordTime;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public void setOtaVersion(String otaVersion) {
        this.otaVersion = otaVersion;
    }

    public String getWifiPsd() {
        return wifiPsd;
    }

    public void setWifiPsd(String wifiPsd) {
        this.wifiPsd = wifiPsd;
    }

    public int getTf_remain_capacity() {
        return tf_remain_capacity;
    }

    public void setTf_remain_capacity(int tf_remain_capacity) {
        this.tf_remain_capacity = tf_remain_capacity;
    }

    public int getTf_total_capacity() {
        return tf_total_capacity;
    }

    public void setTf_total_capacity(int tf_total_capacity) {
        this.tf_total_capacity = tf_total_capacity;
    }

    public int getPack_monitor_on_off() {
        return pack_monitor_on_off;
    }

    public void setPack_monitor_on_off(int pack_monitor_on_off) {
        this.pack_monitor_on_off = pack_monitor_on_off;
    }

    public int getPack_monitor_sensitivity() {
        return pack_monitor_sensitivity;
    }

    public void setPack_monitor_sensitivity(int pack_monitor_sensitivity) {
        this.pack_monitor_sensitivity = pack_monitor_sensitivity;
    }

    public int getLapse_record_on_off() {
        return lapse_record_on_off;
    }

    public void setLapse_record_on_off(int lapse_record_on_off) {
        this.lapse_record_on_off = lapse_record_on_off;
    }

    public int getEdog_on_off() {
        return edog_on_off;
    }

    public void setEdog_on_off(int edog_on_off) {
        this.edog_on_off = edog_on_off;
    }

    public int getEdog_mute_spreed() {
        return edog_mute_spreed;
    }

    public void setEdog_mute_spreed(int edog_mute_spreed) {
        this.edog_mute_spreed = edog_mute_spreed;
    }

    public int getEdog_over_speed() {
        return edog_over_speed;
    }

    public void setEdog_over_speed(int edog_over_speed) {
        this.edog_over_speed = edog_over_speed;
    }

    public int getEdog_offset_speed() {
        return edog_offset_speed;
    }

    public void setEdog_offset_speed(int edog_offset_speed) {
        this.edog_offset_speed = edog_offset_speed;
    }

    public int getCloud_record_on_off() {
        return cloud_record_on_off;
    }

    public void setCloud_record_on_off(int cloud_record_on_off) {
        this.cloud_record_on_off = cloud_record_on_off;
    }

    public int getCloud_record_option() {
        return cloud_record_option;
    }

    public void setCloud_record_option(int cloud_record_option) {
        this.cloud_record_option = cloud_record_option;
    }

    public int getSound_value() {
        return sound_value;
    }

    public void setSound_value(int sound_value) {
        this.sound_value = sound_value;
    }

    public int getBrightness_value() {
        return brightness_value;
    }

    public void setBrightness_value(int brightness_value) {
        this.brightness_value = brightness_value;
    }

    public int getDevice_reset() {
        return device_reset;
    }

    public void setDevice_reset(int device_reset) {
        this.device_reset = device_reset;
    }

    public int getSim_on_off() {
        return sim_on_off;
    }

    public void setSim_on_off(int sim_on_off) {
        this.sim_on_off = sim_on_off;
    }

    public String getSim_iccid() {
        return sim_iccid;
    }

    public void setSim_iccid(String sim_iccid) {
        this.sim_iccid = sim_iccid;
    }

    public int getSim_signal_intensity() {
        return sim_signal_intensity;
    }

    public void setSim_signal_intensity(int sim_signal_intensity) {
        this.sim_signal_intensity = sim_signal_intensity;
    }

    public int getSim_operator() {
        return sim_operator;
    }

    public void setSim_operator(int sim_operator) {
        this.sim_operator = sim_operator;
    }

    public int getNetwork_preference() {
        return network_preference;
    }

    public void setNetwork_preference(int network_preference) {
        this.network_preference = network_preference;
    }

    public int getNetwork_signal_type() {
        return network_signal_type;
    }

    public void setNetwork_signal_type(int network_signal_type) {
        this.network_signal_type = network_signal_type;
    }

    public int getStorage_format() {
        return storage_format;
    }

    public void setStorage_format(int storage_format) {
        this.storage_format = storage_format;
    }

    public String getImei_num() {
        return imei_num;
    }

    public void setImei_num(String imei_num) {
        this.imei_num = imei_num;
    }

    public int getDevice_mode() {
        return device_mode;
    }

    public void setDevice_mode(int device_mode) {
        this.device_mode = device_mode;
    }

    /**
     * The field is named isQuality, but its accessors isQuality() and setQuality() follow the
     * JavaBeans form for a boolean property called quality. Tools that map by field name therefore
     * see isQuality, while tools that map by accessor see quality. The explicit false matches the
     * boolean default.
     */
    private boolean isQuality = false;
    /**
     * There are three availquality slots and three quality slots, numbered 0 to 2, kept as six
     * separate strings rather than arrays. Each starts null, and nothing checks that the two
     * groups are filled to the same count.
     */
    private String availquality0;
    private String availquality1;
    private String availquality2;
    private String quality0;
    private String quality1;
    private String quality2;

    public boolean isQuality() { return isQuality; }
    public void setQuality(boolean quality) { isQuality = quality; }
    public String getAvailquality0() { return availquality0; }
    public void setAvailquality0(String availquality0) { this.availquality0 = availquality0; }
    public String getAvailquality1() { return availquality1; }
    public void setAvailquality1(String availquality1) { this.availquality1 = availquality1; }
    public String getAvailquality2() { return availquality2; }
    public void setAvailquality2(String availquality2) { this.availquality2 = availquality2; }
    public String getQuality0() { return quality0; }
    public void setQuality0(String quality0) { this.quality0 = quality0; }
    public String getQuality1() { return quality1; }
    public void setQuality1(String quality1) { this.quality1 = quality1; }
    public String getQuality2() { return quality2; }
    public void setQuality2(String quality2) { this.quality2 = quality2; }



    /**
     * These ints start at 0 like the others but are private. Code that uses direct field access
     * for the public block must switch to the getters and setters here.
     */
    private int support_fm;
    private int fm_on_off;
    private int fm_tunetoch;
    private int support_add_lock_video;
    private int support_buguangdeng;

    public int getSupport_fm() {
        return support_fm;
    }

    public void setSupport_fm(int support_fm) {
        this.support_fm = support_fm;
    }

    public int getFm_on_off() {
        return fm_on_off;
    }

    public void setFm_on_off(int fm_on_off) {
        this.fm_on_off = fm_on_off;
    }

    public int getFm_tunetoch() {
        return fm_tunetoch;
    }

    public void setFm_tunetoch(int fm_tunetoch) {
        this.fm_tunetoch = fm_tunetoch;
    }

    public int getSupport_add_lock_video() {
        return support_add_lock_video;
    }

    public void setSupport_add_lock_video(int support_add_lock_video) {
        this.support_add_lock_video = support_add_lock_video;
    }

    public int getSupport_buguangdeng() {
        return support_buguangdeng;
    }

    public void setSupport_buguangdeng(int support_buguangdeng) {
        this.support_buguangdeng = support_buguangdeng;
    }


    /**
     * supportFrontcar is a boolean, unlike the int support_ values, so its getter is
     * isSupportFrontcar and it defaults to false.
     */
    private boolean supportFrontcar;

    public boolean isSupportFrontcar() {
        return supportFrontcar;
    }

    public void setSupportFrontcar(boolean supportFrontcar) {
        this.supportFrontcar = supportFrontcar;
    }

    /**
     * frontcar_crash_sensitivity_ex is a separate field from the public
     * frontcar_crash_sensitivity. Setting one leaves the other unchanged, so a reader must use the
     * one that was written.
     */
    private int frontcar_crash_sensitivity_ex;

    public int getFrontcar_crash_sensitivity_ex() {
        return frontcar_crash_sensitivity_ex;
    }

    public void setFrontcar_crash_sensitivity_ex(int frontcar_crash_sensitivity_ex) {
        this.frontcar_crash_sensitivity_ex = frontcar_crash_sensitivity_ex;
    }
    /**
     * support_parkmonitor_time and support_parkmonitor_fps are independent ints that default to 0
     * and are stored and returned as given.
     */
    private int support_parkmonitor_time ;

    public int getSupport_parkmonitor_time() {
        return support_parkmonitor_time;
    }

    public void setSupport_parkmonitor_time(int support_parkmonitor_time) {
        this.support_parkmonitor_time = support_parkmonitor_time;
    }
    private int support_parkmonitor_fps ;
    public int getSupport_parkmonitor_fps() {
        return support_parkmonitor_fps;
    }

    public void setSupport_parkmonitor_fps(int support_parkmonitor_fps) {
        this.support_parkmonitor_fps = support_parkmonitor_fps;
    }


    private int support_scqj;

    public int getSupport_scqj() {
        return support_scqj;
    }

    public void setSupport_scqj(int support_scqj) {
        this.support_scqj = support_scqj;
    }


    private int fill_sound_state;

    public int getFill_sound_state() {
        return fill_sound_state;
    }

    public void setFill_sound_state(int fill_sound_state) {
        this.fill_sound_state = fill_sound_state;
    }

    /**
     * Builds one long line naming every field, public and private, roughly in declaration order.
     * String values are wrapped in single quotes, so a null shows as 'null', while ints and
     * booleans appear bare.
     */
    @Override
    public String toString() {
        // For a fresh object with only record_quality set to 2, the text starts
        // Q33Info{record_quality=2, record_duration=0, and later shows firmware_version='null',
        // ending with fill_sound_state=0}.
        return "Q33Info{" +
                "record_quality=" + record_quality +
                ", record_duration=" + record_duration +
                ", photo_quality=" + photo_quality +
                ", mute=" + mute +
                ", rear_view_mirror=" + rear_view_mirror +
                ", language=" + language +
                ", frontcar_crash_sensitivity=" + frontcar_crash_sensitivity +
                ", watermark=" + watermark +
                ", record_switch=" + record_switch +
                ", firmware_version='" + firmware_version + '\'' +
                ", curRecordTime=" + curRecordTime +
                ", otaVersion='" + otaVersion + '\'' +
                ", wifiPsd='" + wifiPsd + '\'' +
                ", tf_remain_capacity=" + tf_remain_capacity +
                ", tf_total_capacity=" + tf_total_capacity +
                ", pack_monitor_on_off=" + pack_monitor_on_off +
                ", pack_monitor_sensitivity=" + pack_monitor_sensitivity +
                ", lapse_record_on_off=" + lapse_record_on_off +
                ", edog_on_off=" + edog_on_off +
                ", edog_mute_spreed=" + edog_mute_spreed +
                ", edog_over_speed=" + edog_over_speed +
                ", edog_offset_speed=" + edog_offset_speed +
                ", cloud_record_on_off=" + cloud_record_on_off +
                ", cloud_record_option=" + cloud_record_option +
                ", sound_value=" + sound_value +
                ", brightness_value=" + brightness_value +
                ", device_reset=" + device_reset +
                ", sim_on_off=" + sim_on_off +
                ", sim_iccid='" + sim_iccid + '\'' +
                ", sim_signal_intensity=" + sim_signal_intensity +
                ", sim_operator=" + sim_operator +
                ", network_preference=" + network_preference +
                ", network_signal_type=" + network_signal_type +
                ", storage_format=" + storage_format +
                ", imei_num='" + imei_num + '\'' +
                ", device_mode=" + device_mode +
                ", device_function=" + device_function +
                ", set_wifi_password=" + set_wifi_password +
                ", SN_num='" + SN_num + '\'' +
                ", support_rear_camera=" + support_rear_camera +
                ", mnc=" + mnc +
                ", mcc=" + mcc +
                ", apn='" + apn + '\'' +
                ", ecm_massstrage='" + ecm_massstrage + '\'' +
                ", support_quanjing_camera=" + support_quanjing_camera +
                ", quanjing_camera_mould='" + quanjing_camera_mould + '\'' +
                ", quanjing_device_mode=" + quanjing_device_mode +
                ", isQuality=" + isQuality +
                ", availquality0='" + availquality0 + '\'' +
                ", availquality1='" + availquality1 + '\'' +
                ", availquality2='" + availquality2 + '\'' +
                ", quality0='" + quality0 + '\'' +
                ", quality1='" + quality1 + '\'' +
                ", quality2='" + quality2 + '\'' +
                ", support_fm=" + support_fm +
                ", fm_on_off=" + fm_on_off +
                ", fm_tunetoch=" + fm_tunetoch +
                ", support_add_lock_video=" + support_add_lock_video +
                ", support_buguangdeng=" + support_buguangdeng +
                ", supportFrontcar=" + supportFrontcar +
                ", frontcar_crash_sensitivity_ex=" + frontcar_crash_sensitivity_ex +
                ", support_parkmonitor_time=" + support_parkmonitor_time +
                ", support_parkmonitor_fps=" + support_parkmonitor_fps +
                ", support_scqj=" + support_scqj +
                ", fill_sound_state=" + fill_sound_state +
                '}';
    }
}
