/*
 * Wraps a plain Dialog offering front, back or both cameras, and reports the choice through the
 * nested OnClickListener. The constructor inflates the layout once and wires the three option
 * TextViews. showDialog shows the dialog, installs the content view and sets a 60% width, but only
 * while the Activity is alive. Any option tap reports its CameraType and then closes the dialog.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlanor.live.pro.R;
import com.xj.common_lib.widget.Utils.DeviceUtils;

/**
 * Description : 用于切换摄像头的 dialog
 */
public class LiveCameraDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private LinearLayout beforeCameraLayout, afterCameraLayout, doubleCameraLayout;
    private TextView beforeCameraView, afterCameraView, doubleCameraView;

    private View contentView;
    private OnClickListener listener;

    public enum CameraType {
        FRONT, BEHIND,DOUBLE;
    }

    public LiveCameraDialog(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.dialog_live_camera, null);
        beforeCameraView = (TextView) contentView.findViewById(R.id.before_camera);
        afterCameraView = (TextView) contentView.findViewById(R.id.after_camera);
        doubleCameraView = (TextView) contentView.findViewById(R.id.double_camera);
        doubleCameraLayout = (LinearLayout) contentView.findViewById(R.id.ll_double_camera);
        afterCameraLayout = (LinearLayout) contentView.findViewById((R.id.ll_after_camera));
        beforeCameraLayout = (LinearLayout) contentView.findViewById((R.id.ll_before_camera));

        // Outside touches and the back key close it without reporting any choice.
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        beforeCameraView.setOnClickListener(this);
        doubleCameraView.setOnClickListener(this);
        afterCameraView.setOnClickListener(this);
    }

    public void showDialog() {
        // Skips showing when the Activity is no longer alive.
        if (DeviceUtils.isActivityAlive(context)) {
            dialog.show();
            // The content view is installed on the window after show() and is reapplied on every
            // showDialog call.
            dialog.getWindow().setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // 60% of the display width, e.g. 720 * 0.6 = 432 px.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6); // 宽度
            dialogWindow.setAttributes(lp);
        }
    }

    public void dismissDialog() {
        // Dismisses only when the Activity is alive and the dialog is showing.
        if (DeviceUtils.isActivityAlive(context)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view against the three option TextViews. setOnClicklListener must
        // have been called first, since listener is used without a null check.
        if (v.equals(beforeCameraView)) {
            listener.onCameraTypeSelected(CameraType.FRONT);
        } else if (v.equals(afterCameraView)) {
            listener.onCameraTypeSelected(CameraType.BEHIND);
        }else if (v.equals(doubleCameraView)){
            listener.onCameraTypeSelected(CameraType.DOUBLE);
        }
        // Runs for every tap, so the dialog closes after any choice.
        dismissDialog();
    }

    /**
     * 设置回调
     */
    public void setOnClicklListener(OnClickListener l) {
        this.listener = l;
    }

    /**
     * Description:切换摄像头
     */
    public interface OnClickListener {
        void onCameraTypeSelected(CameraType type);
    }
}
