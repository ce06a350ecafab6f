package com.xj.common_lib.widget.application;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.xj.common_lib.widget.bean.Q33Info;

/**
 * Shared state of the program: the application context, the screen sizes, the camera's address
 * and the app-server address (both settings), the device model read from the camera and the
 * flags the screens share. The program's Application (MyApplication) calls {@link #init} when it
 * starts; subclasses that are started as the Application themselves get the same from onCreate.
 */
public class BaseApplication extends Application {

    /**
     * Values of "switch_type" / PhoneUtils switch type: the main screen's tab to open (home tab 0,
     * album tab 1, journey tab 2, mine tab 3). switchTypeDevice opens no tab (the main screen keeps
     * its page); the splash guide opens the device screen for it. Tabs 0 and 3 store it.
     */
    public static final int switchTypeHome = 0;
    public static final int switchTypeAlbum = 1;
    public static final int switchTypeJourney = 2;
    public static final int switchTypeMine = 3;
    public static final int switchTypeDevice = 4;

    private static Application appContext;

    /** The camera's address on its own Wi-Fi: setting "dashcam.host". */
    public static String cameraHost = System.getProperty("dashcam.host", "192.168.100.1");

    /** The app-server address: setting "app.server" when set, else the address the code names. */
    public static String appServer(String named) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return named;
        }
        return server;
    }

    /** The Qiniu upload zone: setting "qiniu.zone" (the upload host, host:port) when set, else the zone the code names. */
    public static Zone uploadZone(Zone named) {
        String host = System.getProperty("qiniu.zone");
        return host == null || host.isEmpty() ? named : new FixedZone(new String[]{host});
    }

    /** The device model of the bound camera; config and settings are read from the same model. */
    public static Q33Info deviceInfo = new Q33Info();
    public static Q33Info deviceConfig = deviceInfo;
    public static Q33Info deviceSettings = deviceInfo;
    public static Q33Info liveDevice = new Q33Info();

    // screen sizes (px), measured in init
    public static int screenWidth;
    public static int screenHeight;
    public static int screenShortSide;
    public static int screenLongSide;
    // the screen held upright (short side wide, long side high): full-width views and full-screen players use these
    public static int portraitScreenWidth;
    public static int portraitScreenHeight;
    // the recorder settings' chosen record quality and loop length, kept until the camera confirms them
    public static int stagedRecordQuality;
    public static int stagedRecordDuration;
    public static int titleHeight;
    public static int titleBarHeight;
    public static int headViewHeight;

    // strings
    // the thumbnail URL of the video download last started (the albums' key; HistoryLiveNewActivity keeps its own in downloadingThumbUrl)
    public static String activeDownloadThumbUrl;
    // the command id of the TF-card clip the server last started playing remotely (TfLiveDetailActivity)
    public static String tfPlayCommandId = "";
    // the JPush registration id, sent at login
    public static String pushRegistrationId;
    // the park monitor's time-lapse frame rate ("1".."3"), as queried or as last requested
    public static String parkMonitorFps;
    // the chosen USB mode ("ecm" / "mass_storage") and APN, kept until the camera confirms them
    public static String stagedUsbMode;
    public static String stagedApn;
    // the camera's fill light, "on" or "off", and its fill light in time-lapse recording (the device-info and live screens show the latter)
    public static String fillLightSwitch;
    public static String lapseFillLightSwitch;
    public static String downloadingThumbUrl;
    public static String connect_ip;
    public static String networkType;
    public static String fillLightState;
    public static int appUid;
    // the app's uid as RecorderShowActivity read it when it opened (appUid is read again for each heartbeat)
    public static int appUidAtStart;

    // device and play state
    public static boolean cameraConfigLoaded; // set when RecorderShowActivity has read the camera's config; commands go to the camera only while set
    // hasShockNotice ... hasSnapshotNotice (all but hasVehicleAlarmNotice): set by MyReceiver's type-3
    // pushes (sub_type 1 moment, 2 live history, 3 shock and long photo, 4 long video, 5 park,
    // 6 snapshot); red badges on the album tiles and journey tabs, cleared at logout and on opening.
    // hasVehicleAlarmNotice is only cleared (logout, the alarm and shock screens).
    public static boolean hasShockNotice;
    public static boolean hasLongPhotoNotice;
    public static boolean hasLiveHistoryNotice;
    public static boolean hasLongVideoNotice;
    public static boolean hasSnapshotNotice;
    public static boolean hasVehicleAlarmNotice;
    public static boolean hasMomentNotice;
    public static boolean hasParkNotice;
    public static boolean hasTfCard;
    public static boolean isVideoCapturing;
    public static boolean isAlbumTileOpening;
    public static boolean isRealmTabShown;
    public static boolean isJourneyTabShown;
    public static boolean enableSound;
    public static boolean enableVibration;
    public static boolean enableReplay;
    public static boolean enableProxy;
    public static boolean enableEnablePlay;
    public static boolean isRearStreamPlaying; // RecorderShowActivity: the rear or third channel plays
    public static boolean isRearStreamOpen; // cleared when RecorderShowActivity closes the rear or third stream; nothing sets it true
    public static boolean isPhotoAlbumOpen; // PhotoAlumActivity, PhotoAlumNewActivity, MapDetailActivity: set while open
    public static boolean isFrontStreamPlaying; // RecorderShowActivity: the front channel plays
    public static boolean isRecordingVideo;
    public static boolean deviceConnected;
    public static boolean isQ3Device;
    public static int resolutionChannel; // RecorderShowActivity: the channel whose resolution was last switched (0 front, 2 rear, 1 third)
    public static int connectStatus;
    public static int cloudRecordState;
    public static int cloudRecordFlag;
    public static int cloudRecordOption;
    public static int crashSensitivity;
    public static int parkMonitorSensitivity;
    public static int parkDeviceMode; // read by RecorderShowActivity on the SET_PARK_DEVICE_MODE answer; nothing sets it
    public static int crashSensitivityEx;
    public static int apnMnc;
    public static int parkMonitorTime;
    public static int fmState;
    public static int fmFrequency;
    public static int rearRecordQuality;
    public static int recordSwitch;
    public static int frontRecordQuality;
    public static int queriedFillSoundState;
    public static int watermarkState;
    public static int deviceMode;
    public static int photoQuality;
    public static int journeyTabIndex; // JourneyPlayBackFragment: the tab last chosen (0 snapshots, 1 park)
    public static int fillSoundState;
    public static int edogState;
    public static int quanjingDeviceMode;
    public static int apnMcc;
    public static int edogOffsetSpeed; // read by RecorderShowActivity on the SET_EDOG_OFFSET_SPEED answer; nothing sets it
    public static int simState; // read by RecorderShowActivity on the SET_SIM answer; nothing sets it

    // screen and session flags
    public static boolean liveBound;
    public static boolean deviceBound;
    public static boolean isDeviceBound;
    public static boolean isDeviceOnline;
    public static boolean liveHistoryFlag;
    public static boolean needRefresh;
    public static boolean needsReload;
    public static boolean isMomentScreenOpen;
    public static boolean cloudRecordAskedFromPreview;
    public static boolean isAlbumOpening;
    public static boolean isWifiBinding;
    public static boolean splashPassed;
    public static boolean isFromPush;
    public static boolean isWifiConnected;
    public static boolean photoPageLeft;
    public static boolean showCarParkRedDot;
    public static boolean showImageRedDot;
    public static boolean showLiveRedDot;
    public static boolean showMomentRedDot;
    public static boolean showVideoRedDot;
    public static boolean hasParkReport;
    public static boolean hasBindInfo;
    public static boolean hasCarInfo;
    public static boolean hasContactInfo;
    public static boolean hasDeviceInfo;
    public static boolean hasLiveInfo;
    public static boolean hasMessageInfo;
    public static boolean hasPushInfo;
    public static boolean hasUserInfo;
    public static boolean isAlarmOpened;
    public static boolean isCloudOpened;
    public static boolean isLiveOpened;
    public static boolean isTrackOpened;
    public static boolean isVoiceOpened;
    // gates of MyReceiver's type-3 sub_type 1 and 3 notices (nothing sets them)
    public static boolean isMomentNoticeShown;
    public static boolean isShockNoticeShown;
    public static boolean isLongPhotoNoticeShown;
    public static boolean albumLoaded;
    public static boolean deviceInfoLoaded;
    public static boolean deviceLoaded;
    public static boolean journeyLoaded;
    public static boolean liveLoaded;
    public static boolean messageLoaded;
    public static boolean momentLoaded;
    public static boolean parkLoaded;
    public static boolean settingsLoaded;
    public static boolean snapshotLoaded;
    public static boolean trackLoaded;
    public static boolean userInfoLoaded;
    public static boolean wechatLoaded;
    public static boolean firstSessionFlag;
    public static boolean secondSessionFlag;
    public static boolean thirdSessionFlag;
    public static boolean fourthSessionFlag;
    public static boolean fifthSessionFlag;
    public static boolean sixthSessionFlag;
    public static boolean seventhSessionFlag;
    public static boolean eighthSessionFlag;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    /** Keeps the application context and measures the screen. */
    public static void init(Application application) {
        appContext = application;
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenShortSide = Math.min(dm.widthPixels, dm.heightPixels);
        screenLongSide = Math.max(dm.widthPixels, dm.heightPixels);
        portraitScreenWidth = screenShortSide;
        portraitScreenHeight = screenLongSide;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** True when dotted version v1 is greater than v2 (e.g. "1.3.5" > "1.3.4"). */
    public static boolean isVersionGreater(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseNumber(a[i]) : 0;
            int y = i < b.length ? parseNumber(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parseNumber(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
