/*
 * Holds the connection details and many int or String settings of one device as a plain data
 * object with no behaviour beyond storage. The public constructor chains to a private one that
 * fixes the initial uid, password, ssidPwd and firmware version, and the field initializers give
 * the other starting values. Every value is then replaced through setters or, for the public
 * fields, by direct assignment, and toString prints the whole state as key=value text. No method
 * validates, converts or links any two fields.
 */
package com.torneren.V3.model;

public class X1Device {

    /**
     * Codes meant for the state field; setState does not check that it receives one of them, and
     * the field's initial 0 equals STATUS_OFF.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    public static final int STATUS_BUSY = 2;
    /**
     * Assigned to password by the private constructor, so each new instance starts with this value
     * until setPassword replaces it.
     */
    public static final String DEFAULT_PASSWORD = "12345";
    /**
     * uid starts as an empty string from the constructor, while sid, ip and port have no initial
     * value, so sid and port read 0 and ip reads null until they are set.
     */
    private String uid;
    private String password;
    private int sid;
    private String ssid;
    private String ssidPwd;
    private String ip;
    private int port;
    private int state = 0;
    /**
     * Most settings here start at 0; photoQuality starts at 2, exposure at 3, and bootRecord,
     * watermark and devType at 1. These are only starting values and are overwritten whenever the
     * matching setters run.
     */
    private int takePhoto = 0;
    private int recordQuality = 0;
    private int recordDuration = 0;
    private int photoQuality = 2;
    private int whiteBalance = 0;
    private int exposure = 3;
    private int bootRecord = 1;
    private int recordSound = 0;
    private int language = 0;
    private int watermark = 1;
    private int recordSwitch = 0;
    private int shortRecordSwitch = 0;
    private int devType = 1;
    /**
     * remain and total are longs, unlike the int tfRemainCapacity and tfTotalCapacity below; the
     * two pairs are separate fields, and setting one pair leaves the other unchanged.
     */
    private long remain = 0;
    private long total = 0;
    /**
     * From here the fields are public and also have getters and setters that add no logic, so
     * assigning the field directly and calling the setter have the same effect. Fields without an
     * initializer start at 0 or null.
     */
    public int parkMonitorStatus = 0;
    public int parkMonitorSensitivity = 0;
    public int timeLapseRecordStatus = 0;
    /**
     * eDogStatus and the later edogOnOff are distinct fields that nothing here keeps in step; the
     * same holds for parkMonitorStatus and packMonitorOnOff, timeLapseRecordStatus and
     * lapseRecordOnOff, and cloudRecordStatus and cloudRecordOnOff.
     */
    public int eDogStatus = 0;
    public int muteSpeed;
    public int speedingBroadcast;
    public int speedCompensation;
    public int cloudRecordStatus;
    public int cloudRecordOption;
    public int volumeValue;
    public int brightnessValue;
    public int netOnOff;
    public int netValue;
    public int deviceReset;
    public int simOnOff;
    /**
     * simIccid, storageInfo, imeiNum, aboutDorlanor, carInfo, deviceVision and wifiPsd are the
     * String fields of this public block, so they read null until assigned, while the int fields
     * read 0.
     */
    public String simIccid;
    public int simSignalIntensity;
    public int simOperator;
    public int networkPreference;
    public int networkSignalType;
    public String storageInfo;
    public int storageFormat;
    public int bindingDeviceOnOff;
    public int liveTime;
    public int rearviewMirrorFlow;
    public int cloudStorageSpace;
    public String imeiNum;
    public int sharedDorlanor;
    public String aboutDorlanor;
    public String carInfo;
    public String deviceVision;
    public int mute;
    public int rearViewMirror;
    public int frontcarCrashSensitivity;
    public String wifiPsd;
    public int tfRemainCapacity;
    public int tfTotalCapacity;
    public int packMonitorOnOff;
    public int packMonitorSensitivity;
    public int lapseRecordOnOff;
    public int edogOnOff;
    public int edogMuteSpeed;
    public int edogOverSpeed;
    public int edogOffsetSpeed;
    public int cloudRecordOnOff;
    public int soundValue;
    public int deviceMode;
    /**
     * The private int fields from here through crashSensitivity all start at 0. buildTime,
     * manufacturer and otaVersion have no initializer and stay null, while firmwareVersion is set
     * by the constructor.
     */
    private int fontRecord = 0;
    private int slowgraphy = 0;
    private int recordDelayTime = 0;
    private int slowRecordVideoSize = 0;
    private int captureTime = 0;
    private int captureAuto = 0;
    private int ledFreq = 0;
    private int ledOnOff = 0;
    private int screenSleep = 0;
    private int imageRotation = 0;
    private int captureNotion = 0;
    private int shortRecord = 0;
    private int curRecordTime = 0;
    private int videoTime = 0;
    private int smartDetect = 0;
    private int gSensorSensitivity = 0;
    private int crashSensitivity = 0;
    private String buildTime;
    private String manufacturer;
    private String otaVersion;
    private String firmwareVersion;

