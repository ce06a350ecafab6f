/*
 * Wraps the app's backend HTTP endpoints in static methods, one per request. Each method creates
 * its DAO on first use and keeps it in a static field, puts a new RequestListener on it, then
 * posts the arguments. Each listener passes the outcome to the caller's HttpListener under a fixed
 * pair of string codes, one for success and one for failure, such as 3009 and 3010 for
 * registration, along with the raw body or the error code and message. All methods share the
 * static fields isSecondReq, isSucced and registerInfoObject. Web socket configuration goes
 * through getRequestListener, which checks the body and stores the result in WebSocketConfig
 * before reporting.
 */
package com.synedex.ecarvideocall.call.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synedex.ecarvideocall.call.Bean.RegisterInfoBean;
import com.synedex.ecarvideocall.call.data.http.GetVerificatDao;
import com.synedex.ecarvideocall.call.data.http.RequestDao;
import com.synedex.ecarvideocall.call.data.http.RequestListener;
import com.synedex.ecarvideocall.call.data.http.post.video.AddCarDao;
import com.synedex.ecarvideocall.call.data.http.post.video.BindPhoneDao;
import com.synedex.ecarvideocall.call.data.http.post.video.BindPushRelationDao;
import com.synedex.ecarvideocall.call.data.http.post.video.ExistLoginDao;
import com.synedex.ecarvideocall.call.data.http.post.video.FindRegisterInfoDao;
import com.synedex.ecarvideocall.call.data.http.post.video.GetPackageDao;
import com.synedex.ecarvideocall.call.data.http.post.video.GetRescueDao;
import com.synedex.ecarvideocall.call.data.http.post.video.GetWeiZhangDao;
import com.synedex.ecarvideocall.call.data.http.post.video.PhoneDocDao;
import com.synedex.ecarvideocall.call.data.http.post.video.RegisterInfoDao;
import com.synedex.ecarvideocall.call.data.http.post.video.SetEmergencyContactDao;
import com.synedex.ecarvideocall.call.data.http.post.video.SetNickNameDao;
import com.synedex.ecarvideocall.call.data.http.post.video.SwitchDefaultDevice;
import com.synedex.ecarvideocall.call.data.http.post.video.UnBindDao;
import com.synedex.ecarvideocall.call.data.http.post.video.UnBindPushRelationDao;
import com.synedex.ecarvideocall.call.data.http.post.video.UploadPicDao;
import com.synedex.ecarvideocall.call.data.http.post.video.UserDirectLoginDao;
import com.synedex.ecarvideocall.call.data.http.post.video.UserLoginDao;
import com.synedex.ecarvideocall.call.data.http.post.ws.WebSockeConfigDao;
import com.synedex.ecarvideocall.call.data.local.bean.ws.WSConfigBean;
import com.synedex.ecarvideocall.call.data.local.bean.ws.WebSocketConfigBean;
import com.synedex.ecarvideocall.call.handlecall.HttpListener;
import com.synedex.ecarvideocall.call.log.LogUtil;
import com.synedex.ecarvideocall.call.websocket.WebSocketConfig;
import com.synedex.ecarvideocall.call.widgets.UpdataDialog;

import java.net.URLDecoder;

import org.json.JSONException;

public class HttpUtils {
    /**
     * Sent as the last argument of both push relation requests, bindPushRelation and
     * unBindPushRelation.
     */
    private static final String sendType = "1";

