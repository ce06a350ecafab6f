/*
 * Q3 SIM page. It shows the ICCID, operator and network type from BaseApplication.deviceInfo and
 * lets the user set the device's APN. The APN choices come from the apns-conf_8.xml asset, which
 * parseApnList reads; the list is then narrowed to entries whose MCC and MNC equal the device's.
 * The user either picks from a drop-down popup or types a value and confirms it in a dialog; both
 * paths send CmdType.SET_APN, show a loading dialog and arm a 10-second timeout. The fragment
 * stays registered on EventBus from onCreateView until onDestroy, and onEventBusMsg handles the
 * device's reply and data-switch changes.
 */
package com.torneren.V3.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.recorder.wifi.TornerenWifiManager;
import com.torneren.V3.recorder.wifi.CmdType;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.widget.TornerenHeadView;
import com.torneren.V3.widget.SettingItemView;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.application.BaseApplication;
import com.xj.common_lib.widget.bean.ApnsBean;
import com.xj.common_lib.widget.bean.EventBusMsg;
import com.xj.common_lib.widget.dialog.LoadingDialog;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;
import com.xj.common_lib.widget.popwindow.ApnPopWindow;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xmlpull.v1.XmlPullParser;
import org.xutils.common.util.LogUtil;

public class SIMQ3Fragment extends AbsSettingFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.frag_q3sim, null);
        // Paired with the unregister in onDestroy. The events handled here touch netInfoView,
        // apnTextView and loadingDialog, which initViews and loadData set up next.
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
        loadData();
        return rootView;
    }

    @Override
    public View getTopView() {
        return headView;
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    private View rootView;
    TornerenHeadView headView;
    SettingItemView iccidInfoView;
    SettingItemView operatorInfoView;
    SettingItemView netInfoView;
    SettingItemView netInfoTypeView;
    private String[] settingNames;
    private String[] operatorNames;
    private LinearLayout netInfoTypeLayout;
    private LoadingDialog loadingDialog;
    private TornerenWifiManager wifiManager;
    private List<ApnsBean> apnsList;
    /**
     * The entries from apnsList that match the device's MCC and MNC. The popup is built from this
     * list, so a popup position is an index into it.
     */
    private List<ApnsBean> matchedApnsList;
    private TextView apnTextView;
    private LinearLayout apnLayout;
    private LinearLayoutCompat apnLineLayout;
    private ApnPopWindow apnPopWindow;
    private EditText apnEditText;
    private UnBindDeviceDialog unbindDialog;
    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment; it carries the timeout posted after each SET_APN send.
     */
    public Handler handler = new Handler();
    /**
     * Runs only if no MSG_156 reply has removed it within 10 seconds; it closes the loading dialog
     * and shows an error toast.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            loadingDialog.dismiss();
            ToastUtil.showToastText(getActivity(),"操作异常");
        }
    };


    private void initViews() {
        netInfoTypeLayout = rootView.findViewById(R.id.ll_net_info_type);
        headView = (TornerenHeadView) rootView.findViewById(R.id.head);
        iccidInfoView = (SettingItemView) rootView.findViewById(R.id.iccid_info);
        operatorInfoView = (SettingItemView) rootView.findViewById(R.id.operator_info);
        netInfoView = (SettingItemView) rootView.findViewById(R.id.net_info);
        netInfoTypeView = (SettingItemView) rootView.findViewById(R.id.net_info_type);
        apnTextView = rootView.findViewById(R.id.tv_apns);
        apnLayout = rootView.findViewById(R.id.lay_apn);
        apnLineLayout = rootView.findViewById(R.id.lay_line);
        apnEditText = rootView.findViewById(R.id.edt_apns);
        headView.setCenterDetail(getString(R.string.SIM));
        loadingDialog = new LoadingDialog(getActivity());
        wifiManager = TornerenWifiManager.getInstance(getContext());
    }

    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

    private void loadData() {
        settingNames = getResources().getStringArray(R.array.sim_setting);
        operatorNames = getResources().getStringArray(R.array.sim_operator);

        // A null or empty ICCID shows the unKnow string.
        iccidInfoView.setSettingItemValue(TextUtils.isEmpty(BaseApplication.deviceInfo.getSim_iccid()) ? getString(R.string.unKnow) : BaseApplication.deviceInfo.getSim_iccid());
        // The operator name is read only when CCGlobal.isIndexOutBound returns false for
        // sim_operator against operatorNames.
        if (!CCGlobal.isIndexOutBound(operatorNames, BaseApplication.deviceInfo.getSim_operator(), operatorInfoView)) {
            operatorInfoView.setSettingItemValue(operatorNames[BaseApplication.deviceInfo.getSim_operator()]);
        }
        // networkType is shown exactly as stored, with no lookup through settingNames.
        netInfoTypeView.setSettingItemValue(BaseApplication.networkType);
        //apn配置
        try {
            InputStream is = getActivity().getAssets().open("apns-conf_8.xml");
            apnsList = parseApnList(is);
            matchedApnsList = new ArrayList<>();
            for (ApnsBean bean : apnsList
            ) {
                // Each entry's mcc and mnc strings are parsed with Integer.valueOf before
                // comparing, so an attribute of "01" matches a device value of 1; an entry is kept
                // only when both match.
                if (BaseApplication.deviceInfo.getMnc() == Integer.valueOf(bean.getMnc()) && BaseApplication.deviceInfo.getMcc() == Integer.valueOf(bean.getMcc())) {
                    matchedApnsList.add(bean);
                }
            }
            // With no matching entry the APN row is hidden, but the popup and the listeners below
            // are still built.
            if (matchedApnsList.size() == 0) {
                apnLayout.setVisibility(View.GONE);
            } else {
                apnLayout.setVisibility(View.VISIBLE);
            }
            apnPopWindow = new ApnPopWindow(getActivity(), matchedApnsList);
            // Label priority: the APN the device already reports, otherwise the first matching
            // entry, otherwise the literal unknown text.
            if (TextUtils.isEmpty(BaseApplication.deviceInfo.getApn())) {
                if (matchedApnsList.size() > 0) {
                    apnTextView.setText(matchedApnsList.get(0).getApn());
                } else {
                    apnTextView.setText("未知");
                }

            } else {
                apnTextView.setText(BaseApplication.deviceInfo.getApn());
            }
            apnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    apnPopWindow.showAsDropDown(apnLineLayout);
                }
            });
            // The edit box starts with the device's current APN, which may be empty.
            apnEditText.setText(BaseApplication.deviceInfo.getApn());
            apnEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's Send action is handled; every other action returns
                    // false, so the keyboard keeps its default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        final String apn = apnEditText.getText().toString();
                        // Empty input only shows a toast and falls through to return false, so
                        // nothing is sent.
                        if (TextUtils.isEmpty(apn)) {
                            ToastUtil.showToastText(getActivity(), "输入apn不能为空");
                        } else {
                            // One dialog is created lazily and reused; its texts, colours and
                            // confirm listener are applied again on every send.
                            if (unbindDialog == null) {
                                unbindDialog = new UnBindDeviceDialog(getActivity());
                            }
                            unbindDialog
                                    .updateCancelText(getString(R.string.button_cancel))
                                    .updateConfirmText(getString(R.string.button_sure))
                                    .setCancelTextColor(R.color.black_2)
                                    .setConfirmTextColor(R.color.white)
                                    .setGravity(Gravity.CENTER)
                                    .setCancelBackground(getResources().getDrawable(R.drawable.shape_bottom_left_e5))
                                    .setConfirmBackground(getResources().getDrawable(R.drawable.shape_bottom_right_sys))
                                    .setContent("设置apn,设备将重启,是否设置？");
                            unbindDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                                @Override
                                public void onClick() {
                                    // The command goes out only after the user confirms, because
                                    // the dialog warns that the device will restart; the typed APN
                                    // is also stored in BaseApplication.stagedApn.
                                    sendCommand(CmdType.SET_APN, "set_apn", apn);
                                    BaseApplication.stagedApn = apn;
                                    loadingDialog.showWithMessage("正在设置");
                                    // Removing before posting keeps at most one timeout pending,
                                    // so a repeated send restarts the 10 000 ms window instead of
                                    // stacking error toasts.
                                    handler.removeCallbacks(timeoutRunnable);
                                    handler.postDelayed(timeoutRunnable, 10 * 1000);
                                }

                            });
                            unbindDialog.show();
                            return true;
                        }
                    }
                    return false;
                }
            });

            apnPopWindow.setItemClickListener(new ApnPopWindow.ItemClickListener() {
                @Override
                public void onItemClick(ApnsBean apnsBeanList, int position) {
                    LogUtils.logError("==apnsBeanList=position=" + matchedApnsList.get(position).getApn());
                    // The picked entry's APN, MCC and MNC go into BaseApplication.stagedApn,
                    // apnMcc and apnMnc. Unlike typed input, a popup pick sends at once, with
                    // no confirm dialog.
                    BaseApplication.stagedApn = matchedApnsList.get(position).getApn();
                    BaseApplication.apnMcc = Integer.valueOf(matchedApnsList.get(position).getMcc());
                    BaseApplication.apnMnc = Integer.valueOf(matchedApnsList.get(position).getMnc());
                    sendCommand(CmdType.SET_APN, "set_apn", matchedApnsList.get(position).getApn());
                    loadingDialog.showWithMessage("正在设置");
                    handler.removeCallbacks(timeoutRunnable);
                    handler.postDelayed(timeoutRunnable, 10 * 1000);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventBusMsg(EventBusMsg eventBusMsg) {
        // Code 115 means the data switch changed: the switch flips on screen, and the type row
        // follows sim_on_off, hidden at 0 and shown otherwise.
        if (eventBusMsg.code == 115) {
            //改变网络状态
            netInfoView.toggle();
            if (BaseApplication.deviceInfo.getSim_on_off() == 0) {
                netInfoTypeLayout.setVisibility(View.GONE);
            } else {
                netInfoTypeLayout.setVisibility(View.VISIBLE);
            }
        }else if (eventBusMsg.code == EventBusMsg.MSG_156){
            ToastUtil.showToastText(getActivity(),"apn设置成功,请稍等设备正在重启！");
            handler.removeCallbacks(timeoutRunnable);
            apnTextView.setText(BaseApplication.deviceInfo.getApn());
            apnEditText.setText(BaseApplication.deviceInfo.getApn());
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            try {
                // MainActivity is looked up by name at runtime. If it cannot be loaded, the
                // exception is caught and printed, event 173 is not posted and the activity is not
                // finished.
                Class mClass =Class.forName("com.dorlanor.live.pro.ui.activity.MainActivity");
                startActivity(new Intent(getActivity(), mClass));
                EventBus.getDefault().post(new EventBusMsg(173,null));
                getActivity().finish();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus messages from reaching the fragment
        // while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reads the XML in one streaming pass. The list is created at START_DOCUMENT, a bean is filled
     * from an apn start tag's attributes and added at the matching end tag; an attribute missing
     * from an element comes back null from getAttributeValue. Any exception makes the method
     * return null instead of a partial list.
     */
    public List<ApnsBean> parseApnList(InputStream inputStream) {
        List<ApnsBean> apnsBeanList = null;
        ApnsBean apnsBean = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        apnsBeanList = new ArrayList<ApnsBean>();
                        break;
                    case XmlPullParser.START_TAG:
                        // Tag names match case-insensitively, and elements other than apn are
                        // skipped.
                        if (xmlPullParser.getName().equalsIgnoreCase("apn")) {
                            apnsBean = new ApnsBean();
                            apnsBean.setCarrier(xmlPullParser.getAttributeValue(null, "carrier"));
                            apnsBean.setMcc(xmlPullParser.getAttributeValue(null, "mcc"));
                            apnsBean.setMnc(xmlPullParser.getAttributeValue(null, "mnc"));
                            apnsBean.setApn(xmlPullParser.getAttributeValue(null, "apn"));
                            apnsBean.setProtocol(xmlPullParser.getAttributeValue(null, "protocol"));
                            apnsBean.setRoamingProtocol(xmlPullParser.getAttributeValue(null, "roaming_protocol"));
                            apnsBean.setType(xmlPullParser.getAttributeValue(null, "type"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        LogUtil.d("tag_end:" + xmlPullParser.getName());
                        // apnsBean is cleared after each add, so an apn end tag without a matching
                        // start adds nothing.
                        if (xmlPullParser.getName().equalsIgnoreCase("apn") && apnsBean != null) {
                            apnsBeanList.add(apnsBean);
                            apnsBean = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // The stream is closed only on this success path.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            apnsBeanList = null;
        }
        return apnsBeanList;
    }
}