    /**
     * Every instance is built through this private constructor, which sets uid to an empty string
     * and password to DEFAULT_PASSWORD whatever arguments arrive.
     */
    private X1Device(String ssid, String ssidPwd, String firmwareVersion) {
        this.ssid = ssid;
        this.ssidPwd = ssidPwd;
        this.firmwareVersion = firmwareVersion;
        this.uid = "";
        this.password = DEFAULT_PASSWORD;
    }

    /**
     * The only public constructor: it passes empty strings for ssidPwd and firmwareVersion, so
     * their getters return "" rather than null until set. A null ssid is stored as given.
     */
    public X1Device(String ssid) {
        this(ssid, "", "");
    }


    /**
     * setSsid can replace the value given to the constructor, and it accepts null or empty strings
     * without checks.
     */
    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsidPwd() {
        return ssidPwd;
    }

    public void setSsidPwd(String ssidPwd) {
        this.ssidPwd = ssidPwd;
    }

    /**
     * setPassword overwrites the DEFAULT_PASSWORD assigned at construction; the class never
     * restores the default afterwards.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * sid, ip and port are only stored and returned here; toString is the only other method in the
     * class that reads them.
     */
    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns whatever setState last stored, which may be one of the STATUS_ constants or any
     * other int, since no range check is made.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTakePhoto() {
        return takePhoto;
    }

    /**
     * The parameter is named camera, but the value goes into takePhoto, and getTakePhoto returns
     * it unchanged.
     */
    public void setTakePhoto(int camera) {
        this.takePhoto = camera;
    }

    /**
     * Accessors for the public fields read and write them directly. Because other code may assign
     * these fields without a setter, a value seen through a getter need not have come from a
     * setter call.
     */
    public int getParkMonitorStatus() {
        return parkMonitorStatus;
    }

    public void setParkMonitorStatus(int parkMonitorStatus) {
        this.parkMonitorStatus = parkMonitorStatus;
    }

    public int getParkMonitorSensitivity() {
        return parkMonitorSensitivity;
    }

    public void setParkMonitorSensitivity(int parkMonitorSensitivity) {
        this.parkMonitorSensitivity = parkMonitorSensitivity;
    }

    public int getTimeLapseRecordStatus() {
        return timeLapseRecordStatus;
    }

    public void setTimeLapseRecordStatus(int timeLapseRecordStatus) {
        this.timeLapseRecordStatus = timeLapseRecordStatus;
    }

    /**
     * These read and write eDogStatus only; edogOnOff has its own pair of accessors further down.
     */
    public int getEDogStatus() {
        return eDogStatus;
    }

    public void setEDogStatus(int eDogStatus) {
        this.eDogStatus = eDogStatus;
    }

    public int getMuteSpeed() {
        return muteSpeed;
    }

    public void setMuteSpeed(int muteSpeed) {
        this.muteSpeed = muteSpeed;
    }

    public int getSpeedingBroadcast() {
        return speedingBroadcast;
    }

    public void setSpeedingBroadcast(int speedingBroadcast) {
        this.speedingBroadcast = speedingBroadcast;
    }

    public int getSpeedCompensation() {
        return speedCompensation;
    }

    public void setSpeedCompensation(int speedCompensation) {
        this.speedCompensation = speedCompensation;
    }

    /**
     * cloudRecordStatus and cloudRecordOption are independent ints; cloudRecordOnOff is another
     * separate field with its own accessors.
     */
    public int getCloudRecordStatus() {
        return cloudRecordStatus;
    }

    public void setCloudRecordStatus(int cloudRecordStatus) {
        this.cloudRecordStatus = cloudRecordStatus;
    }

    public int getCloudRecordOption() {
        return cloudRecordOption;
    }

    public void setCloudRecordOption(int cloudRecordOption) {
        this.cloudRecordOption = cloudRecordOption;
    }

    /**
     * volumeValue, brightnessValue and the later soundValue are stored as given, with no bounds
     * applied.
     */
    public int getVolumeValue() {
        return volumeValue;
    }

