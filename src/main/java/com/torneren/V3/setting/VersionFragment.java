/*
 * Shows the device firmware version and offers firmware update, restart and reset. onCreateView
 * inflates the layout, then initViews binds the views and creates two confirmation dialogs,
 * bindListeners wires the clicks, and refreshVersionInfo fills the header and version text. That
 * order matters because the later steps dereference fields set in initViews. Confirming restart or
 * reset sends an IO control message through UNTool and navigates to the main route.
 */
package com.torneren.V3.setting;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.V3.DeviceUpdateActivity;
import com.torneren.V3.R;
import com.torneren.V3.widget.TornerenHeadView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.meltelin.un.tool.util.CCGlobal;
import com.meltelin.un.tool.util.UNTool;
import com.xj.common_lib.widget.Utils.ToastUtil;
import com.xj.common_lib.widget.dialog.UnBindDeviceDialog;

/**
 * 关于页面：显示设备系统版本，
 * 点击更新固件跳转到固件更新页面；
 * 重启、重置前弹窗确认。
 */

public class VersionFragment extends AbsSettingFragment {

    TextView   versionText;
    ImageView  iconView;
    /**
     * Bound to the same view id as updateView: this field drives visibility, while updateView
     * receives the click.
     */
    TextView devUpdateView;
    TextView   restartView;
    TextView   resetView;
    TornerenHeadView headView;
    private View rootView;
    private View topMarginView;
    private UnBindDeviceDialog restartDialog;
    private UnBindDeviceDialog resetDialog;
    private TextView updateView;

    @Override
    public View getTopView() {
        return headView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container passed in is not used.
        rootView = View.inflate(getActivity(), R.layout.frag_version, null);
        initViews();
        bindListeners();
        refreshVersionInfo();
        return rootView;

    }

    @Override
    protected String getFragmentName() {
        // The header title is set in refreshVersionInfo instead.
        return null;
    }

    private void refreshVersionInfo() {
        headView.setCenterDetail(getString(R.string.device_version));
        if (CCGlobal.device == null) {
            return;
        }
        // The version is read from the shared CCGlobal.device, so the text reflects whatever it
        // holds when the view is created.
        versionText.setText(getString(R.string.system_version) + ":" + CCGlobal.device.getFirmwareVersion());
        // The update entry and its top spacer are shown or hidden together, based on the static
        // SettingActivity.showFirmwareUpdate flag.
        if (SettingActivity.showFirmwareUpdate) {
            devUpdateView.setVisibility(View.VISIBLE);
            topMarginView.setVisibility(View.VISIBLE);
        }else{
            devUpdateView.setVisibility(View.GONE);
            topMarginView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Both dialogs are built once per view creation and reconfigured each time their button is
        // tapped.
        restartDialog = new UnBindDeviceDialog(getActivity());
        resetDialog = new UnBindDeviceDialog(getActivity());
        topMarginView = rootView.findViewById(R.id.topMargin);
        updateView = (TextView)rootView.findViewById(R.id.version_update);
        iconView = (ImageView)rootView.findViewById(R.id.recorder_icon);
        versionText = (TextView)rootView.findViewById(R.id.tv_version);
        devUpdateView = (TextView)rootView.findViewById(R.id.version_update);
        restartView = (TextView)rootView.findViewById(R.id.restart_device);
        resetView = (TextView)rootView.findViewById(R.id.reset_device);
        headView = (TornerenHeadView)rootView.findViewById(R.id.head);
        Glide.with(getActivity()).load(R.drawable.ic_small_recorder3x).into(iconView);
    }

    private void bindListeners() {
        headView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        restartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDialog.updateContent("您的设备在重启期间将无法录制视频")
                        .updateCancelText("暂不重启").updateConfirmText("马上重启");
                // The confirm handler is set on each tap before show(), so it is in place whenever
                // the user confirms.
                restartDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        UNTool.getInstance().sendIOCtrlMsg(41110, "1");
                        ToastUtil.showToast(getActivity(),R.string.restarting);
                        ARouter.getInstance().build("/xj_main/MainActivity").withBoolean("goToJinJie",true).navigation();
                    }
                });
                restartDialog.show();

            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog.updateContent("您的设备在重置期间将无法录制视频")
                        .updateCancelText("暂不重置").updateConfirmText("马上重置");

                resetDialog.setConfirmClickListener(new UnBindDeviceDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                        // Reset follows the same flow as restart, with its own IO control code and
                        // toast, and again routes to the main activity with goToJinJie true.
                        UNTool.getInstance().sendIOCtrlMsg(41098, "1");
                        ToastUtil.showToast(getActivity(),R.string.reset);
                        ARouter.getInstance().build("/xj_main/MainActivity").withBoolean("goToJinJie",true).navigation();
                    }
                });
                resetDialog.show();
            }
        });

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUpdateActivity.start(getActivity());
            }
        });


    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void refreshData() {

    }
}
