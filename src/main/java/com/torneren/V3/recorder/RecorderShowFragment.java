package com.torneren.V3.recorder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltelin.un.tool.domain.IOCtrlReturnMsg;
import com.meltelin.un.tool.util.CCGlobal;
import com.torneren.V3.R;
import com.torneren.V3.TornerenBaseFragment;
import com.torneren.V3.util.LogUtils;

/**
 * Recorder page of the IOCTRL (V3MainActivity) stack: shows the link state and the last notice of
 * the recorder, and tells the recorder when the app shows or leaves its preview (connect state 1/0).
 */
public class RecorderShowFragment extends TornerenBaseFragment {
    private static final String TAG = "RecorderShowFragment";
    /** The screen is in portrait layout (toasts are shown as app toasts then). */
    public static boolean isPortraitUi = true;
    /** The preview fills the screen. */
    public static boolean isFullScreen = false;

    private TextView stateText;
    private int lastType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateText = new TextView(inflater.getContext());
        stateText.setGravity(Gravity.CENTER);
        showState();
        return stateText;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    private void showState() {
        if (stateText == null) {
            return;
        }
        if (CCGlobal.isOffLineMode || !CCGlobal.isInitDevice) {
            stateText.setText(R.string.device_offline);
        } else {
            stateText.setText(CCGlobal.device.getSsid() + (lastType >= 0 ? " (" + lastType + ")" : ""));
        }
    }

    public void onIOCtrlReturn(IOCtrlReturnMsg msg) {
        lastType = msg.getIOCTRLType();
        if (stateText != null) {
            stateText.post(new Runnable() {
                @Override
                public void run() {
                    showState();
                }
            });
        }
    }

    /** The app leaves the preview: the recorder is told (connect state 0). */
    public void sendConnectState() {
        CCGlobal.sendConnectState(0);
    }

    public void resetRecordingState() {
        lastType = -1;
    }

    public void resetAllState() {
        lastType = -1;
        isFullScreen = false;
        showState();
    }

    /** Back on the preview: the recorder is told (connect state 1). */
    public void resetAndConnect(boolean showLoading) {
        CCGlobal.sendConnectState(1);
        showState();
    }

    public void loadRiskInfo() {
        LogUtils.logDebug(TAG + " loadRiskInfo");
    }
}
