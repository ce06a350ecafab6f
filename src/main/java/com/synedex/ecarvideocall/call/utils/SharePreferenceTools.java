/*
 * Wraps PreferenceUtils so the rest of the app reads and writes a fixed set of named preference
 * entries through typed setters and getters. Each accessor except saveRegisterInfo is bound to one
 * SharePreferenceConstant key. Every call goes through the application context captured at
 * construction, so separate instances all see the same stored values. When nothing is stored,
 * getters return empty text for strings, 0 for most numbers, -1 for the current trip id and false
 * for the first-launch flag. saveRegisterInfo spreads one registration bean across several of the
 * single-key setters.
 */
package com.synedex.ecarvideocall.call.utils;

import android.content.Context;

import com.synedex.ecarvideocall.call.data.local.bean.register.NewRegisterInfoBean2;

public class SharePreferenceTools {

    /**
     * Always the application context, which every accessor passes to PreferenceUtils.
     */
    private Context context;


    public SharePreferenceTools(Context context) {
        // Converting to the application context keeps this helper from holding on to a short-lived
        // Activity or Service that was passed in, so the helper may outlive its caller.
        this.context = context.getApplicationContext();
    }

    public void setSaveReturnAppKey(String apkKey) {
        // Written under SP_KEY_RETURN_APPKEY, a separate entry from the SP_KEY_APPKEY value that
        // getSaveAppkey reads.
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_RETURN_APPKEY, apkKey);
    }

    public void setSaveToken(String token) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_TOKEN, token);
    }

    public void setSaveTerminalId(String terminalId) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_TERMINALID, terminalId);
    }


    public void setSaveMobile(String mobile) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_MOBILE, mobile);
    }

    public void setSaveCID(String cid) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_CID, cid);
    }

    public void setSavePlatfromTerinalId(String platfromTerinalId) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_PALTFORMS_TERMINALID, platfromTerinalId);
    }

    public void setSaveDeviceMobile(String DeviceMobile) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_DEVICEMOBLIE, DeviceMobile);
    }

    public void setSaveICCID(String ICCID) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_ICCID, ICCID);
    }

    public void setSaveDeviceId(String DeviceId) {
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_DEVICEID, DeviceId);
    }


    public void setBootAnimalVC(String BootAnimalVC){
        PreferenceUtils.setPrefString(context,SharePreferenceConstant.SP_KEY_BOOTANIMAL_VC,BootAnimalVC);
    }
    public void setWaitAnimalVC(String WaitAnimalVC){
        PreferenceUtils.setPrefString(context,SharePreferenceConstant.SP_KEY_WAITANIMAL_VC,WaitAnimalVC);
    }

    public void setParam(String parame){
        // Stored under PUSH_FILE_PATH; getParam returns empty text until this has been called.
        PreferenceUtils.setPrefString(context,SharePreferenceConstant.PUSH_FILE_PATH,parame);
    }
    public String getParam(){
        return PreferenceUtils.getPrefString(context,SharePreferenceConstant.PUSH_FILE_PATH,"");
    }


    public String getWaitAnimalVC(){
        return PreferenceUtils.getPrefString(context,SharePreferenceConstant.SP_KEY_WAITANIMAL_VC,"");
    }

    public String getBootAnimalVC(){
        return PreferenceUtils.getPrefString(context,SharePreferenceConstant.SP_KEY_BOOTANIMAL_VC,"");
    }

    public String getSaveAppkey() {
        // Reads SP_KEY_APPKEY, not the return app key written by setSaveReturnAppKey; returns
        // empty text when unset.
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_APPKEY, "");
    }

    public String getSaveReturnAppKey() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_RETURN_APPKEY, "");
    }

    public String getSaveTerminalid() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_TERMINALID, "");
    }

    public String getSaveToken() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_TOKEN, "");
    }

    public String getSaveCID() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_CID, "");
    }


    public String getSaveMobile() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_MOBILE, "");
    }

    public String getSaveICCID() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_ICCID, "");
    }

    public String getSaveDeviceID() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_DEVICEID, "");
    }

    public String getSaveDeviceMoblie() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_DEVICEMOBLIE, "");
    }

    public String getSavePlatfromTerinalId() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_PALTFORMS_TERMINALID, "");
    }


    public int getSaveStoreDemo() {
        // Returns 0 when nothing has been stored.
        return PreferenceUtils.getPrefInt(context, SharePreferenceConstant.SP_KEY_STORE_DEMO, 0);
    }

    public void setSaveStoreDemo(int storeDemo) {
        PreferenceUtils.setPrefInt(context, SharePreferenceConstant.SP_KEY_STORE_DEMO, storeDemo);
    }

    public String getSaveMenuData() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_MENU_DATA, "");
    }
    public void setSaveMenuData(String json) {
        // The JSON is kept as raw text; nothing here parses or validates it.
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_MENU_DATA, json);
    }

    //======================================Trip===============================================//

    //设置历史行程数据
    public void setSaveHistrTripData(String json) {
        // Trip history is also raw JSON text, returned unchanged by the getter or as empty text
        // when unset.
        PreferenceUtils.setPrefString(context, SharePreferenceConstant.SP_KEY_HISTR_TRIP, json);
    }
    // 获取历史行程数据
    public String getSaveHistrTripData() {
        return PreferenceUtils.getPrefString(context, SharePreferenceConstant.SP_KEY_HISTR_TRIP, "");
    }

    // 设置WiFi热点记录时间
    public void setSaveWiFiApRecordTime(long startTime) {
        PreferenceUtils.setSettingLong(context, SharePreferenceConstant.WIFIAP_RECORD_TIME, startTime);
    }
    // 获取WiFi热点记录时间
    public long getSaveWiFiApRecordTime() {
        // Returns 0 when no time has been recorded.
        return PreferenceUtils.getPrefLong(context, SharePreferenceConstant.WIFIAP_RECORD_TIME, 0);
    }

    //设置当前的行程
    public void setTripCurrentTripId(int number) {
        PreferenceUtils.setPrefInt(context, SharePreferenceConstant.SP_KEY_TRIP_CURRENTID, number);
    }
    //获取当前行程
    public int getTripCurrentTripId() {
        // -1 is what comes back before any trip id is saved, which separates an unset trip from
        // trip id 0.
        return PreferenceUtils.getPrefInt(context, SharePreferenceConstant.SP_KEY_TRIP_CURRENTID, -1);
    }

    // 保存ACC on 的次数
    public void saveACCONTimes(int accOn) {
        // Adds the argument to the stored count instead of overwriting it. For example, a stored 3
        // plus saveACCONTimes(1) stores 4, and a first call with 1 stores 1 because the default is
        // 0. A negative argument lowers the count.
        int times = getACCONTimes();
        times += accOn;
        PreferenceUtils.setPrefInt(context, SharePreferenceConstant.SP_KEY_ACC_ON, times);
    }
    // 获取ACC on 的次数
    public int getACCONTimes() {
        return PreferenceUtils.getPrefInt(context, SharePreferenceConstant.SP_KEY_ACC_ON, 0);
    }

    //===========用户和应用===================//
    public void isFristlyStuptInToApp(boolean isFristlyStuptInToApp) {
        // Stores the first-launch flag; getIsFristlyStuptInToApp returns false until something has
        // been stored here.
        PreferenceUtils.setPrefBoolean(context, SharePreferenceConstant.SP_IS_FRISTLY_INTO_APP, isFristlyStuptInToApp);
    }

    public boolean getIsFristlyStuptInToApp() {
        return PreferenceUtils.getPrefBoolean(context, SharePreferenceConstant.SP_IS_FRISTLY_INTO_APP, false);
    }


    /**
     * 保存基础信息
     */
    public void saveRegisterInfo(NewRegisterInfoBean2 registerInfoBean) {
        // Each field goes through its own single-key setter, so this is several separate
        // PreferenceUtils writes made in the order listed.
        setSaveMobile(registerInfoBean.getMobile());
        setSaveDeviceMobile(registerInfoBean.getDeviceMobile());
        // Concatenating with "" turns the cid into text, so 42 is stored as "42".
        setSaveCID("" + registerInfoBean.getCid());
        // The IMEI is read once and stored under both the device-id and ICCID keys. It is empty if
        // the telephony read threw.
        String deviceId = SystemTools.getDeviceImeiNumber(context);
        setSaveDeviceId(deviceId);
        setSaveICCID(deviceId);
        setSaveTerminalId(registerInfoBean.getTerminalid());
        setSaveToken(registerInfoBean.getToken());
        setSaveReturnAppKey(registerInfoBean.getAppKey());
        setSavePlatfromTerinalId(registerInfoBean.getPlatformsTerminalId());
    }


}
