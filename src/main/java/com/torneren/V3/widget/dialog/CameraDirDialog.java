/*
 * Shows a fixed, non-cancellable camera-choice dialog sized to 80% of screen width and 40% of
 * screen height. It reports the tapped option to a CameraSelectListener as an index from 1 to 4,
 * then dismisses. Constructor arguments are only stored in fields. onCreate reads them when the
 * dialog is first created, to relabel the cancel and explanation texts and to show or hide the
 * behind and all options. Each click handler reads selectListener at tap time, so the listener may
 * be set before or after show.
 */
package com.torneren.V3.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xj.common_lib.R;

public class CameraDirDialog extends Dialog {
    private TextView frontText, behindText, frontBehindText, cancelText, explanText,allText;
    /**
     * When false, onCreate replaces the cancel label with "放弃录制" and the explanation with
     * "选择摄像头录制"; when true, the layout's own texts stay.
     */
    private boolean defaultText = true;//false: 取消按钮显示“放弃录制”

    public CameraSelectListener selectListener;

    /**
     * Only the value 1 shows the behind option; any other value hides it with GONE, so 0 and 2
     * both take it out of the layout.
     */
    private int behindVisibility = 1;
    /**
     * Same rule as behindVisibility: 1 shows the all option, any other value removes it with GONE.
     */
    private int allVisibility = 1;

    public CameraDirDialog(@NonNull Context context, int themeResId) {
        super(context,R.style.IosDialogStyle);
    }

    public CameraDirDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CameraDirDialog(@NonNull Context context, boolean defaultText) {
        this(context,0);
        this.defaultText=defaultText;
    }

    /**
     * Visibility values are stored here and applied once in onCreate, when the dialog is first
     * created.
     */
    public CameraDirDialog(@NonNull Context context, int behindVisibility, int allVisibility) {
        this(context,0);
        this.allVisibility=allVisibility;
        this.behindVisibility=behindVisibility;
    }

    public CameraDirDialog(@NonNull Context context, boolean defaultText, int behindVisibility, int allVisibility) {
        this(context,0);
        this.defaultText=defaultText;
        this.allVisibility=allVisibility;
        this.behindVisibility=behindVisibility;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torneren.V3.R.layout.dialog_camera_dir_layout);
        frontText = (TextView) findViewById(com.torneren.V3.R.id.tv_front);
        behindText = (TextView) findViewById(com.torneren.V3.R.id.tv_behind);
        frontBehindText = (TextView) findViewById(com.torneren.V3.R.id.tv_front_behind);
        cancelText = (TextView) findViewById(com.torneren.V3.R.id.tv_cancel);
        explanText= findViewById(com.torneren.V3.R.id.tv_explan);
        allText=findViewById(com.torneren.V3.R.id.tv_all);
        if(!defaultText){
            cancelText.setText("放弃录制");
            explanText.setText("选择摄像头录制");
        }
        if(behindVisibility == 1){
            behindText.setVisibility(View.VISIBLE);
        }else{
            behindText.setVisibility(View.GONE);
        }

        if(allVisibility == 1){
            allText.setVisibility(View.VISIBLE);
        }else{
            allText.setVisibility(View.GONE);
        }

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: on a 1080x1920 display the window is 864 by 768 pixels; the int cast truncates
        // any fraction of the float product.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.4f);
        dialogWindow.setAttributes(lp);
        // Neither the back key nor a touch outside can close the dialog, so only the option and
        // cancel taps dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        frontText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Index 1 comes from tv_front, 2 from tv_behind, 3 from tv_front_behind and 4
                    // from tv_all. The listener is skipped when null, but the dialog still
                    // dismisses.
                    selectListener.onCameraSelected(1);
                }
                dismiss();
            }
        });
        behindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onCameraSelected(2);
                }
                dismiss();
            }
        });
        frontBehindText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onCameraSelected(3);
                }
                dismiss();
            }
        });
        allText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onCameraSelected(4);
                }
                dismiss();
            }
        });
        // Cancel dismisses without calling the listener, so callers get no callback for this
        // choice.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSelectListener(CameraSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface CameraSelectListener {
        void onCameraSelected(int index);
    }
}