    /**
     * One DAO per endpoint. Each is created by its method only while the field is null and is
     * reused on every later call; each call replaces the DAO's listener before posting.
     */
    private static AddCarDao mAddCarDao;
    private static RegisterInfoDao mRegisterInfoDao;
    private static BindPhoneDao mBindPhoneDao;
    private static UnBindDao mUnBindDao;
    private static BindPushRelationDao mBindPushRelationDao;
    /**
     * Public, unlike the other DAO fields. getVerificatData creates it only while it is null, so
     * an instance assigned from elsewhere is used as it is.
     */
    public static GetVerificatDao getVerificatDao;
    private static UnBindPushRelationDao mUnBindPushRelationDao;
    /**
     * Declared as the base RequestDao but filled with a WebSockeConfigDao by getWebSocketConfig.
     */
    private static RequestDao mWebSockeConfig;
    private static SwitchDefaultDevice mSwitchDefaultDeviceDao;
    private static UserLoginDao mUserLoginDao;
    private static UserDirectLoginDao mUserDirectLoginDao;
    private static SetNickNameDao mSetNickNameDao;
    private static SetEmergencyContactDao mSetEmergencyContactDao;
    private static ExistLoginDao mExistLoginDao;
    private static UploadPicDao mUploadPicDao;
    private static PhoneDocDao mPhoneDoc;
    private static FindRegisterInfoDao mFindRegisterInfoDao;
    private static GetRescueDao mGetRescueDao;
    private static GetWeiZhangDao mGetWeiZhangDao;
    private static GetPackageDao mGetPackageDao;

    private String deviceImei;

    /**
     * Evaluated once, when HttpUtils is first initialized. A later change to the app key in
     * VideoSettingsManager is not seen by getWebSocketConfig, which posts this captured value.
     */
    public static final String TCP_APPKEY = VideoSettingsManager.getInstance().getAppKey();

    /**
     * Assigned only in the success listener of unBindPushRelation, from the response body.
     * getRegisterInfo, addCar and findRegisterInfo return it without setting it, so it stays null
     * until that listener has stored a body.
     */
    private static RegisterInfoBean registerInfoObject;
    /**
     * One flag shared by every listener: success clears it and failure flips it. In the methods
     * that retry, a failure seen while it is false sets it and calls the method once more with the
     * same arguments. The next failure finds it true, clears it and stops. Because all requests
     * share it, a failure left pending by one method decides whether another method's next failure
     * is retried.
     */
    private static boolean isSecondReq = false;
    /**
     * Set true on the success paths of the push relation, device switch and web socket config
     * requests, and false on their failure paths. Those methods return its value as it stands when
     * their post call returns, which reflects the current request only if its listener has already
     * run.
     */
    private static boolean isSucced = false;
    public static boolean IS_NEED_WEBSOCKT_CONFIGINFO = true;

    /**
     * Action code handed to getRequestListener. It is the only case that listener's two switches
     * handle.
     */
    private static final int ACTION_WSCONFIG = 3;

