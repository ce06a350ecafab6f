/*
 * Shows a blocking alarm dialog over a transparent window, listing the devices that raised alarms.
 * onCreate reads two serialized InfoCertenBean lists from the launching intent. It matches the
 * second list against the device list fetched by ConstantUtils.getDeviceList and builds one line
 * per entry, using the device nickname when the server gives one and the imei otherwise. When the
 * user confirms, the ids from the first list go to ConstantUtils.markMessagesRead and the activity
 * finishes.
 */
package com.dorlanor.live.pro.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.utils.PhoneUtils;
import com.xj.common_lib.widget.Utils.ConstantUtils;
import com.xj.common_lib.widget.View.TfLiveDialog;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.bean.InfoCertenBean;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmDialogActivity extends Activity {

    /**
     * Created on the first successful response that has names to show, and reused after that, so a
     * repeated query updates the same dialog instead of stacking another.
     */
    private TfLiveDialog dialog;
    /**
     * infoCertenBeans supplies the ids marked read on confirm, and notInfoCertenBeans supplies the
     * imei values that are matched and displayed. Either is null if its intent extra is absent.
     */
    private List<InfoCertenBean> infoCertenBeans, notInfoCertenBeans;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the dialog visible over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reloadData();
    }

    public void reloadData() {
        readIntentExtras();

    }

    @SuppressWarnings("unchecked")
    private void readIntentExtras() {
        // These casts are unchecked, so the extras must have been put as serializable lists of
        // InfoCertenBean; a wrong element type fails only later, when elements are read.
        infoCertenBeans = (List<InfoCertenBean>) this.getIntent().getSerializableExtra("infoCertenBeans");
        notInfoCertenBeans = (List<InfoCertenBean>) this.getIntent().getSerializableExtra("NotinfoCertenBeans");
        // Only the second list drives the query. If it is null, infos.size() throws inside
        // onSuccess, the catch prints the stack trace and no dialog appears.
        queryAndShowAlarm(notInfoCertenBeans);

    }

    private void queryAndShowAlarm(final List<InfoCertenBean> infos) {
        ConstantUtils.getDeviceList(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    LogUtils.error("" + new String(responseBody));
                    JSONObject json = new JSONObject(new String(responseBody));
                    int base_code = json.optInt("");
                    // Only a zero code goes on to matching; any other code shows the server's msg
                    // as a toast.
                    if (base_code == 0) {
                        JSONArray datas = json.optJSONArray("data");

                        // The non-empty check also makes sure the last-index test in the inner
                        // loop is reached once for each entry.
                        if (datas != null && datas.length() > 0) {
                            String imeiInfoNew = "";
                            String deviceNames = "";
                            // For each alarm entry every device is scanned, and the entry is added
                            // to the strings when the scan reaches the last device. Example:
                            // entries with imei A and B and devices [{imei A, nickname Car}] give
                            // imeiInfoNew A;B; and deviceNames Car;B;.
                            for (int infoCount = 0; infoCount < infos.size(); infoCount++) {
                                boolean isDisplay = false;
                                String nickname = "";
                                for (int data = 0; data < datas.length(); data++) {
                                    JSONObject jsonobject = datas.optJSONObject(data);
                                    String imei = jsonobject.optString("imei");

                                    // If several devices share the imei, the nickname of the last
                                    // matching one is kept.
                                    if (imei.equals(infos.get(infoCount).getImei())) {
                                        nickname = jsonobject.optString("nickname");
                                        isDisplay = true;
                                    }
                                    LogUtils.error("" + imei);
                                    LogUtils.error("" + infos.get(infoCount).getImei());

                                    if (data == datas.length() - 1) {
                                        LogUtils.error("" + deviceNames);
                                        LogUtils.error("" + nickname);
                                        LogUtils.error("" + infos.get(infoCount).getImei());
                                        // contains is a substring test on the joined string, so a
                                        // value already present, or contained in a longer one, is
                                        // not appended again.
                                        if (!imeiInfoNew.contains(infos.get(infoCount).getImei()))
                                            imeiInfoNew = imeiInfoNew + infos.get(infoCount).getImei() + ";";

                                        if (isDisplay) {

                                            // A matched device with an empty nickname falls back
                                            // to the imei, the same as an unmatched entry.
                                            if (!TextUtils.isEmpty(nickname)) {
                                                if (!deviceNames.contains(nickname))
                                                    deviceNames = deviceNames + nickname + ";";
                                            } else {

                                                if (!deviceNames.contains(infos.get(infoCount).getImei()))
                                                    deviceNames = deviceNames + infos.get(infoCount).getImei() + ";";
                                            }
                                        } else {
                                            if (!deviceNames.contains(infos.get(infoCount).getImei()))
                                                deviceNames = deviceNames + infos.get(infoCount).getImei() + ";";
                                        }
                                    }
                                }

                                // The dialog is built once, after the last entry is processed; an
                                // empty infos list never reaches this point.
                                if (infoCount == infos.size() - 1) {
                                    if (!TextUtils.isEmpty(deviceNames)) {
                                        LogUtils.error("" + deviceNames);
                                        // Drops the trailing separator and turns the remaining
                                        // semicolons into line breaks, so Car;B; becomes Car and B
                                        // on separate lines.
                                        deviceNames = deviceNames.substring(0, deviceNames.length() - 1).replace(";", "\n");

                                        LogUtils.error("" + deviceNames);
                                        // When the alarmed imei set includes the mirror imei from
                                        // PhoneUtils, the vehicle alarm flag is turned on and an
                                        // EventBus message with code 158 carrying that imei is
                                        // posted before the dialog is shown.
                                        if (imeiInfoNew.contains(PhoneUtils.getMirrorImei())) {
                                            LogUtils.error("消息消息==imeiInfoNew=2=" + imeiInfoNew);
                                            com.xj.common_lib.widget.Utils.PhoneUtils.setVehicleAlarmEnabled(true);
                                            EventBus.getDefault().post(new EventBusMsg(158, PhoneUtils.getMirrorImei()));
                                        }
                                        String content = "" + deviceNames + ")\n的震动报警信息，请切换到相应的设备及时查看报警信息！";
                                        if (dialog == null)
                                            dialog = new TfLiveDialog(AlarmDialogActivity.this);
                                        dialog.setConfirmText("");
                                        // Because it cannot be dismissed, the confirm callback is
                                        // the only way out, so the mark-read request and finish
                                        // always run together.
                                        dialog.setDismissable(false);
                                        dialog.setContent(content);
                                        dialog.setOnclickTfLiveListener(new TfLiveDialog.OnclickTfLive() {
                                            @Override
                                            public void onConfirm() {
                                                // Marks the ids from the first intent list, not the
                                                // displayed one, then closes both the dialog and the
                                                // activity.
                                                confirmAlarmIds(infoCertenBeans);
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            }


                        } else {
                            Toast.makeText(AlarmDialogActivity.this, "", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(AlarmDialogActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }


    /**
     * Sends every id in one request: ids are collected, and at the last index they are copied into
     * an array for markMessagesRead. An empty list sends nothing, and the response is only logged.
     */
    private void confirmAlarmIds(List<InfoCertenBean> infoCertenBeans) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < infoCertenBeans.size(); i++) {
            ids.add(infoCertenBeans.get(i).get_id());
            if (i == infoCertenBeans.size() - 1) {
                String[] arr_id = new String[ids.size()];
                ids.toArray(arr_id);
                ConstantUtils.markMessagesRead(arr_id, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtils.error("" + new String(responseBody));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            }
        }
    }

}