    public void setVolumeValue(int volumeValue) {
        this.volumeValue = volumeValue;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(int brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public int getNetOnOff() {
        return netOnOff;
    }

    public void setNetOnOff(int netOnOff) {
        this.netOnOff = netOnOff;
    }

    public int getNetValue() {
        return netValue;
    }

    public void setNetValue(int netValue) {
        this.netValue = netValue;
    }

    /**
     * deviceReset is only a stored int; setting it triggers no action in this class.
     */
    public int getDeviceReset() {
        return deviceReset;
    }

    public void setDeviceReset(int deviceReset) {
        this.deviceReset = deviceReset;
    }

    public int getSimOnOff() {
        return simOnOff;
    }

    public void setSimOnOff(int simOnOff) {
        this.simOnOff = simOnOff;
    }

    /**
     * simIccid is a String and stays null until setSimIccid stores a value; no format is checked.
     */
    public String getSimIccid() {
        return simIccid;
    }

    public void setSimIccid(String simIccid) {
        this.simIccid = simIccid;
    }

    public int getSimSignalIntensity() {
        return simSignalIntensity;
    }

    public void setSimSignalIntensity(int simSignalIntensity) {
        this.simSignalIntensity = simSignalIntensity;
    }

    public int getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(int simOperator) {
        this.simOperator = simOperator;
    }

    public int getNetworkPreference() {
        return networkPreference;
    }

    public void setNetworkPreference(int networkPreference) {
        this.networkPreference = networkPreference;
    }

    public int getNetworkSignalType() {
        return networkSignalType;
    }

    public void setNetworkSignalType(int networkSignalType) {
        this.networkSignalType = networkSignalType;
    }

    /**
     * storageInfo is kept as a single String and storageFormat as an int; neither is parsed or
     * checked here.
     */
    public String getStorageInfo() {
        return storageInfo;
    }

    public void setStorageInfo(String storageInfo) {
        this.storageInfo = storageInfo;
    }

    public int getStorageFormat() {
        return storageFormat;
    }

    public void setStorageFormat(int storageFormat) {
        this.storageFormat = storageFormat;
    }

    public int getBindingDeviceOnOff() {
        return bindingDeviceOnOff;
    }

    public void setBindingDeviceOnOff(int bindingDeviceOnOff) {
        this.bindingDeviceOnOff = bindingDeviceOnOff;
    }

    public int getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(int liveTime) {
        this.liveTime = liveTime;
    }

    public int getRearviewMirrorFlow() {
        return rearviewMirrorFlow;
    }

    public void setRearviewMirrorFlow(int rearviewMirrorFlow) {
        this.rearviewMirrorFlow = rearviewMirrorFlow;
    }

    public int getCloudStorageSpace() {
        return cloudStorageSpace;
    }

    public void setCloudStorageSpace(int cloudStorageSpace) {
        this.cloudStorageSpace = cloudStorageSpace;
    }

    public String getImeiNum() {
        return imeiNum;
    }

    public void setImeiNum(String imeiNum) {
        this.imeiNum = imeiNum;
    }

    /**
     * sharedDorlanor is an int and aboutDorlanor a String; toString prints them under the keys
     * shared_dorlanor and about_dorlanor.
     */
    public int getSharedDorlanor() {
        return sharedDorlanor;
    }

    public void setSharedDorlanor(int sharedDorlanor) {
        this.sharedDorlanor = sharedDorlanor;
    }

    public String getAboutDorlanor() {
        return aboutDorlanor;
    }

    public void setAboutDorlanor(String aboutDorlanor) {
        this.aboutDorlanor = aboutDorlanor;
    }

    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    /**
     * deviceVision is a plain String and is separate from firmwareVersion and otaVersion; setting
     * one leaves the others unchanged.
     */
    public String getDeviceVision() {
        return deviceVision;
    }

    public void setDeviceVision(String deviceVision) {
        this.deviceVision = deviceVision;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getRearViewMirror() {
        return rearViewMirror;
    }

    public void setRearViewMirror(int rearViewMirror) {
        this.rearViewMirror = rearViewMirror;
    }

    public int getFrontcarCrashSensitivity() {
        return frontcarCrashSensitivity;
    }

    public void setFrontcarCrashSensitivity(int frontcarCrashSensitivity) {
        this.frontcarCrashSensitivity = frontcarCrashSensitivity;
    }

    /**
     * wifiPsd is a separate field from ssidPwd, and setting one leaves the other unchanged.
     */
    public String getWifiPsd() {
        return wifiPsd;
    }

    public void setWifiPsd(String wifiPsd) {
        this.wifiPsd = wifiPsd;
    }

    /**
     * tfRemainCapacity and tfTotalCapacity are ints that are not derived from remain and total;
     * each pair has to be set on its own.
     */
    public int getTfRemainCapacity() {
        return tfRemainCapacity;
    }

    public void setTfRemainCapacity(int tfRemainCapacity) {
        this.tfRemainCapacity = tfRemainCapacity;
    }

    public int getTfTotalCapacity() {
        return tfTotalCapacity;
    }

    public void setTfTotalCapacity(int tfTotalCapacity) {
        this.tfTotalCapacity = tfTotalCapacity;
    }

    /**
     * The packMonitor accessors touch only packMonitorOnOff and packMonitorSensitivity, not
     * parkMonitorStatus or parkMonitorSensitivity.
     */
    public int getPackMonitorOnOff() {
        return packMonitorOnOff;
    }

    public void setPackMonitorOnOff(int packMonitorOnOff) {
        this.packMonitorOnOff = packMonitorOnOff;
    }

    public int getPackMonitorSensitivity() {
        return packMonitorSensitivity;
    }

    public void setPackMonitorSensitivity(int packMonitorSensitivity) {
        this.packMonitorSensitivity = packMonitorSensitivity;
    }

    /**
     * lapseRecordOnOff is independent of timeLapseRecordStatus, so both must be set if both are
     * read.
     */
    public int getLapseRecordOnOff() {
        return lapseRecordOnOff;
    }

    public void setLapseRecordOnOff(int lapseRecordOnOff) {
        this.lapseRecordOnOff = lapseRecordOnOff;
    }

    public int getEdogOnOff() {
        return edogOnOff;
    }

    public void setEdogOnOff(int edogOnOff) {
        this.edogOnOff = edogOnOff;
    }

    /**
     * The three edog speed values are plain ints with no unit conversion or range check; they are
     * independent of muteSpeed, speedingBroadcast and speedCompensation above.
     */
    public int getEdogMuteSpeed() {
        return edogMuteSpeed;
    }

    public void setEdogMuteSpeed(int edogMuteSpeed) {
        this.edogMuteSpeed = edogMuteSpeed;
    }

    public int getEdogOverSpeed() {
        return edogOverSpeed;
    }

    public void setEdogOverSpeed(int edogOverSpeed) {
        this.edogOverSpeed = edogOverSpeed;
    }

    public int getEdogOffsetSpeed() {
        return edogOffsetSpeed;
    }

    public void setEdogOffsetSpeed(int edogOffsetSpeed) {
        this.edogOffsetSpeed = edogOffsetSpeed;
    }

    public int getCloudRecordOnOff() {
        return cloudRecordOnOff;
    }

    public void setCloudRecordOnOff(int cloudRecordOnOff) {
        this.cloudRecordOnOff = cloudRecordOnOff;
    }

    public int getSoundValue() {
        return soundValue;
    }

    public void setSoundValue(int soundValue) {
        this.soundValue = soundValue;
    }

    /**
     * deviceMode is a public int with no default, so it reads 0 until assigned.
     */
    public int getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(int deviceMode) {
        this.deviceMode = deviceMode;
    }

    /**
     * buildTime, manufacturer and otaVersion stay null until set, because the constructors never
     * touch them.
     */
    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOtaVersion() {
        return otaVersion;
    }

    public void setOtaVersion(String otaVersion) {
        this.otaVersion = otaVersion;
    }

    /**
     * The accessor names use GSensor while the field is gSensorSensitivity; toString prints it
     * under gSensor_sensitivity.
     */
    public int getGSensorSensitivity() {
        return gSensorSensitivity;
    }

    public void setGSensorSensitivity(int gSensorSensitivity) {
        this.gSensorSensitivity = gSensorSensitivity;
    }

    /**
     * crashSensitivity is separate from frontcarCrashSensitivity and gSensorSensitivity; each has
     * its own setter.
     */
    public int getCrashSensitivity() {
        return crashSensitivity;
    }

    public void setCrashSensitivity(int crashSensitivity) {
        this.crashSensitivity = crashSensitivity;
    }

    public int getSmartDetect() {
        return smartDetect;
    }

    public void setSmartDetect(int smartDetect) {
        this.smartDetect = smartDetect;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * curRecordTime and videoTime are separate ints and are not kept in step with recordDuration.
     */
    public int getCurRecordTime() {
        return curRecordTime;
    }

    public void setCurRecordTime(int curRecordTime) {
        this.curRecordTime = curRecordTime;
    }

    /**
     * shortRecord is a different field from shortRecordSwitch, which has its own accessors near
     * the end of the class.
     */
    public int getShortRecord() {
        return shortRecord;
    }

    public void setShortRecord(int shortRecord) {
        this.shortRecord = shortRecord;
    }

    public int getCaptureNotion() {
        return captureNotion;
    }

    public void setCaptureNotion(int captureNotion) {
        this.captureNotion = captureNotion;
    }

    public int getImageRotation() {
        return imageRotation;
    }

    public void setImageRotation(int imageRotation) {
        this.imageRotation = imageRotation;
    }

    public int getScreenSleep() {
        return screenSleep;
    }

    public void setScreenSleep(int screenSleep) {
        this.screenSleep = screenSleep;
    }

    public int getLedFreq() {
        return ledFreq;
    }

    public void setLedFreq(int ledFreq) {
        this.ledFreq = ledFreq;
    }

    public int getLedOnOff() {
        return ledOnOff;
    }

    public void setLedOnOff(int ledOnOff) {
        this.ledOnOff = ledOnOff;
    }

    public int getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(int captureTime) {
        this.captureTime = captureTime;
    }

    public int getCaptureAuto() {
        return captureAuto;
    }

    public void setCaptureAuto(int captureAuto) {
        this.captureAuto = captureAuto;
    }

    public int getSlowRecordVideoSize() {
        return slowRecordVideoSize;
    }

    public void setSlowRecordVideoSize(int slowRecordVideoSize) {
        this.slowRecordVideoSize = slowRecordVideoSize;
    }

    public int getRecordDelayTime() {
        return recordDelayTime;
    }

    public void setRecordDelayTime(int recordDelayTime) {
        this.recordDelayTime = recordDelayTime;
    }

    public int getSlowgraphy() {
        return slowgraphy;
    }

    public void setSlowgraphy(int slowgraphy) {
        this.slowgraphy = slowgraphy;
    }

    /**
     * getRemain and getTotal return longs that start at 0; nothing here computes one from the
     * other.
     */
    public long getRemain() {
        return remain;
    }

    public void setRemain(long remain) {
        this.remain = remain;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getRecordQuality() {
        return recordQuality;
    }

    public void setRecordQuality(int recordQuality) {
        this.recordQuality = recordQuality;
    }

    public int getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(int recordDuration) {
        this.recordDuration = recordDuration;
    }

    /**
     * photoQuality starts at 2 and exposure at 3 rather than 0, so reading them before any setter
     * runs returns those values.
     */
    public int getPhotoQuality() {
        return photoQuality;
    }

    public void setPhotoQuality(int photoQuality) {
        this.photoQuality = photoQuality;
    }

    public int getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    /**
     * bootRecord and watermark start at 1, so an untouched instance reports them as 1, not 0.
     */
    public int getBootRecord() {
        return bootRecord;
    }

    public void setBootRecord(int bootRecord) {
        this.bootRecord = bootRecord;
    }

    public int getRecordSound() {
        return recordSound;
    }

    public void setRecordSound(int recordSound) {
        this.recordSound = recordSound;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    public int getRecordSwitch() {
        return recordSwitch;
    }

    public void setRecordSwitch(int recordSwitch) {
        this.recordSwitch = recordSwitch;
    }

    /**
     * devType starts at 1 and is changed only through setDevType.
     */
    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    /**
     * Returns the "" set by the public constructor until setFirmwareVersion stores another value.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getShortRecordSwitch() {
        return shortRecordSwitch;
    }

    public void setShortRecordSwitch(int shortRecordSwitch) {
        this.shortRecordSwitch = shortRecordSwitch;
    }

    /**
     * fontRecord appears in toString under the key font_record.
     */
    public int getFontRecord() {
        return fontRecord;
    }

    public void setFontRecord(int fontRecord) {
        this.fontRecord = fontRecord;
    }

    /**
     * Builds one line of key=value pairs in an order that differs from the declaration order;
     * String values are wrapped in single quotes and an unset one prints as 'null', while numbers
     * print bare. Keys are literal text and do not always follow the field name, for example
     * recordDelayTime prints as record_delay_tm and shortRecordSwitch as short_record_swith, so
     * anything that reads this output must match the keys exactly.
     */
    @Override
    public String toString() {
        return "X1Device{" +
                "uid='" + uid + '\'' +
                ", password='" + password + '\'' +
                ", sid=" + sid +
                ", ssid='" + ssid + '\'' +
                ", ssidpwd='" + ssidPwd + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", state=" + state +
                ", take_photo=" + takePhoto +
                ", record_quality=" + recordQuality +
                ", record_duration=" + recordDuration +
                ", photo_quality=" + photoQuality +
                ", white_balance=" + whiteBalance +
                ", exposure=" + exposure +
                ", boot_record=" + bootRecord +
                ", record_sound=" + recordSound +
                ", language=" + language +
                ", watermark=" + watermark +
                ", record_switch=" + recordSwitch +
                ", short_record_swith=" + shortRecordSwitch +
                ", dev_type=" + devType +
                ", firmware_version='" + firmwareVersion + '\'' +
                ", remain=" + remain +
                ", total=" + total +
                ", park_monitor_status=" + parkMonitorStatus +
                ", park_monitor_sensitivity=" + parkMonitorSensitivity +
                ", time_lapse_record_status=" + timeLapseRecordStatus +
                ", e_dog_status=" + eDogStatus +
                ", muteSpeed=" + muteSpeed +
                ", speedingBroadcast=" + speedingBroadcast +
                ", speedCompensation=" + speedCompensation +
                ", cloud_record_status=" + cloudRecordStatus +
                ", cloud_record_option=" + cloudRecordOption +
                ", volume_value=" + volumeValue +
                ", brightness_value=" + brightnessValue +
                ", net_on_off=" + netOnOff +
                ", net_value=" + netValue +
                ", device_reset=" + deviceReset +
                ", sim_on_off=" + simOnOff +
                ", sim_iccid='" + simIccid + '\'' +
                ", sim_signal_intensity=" + simSignalIntensity +
                ", sim_operator=" + simOperator +
                ", network_preference=" + networkPreference +
                ", network_signal_type=" + networkSignalType +
                ", storage_info='" + storageInfo + '\'' +
                ", storage_format=" + storageFormat +
                ", binding_device_on_off=" + bindingDeviceOnOff +
                ", live_time=" + liveTime +
                ", rearview_mirror_flow=" + rearviewMirrorFlow +
                ", cloud_storage_space=" + cloudStorageSpace +
                ", imei_num='" + imeiNum + '\'' +
                ", shared_dorlanor=" + sharedDorlanor +
                ", about_dorlanor='" + aboutDorlanor + '\'' +
                ", car_info='" + carInfo + '\'' +
                ", device_vision='" + deviceVision + '\'' +
                ", font_record=" + fontRecord +
                ", slowgraphy=" + slowgraphy +
                ", record_delay_tm=" + recordDelayTime +
                ", slow_record_video_size=" + slowRecordVideoSize +
                ", capture_time=" + captureTime +
                ", capture_auto=" + captureAuto +
                ", led_freq=" + ledFreq +
                ", led_on_off=" + ledOnOff +
                ", screen_sleep=" + screenSleep +
                ", image_rotation=" + imageRotation +
                ", capture_notion=" + captureNotion +
                ", short_record=" + shortRecord +
                ", curRecordTime=" + curRecordTime +
                ", videoTime=" + videoTime +
                ", smartDetect=" + smartDetect +
                ", gSensor_sensitivity=" + gSensorSensitivity +
                ", crash_sensitivity=" + crashSensitivity +
                ", buildTime='" + buildTime + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", otaVersion='" + otaVersion + '\'' +
                ", mute=" + mute +
                ", rear_view_mirror=" + rearViewMirror +
                ", frontcar_crash_sensitivity=" + frontcarCrashSensitivity +
                ", wifiPsd='" + wifiPsd + '\'' +
                ", tf_remain_capacity=" + tfRemainCapacity +
                ", tf_total_capacity=" + tfTotalCapacity +
                ", pack_monitor_on_off=" + packMonitorOnOff +
                ", pack_monitor_sensitivity=" + packMonitorSensitivity +
                ", lapse_record_on_off=" + lapseRecordOnOff +
                ", edog_on_off=" + edogOnOff +
                ", edog_mute_spreed=" + edogMuteSpeed +
                ", edog_over_speed=" + edogOverSpeed +
                ", edog_offset_speed=" + edogOffsetSpeed +
                ", cloud_record_on_off=" + cloudRecordOnOff +
                ", sound_value=" + soundValue +
                ", device_mode=" + deviceMode +
                '}';
    }
}
