/*
 * Shows a message with a single confirm button. The message and the button label are read only in
 * onCreate, so setContent and setConfirmText take effect only when called before the dialog is
 * first shown. onCreate also sizes the window to 60 percent of the screen width. Pressing confirm
 * notifies the optional OnclickTfLive listener and then dismisses the dialog.
 */
package com.xj.common_lib.widget.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xj.common_lib.R;

public class TfLiveDialog extends Dialog {
    private TextView confirmView;
    private TextView contentView;
    private Context context;
    public OnclickTfLive confirmListener;
    private String content;
    /**
     * Default button label, used when setConfirmText is never called.
     */
    private String confirmText = "确认";
    public void setContent(String content){
        this.content = content;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public TfLiveDialog(@NonNull Context context) {
        this(context, R.style.confirm_dialog);
    }

    public TfLiveDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tf_live);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        //获得宽度的60%作为窗口的宽度
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6F); // 宽度
        dialogWindow.setAttributes(lp);
        // 初始化id
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        contentView = (TextView) findViewById(R.id.tv_content);
        // If setContent was never called, content is null and the text view shows nothing.
        contentView.setText(content);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                // Dismisses even when no listener is set, so the button always closes the dialog.
                dismiss();


            }
        });
    }

    /**
     * Passing false blocks closing by the back key and by touches outside the window, so only
     * confirm or a dismiss() call closes it.
     */
    public void setDismissable(boolean isDismiss) {
        setCancelable(isDismiss);
        setCanceledOnTouchOutside(isDismiss);
    }

    public void setOnclickTfLiveListener(OnclickTfLive listener) {
        this.confirmListener = listener;
    }

    /**
     * Fired when confirm is pressed, before the dialog is dismissed.
     */
    public interface OnclickTfLive {

        void onConfirm();
    }
}
