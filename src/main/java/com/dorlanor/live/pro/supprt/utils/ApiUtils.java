/*
 * Turns each app action into an asynchronous form POST: a public method builds its RequestParams
 * starting from params(), which adds the token, picks a path on one of the two hosts through api()
 * or media(), and sends it with post() on one shared AsyncHttpClient. The returned RequestHandle
 * belongs to the caller; answers and failures reach only the caller's handler, since this class
 * parses nothing. Several methods are second names that forward to another method or post the same
 * path with the same fields.
 */
package com.dorlanor.live.pro.supprt.utils;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.dorlanor.live.pro.model.EditeCar;
import com.dorlanor.live.pro.model.SosCarInfo;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.application.BaseApplication;

/**
 * The requests of the app server. Each posts a form (with the signed-in user's token) and hands
 * the answer to the caller's handler, which parses it. Two server families are named: the account
 * / album / order API (answers {"ret":0,"msg":..,"data":..}) and the media API (answers
 * {"status_code":0,"result":..}). Both are passed through BaseApplication.appServer, so a run can
 * point them elsewhere.
 */
public class ApiUtils {
    /**
     * Base of every path built by api(); the final host is whatever BaseApplication.appServer
     * returns for it.
     */
    public static final String API_HOST = "http://api.liveapp.example";
    /**
     * Base of every path built by media(), resolved through appServer the same way.
     */
    public static final String MEDIA_HOST = "http://m.livevideo.example";

    /**
     * One client shared by every request and configured once in the static block below, so its
     * settings apply to all callers.
     */
    private static final AsyncHttpClient client = ConstantUtils.newClient();

    static {
        // Milliseconds, so 15 seconds; set while the class initializes, before any request method
        // can run.
        client.setTimeout(15000);
    }

    /**
     * Example: api("/user/getUserInfo") gives appServer(API_HOST) followed by "/user/getUserInfo";
     * no separator is added, so each path must start with a slash.
     */
    private static String api(String path) {
        return BaseApplication.appServer(API_HOST) + path;
    }

    /**
     * Same joining as api() but on the media host; picking the wrong one of the two sends the
     * request to the other server.
     */
    private static String media(String path) {
        return BaseApplication.appServer(MEDIA_HOST) + path;
    }

    /**
     * A fresh object for every call, so fields never carry over between requests; a missing token
     * is sent as an empty string rather than left out.
     */
    private static RequestParams params() {
        RequestParams params = new RequestParams();
        String token = PhoneUtils.getToken();
        params.put("token", token == null ? "" : token);
        return params;
    }

