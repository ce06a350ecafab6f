/*
 * Loads recorded live videos from the cloud and groups them by day for one HistoryLiveView.
 * loadHistory requests records for a version and first checks the raw JSON for an empty result. It
 * then rebuilds the response through parseResponse and parseVideos into up to five day lists and
 * turns each non-empty day into a RecordVideo filtered by camera. A successful load reports to the
 * view with true, a failed one with false and an empty list. detachView clears the view, and a
 * response arriving after that is dropped by the null check in onSuccess.
 */
package com.dorlanor.live.pro.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.MyLiveApplication;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.model.CloudVideoList;
import com.dorlanor.live.pro.model.RecordVideo;
import com.dorlanor.live.pro.mvp.view.HistoryLiveView;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.TimeUtils;
import com.dorlanor.live.pro.supprt.view.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryLivePresenter {
    /**
     * Set by the constructor and cleared by detachView. Each callback checks it before use.
     */
    private HistoryLiveView view;

    public HistoryLivePresenter(HistoryLiveView view) {
        this.view = view;
    }

    /**
     * After this the success callback does nothing, while the failure callback still shows its
     * toast but skips the view.
     */
    public void detachView(){
        this.view = null;
    }


    /**
     * The camera argument selects the grouping. 2 keeps every entry of a day and also splits them
     * into front and rear lists. 0 keeps only front entries (camera 1), and 1 keeps only rear
     * entries (camera 2). Any other value leaves the list empty, which is still reported with
     * true.
     */
    public void loadHistory(int version, int camera){
        // Copied to a final local so the anonymous handler can read it.
        final int type = camera;
        // A version of zero or below is sent as 1; for example, loadHistory(-3, 0) requests
        // version 1.
        if (version <= 0)
            version = 1;

        // Shared by both callbacks. The failure path sends it while it is still empty.
        final List<RecordVideo> videos = new ArrayList<>();

        ApiUtils.fetchLiveRecordsWithVersion(version, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Once the view is detached, nothing is parsed at all.
                if (view != null) {
                    // The body is decoded with the platform default charset.
                    String json = new String(responseBody);
                    LogUtils.error("历史直播数据:" + json);
                    try {
                        // These start empty, so when result is empty the day reads are skipped and
                        // the test below decides on result alone.
                        String day3 = "";
                        String day2 = "";
                        String day1 = "";
                        String day4 = "";
                        String day5 = "";

                        JSONObject object = new JSONObject(json);
                        // getString throws when result is absent; the catch below absorbs this,
                        // and the full parse still runs.
                        String result = object.getString("result");
                        // "{}" means the server sent an empty object, which has no day keys to
                        // read.
                        if (!TextUtils.isEmpty(result) && !"{}".equals(result)) {
                            object = new JSONObject(result);
                            // getString turns a JSON array into its text, so an empty day reads as
                            // "[]". A missing day key throws, and the catch lets parsing go on.
                            day3 = object.getString("day3");
                            day2 = object.getString("day2");
                            day1 = object.getString("day1");
                            day4 = object.getString("day4");
                            day5 = object.getString("day5");
                        }
                        // This shortcut fires only when all five days read as empty arrays. If any
                        // of the reads threw, it is skipped and parseResponse decides instead.
                        if ("{}".equals(result) || TextUtils.isEmpty(result)||
                                ("[]".equals(day3) && "[]".equals(day2) && "[]".equals(day1) && "[]".equals(day4) && "[]".equals(day5))) {
                            view.showRecords(videos, true);
                            return;
                        }
                    } catch (JSONException e) {
                        // Swallowed so that a body missing day4 or day5 still gets parsed below.
                        // This check reads those keys, but parseResponse treats them as optional.
                        e.printStackTrace();
                    }


                    // A second pass over the same text with Gson's tree API. Its lists are the
                    // ones the records are built from.
                    CloudVideoList list = parseResponse(json);
                    // A non-zero status_code leaves the result unread, so the view gets an empty
                    // list with true.
                    if (list != null && list.getStatus_code() == 0) {
                        CloudVideoList.ResultBean bean = list.getResult();
                        // When status is 0, parseResponse passes a new list to each of the five
                        // setters, which the size calls below rely on. This test only skips the
                        // grouping when all five are empty.
                        if (bean != null && ((bean.getDay1() != null && bean.getDay1().size() > 0)
                                || (bean.getDay2() != null && bean.getDay2().size() > 0)
                                || (bean.getDay3() != null && bean.getDay3().size() > 0)
                                || (bean.getDay4() != null && bean.getDay4().size() > 0)
                                || (bean.getDay5() != null && bean.getDay5().size() > 0))) {
                            List<CloudVideoList.ResultBean.Day1Bean> day1 = bean.getDay1();
                            List<CloudVideoList.ResultBean.Day1Bean> day2 = bean.getDay2();
                            List<CloudVideoList.ResultBean.Day1Bean> day3 = bean.getDay3();
                            List<CloudVideoList.ResultBean.Day1Bean> day4 = bean.getDay4();
                            List<CloudVideoList.ResultBean.Day1Bean> day5 = bean.getDay5();
                            // Collects the matching entries of one day for types 0 and 1. Type 2
                            // does not use it.
                            List<CloudVideoList.ResultBean.Day1Bean> videoBeanList = new ArrayList<>();
                            

                            // Type 2 keeps each day's full list in the RecordVideo and also sorts
                            // its entries into the front and rear lists. An entry whose camera
                            // text was neither front nor rear stays in the full list only.
                            if (type == 2) {
                                if (day1.size() > 0) {
                                    // The day label is taken from the first entry of the day only.
                                    String start = day1.get(0).getStart_time();
                                    String date_local = TimeUtils.formatDate(start);
                                    RecordVideo today = new RecordVideo(date_local, day1);
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day1) {
                                        if ((videoBean.getCamera() == 1))
                                            today.frontVideos.add(videoBean);
                                        else if (videoBean.getCamera() == 2)
                                            today.behindVideos.add(videoBean);
                                    }

                                    // Days are appended in order from day1 to day5, and an empty
                                    // day adds no record, so a record's index in videos need not
                                    // match its day number. For example, an empty day1 with two
                                    // entries in day2 puts day2's record at index 0.
                                    videos.add(today);
                                }
                                if (day2.size() > 0) {
                                    RecordVideo yesterDay = new RecordVideo(TimeUtils.formatDate(day2.get(0).getStart_time()), day2);
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day2) {
                                        if ((videoBean.getCamera() == 1))
                                            yesterDay.frontVideos.add(videoBean);
                                        else if (videoBean.getCamera() == 2)
                                            yesterDay.behindVideos.add(videoBean);
                                    }

                                    videos.add(yesterDay);
                                }
                                if (day3.size() > 0) {
                                    // The local name is reused in each of the remaining blocks,
                                    // each time for a new record of its own day.
                                    RecordVideo before = new RecordVideo(TimeUtils.formatDate(day3.get(0).getStart_time()), day3);
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day3) {
                                        if ((videoBean.getCamera() == 1))
                                            before.frontVideos.add(videoBean);
                                        else if (videoBean.getCamera() == 2)
                                            before.behindVideos.add(videoBean);
                                    }
                                    videos.add(before);
                                }

                                if (day4.size() > 0) {
                                    RecordVideo before = new RecordVideo(TimeUtils.formatDate(day4.get(0).getStart_time()), day4);
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day4) {
                                        if ((videoBean.getCamera() == 1))
                                            before.frontVideos.add(videoBean);
                                        else if (videoBean.getCamera() == 2)
                                            before.behindVideos.add(videoBean);
                                    }
                                    videos.add(before);
                                }

                                if (day5.size() > 0) {
                                    RecordVideo before = new RecordVideo(TimeUtils.formatDate(day5.get(0).getStart_time()), day5);
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day5) {
                                        if ((videoBean.getCamera() == 1))
                                            before.frontVideos.add(videoBean);
                                        else if (videoBean.getCamera() == 2)
                                            before.behindVideos.add(videoBean);
                                    }
                                    videos.add(before);
                                }


                            } else if (type == 0) {
                                //前置
                                if (day1.size() > 0) {
                                    // Keeps only camera 1 entries; for example, a day1 of [rear,
                                    // front, front] gives one record holding the two front
                                    // entries.
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day1) {
                                        if ((videoBean.getCamera() == 1))
                                            videoBeanList.add(videoBean);
                                    }
                                    // A day with no front entries adds no record.
                                    if (videoBeanList.size() > 0) {
                                        // The label still comes from the first entry of the whole
                                        // day, which may be a rear entry that was filtered out
                                        // above.
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day1.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        // A new list after each record stops the next day from
                                        // sharing it. When no entry matched, the list stays empty
                                        // and carries nothing over.
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                // Days two to five repeat the day1 steps, each with its own
                                // entries.
                                if (day2.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day2) {
                                        if ((videoBean.getCamera() == 1))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day2.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                if (day3.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day3) {
                                        if ((videoBean.getCamera() == 1))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day3.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                if (day4.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day4) {
                                        if ((videoBean.getCamera() == 1))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day4.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                if (day5.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day5) {
                                        if ((videoBean.getCamera() == 1))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day5.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                            } else if (type == 1) {
                                // Mirrors the type 0 branch but keeps camera 2 entries; for
                                // example, [rear, front] gives a record holding only the rear
                                // entry.
                                if (day1.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day1) {
                                        if ((videoBean.getCamera() == 2))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day1.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                if (day2.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day2) {
                                        if ((videoBean.getCamera() == 2))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day2.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                if (day3.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day3) {
                                        if ((videoBean.getCamera() == 2))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day3.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                if (day4.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day4) {
                                        if ((videoBean.getCamera() == 2))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day4.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                                if (day5.size() > 0) {
                                    for (CloudVideoList.ResultBean.Day1Bean videoBean : day5) {
                                        if ((videoBean.getCamera() == 2))
                                            videoBeanList.add(videoBean);
                                    }
                                    if (videoBeanList.size() > 0) {
                                        RecordVideo today = new RecordVideo(TimeUtils.formatDate(day5.get(0).getStart_time()), videoBeanList);
                                        videos.add(today);
                                        videoBeanList = new ArrayList<>();
                                    }
                                }
                            }
                        }
                    }

                    // Also reached when the status or camera type produced no records, so the view
                    // gets an empty list with true rather than the failure flag.
                    view.showRecords(videos, true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure shows a toast and reports false, which tells it apart from an empty
                // but successful load.
                ToastUtil.showToast(MyLiveApplication.getContext(), MyLiveApplication.getContext().getString(R.string.data_acquisition_failed));
                if (view != null)
                    view.showRecords(videos, false);
            }
        });
    }



    /**
     * Rebuilds the response by hand from Gson's tree rather than binding it directly, mapping
     * camera text to numbers and dropping entries without a url. status_code and errorType are
     * copied first. The day lists are filled only when status_code is 0; otherwise the result is
     * never set.
     */
    private CloudVideoList parseResponse(String response){
        CloudVideoList data = new CloudVideoList();
        CloudVideoList.ResultBean  result = new CloudVideoList.ResultBean();
        List<CloudVideoList.ResultBean.Day1Bean> day1s = new ArrayList<>();
        List<CloudVideoList.ResultBean.Day1Bean> day2s = new ArrayList<>();
        List<CloudVideoList.ResultBean.Day1Bean> day3s = new ArrayList<>();
        List<CloudVideoList.ResultBean.Day1Bean> day4s = new ArrayList<>();
        List<CloudVideoList.ResultBean.Day1Bean> day5s = new ArrayList<>();

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(response).getAsJsonObject();
        // getAsInt also accepts a numeric string, so both 0 and "0" count as success.
        int status_code = jsonObject.get("status_code").getAsInt();
        data.setErrorType(jsonObject.get("errorType").getAsString());
        data.setStatus_code(status_code);
        if (status_code == 0) {
            // When status is 0, result must be an object, and the day keys are read from it.
            jsonObject = jsonObject.get("result").getAsJsonObject();
            // day1 to day3 are read without a presence check, unlike day4 and day5 below.
            JsonArray day1 = jsonObject.get("day1").getAsJsonArray();
            if (day1.size() > 0) {
                parseVideos(day1, day1s);

            }
            JsonArray day2 = jsonObject.get("day2").getAsJsonArray();
            if (day2.size() > 0) {
                parseVideos(day2, day2s);
            }
            JsonArray day3 = jsonObject.get("day3").getAsJsonArray();
            if (day3.size() > 0) {
                parseVideos(day3, day3s);
            }

            // JsonObject.get returns null for an absent key, so a response without day4 or day5
            // still parses and leaves that list empty.
            if (jsonObject.get("day4") != null) {
                JsonArray day4 = jsonObject.get("day4").getAsJsonArray();
                if (day4.size() > 0) {
                    parseVideos(day4, day4s);
                }
            }
            if (jsonObject.get("day5") != null) {
                JsonArray day5 = jsonObject.get("day5").getAsJsonArray();
                if (day5.size() > 0) {
                    parseVideos(day5, day5s);
                }
            }
            // Each of the five setters gets a list, empty when the day had no usable entries.
            result.setDay1(day1s);
            result.setDay2(day2s);
            result.setDay3(day3s);
            result.setDay4(day4s);
            result.setDay5(day5s);
            data.setResult(result);
        }
        return data;
    }

    /**
     * Adds one bean to videos for each entry that has a non-null "url". Entries without one are
     * dropped entirely, even if they have a start time or thumbnail.
     */
    private void parseVideos(JsonArray day, List<CloudVideoList.ResultBean.Day1Bean> videos) {
        CloudVideoList.ResultBean.Day1Bean video;
        JsonObject object;
        for (int i = 0; i < day.size(); i++) {
            video = new CloudVideoList.ResultBean.Day1Bean();
            JsonElement videoElement = day.get(i);
            object = videoElement.getAsJsonObject();
            video.set_id(object.get("_id").getAsString());

            // "front" maps to 1 and "rear" to 2, the numbers loadHistory filters on. Any other
            // text leaves the camera unset, so the entry never lands in the front or rear lists.
            String camera = object.get("camera").getAsString();
            if ("front".equals(camera)) {
                video.setCamera(1);
            } else if ("rear".equals(camera)) {
                video.setCamera(2);
            }

            // start is stored as the decimal text of its long value; for example, 1500 becomes
            // "1500", which TimeUtils.formatDate later receives.
            if (!object.get("start").isJsonNull()) {
                long startTime = object.get("start").getAsLong();
                video.setStart_time(startTime + "");
            }

            // A JSON null thumbUrl leaves the thumbnail unset rather than storing null text.
            if (!object.get("thumbUrl").isJsonNull()) {
                String thumbUrl = object.get("thumbUrl").getAsString();
                video.setThumbUrl(thumbUrl);
            }

            if (!object.get("url").isJsonNull()) {
                String url = object.get("url").getAsString();
                video.setUrl(url);
                // posData is optional: when it is absent, not an array or empty, the video gets an
                // empty list rather than null.
                List<Double> positions = new ArrayList<>();
                JsonElement posData = object.get("posData");
                JsonArray array = posData != null && posData.isJsonArray() ? posData.getAsJsonArray() : null;
                if (array != null && array.size() > 0){
                    // Index 0 is taken as latitude and index 1 as longitude, stored in that order.
                    // Any further elements are ignored.
                    Double lat = array.get(0).getAsDouble();
                    Double lng = array.get(1).getAsDouble();
                    positions.add(lat);
                    positions.add(lng);
                }
                video.setPosData(positions);
                // Added in array order, so each day keeps the server's ordering of entries.
                videos.add(video);
            }
        }
    }

}
