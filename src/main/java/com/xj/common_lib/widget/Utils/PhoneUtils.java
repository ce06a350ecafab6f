/*
 * Static facade over PreferencesUtils that reads and writes the app's session, bound-camera, car,
 * resolution and TF-card values, each under a fixed string key, through
 * BaseApplication.getAppContext() so that callers need no Context, except for the nick-color pair.
 * Most string getters use getStringOrNull and return null for an absent key, while getNickName and
 * the tf* and *XmlName getters return "" instead; every boolean defaults to false and every long
 * to 0. DeviceFunction and TfIntentBean objects are stored as serialized strings through putObject
 * and getObject. The lower half holds alias methods that forward to the earlier accessors, so two
 * names can reach one key. Timestamp signing and AES-CBC encryption helpers sit alongside.
 */
package com.xj.common_lib.widget.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.amap.mapcore.Convert;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.DeviceFunction;
import com.xj.common_lib.widget.bean.TfIntentBean;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no state of its own: every value lives in the one preferences file named by
 * PreferencesUtils.prefsFileName, so a write made here is seen at once by RecoderUtils and
 * PreferencesUtils readers of the same key.
 */
public class PhoneUtils {
    /**
     * 获取系统时间
     *
     * @return
     */
    public static String getTimeStamp() {
        Date date = new Date();
        // The pattern yields 14 digits, with the four-digit year first and a 24-hour clock, in the
        // device's default time zone. A new formatter is built on each call because
        // SimpleDateFormat instances are not thread-safe and cannot be shared across callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

    public static boolean hasToken() {
        // TextUtils.isEmpty is true for both null and "", so an absent key and a token saved as an
        // empty string both count as no token. isLoggedIn forwards here.
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean hasMirrorImei() {
        // After setDeviceBound(false) writes "" to this key, the key exists but this still returns
        // false.
        return !TextUtils.isEmpty(getMirrorImei());
    }

    public static String getToken() {
        // Null until a token is saved, so a caller that only needs presence should use hasToken
        // instead of a null check.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "token");
    }

    public static void setToken(String token) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "token", token);
    }

    public static String getPhoneNum() {
        // The same "phone_num" key is written by setAccount and read by getMobile and
        // RecoderUtils.getPhoneNum.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "phone_num");
    }

