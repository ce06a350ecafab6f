/*
 * Holds two child fragments, the recorder display and Wi-Fi selection, in one container and
 * switches between them by tab index. onActivityCreated builds the child list and hands it to
 * FragmentsManager. The tab state then decides which child gets device IO-control replies and
 * visibility hints. Until onActivityCreated has run, the manager and children are null, so most
 * public methods do nothing then or return false.
 */
package com.torneren.V3.recorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneren.V3.TornerenBaseFragment;
import com.torneren.V3.FragmentsManager;
import com.torneren.V3.R;
import com.torneren.V3.V3MainActivity;
import com.torneren.V3.recorder.wifi.WiFiSelectFragment;
import com.torneren.V3.setting.SettingRecorderFragment;
import com.torneren.V3.util.LogUtils;
import com.torneren.V3.util.guava.Lists;
import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.xj.common_lib.widget.Utils.RecoderUtils;

import java.util.List;

/**
 * 录像机页面与wifi选择页面的切换容器
 */
public class RecorderContentFragment extends TornerenBaseFragment {
    private static final String TAG = "RecorderContentFragment";
    public static final int TAB_RECORDER = 0;
    public static final int TAB_WIFI = 1;
    public static final int TAB_SETTING = 2;
    /**
     * Changed only by setCurrentTab and used only to route IO-control replies; isRecorderReady and
     * isRecorderTabSelected read the manager's own index instead.
     */
    private int currentTab = TAB_RECORDER;
    private FragmentsManager fragmentsManager;
    private RecorderShowFragment recorderShowFragment;
    private WiFiSelectFragment wifiSelectFragment;
    private SettingRecorderFragment settingRecorderFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Add order matters: a child's list position must equal its tab constant, recorder at
        // TAB_RECORDER (0) and Wi-Fi at TAB_WIFI (1), because switchTo is given those constants.
        List<TornerenBaseFragment> fragments = Lists.newArrayList();
        //设备
        recorderShowFragment = new RecorderShowFragment();
        fragments.add(recorderShowFragment);

        //wifi
        wifiSelectFragment = new WiFiSelectFragment();
        fragments.add(wifiSelectFragment);

        fragmentsManager = new FragmentsManager(getChildFragmentManager(), fragments, R.id.fragments_container, 0);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logDebug("==setUserVisibleHint==");
        // The hint can arrive before onActivityCreated has built the manager; it is then dropped,
        // and otherwise it goes only to the child now shown.
        if (fragmentsManager != null) {
            Fragment currentFragment = fragmentsManager.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onIOCtrlReturnMsg(IOCtrlReturnMsg msg) {
        // Only the child of the current tab receives the message, so a reply meant for a hidden
        // page is dropped; a tab value outside 0 and 1 sends it nowhere.
        if (recorderShowFragment != null && currentTab == TAB_RECORDER) {
            recorderShowFragment.onIOCtrlReturn(msg);
        }

        if (wifiSelectFragment != null && currentTab == TAB_WIFI) {
            wifiSelectFragment.onIOCtrlReturn(msg);
        }
    }


    public boolean isRecorderReady() {
        // All four checks must hold: manager built, recorder tab shown, not in offline mode, and
        // device initialised.
        boolean isReady = fragmentsManager != null
                && fragmentsManager.getCurrentIndex() == TAB_RECORDER
                && !CCGlobal.isOffLineMode
                && CCGlobal.isInitDevice;
        return isReady;
    }


    public void stopShow() {
        if (recorderShowFragment != null) {
            recorderShowFragment.sendConnectState();
        }
    }

    public void refreshRecorderShow() {
        if (recorderShowFragment != null) {
            recorderShowFragment.resetRecordingState();
            recorderShowFragment.resetAllState();
        }
    }

    public void showRecorder(boolean isFromImgPicker) {
        // The tab switch always happens; the reconnect and risk reload run only when the caller
        // comes from the image picker.
        setCurrentTab(TAB_RECORDER);
        if (recorderShowFragment != null && isFromImgPicker) {
            recorderShowFragment.resetAndConnect(false);

            // Risk info is reloaded only when a mirror IMEI is stored, that is, when the getter
            // returns a non-empty string.
            if (!"".equals(RecoderUtils.getMirrorImei())) {
                recorderShowFragment.loadRiskInfo();
            }

        }
    }


    public boolean isRecorderTabSelected() {
        return fragmentsManager != null && fragmentsManager.getCurrentIndex() == TAB_RECORDER;
    }


    /**
     * 切换模式
     */
    public void setCurrentTab(int modeIndex) {
        if (fragmentsManager != null) {
            currentTab = modeIndex;
            fragmentsManager.switchTo(modeIndex);
            // Only tab 0 shows the bottom bar: TAB_RECORDER gives true, and TAB_WIFI (1) gives
            // false and hides it.
            updateActivityBar(modeIndex <= 0);
        }
    }

    private void updateActivityBar(boolean isShowBottom) {
        // getActivity is null once detached, so the bar update is skipped; the cast expects the
        // host to be V3MainActivity.
        V3MainActivity activity = (V3MainActivity) getActivity();
        if (activity != null) {
            activity.animateTabBar(isShowBottom);
        }
    }
}