    /**
     * Single exit for all requests: logs the URL and parameters, then posts; the handler runs
     * later, when the answer or failure arrives.
     */
    private static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        LogUtils.debug("ApiUtils post " + url + " " + params);
        return client.post(url, params, handler);
    }

    /**
     * Joins the values' toString with commas, e.g. {1, 3} gives "1,3"; a null array and an empty
     * array both give "".
     */
    private static String join(Object[] values) {
        return values == null ? "" : TextUtils.join(",", values);
    }

    // ---- account and phone ----

    public static RequestHandle getUserInfo(AsyncHttpResponseHandler handler) {
        // Sends nothing but the token.
        return post(api("/user/getUserInfo"), params(), handler);
    }

    public static RequestHandle getUserServices(AsyncHttpResponseHandler handler) {
        return post(api("/user/getServices"), params(), handler);
    }

    /**
     * The field name itself becomes the form key, so updateUserInfo("name", v) posts name=v next
     * to the token; the caller must pass a key the server accepts.
     */
    public static RequestHandle updateUserInfo(String field, String value, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put(field, value);
        return post(api("/user/updateUserInfo"), params, handler);
    }

    /**
     * Type is sent as an int.
     */
    public static RequestHandle getUploadToken(int type, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("type", type);
        return post(api("/upload/getToken"), params, handler);
    }

    /**
     * Same path as getUploadToken with an extra channel field; both send type as an int.
     */
    public static RequestHandle fetchUploadTokenForChannel(String channel, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("channel", channel);
        params.put("type", type);
        return post(api("/upload/getToken"), params, handler);
    }

    public static RequestHandle fetchDeviceAbility(AsyncHttpResponseHandler handler) {
        // requestDeviceFunction posts the same path with the same fields, so the two are
        // interchangeable.
        return post(api("/device/getFunction"), params(), handler);
    }

    public static RequestHandle requestDeviceFunction(AsyncHttpResponseHandler handler) {
        return post(api("/device/getFunction"), params(), handler);
    }

    public static RequestHandle sendVerifyCode(String phone, AsyncHttpResponseHandler handler) {
        // Posted to the media host although it sits with the account calls.
        RequestParams params = params();
        params.put("mobile", phone);
        return post(media("/user/sendOldPhoneCode"), params, handler);
    }

    public static RequestHandle checkVerifyCode(String phone, String code, AsyncHttpResponseHandler handler) {
        // Same phone as sendVerifyCode plus the code received, on the media host.
        RequestParams params = params();
        params.put("mobile", phone);
        params.put("code", code);
        return post(media("/user/checkOldPhoneCode"), params, handler);
    }

    public static RequestHandle requestNewPhoneCode(String phone, AsyncHttpResponseHandler handler) {
        // Starts the check of the new number; its code is later passed to changePhoneNumber.
        RequestParams params = params();
        params.put("mobile", phone);
        return post(media("/user/sendNewPhoneCode"), params, handler);
    }

    public static RequestHandle changePhoneNumber(String newPhone, String code, String verifyId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // mobile is the stored current number from PhoneUtils, not an argument; the new number
        // goes in new_mobile and verifyId in id.
        params.put("mobile", PhoneUtils.getPhoneNum());
        params.put("code", code);
        params.put("new_mobile", newPhone);
        params.put("id", verifyId);
        return post(media("/user/changePhone"), params, handler);
    }

    // ---- app and device ----

    public static RequestHandle checkVersion(String packageName, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("package", packageName);
        // Platform is fixed to android; only the package name varies.
        params.put("platform", "android");
        return post(api("/app/checkVersion"), params, handler);
    }

    public static RequestHandle fetchLatestVersion(String packageName, AsyncHttpResponseHandler handler) {
        // Second name for checkVersion with identical fields.
        return checkVersion(packageName, handler);
    }

    public static RequestHandle getMessageList(int page, int pageSize, String imei, String type, String status, AsyncHttpResponseHandler handler) {
        // All five filters are sent as given, page and pageSize as ints, the rest as strings.
        RequestParams params = params();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("imei", imei);
        params.put("type", type);
        params.put("status", status);
        return post(api("/message/getList"), params, handler);
    }

    public static RequestHandle fetchBindQrCode(AsyncHttpResponseHandler handler) {
        return post(api("/wechat/getBindQrCode"), params(), handler);
    }

    public static RequestHandle fetchBoundMirror(AsyncHttpResponseHandler handler) {
        // Media host, while the QR code call above uses the api host.
        return post(media("/mirror/getBindMirror"), params(), handler);
    }

    // ---- album ----

    public static RequestHandle fetchAlbumCover(AsyncHttpResponseHandler handler) {
        return post(api("/album/getCover"), params(), handler);
    }

    public static RequestHandle fetchAlbumList(Integer[] types, int page, int pageSize, AsyncHttpResponseHandler handler) {
        // Example: types {1, 2} and page 1 send mtype=1,2 and page=1; a null types array sends an
        // empty mtype.
        RequestParams params = params();
        params.put("mtype", join(types));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return post(api("/album/getList"), params, handler);
    }

    public static RequestHandle fetchAllAlbumData(Integer[] types, AsyncHttpResponseHandler handler) {
        // Same mtype as fetchAlbumList but no paging fields, on a different path.
        RequestParams params = params();
        params.put("mtype", join(types));
        return post(api("/album/getAll"), params, handler);
    }

    public static RequestHandle getLiveHistoryList(Integer[] types, int page, int pageSize, AsyncHttpResponseHandler handler) {
        // Same fields as fetchAlbumList, sent to the live history path instead.
        RequestParams params = params();
        params.put("mtype", join(types));
        params.put("page", page);
        params.put("pageSize", pageSize);
        return post(api("/album/getLiveHistory"), params, handler);
    }

    public static RequestHandle deleteAlbumItems(String[] ids, AsyncHttpResponseHandler handler) {
        // Several ids joined into one comma list, e.g. {"a","b"} gives ids=a,b.
        RequestParams params = params();
        params.put("ids", join(ids));
        return post(api("/album/delete"), params, handler);
    }

    public static RequestHandle deleteLiveHistory(String[] ids, AsyncHttpResponseHandler handler) {
        // Same joining as deleteAlbumItems, on the live history delete path.
        RequestParams params = params();
        params.put("ids", join(ids));
        return post(api("/album/deleteLiveHistory"), params, handler);
    }

    public static RequestHandle deleteAlbumItem(String dataId, AsyncHttpResponseHandler handler) {
        // One item by dataId on the media host, unlike the list deletes above on the api host.
        RequestParams params = params();
        params.put("dataId", dataId);
        return post(media("/cloud/deleteFile"), params, handler);
    }

    public static RequestHandle deleteResource(String type, String value, AsyncHttpResponseHandler handler) {
        // Type and value are both free strings sent as given.
        RequestParams params = params();
        params.put("type", type);
        params.put("value", value);
        return post(media("/cloud/deleteResource"), params, handler);
    }

    public static RequestHandle checkAlbumPublished(String dataId, AsyncHttpResponseHandler handler) {
        // checkPublishState forwards here with the same id.
        RequestParams params = params();
        params.put("dataId", dataId);
        return post(media("/pub/isPub"), params, handler);
    }

    public static RequestHandle checkPublishState(String id, AsyncHttpResponseHandler handler) {
        // Second name for checkAlbumPublished.
        return checkAlbumPublished(id, handler);
    }

    public static RequestHandle publishAlbum(String dataId, String description, AsyncHttpResponseHandler handler) {
        // publishPicture forwards here with its id and content.
        RequestParams params = params();
        params.put("dataId", dataId);
        params.put("description", description);
        return post(media("/pub/publish"), params, handler);
    }

    public static RequestHandle publishPicture(String id, String content, AsyncHttpResponseHandler handler) {
        // Second name for publishAlbum.
        return publishAlbum(id, content, handler);
    }

    public static RequestHandle publishNewVideo(int mediaType, String description, int publishType, String dataId, AsyncHttpResponseHandler handler) {
        // Media type and publish type go as ints in media_type and pub_type.
        RequestParams params = params();
        params.put("media_type", mediaType);
        params.put("description", description);
        params.put("pub_type", publishType);
        params.put("dataId", dataId);
        return post(media("/pub/publishNew"), params, handler);
    }

    public static RequestHandle publishShare(int mediaType, String content, int publishType, String id, AsyncHttpResponseHandler handler) {
        // Second name for publishNewVideo, with the same argument order.
        return publishNewVideo(mediaType, content, publishType, id, handler);
    }

    // ---- live and cloud ----

    public static RequestHandle controlLiveMedia(AsyncHttpResponseHandler handler, String action, String camera) {
        // Takes the handler first, unlike most calls; action and camera are sent as given strings.
        RequestParams params = params();
        params.put("action", action);
        params.put("camera", camera);
        return post(media("/liveMedia/control"), params, handler);
    }

    public static RequestHandle fetchLiveRecordsWithVersion(int version, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // Version is sent as an int.
        params.put("version", version);
        return post(media("/liveMedia/getLiveRecords"), params, handler);
    }

    public static RequestHandle checkUserPackages(AsyncHttpResponseHandler handler) {
        return post(media("/combo/checkUserCombo"), params(), handler);
    }

    public static RequestHandle checkPlateCombo(AsyncHttpResponseHandler handler) {
        return post(media("/combo/checkPlateCombo"), params(), handler);
    }

    public static RequestHandle deleteCloudFiles(String id, String type, AsyncHttpResponseHandler handler) {
        // Posts to /cloud/deleteRecord on the media host; deleteVideos below takes several ids on
        // the api host instead.
        RequestParams params = params();
        params.put("id", id);
        params.put("type", type);
        return post(media("/cloud/deleteRecord"), params, handler);
    }

    public static RequestHandle deleteVideo(String id, String type, AsyncHttpResponseHandler handler) {
        // Second name for deleteCloudFiles.
        return deleteCloudFiles(id, type, handler);
    }

    public static RequestHandle fetchCloudCover(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("page", page);
        return post(api("/cloud/getCover"), params, handler);
    }

    public static RequestHandle getDayVideos(String recordTime, AsyncHttpResponseHandler handler) {
        // The day is sent as record_time, in whatever text form the caller passes.
        RequestParams params = params();
        params.put("record_time", recordTime);
        return post(api("/cloud/getDayVideos"), params, handler);
    }

    public static RequestHandle getTrace(String filmId, AsyncHttpResponseHandler handler) {
        // One film id per call.
        RequestParams params = params();
        params.put("film_id", filmId);
        return post(api("/cloud/getTrace"), params, handler);
    }

    public static RequestHandle deleteVideos(String[] ids, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // Ids joined with commas by join().
        params.put("ids", join(ids));
        return post(api("/cloud/deleteVideos"), params, handler);
    }

    public static RequestHandle updateCover(String recordTime, AsyncHttpResponseHandler handler) {
        // Same record_time field as getDayVideos, on the cover path.
        RequestParams params = params();
        params.put("record_time", recordTime);
        return post(api("/cloud/updateCover"), params, handler);
    }

    public static RequestHandle getHistoryVideos(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("page", page);
        // Media host, while the day videos above use the api host.
        return post(media("/cloud/getHistoryVideos"), params, handler);
    }

    public static RequestHandle fetchAlarmMedia(int page, int type, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("page", page);
        // Page and type both go as ints.
        params.put("type", type);
        return post(media("/alarm/getList"), params, handler);
    }

    public static RequestHandle markAlarmRead(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // Marks one alarm by id.
        params.put("id", id);
        return post(media("/alarm/setRead"), params, handler);
    }

    public static RequestHandle fetchParkingRiskLevel(AsyncHttpResponseHandler handler) {
        return post(api("/park/getRiskLevel"), params(), handler);
    }

    public static RequestHandle fetchMediaByGeo(LatLng northEast, LatLng southWest, AsyncHttpResponseHandler handler) {
        // Bounds of an area given by two corners; geoParams explains how they are sent.
        RequestParams params = geoParams(northEast, southWest);
        return post(media("/liveMedia/getMediaByGeo"), params, handler);
    }

    public static RequestHandle fetchMediaByGeoAndTime(LatLng northEast, LatLng southWest, String startDate, String endDate, AsyncHttpResponseHandler handler) {
        // Same corners as fetchMediaByGeo plus start and end dates as given strings.
        RequestParams params = geoParams(northEast, southWest);
        params.put("start_date", startDate);
        params.put("end_date", endDate);
        return post(media("/liveMedia/getMediaByGeoAndTime"), params, handler);
    }

    private static RequestParams geoParams(LatLng northEast, LatLng southWest) {
        RequestParams params = params();
        // The northeast corner goes to lat1/lng1 and the southwest to lat2/lng2, each through
        // String.valueOf, e.g. 31.2 becomes "31.2"; a null corner leaves out both of its fields.
        if (northEast != null) {
            params.put("lat1", String.valueOf(northEast.latitude));
            params.put("lng1", String.valueOf(northEast.longitude));
        }
        if (southWest != null) {
            params.put("lat2", String.valueOf(southWest.latitude));
            params.put("lng2", String.valueOf(southWest.longitude));
        }
        return params;
    }

    // ---- journey ----

    public static RequestHandle getJourneySnapShoots(int page, AsyncHttpResponseHandler handler) {
        // Journey list on the api host, while points and images of one journey come from the media
        // host.
        RequestParams params = params();
        params.put("page", page);
        return post(api("/travel/getList"), params, handler);
    }

    public static RequestHandle deleteTravelHistory(String id, AsyncHttpResponseHandler handler) {
        // Deletes one journey by id on the api host.
        RequestParams params = params();
        params.put("id", id);
        return post(api("/travel/delete"), params, handler);
    }

    public static RequestHandle getJourneyGpsPoints(String travelId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // The journey id is sent as id.
        params.put("id", travelId);
        return post(media("/travel/getGpsPoints"), params, handler);
    }

    public static RequestHandle getTravelImages(String travelId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // Same id field as getJourneyGpsPoints, on the images path.
        params.put("id", travelId);
        return post(media("/travel/getImages"), params, handler);
    }

    public static RequestHandle fetchDailyTrackHistory(int page, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // Page is sent as an int.
        params.put("page", page);
        return post(media("/travel/getDailyList"), params, handler);
    }

    public static RequestHandle deleteDailyTrack(String id, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // Deletes one daily track by id on the media host.
        params.put("id", id);
        return post(media("/travel/deleteDaily"), params, handler);
    }

    public static RequestHandle fetchLightChinaUrl(AsyncHttpResponseHandler handler) {
        return post(media("/travel/getLightChinaUrl"), params(), handler);
    }

    // ---- social ----

    public static RequestHandle fetchMediaDetail(String pubId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("pub_id", pubId);
        return post(media("/pub/getDetail"), params, handler);
    }

    public static RequestHandle fetchVideoComments(AsyncHttpResponseHandler handler, String pubId, String page) {
        // Here page is a String, while the other paged calls take an int.
        RequestParams params = params();
        params.put("pub_id", pubId);
        params.put("page", page);
        return post(media("/pub/getComments"), params, handler);
    }

    public static RequestHandle likeVideo(String pubId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("pub_id", pubId);
        return post(media("/pub/like"), params, handler);
    }

    public static RequestHandle likeComment(AsyncHttpResponseHandler handler, String commentId) {
        // Handler first, then the comment id.
        RequestParams params = params();
        params.put("comment_id", commentId);
        return post(media("/pub/likeComment"), params, handler);
    }

    public static RequestHandle postComment(AsyncHttpResponseHandler handler, String pubId, String content) {
        // The content goes as given, with no length check here.
        RequestParams params = params();
        params.put("pub_id", pubId);
        params.put("content", content);
        return post(media("/pub/comment"), params, handler);
    }

    public static RequestHandle postReply(AsyncHttpResponseHandler handler, String commentId, String content) {
        // Replies attach to a comment id, not to the published item.
        RequestParams params = params();
        params.put("comment_id", commentId);
        params.put("content", content);
        return post(media("/pub/reply"), params, handler);
    }

    public static RequestHandle recordVideoPlayed(String pubId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("pub_id", pubId);
        return post(media("/pub/play"), params, handler);
    }

    // ---- commerce ----

    public static RequestHandle fetchPackageList(String platform, String type, AsyncHttpResponseHandler handler) {
        // Platform and type are free strings sent as given.
        RequestParams params = params();
        params.put("platform", platform);
        params.put("type", type);
        return post(api("/package/getList"), params, handler);
    }

    public static RequestHandle fetchPackageUsage(AsyncHttpResponseHandler handler) {
        return post(api("/package/getUsage"), params(), handler);
    }

    public static RequestHandle fetchAdDetail(String appCode, String bannerId, AsyncHttpResponseHandler handler) {
        // Sent as appcode and banner_id.
        RequestParams params = params();
        params.put("appcode", appCode);
        params.put("banner_id", bannerId);
        return post(api("/banner/getDetail"), params, handler);
    }

    public static RequestHandle fetchOrderRecords(int page, String comboType, AsyncHttpResponseHandler handler) {
        // comboType is sent under the plain key type.
        RequestParams params = params();
        params.put("page", page);
        params.put("type", comboType);
        return post(api("/order/getList"), params, handler);
    }

    public static RequestHandle fetchFlowPackages(AsyncHttpResponseHandler handler, int type) {
        // Handler first; type is an int here.
        RequestParams params = params();
        params.put("type", type);
        return post(media("/combo/getFlowCombo"), params, handler);
    }

    public static RequestHandle fetchFlowPackagesByIccid(String iccid, AsyncHttpResponseHandler handler) {
        // Looks up by iccid alone, besides the token.
        RequestParams params = params();
        params.put("iccid", iccid);
        return post(media("/combo/getFlowByIccid"), params, handler);
    }

    public static RequestHandle fetchUserUsingPackage(int usingType, AsyncHttpResponseHandler handler) {
        // usingType is sent under the key type.
        RequestParams params = params();
        params.put("type", usingType);
        return post(media("/combo/getUserUsing"), params, handler);
    }

    public static RequestHandle submitOrder(String comboId, boolean isWeixin, int packageType, AsyncHttpResponseHandler handler) {
        // pay_type is "weixin" when isWeixin is true, else "alipay"; packageType goes into
        // pay_way, and this posts to the media host.
        RequestParams params = params();
        params.put("combo_id", comboId);
        params.put("pay_type", isWeixin ? "weixin" : "alipay");
        params.put("pay_way", packageType);
        return post(media("/order/submit"), params, handler);
    }

    public static RequestHandle createOrder(String comboId, boolean isWeixin, String phone, AsyncHttpResponseHandler handler) {
        // Same combo_id and pay_type as submitOrder but carries the phone instead of a pay way and
        // posts to the api host.
        RequestParams params = params();
        params.put("combo_id", comboId);
        params.put("pay_type", isWeixin ? "weixin" : "alipay");
        params.put("mobile", phone);
        return post(api("/order/create"), params, handler);
    }

    public static RequestHandle queryWxOrder(String orderId, AsyncHttpResponseHandler handler) {
        // Queries one order by its id on the media host.
        RequestParams params = params();
        params.put("order_id", orderId);
        return post(media("/order/queryWx"), params, handler);
    }

    // ---- SOS and car ----

    public static RequestHandle getSosInfo(AsyncHttpResponseHandler handler) {
        return post(api("/sos/getInfo"), params(), handler);
    }

    public static RequestHandle activateSos(String imageUrl, SosCarInfo carInfo, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        params.put("image_url", imageUrl);
        // The car info is serialized to JSON with a new Gson each call; a null one is sent as "".
        params.put("car_info", carInfo == null ? "" : new Gson().toJson(carInfo));
        return post(api("/sos/activate"), params, handler);
    }

    public static RequestHandle recognizeLicense(String image, String user, String password, AsyncHttpResponseHandler handler) {
        // User and password travel as plain form fields next to the image.
        RequestParams params = params();
        params.put("image", image);
        params.put("user", user);
        params.put("password", password);
        return post(api("/sos/recognizeLicense"), params, handler);
    }

    public static RequestHandle updateCarInfo(boolean fromSos, EditeCar car, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // fromSos becomes 1 or 0; a null car sends only the token and from_sos.
        params.put("from_sos", fromSos ? 1 : 0);
        if (car != null) {
            params.put("car_brand", car.getCar_brand());
            params.put("car_model", car.getCar_model());
            params.put("car_icon", car.getCar_icon());
            params.put("car_num", car.getCar_num());
        }
        return post(api("/car/updateInfo"), params, handler);
    }

    public static RequestHandle getCarBrandList(AsyncHttpResponseHandler handler) {
        return post(api("/car/getBrands"), params(), handler);
    }

    public static RequestHandle getCarSysList(String brandId, AsyncHttpResponseHandler handler) {
        RequestParams params = params();
        // Series are asked for one brand id at a time.
        params.put("brand_id", brandId);
        return post(api("/car/getSeries"), params, handler);
    }
}