    /**
     * 注册登陆账户
     *
     * @param wifiMac
     * @param imei
     * @param iccid
     * @param deviceId
     * @param cid
     * @return
     */
    public static RegisterInfoBean getRegisterInfo(final String wifiMac, final String imei, final String iccid, final String deviceId, final String cid, final HttpListener httpListener) {
        // The DAO is built once. Later calls only swap the listener and post again.
        if (mRegisterInfoDao == null) {
            mRegisterInfoDao = new RegisterInfoDao();
        }
        mRegisterInfoDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                // An empty body reaches neither callback, so the caller receives neither 3009 nor
                // 3010 for that request.
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("getRegisterInfo", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    httpListener.onSuccess("3009", data);

                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("getRegisterInfo", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // A failure is reported as 3010 and only flips isSecondReq. This method does not
                // send the request again.
                httpListener.onFailer("3010", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("getRegisterInfo", "  deviceid=" + deviceId + " imei=" + imei);
        mRegisterInfoDao.getNoSignRequestInfoByPost(wifiMac, iccid, iccid, imei, cid);
        // Returns the shared field, not this response; the body reaches the caller only through
        // httpListener as 3009.
        return registerInfoObject;
    }

    /**
     * 添加车辆
     *
     * @param deviceId
     * @param wifiMac
     * @param carNumber URL 编码的车牌号，提交前解码
     * @param iccid
     * @param cid
     * @return
     */
    public static RegisterInfoBean addCar(final String deviceId, final String wifiMac, String carNumber, final String iccid, final String cid, final HttpListener httpListener) {
        if (mAddCarDao == null) {
            mAddCarDao = new AddCarDao();
        }
        mAddCarDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("getRegisterInfo", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body is reported as 3037. A failure is reported as 3038 and is
                    // not retried.
                    httpListener.onSuccess("3037", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("getRegisterInfo", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3038", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        // The plate is logged as received, before decoding.
        LogUtil.e("getRegisterInfo", "  imei=" + deviceId + " carNo=" + carNumber);
        try {
            // URLDecoder turns "A%20123" and "A+123" into "A 123". A malformed escape such as
            // "A%G1" throws, the empty catch swallows it, and the text is posted undecoded.
            carNumber = URLDecoder.decode(carNumber, "UTF-8");

        } catch (Exception e) {

        }   mAddCarDao.getNoSignRequestInfoByPost(deviceId, wifiMac, carNumber, iccid, cid);
        // As in getRegisterInfo, the returned value is the shared field and not the result of this
        // request.
        return registerInfoObject;
    }


    /**
     * 查找注册信息
     *
     * @param wifiMac
     * @param deviceId
     * @return
     */
    public static RegisterInfoBean findRegisterInfo(final String wifiMac, final String deviceId, final HttpListener httpListener) {
        if (mFindRegisterInfoDao == null) {
            mFindRegisterInfoDao = new FindRegisterInfoDao();
        }
        mFindRegisterInfoDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("findRegisterInfo", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body is reported as 3035 and a failure as 3036, with no second
                    // attempt.
                    httpListener.onSuccess("3035", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("findRegisterInfo", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3036", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("findRegisterInfo", " imei=" + deviceId);
        mFindRegisterInfoDao.getNoSignRequestInfoByPost(wifiMac, deviceId);
        // Returns registerInfoObject as last stored by the unBindPushRelation listener, or null if
        // none has been stored.
        return registerInfoObject;
    }

    /**
     * 手机通知服务器接口
     *
     * @param mobile
     * @param imei
     */
    public static void notifyPhoneDoc(final String mobile, final String imei, final HttpListener httpListener) {
        if (mPhoneDoc == null) {
            mPhoneDoc = new PhoneDocDao();
        }
        mPhoneDoc.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("PhoneDoc", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body is reported as 3033; an empty one reports nothing.
                    httpListener.onSuccess("3033", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("PhoneDoc", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // The caller receives 3034 before the retry runs. One call can therefore deliver
                // 3034 first and 3033 later if the second attempt succeeds.
                httpListener.onFailer("3034", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                    // The method runs again with its captured arguments. It puts a new listener on
                    // the same DAO and posts a second time; isSecondReq, now true, makes the next
                    // failure the last.
                    notifyPhoneDoc(mobile, imei, httpListener);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("PhoneDoc", "  mobile=" + mobile + " imei=" + imei);
        mPhoneDoc.getNoSignRequestInfoByPost(mobile, imei);
    }

    /**
     * 免密登录
     */
    public static void userDirectLogin(final Context context, final String deviceId, final String wifiMac, final String phone, final String imei, final String nickName, final String iccid, final String cid, final HttpListener httpListener) {
        // While VideoSettingsManager.isDial is set, the request is skipped and httpListener hears
        // nothing, neither success nor failure.
        if (VideoSettingsManager.isDial) {
            LogUtil.e("userDirectLogin", "正在通话中，不启动");
        } else {
            if (mUserDirectLoginDao == null) {
                mUserDirectLoginDao = new UserDirectLoginDao();
            }
            mUserDirectLoginDao.setRequestListener(new RequestListener() {
                @Override
                public void onSuccess(Object object) {
                    isSecondReq = false;
                    String data = object.toString();
                    LogUtil.e("userDirectLogin", "服务器返回的结果：" + data);
                    // Unlike the plain endpoints, the body is parsed with fastjson and its fields
                    // decide the outcome.
                    JSONObject json = JSON.parseObject(data);
                    if (json != null) {
                        // A success field of "true" yields 3041 with the whole body. "false"
                        // dismisses the UpdataDialog instance and yields 3042 with the body's
                        // errorCode and error fields. Any other value, or a parse that returns
                        // null, reports nothing.
                        if (json.getString("success").equals("true")) {
                            httpListener.onSuccess("3041", data);
                        } else if (json.getString("success").equals("false")) {
                            String msg = json.getString("error");
                            UpdataDialog.newInstance().dismiss();
                            String errorCode = json.getString("errorCode");
                            httpListener.onFailer("3042", errorCode, msg);
                        }
                    }
                }

                @Override
                public void onFailer(String errorCode, String errorMsg) {
                    LogUtil.e("userDirectLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                    // Transport failures also use 3042, so by code alone the caller cannot tell
                    // them apart from a body whose success field is "false".
                    httpListener.onFailer("3042", errorCode, errorMsg);
                    if (!isSecondReq) {
                        isSecondReq = true;
                    } else {
                        isSecondReq = false;
                    }
                }
            }, null);
            LogUtil.e("userLogin", "  imei=" + deviceId);
            // Posts through getRequestInfoByPost instead of the NoSign variant most methods here
            // use, with true as its last argument.
            mUserDirectLoginDao.getRequestInfoByPost(deviceId, wifiMac, phone, imei, nickName, iccid, cid, true);
        }

    }

    /**
     * 登录
     */
    public static void userLogin(final String mobile, final String cid, final boolean flag, final HttpListener httpListener) {
        if (mUserLoginDao == null) {
            mUserLoginDao = new UserLoginDao();
        }
        mUserLoginDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("userLogin", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body gives 3021 and a failure gives 3022, with no second
                    // attempt. flag is passed to the DAO unchanged.
                    httpListener.onSuccess("3021", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("userLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3022", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("userLogin", " imei=" + mobile);
        mUserLoginDao.getNoSignRequestInfoByPost(mobile, cid, flag);
    }
    /**
     *   事故救援历史
     */
    public static void getRescueInfo(int pageSize, int page, String cid, boolean flag, final HttpListener httpListener) {
        if (mGetRescueDao == null) {
            mGetRescueDao = new GetRescueDao();
        }
        mGetRescueDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("userLogin", "服务器返回的结果：" + data);
                // Same success field handling as userDirectLogin: "true" gives 3051, and "false"
                // dismisses the update dialog and gives 3052. Other values report nothing.
                JSONObject json=JSON.parseObject(data);
                if(json!=null) {
                    if (json.getString("success").equals("true")) {
                        httpListener.onSuccess("3051", data);
                    } else if (json.getString("success").equals("false")) {
                        String msg = json.getString("error");
                        UpdataDialog.newInstance().dismiss();
                        String errorCode = json.getString("errorCode");
                        httpListener.onFailer("3052", errorCode, msg);
                    }
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("userLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // Transport failures share 3052 with bodies whose success field is "false", and
                // are not retried.
                httpListener.onFailer("3052", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }

            }
        }, null);
        // pageSize and page are passed to the DAO as ints; getPackageInfo takes its paging values
        // as strings.
        mGetRescueDao.getNoSignRequestInfoByPost(pageSize, page, cid, flag);
    }
    /**
     *   违章查询
     */
    public static void getWeiZhang(String deviceId, String deviceModel, String deviceName, String carNumber, String cid, final HttpListener httpListener) {
        // Violation query. A body with success "true" is reported as 3055 and one with "false" as
        // 3056, and so is a transport failure.
        if (mGetWeiZhangDao == null) {
            mGetWeiZhangDao = new GetWeiZhangDao();

        }
        mGetWeiZhangDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("userLogin", "服务器返回的结果：" + data);
                JSONObject json=JSON.parseObject(data);
                if(json!=null) {
                    if (json.getString("success").equals("true")) {
                        httpListener.onSuccess("3055", data);
                    } else if (json.getString("success").equals("false")) {
                        String msg = json.getString("error");
                        // A "false" body also dismisses the update dialog before the caller hears
                        // 3056.
                        UpdataDialog.newInstance().dismiss();
                        String errorCode = json.getString("errorCode");
                        httpListener.onFailer("3056", errorCode, msg);
                    }
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("userLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3056", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }

            }
        }, null);
        // The last argument is always true here, whatever the caller wants.
        mGetWeiZhangDao.getNoSignRequestInfoByPost(deviceId,deviceModel,deviceName,carNumber,cid,true);
    }
    /**
     *   套餐查询
     */
    public static void getPackageInfo(String pageSize, String pageNum, boolean onlyMyTimepack,  final HttpListener httpListener) {
        if (mGetPackageDao == null) {
            mGetPackageDao = new GetPackageDao();
        }
        mGetPackageDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("userLogin", "服务器返回的结果：" + data);
                // Outcome chosen by the success field as in getRescueInfo: "true" gives 3053, and
                // "false" gives 3054 with the body's errorCode and error.
                JSONObject json=JSON.parseObject(data);
                if(json!=null) {
                    if (json.getString("success").equals("true")) {
                        httpListener.onSuccess("3053", data);
                    } else if (json.getString("success").equals("false")) {
                        String msg = json.getString("error");
                        UpdataDialog.newInstance().dismiss();
                        String errorCode = json.getString("errorCode");
                        httpListener.onFailer("3054", errorCode, msg);
                    }
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("userLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // Transport failures also give 3054 and are not retried.
                httpListener.onFailer("3054", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }

            }
        }, null);
        // Paging values are strings here, and onlyMyTimepack is passed on as given.
        mGetPackageDao.getNoSignRequestInfoByPost(pageSize,pageNum,onlyMyTimepack);
    }
        /**
         * 判断是否登录了
         */
        public static void existLogin(final String wifiMac, final String deviceId, final HttpListener httpListener) {
        if (mExistLoginDao == null) {
            mExistLoginDao = new ExistLoginDao();
        }
        mExistLoginDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("existLogin", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body gives 3039 and a failure gives 3040, with no second
                    // attempt.
                    httpListener.onSuccess("3039", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("existLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3040", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }

            }
        }, null);
        LogUtil.e("userLogin", "  wifiMac=" + wifiMac + " imei=" + deviceId);
            mExistLoginDao.getNoSignRequestInfoByPost(wifiMac, deviceId);
    }


    /**
     * 设置昵称
     *
     * @param nickName
     * @param cid
     */
    public static void setNickName(final String nickName, final String cid, final HttpListener httpListener) {
        if (mSetNickNameDao == null) {
            mSetNickNameDao = new SetNickNameDao();
        }
        mSetNickNameDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("userLogin", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body gives 3025.
                    httpListener.onSuccess("3025", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("userLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // The first failure reports 3026 and sends the same nickname and cid once more. If
                // isSecondReq was already true, it is cleared and the method gives up.
                httpListener.onFailer("3026", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                    setNickName(nickName, cid, httpListener);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("setNickName", "  wechatName=" + nickName + " cid=" + cid);
        mSetNickNameDao.getNoSignRequestInfoByPost(nickName, cid);
    }

    /**
     * 设置用户头像
     *
     * @param imageUrl
     * @param cid
     * @param modelImage
     */
    public static void setUserImage(final String imageUrl, final String cid, final String modelImage, final HttpListener httpListener) {
        if (mUploadPicDao == null) {
            mUploadPicDao = new UploadPicDao();
        }
        mUploadPicDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("userLogin", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body gives 3029.
                    httpListener.onSuccess("3029", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("userLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // 3030 is reported before the single retry, which posts imageUrl, cid and
                // modelImage again in that order.
                httpListener.onFailer("3030", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                    setUserImage(imageUrl, cid, modelImage, httpListener);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("setUploadPic", "  image=" + imageUrl + " cid=" + cid);
        mUploadPicDao.getNoSignRequestInfoByPost(imageUrl, cid, modelImage);
    }


    /**
     * 设置紧急联系人
     *
     * @param contactName
     * @param contactMobile
     * @param cid
     */
    public static void setEmergencyContact(final String contactName, final String contactMobile, final String cid, final HttpListener httpListener) {
        if (mSetEmergencyContactDao == null) {
            mSetEmergencyContactDao = new SetEmergencyContactDao();
        }
        mSetEmergencyContactDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("userLogin", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body gives 3027.
                    httpListener.onSuccess("3027", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("userLogin", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // 3028 goes to the caller on each failure, and the first failure also re-sends the
                // contact once.
                httpListener.onFailer("3028", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                    setEmergencyContact(contactName, contactMobile, cid, httpListener);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("setEmergencyContact", "  contactName=" + contactName + "  contactMobile=" + contactMobile + " cid=" + cid);
        mSetEmergencyContactDao.getNoSignRequestInfoByPost(contactName, contactMobile, cid);
    }

    /**
     * 绑定手机号
     *
     * @param mobile
     * @param imei
     * @param iccid
     * @param cid
     */
    public static void bindPhone(final String mobile, final String imei, final String iccid, final String cid, final HttpListener httpListener) {
        if (mBindPhoneDao == null) {
            mBindPhoneDao = new BindPhoneDao();
        }
        mBindPhoneDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("bindPhone", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body gives 3023 and a failure gives 3024. Unlike the nickname
                    // and contact setters, this method never re-sends.
                    httpListener.onSuccess("3023", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("bindPhone", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3024", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("bindPhone", "  mobile=" + mobile);
        mBindPhoneDao.getNoSignRequestInfoByPost(mobile, imei, iccid, cid);
    }

    /**
     * 解绑
     *
     * @param wifiMac
     * @param deviceId
     */
    public static void unBind(final String wifiMac, final String deviceId, final HttpListener httpListener) {
        if (mUnBindDao == null) {
            mUnBindDao = new UnBindDao();
        }
        mUnBindDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("unbind", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // A non empty body gives 3031.
                    httpListener.onSuccess("3031", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("unbind", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                // The caller sees 3032 for each failure, and the first failure triggers one more
                // unBind with the same MAC and device id.
                httpListener.onFailer("3032", errorCode, errorMsg);
                if (!isSecondReq) {
                    isSecondReq = true;
                    unBind(wifiMac, deviceId, httpListener);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("unbind", "  mac=" + wifiMac + " imei=" + deviceId);
        mUnBindDao.getNoSignRequestInfoByPost(wifiMac, deviceId);
    }

    /**
     * 解绑定
     *
     * @param appKey
     * @param imei
     * @param registrationID
     * @return
     */
    public static boolean unBindPushRelation(final String appKey, final String imei, final String registrationID) {
        if (mUnBindPushRelationDao == null) {
            mUnBindPushRelationDao = new UnBindPushRelationDao();
        }
        mUnBindPushRelationDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("unBindPushRelation", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    // The method takes no HttpListener, so the outcome is kept only in isSucced
                    // and, for a non empty body, in registerInfoObject, which fastjson builds as a
                    // RegisterInfoBean.
                    isSucced = true;
                    registerInfoObject = JSONObject.parseObject(data, RegisterInfoBean.class);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("unBindPushRelation", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                isSucced = false;
                if (!isSecondReq) {
                    isSecondReq = true;
                    // The retry reports to no caller; only isSucced, isSecondReq and
                    // registerInfoObject change.
                    unBindPushRelation(appKey, imei, registrationID);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("bindPushRelation", "  appKey=" + appKey + " imei=" + imei);
        mUnBindPushRelationDao.getNoSignRequestInfoByPost(appKey, imei, registrationID, sendType);
        // Returns isSucced as it stands when the post call returns, so it can still hold the
        // outcome of an earlier request.
        return isSucced;
    }


    /**
     * 绑定
     *
     * @param appKey
     * @param imei
     * @param registrationID
     * @return
     */
    public static boolean bindPushRelation(final String appKey, final String imei, final String registrationID, final HttpListener httpListener) {
        if (mBindPushRelationDao == null) {
            mBindPushRelationDao = new BindPushRelationDao();
        }
        mBindPushRelationDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("bindPushRelation", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    isSucced = true;
                    // A non empty body sets isSucced and gives 3011. A failure clears it, gives
                    // 3012 and, the first time, re-sends once.
                    httpListener.onSuccess("3011", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("bindPushRelation", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3012", errorCode, errorMsg);
                isSucced = false;
                if (!isSecondReq) {
                    isSecondReq = true;
                    bindPushRelation(appKey, imei, registrationID, httpListener);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("bindPushRelation", "  appKey=" + appKey + " imei=" + imei);
        mBindPushRelationDao.getNoSignRequestInfoByPost(appKey, imei, registrationID, sendType);
        // Same return rule as unBindPushRelation: the value reflects this request only if its
        // listener has already run.
        return isSucced;
    }

    /**
     * 切换默认终端绑定信息
     *
     * @param iccid
     * @param newImei
     * @param oldImei
     * @return
     */
    public static boolean switchDefaultDevice(final String iccid, final String newImei, final String oldImei, final HttpListener httpListener) {
        if (mSwitchDefaultDeviceDao == null) {
            mSwitchDefaultDeviceDao = new SwitchDefaultDevice();
        }
        mSwitchDefaultDeviceDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isSecondReq = false;
                String data = object.toString();
                LogUtil.e("switchDefaultDevice", "服务器返回的结果：" + data);
                if (!TextUtils.isEmpty(data)) {
                    isSucced = true;

                    // A non empty body sets isSucced and gives 3015. A failure clears it, gives
                    // 3016 and re-sends once if isSecondReq was false.
                    httpListener.onSuccess("3015", data);
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                LogUtil.e("switchDefaultDevice", "错误码：" + errorCode + ",错误信息：" + errorMsg);
                httpListener.onFailer("3016", errorCode, errorMsg);
                isSucced = false;
                if (!isSecondReq) {
                    isSecondReq = true;
                    switchDefaultDevice(iccid, newImei, oldImei, httpListener);
                } else {
                    isSecondReq = false;
                }
            }
        }, null);
        LogUtil.e("switchDefaultDevice", "  newImei=" + newImei + " oldImei=" + oldImei);
        // Arguments go to the DAO in the order iccid, new IMEI, old IMEI.
        mSwitchDefaultDeviceDao.getNoSignRequestInfoByPost(iccid, newImei, oldImei);
        return isSucced;
    }

    /**
     * 视频通话wsocket配置
     *
     * @param context
     * @return
     */
    public static boolean getWebSocketConfig(Context context, final HttpListener httpListener) {
        if (mWebSockeConfig == null) {
            mWebSockeConfig = new WebSockeConfigDao();
        }
        // The listener comes from getRequestListener, so the body is checked and stored before
        // 3017 reaches the caller.
        mWebSockeConfig.setRequestListener(getRequestListener(ACTION_WSCONFIG, httpListener), null);
        // Builds a SharePreferenceTools from the context; the instance is not kept.
        new SharePreferenceTools(context);

        // Posts "1", then the id code, app name and version from VideoSettingsManager, and the app
        // key captured in TCP_APPKEY at class load.
        mWebSockeConfig.getRequestInfoByPost("1", VideoSettingsManager.getIdCode(), VideoSettingsManager.getAppName(), VideoSettingsManager.getVersion(), TCP_APPKEY);
        return isSucced;
    }

    /**
     * Builds a listener whose behaviour depends on action. Only ACTION_WSCONFIG has a case, so any
     * other action gives a listener that ignores both callbacks. The config path never touches
     * isSecondReq and never retries, so one failure ends the request.
     */
    private static RequestListener getRequestListener(final int action, final HttpListener httpListener) {
        return new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                switch (action) {
                    case ACTION_WSCONFIG:
                        String data = object.toString();
                        if (!TextUtils.isEmpty(data)) {
                            // 3017 is delivered only after the body is validated. A response that
                            // fails validation produces 3018 through the failure path below.
                            WebSocketConfigBean bean = JsonParsingUtils.jsonToObjectForFastJson(data, WebSocketConfigBean.class);
                            // Three checks must all pass: the body parses to a bean, its success
                            // is exactly "true", and its data part is non null. Each rejection
                            // calls this listener's own onFailer with "10000", which the caller
                            // receives as 3018. For example, {"success":"true"} with no data fails
                            // the third check.
                            if (bean != null && "true".equals(bean.getSuccess())) {
                                WSConfigBean wsConfigBean = bean.getData();
                                if (wsConfigBean != null) {
                                    // The config is stored before 3017 is delivered, so it is
                                    // already set when httpListener sees that code.
                                    WebSocketConfig.setWebSocketConfig(wsConfigBean);
                                    isSucced = true;
                                    httpListener.onSuccess("3017", data);
                                } else {
                                    onFailer("10000", "【websocket 配置接口】：获取配置信息为空！");
                                }
                            } else {
                                onFailer("10000", "【websocket 配置接口】：获取配置信息为空！");
                            }
                        } else {
                            onFailer("10000", "【websocket 配置接口】：获取配置信息为空！");
                        }
                        break;
                }
            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                switch (action) {
                    case ACTION_WSCONFIG:
                        // Transport failures and the three rejections above both end here as 3018,
                        // and both clear isSucced.
                        httpListener.onFailer("3018", errorCode, errorMsg);
                        LogUtil.e("melier", "errorCode:" + errorCode + ",erroe:" + errorMsg);
                        isSucced = false;
                        break;
                }
            }
        };
    }

    /**
     * 根据cid获取验证码
     */
    public static void getVerificatData(String cid, final HttpListener httpListener) {
        if (getVerificatDao == null) {
            getVerificatDao = new GetVerificatDao();
        }
        getVerificatDao.setRequestListener(new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                // The body is parsed with org.json, not fastjson. A "success" value other than
                // "true", a missing field, or a malformed body is reported as 3020.
                try {
                    String data = object.toString();
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    LogUtil.e("skxb", "getVerificatData():data == " + jsonObject);

                    // Only the exact string "true" succeeds. A body such as {"success":false} goes
                    // to onFailer with its errorCode and error fields, each an empty string if
                    // absent because optString is used.
                    if ("true".equals(jsonObject.getString("success"))) {
                        httpListener.onSuccess("3019", data);
                    } else {
                        onFailer(jsonObject.optString("errorCode"), jsonObject.optString("error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error reaches the caller as 3020 with code "10000" and the exception
                    // message.
                    onFailer("10000", e.getMessage());
                }

            }

            @Override
            public void onFailer(String errorCode, String errorMsg) {
                httpListener.onFailer("3020", errorCode, errorMsg);
                LogUtil.e("skxb", "getVerificatData():error == " + errorMsg);
            }

        }, null);
        // The only request in this class sent through getSignRequestInfoByPost; the others use the
        // NoSign variant or getRequestInfoByPost.
        getVerificatDao.getSignRequestInfoByPost(cid);
    }

}