    public static void setPhoneNum(String phoneNum) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "phone_num", phoneNum);
    }

    public static String getMirrorImei() {
        // The "mirrorImei" key is shared with getImei, getDeviceId, setBoundDevice... aliases
        // below and with RecoderUtils' IMEI setters; null when absent.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "mirrorImei");
    }

    public static void setMirrorImei(String mirrorImei) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "mirrorImei", mirrorImei);
    }

    public static void setModel(String model) {
        // "Model" and "recordModel" are separate keys; RecoderUtils.setModel and setRecordModel
        // write these same two keys.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "Model", model);
    }

    public static String getModel() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "Model");
    }

    public static void setRecordModel(String model) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "recordModel", model);
    }

    public static String getRecordModel() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "recordModel");
    }

    public static String getMemberExpire() {
        // Kept as the caller's string; nothing here parses or compares it, and it is null until
        // saved.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "member_expire");
    }


    public static void setMemberExpire(String memberExpire) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "member_expire", memberExpire);
    }


    public static boolean isAgreementAccepted() {
        // Goes through PreferencesUtils.getBoolean, so a user who never answered reads as false.
        // isAgreeProtocol and setAgreeProtocol use the same "agreement" key.
        return PreferencesUtils.getBoolean(BaseApplication.getAppContext(), "agreement");
    }


    public static void setAgreementAccepted( boolean value) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "agreement", value);
    }

    public static String hmacSha1Sign(String timeStamp) {
        // Passes the timestamp string (for example, one from getTimeStamp) and the fixed sign key
        // to HMACSHA1.encrypt. It then turns the bytes from HMACSHA1.encodeBase64 into a String
        // using the platform default charset. Any exception is printed and swallowed, so the
        // result stays null instead of throwing, and callers must check for null.
        // RecoderUtils.hmacSha1Sign has the same body.
        String base64key = null;
        try {
            String signKey = "YOUR_HMAC_SIGN_KEY";
            byte[] key = HMACSHA1.encrypt(timeStamp, signKey);
            base64key = new String(HMACSHA1.encodeBase64(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64key;
    }


    /**
     * 获取水印颜色
     *
     * @param context 上下文
     * @return
     */
    public static String getNickColor(Context context) {
        // Uses the caller's Context rather than the application context; reads "#ffffff" when no
        // color was ever stored.
        return PreferencesUtils.getNickColor(context);
    }

    /**
     * 存储水印颜色
     *
     * @param context 上下文
     * @param nickColor
     * @return
     */
    public static boolean setNickColor(Context context,String nickColor) {
        // Returns the commit result, so false means the color was not written to disk.
        return PreferencesUtils.setNickColor(context,nickColor);
    }

    /**
     * 加密
     *
     * @param content
     *            需要加密的内容
     * @param password
     *            加密密码
     * @return
     */
    public static byte[] encryptAesBytes(String content, String password, byte[] ivBytes) {
        // Every failure is caught below and turned into a null return, whether it is null content
        // or password, an IV that is not 16 bytes long, or a missing cipher. A null result
        // therefore does not say which failure happened.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] data = content.getBytes("utf-8");
            // MD5 always gives 16 bytes, so the key is AES-128 whatever the password length: a
            // one-character password and a 100-character one both give valid keys.
            byte[] pass = md.digest(password.getBytes("utf-8"));

            SecretKeySpec skeySpec = new SecretKeySpec(pass, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // CBC needs an IV of exactly the 16-byte AES block size; any other length makes
            // cipher.init throw.
            IvParameterSpec iv = new IvParameterSpec(ivBytes);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // PKCS5 padding always adds 1 to 16 bytes, so the output is the input rounded up to
            // the next multiple of 16. For example, 20 UTF-8 bytes give 32, and exactly 16 bytes
            // also give 32.
            byte[] encrypted = new byte[cipher.getOutputSize(data.length)];
            // update returns how many bytes it wrote (n). doFinal must start writing at offset n
            // so that the padded last block lands after those bytes instead of overwriting the
            // first block.
            int n = cipher.update(data, 0, data.length, encrypted, 0);
            cipher.doFinal(encrypted, n);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptAesHex(String content, String password, byte[] ivBytes) throws Exception {
        // Uses the same MD5 key derivation, 16-byte IV rule and buffer sizing as encryptAesBytes.
        // Here, though, any exception propagates to the caller instead of becoming null.
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(password.getBytes("UTF-8"));
        SecretKeySpec skeySpec = new SecretKeySpec(digest, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
        byte[] byteContent = content.getBytes("UTF-8");
        byte[] encrypted = new byte[cipher.getOutputSize(byteContent.length)];
        int n = cipher.update(byteContent, 0, byteContent.length, encrypted, 0);
        cipher.doFinal(encrypted, n);

        // The ciphertext is returned as the String that Convert.bytesToHexString builds from the
        // padded bytes.
        return Convert.bytesToHexString(encrypted);
    }

    public static String getCarName() {
        // The car name, brand, model, type, icon and license values below are plain strings under
        // their own keys, each null until first saved; no format is checked on write.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "carname");
    }

    public static void setCarName(String carName) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "carname", carName);
    }

    public static String getCarBrand() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "car_brand");
    }

    public static void setCarBrand(String carBrand) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "car_brand", carBrand);
    }

    public static String getCarModel() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "car_model");
    }

    public static void setCarModel(String carModel) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "car_model", carModel);
    }

    public static String getCarType() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "car_type");
    }

    public static void setCarType(String carType) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "car_type", carType);
    }

    public static String getCarIcon() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "car_icon");
    }

    public static void setCarIcon(String carIcon) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "car_icon", carIcon);
    }

    public static String getNickName() {
        // Unlike its neighbours this reads via PreferencesUtils.getString, so an absent nickname
        // comes back as "" rather than null.
        return PreferencesUtils.getString(BaseApplication.getAppContext(), "nick_name");
    }

    public static void setNickName(String nickName) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "nick_name", nickName);
    }

    public static String getHeadImg() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "head_img");
    }

    public static void setHeadImg(String headImg) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "head_img", headImg);
    }

    public static void setCarLicense(String carLicense) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "car_license", carLicense);
    }

    public static String getCarLicense() {
      return   PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "car_license");
    }

 //设备功能开关
    public static void setDeviceFunction(DeviceFunction deviceFunction) {
        // putObject serializes the object into a Base64 string under "deviceFunction". It throws
        // IllegalArgumentException for null or for an object that cannot be serialized, so null
        // cannot be passed to clear this value.
        PreferencesUtils.putObject(BaseApplication.getAppContext(), "deviceFunction", deviceFunction);
    }

    public static DeviceFunction getDeviceFunction() {
       // Null when nothing was stored or when the stored text could not be deserialized. The cast
       // runs outside getObject's try, so an object of another type under this key throws
       // ClassCastException here.
       return (DeviceFunction) PreferencesUtils.getObject(BaseApplication.getAppContext(), "deviceFunction");
    }

    public static void setLogoUrl(String logoUrl) {
        // The logo and watermark URLs are stored exactly as given and are null until saved.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "logo_url", logoUrl);
    }
    public static String getLogoUrl() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "logo_url");
    }

    public static void setWatermarkUrl(String watermarkUrl) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "watermark_url", watermarkUrl);
    }
    public static String getWatermarkUrl() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "watermark_url");
    }
    //拍摄返回设备名称
    public static void setRecordMirrorImei(String recordMirrorImei) {
        // "recordmirrorImei" is a separate key from "mirrorImei", so changing the recording device
        // leaves the bound IMEI alone. RecoderUtils.setRecordMirrorImei writes the same key.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "recordmirrorImei", recordMirrorImei);
    }
    public static String getRecordMirrorImei() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "recordmirrorImei");
    }

    public static void setTipShown(boolean showTip) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "tip",showTip);
    }

    public static boolean isTipShown() {
        // The "tip" flag reads false until set; it is separate from the "cloudTip" flag further
        // down.
        return PreferencesUtils.getBooleanWithDefault(BaseApplication.getAppContext(), "tip",false);
    }

    public static void setLive4Enabled(boolean enabled) {
        // The live4 and yunCloud switches are independent boolean keys, each false until saved.
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "live4", enabled);
    }

    public static boolean isLive4Enabled() {
        return PreferencesUtils.getBooleanWithDefault(BaseApplication.getAppContext(), "live4", false);
    }

    public static void setYunCloudEnabled(boolean enabled) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "yunCloud", enabled);
    }

    public static boolean isYunCloudEnabled() {
        return PreferencesUtils.getBooleanWithDefault(BaseApplication.getAppContext(), "yunCloud", false);
    }

    //SN
    public static void setSn(String sn) {
        // "sn" is a different key from "mirrorImeiSn": getDeviceSn reads this one and getMirrorSn
        // the other, so saving one does not update the other.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "sn", sn);
    }
    public static String getSn() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "sn");
    }

    //logo
    public static void setLogoChannel(String logoChannel) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "logo_channel", logoChannel);
    }
    public static String getLogoChannel() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "logo_channel");
    }

    /**
     * 获取设备SN号
     *
     * @return
     */
    public static String getMirrorImeiSn() {
        // Shared with RecoderUtils.getMirrorImeiSn and setMirrorImeiSn, and with the getMirrorSn
        // and setMirrorSn aliases below.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "mirrorImeiSn");
    }

    /**
     * 保存设备SN号
     * @param mirrorImeiSn 设备唯一序列号
     */
    public static void setMirrorImeiSn(String mirrorImeiSn) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "mirrorImeiSn", mirrorImeiSn);
    }

    /**
     * 获取前后分辨率
     */
    public static String getFrontResolution() {
        // The three live resolutions (front, behind, all) and the three Record-prefixed ones use
        // six distinct case-sensitive keys, so changing a live resolution leaves the recording one
        // untouched. setFullResolution writes "allResolution" and setRearResolution writes
        // "behindResolution".
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "frontResolution");
    }

    /**
     * 保存前后分辨率
     * @param frontResolution
     */
    public static void setFrontResolution(String frontResolution) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "frontResolution", frontResolution);
    }

    /**
     * 获取前后后分辨率
     */
    public static String getBehindResolution() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "behindResolution");
    }

    /**
     * 保存前后后分辨率
     * @param behindResolution
     */
    public static void setBehindResolution(String behindResolution) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "behindResolution", behindResolution);
    }

    /**
     * 获取左右分辨率
     */
    public static String getAllResolution() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "allResolution");
    }

    /**
     * 保存左右分辨率
     * @param allResolution
     */
    public static void setAllResolution(String allResolution) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "allResolution", allResolution);
    }

    //拍摄设置
    /**
     * 获取前后分辨率
     */
    public static String getRecordFrontResolution() {
        // Keys start with a capital "Record" and differ from the live keys only by that prefix.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "RecordfrontResolution");
    }

    /**
     * 保存前后分辨率
     * @param frontResolution
     */
    public static void setRecordFrontResolution(String frontResolution) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "RecordfrontResolution", frontResolution);
    }

    /**
     * 获取前后后分辨率
     */
    public static String getRecordBehindResolution() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "RecordbehindResolution");
    }

    /**
     * 保存前后后分辨率
     * @param behindResolution
     */
    public static void setRecordBehindResolution(String behindResolution) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "RecordbehindResolution", behindResolution);
    }
    /**
     * 获取左右分辨率
     */
    public static String getRecordAllResolution() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "RecordallResolution");
    }
    /**
     * 保存左右分辨率
     * @param allResolution
     */
    public static void setRecordAllResolution(String allResolution) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "RecordallResolution", allResolution);
    }

    /**
     * 保存车辆里程数
     *
     * @param miles
     */
    public static void setTotalMiles(String miles) {
        // Mileage is kept as the caller's string rather than a number, so no unit or range is
        // applied.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "total_miles", miles);
    }

    public static String getTotalMiles() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "total_miles");
    }


    public static Boolean isVehicleAlarmEnabled() {
        // Declared as Boolean but always filled by autoboxing the primitive result, so it is never
        // null; false when unset.
        return PreferencesUtils.getBooleanWithDefault(BaseApplication.getAppContext(), "vehicleAlarm", false);
    }

    public static void setVehicleAlarmEnabled(boolean  enabled) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "vehicleAlarm", enabled);
    }


    public static Long getTfTime() {
        // Boxed Long, never null, and 0 when no time was saved.
        return PreferencesUtils.getLongWithDefault(BaseApplication.getAppContext(), "tfTime", 0);
    }

    /**
     * 设备倒退的时间
     *
     * @param time
     */
    public static void setTfTime(long time) {
        PreferencesUtils.saveLong(BaseApplication.getAppContext(), "tfTime", time);
    }
    public static String getTfNormal() {
       // Defaults to "" rather than null, unlike the getStringOrNull-based getters above.
       return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "tfNormal", "");
    }

    /**
     * 正常
     *
     * @param tfNormal
     */
    public static void setTfNormal(String tfNormal) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "tfNormal", tfNormal);
    }

    public static String getTfAutoLock() {
        // Like the other TF getters, an absent key reads as "".
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "tfAutoLock", "");
    }

    /**
     * 自动锁
     *
     * @param tfNormal
     */
    public static void setTfAutoLock(String tfNormal) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "tfAutoLock", tfNormal);
    }

    public static String getTfHandLock() {
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "tfHandLock", "");
    }

    /**
     * 手动锁
     *
     * @param handLock
     */
    public static void setTfHandLock(String handLock) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "tfHandLock", handLock);
    }

    public static String getTfPark() {
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "tfPark", "");
    }

    /**
     * 停车
     *
     * @param tfPark
     */
    public static void setTfPark(String tfPark) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "tfPark", tfPark);
    }

    public static void setTfList(TfIntentBean tfList) {
        // "TFlist" and "LiveTFList" are distinct from the four per-category list keys below. All
        // six hold a serialized TfIntentBean and follow the same null and ClassCastException rules
        // as getDeviceFunction.
        PreferencesUtils.putObject(BaseApplication.getAppContext(), "TFlist", tfList);
    }

    public static TfIntentBean getTfList() {
        return (TfIntentBean) PreferencesUtils.getObject(BaseApplication.getAppContext(), "TFlist");
    }

    public static void setLiveTfList(TfIntentBean liveTfList) {
        PreferencesUtils.putObject(BaseApplication.getAppContext(), "LiveTFList", liveTfList);
    }

    public static TfIntentBean getLiveTfList() {
      return   (TfIntentBean) PreferencesUtils.getObject(BaseApplication.getAppContext(), "LiveTFList");
    }

    public static void setNormalList(TfIntentBean tfList) {
        // "normalList" is also written by saveNormalTfBean and read by getVideoList.
        PreferencesUtils.putObject(BaseApplication.getAppContext(), "normalList", tfList);
    }

    public static TfIntentBean getNormalList() {
        return (TfIntentBean) PreferencesUtils.getObject(BaseApplication.getAppContext(), "normalList");
    }

    public static void setHandLockList(TfIntentBean tfList) {
        PreferencesUtils.putObject(BaseApplication.getAppContext(), "handLockList", tfList);
    }

    public static TfIntentBean getHandLockList() {
        return (TfIntentBean) PreferencesUtils.getObject(BaseApplication.getAppContext(), "handLockList");
    }

    public static void setAutoLockList(TfIntentBean tfList) {
        PreferencesUtils.putObject(BaseApplication.getAppContext(), "autoLockList", tfList);
    }

    public static TfIntentBean getAutoLockList() {
        return (TfIntentBean) PreferencesUtils.getObject(BaseApplication.getAppContext(), "autoLockList");
    }

    public static void setParkList(TfIntentBean tfList) {
        PreferencesUtils.putObject(BaseApplication.getAppContext(), "parkList", tfList);
    }

    public static TfIntentBean getParkList() {
        return (TfIntentBean) PreferencesUtils.getObject(BaseApplication.getAppContext(), "parkList");
    }

    // ---- names the callers use for the values above ----

    public static boolean isLoggedIn() {
        // Logged in means only that a non-empty token is stored; no expiry or server check happens
        // here.
        return hasToken();
    }

    public static String getMobile() {
        return getPhoneNum();
    }

    public static void setAccount(String account) {
        // The account is saved as the phone number, so getPhoneNum and getMobile return it.
        setPhoneNum(account);
    }

    public static boolean isAgreeProtocol() {
        return isAgreementAccepted();
    }

    public static void setAgreeProtocol(boolean agree) {
        setAgreementAccepted(agree);
    }

    /** The bound camera's IMEI is the "mirror imei". */
    public static String getImei() {
        // getImei and getDeviceId read the same "mirrorImei" key and so always return the same
        // value.
        return getMirrorImei();
    }

    public static void setImei(String imei) {
        setMirrorImei(imei);
    }

    public static String getDeviceId() {
        return getMirrorImei();
    }

    public static void setBoundDeviceId(String imei) {
        setMirrorImei(imei);
    }

    public static String getMirrorSn() {
        return getMirrorImeiSn();
    }

    public static void setMirrorSn(String sn) {
        setMirrorImeiSn(sn);
    }

    /** Unbinding (false) clears the bound camera; the binding itself is stored with its IMEI. */
    public static void setDeviceBound(boolean bound) {
        // Only false has any effect: it writes "" rather than null, so getMirrorImei then returns
        // "" and hasMirrorImei returns false. Passing true writes nothing, and PreferencesUtils'
        // separate "Q3_bind_status" flag is never touched here.
        if (!bound) {
            setMirrorImei("");
        }
    }

    public static void setBindState(boolean bound) {
        setDeviceBound(bound);
    }

    public static void setUnbound(boolean unbound) {
        // Inverts its argument: setUnbound(true) clears the IMEI, while setUnbound(false) does
        // nothing.
        setDeviceBound(!unbound);
    }

    /** The camera bound before the current one. */
    public static String getLastImei() {
        // The "lastImei" key is also written by setSavedImei and RecoderUtils.setLastMirrorImei;
        // null until saved.
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "lastImei");
    }

    public static void setLastImei(String imei) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "lastImei", imei);
    }

    public static void setSavedImei(String imei) {
        setLastImei(imei);
    }

    public static void setLastSn(String sn) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "lastSn", sn);
    }

    public static void setSavedSn(String sn) {
        setLastSn(sn);
    }

    public static void setWid(String wid) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "wid", wid);
    }

    /** The panorama camera's template: the key the panorama renderer takes for its video type. */
    public static void setCameraTemplate(String cameraTemplate) {
        // getVideoTypeKey reads back this same "camera_template" key, so the two names refer to
        // one value.
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "camera_template", cameraTemplate);
    }

    public static String getVideoTypeKey() {
        return PreferencesUtils.getStringOrNull(BaseApplication.getAppContext(), "camera_template");
    }

    public static void setDeviceReady(boolean ready) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "deviceReady", ready);
    }

    public static void setDirectSwitch(boolean directSwitch) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "directSwitch", directSwitch);
    }

    public static void setFullResolution(String resolution) {
        setAllResolution(resolution);
    }

    public static void setRearResolution(String resolution) {
        setBehindResolution(resolution);
    }

    public static boolean hasShockAlarm() {
        // The shock-alarm flag is false until saved.
        return PreferencesUtils.getBooleanWithDefault(BaseApplication.getAppContext(), "shockAlarm", false);
    }

    public static void setShockAlarm(boolean shockAlarm) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "shockAlarm", shockAlarm);
    }

    public static boolean isCloudTipShown() {
        // "cloudTip" is its own key, independent of the "tip" flag.
        return PreferencesUtils.getBooleanWithDefault(BaseApplication.getAppContext(), "cloudTip", false);
    }

    public static void setCloudTipShown(boolean shown) {
        PreferencesUtils.saveBoolean(BaseApplication.getAppContext(), "cloudTip", shown);
    }

    /** Time of the last thumbnail pull from the TF card (ms). */
    public static long getThumbPullTime() {
        // 0 (the epoch) when no pull was recorded.
        return PreferencesUtils.getLongWithDefault(BaseApplication.getAppContext(), "thumbPullTime", 0);
    }

    public static void setThumbPullTime(long time) {
        PreferencesUtils.saveLong(BaseApplication.getAppContext(), "thumbPullTime", time);
    }

    // names of the TF card's list files last pulled, per category
    public static String getNormalXmlName() {
        // Each XML name reads "" until saved, so comparing a real file name against it finds a
        // difference on first use.
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "normalXmlName", "");
    }

    public static void setNormalXmlName(String name) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "normalXmlName", name);
    }

    public static String getHandLockXmlName() {
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "handLockXmlName", "");
    }

    public static void setHandLockXmlName(String name) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "handLockXmlName", name);
    }

    public static String getAutoLockXmlName() {
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "autoLockXmlName", "");
    }

    public static void setAutoLockXmlName(String name) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "autoLockXmlName", name);
    }

    public static String getParkXmlName() {
        return PreferencesUtils.getStringWithDefault(BaseApplication.getAppContext(), "parkXmlName", "");
    }

    public static void setParkXmlName(String name) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "parkXmlName", name);
    }

    public static void saveNormalTfBean(TfIntentBean bean) {
        // The save*TfBean methods write the same keys as the matching set*List methods, so either
        // name replaces the other's value.
        setNormalList(bean);
    }

    public static TfIntentBean getVideoList() {
        // Reads only the normal-category list, not "TFlist" or "LiveTFList".
        return getNormalList();
    }

    public static void saveHandLockTfBean(TfIntentBean bean) {
        setHandLockList(bean);
    }

    public static void saveAutoLockTfBean(TfIntentBean bean) {
        setAutoLockList(bean);
    }

    public static void saveParkTfBean(TfIntentBean bean) {
        setParkList(bean);
    }

    public static String getDeviceSn() {
        // Reads the "sn" key, not "mirrorImeiSn".
        return getSn();
    }

    public static void setDeviceSn(String sn) {
        setSn(sn);
    }

    public static void setDeviceName(String name) {
        PreferencesUtils.saveString(BaseApplication.getAppContext(), "device_name", name);
    }
}
