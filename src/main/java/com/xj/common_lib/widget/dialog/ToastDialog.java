/*
 * Shows a message dialog with one confirm button. The layout is inflated once, the message is set
 * on it, and the dialog is shown only while DeviceUtils.isActivityAlive(context) returns true. A
 * click on the button dismisses the dialog, and a back-press cancel is passed to the listener
 * given through setOnCancelListener.
 */
package com.xj.common_lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.DeviceUtils;

public class ToastDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private Context context;

    private Dialog dialog;

    private View view;

    private LoadingDialog.OnCancelListener cancelListener;

    private String defaultText = "加载中...";

    private TextView messageView;

    private TextView confirmButton;

    public ToastDialog(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_toast, null);
        messageView = (TextView)view.findViewById(R.id.lab_message);
        confirmButton = (TextView)view.findViewById(R.id.but_confirm);
        dialog = new Dialog(context, R.style.Dialog);
        // Only outside touches are blocked here. Back press still cancels, because the Dialog
        // stays cancelable until setCancelable(false) is called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void show() {
        if(DeviceUtils.isActivityAlive(context)){
            dialog.show();
            dialog.getWindow().setContentView(view);
        }
    }

    public void showWithMessage(String message){
        messageView.setText(message);
        show();
    }

    public void showWithMessage(int messageId){
        showWithMessage(context.getString(messageId));
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    public void setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void dismiss(){
        // Dismisses only while the dialog is showing and its decor view is still attached to a
        // parent; otherwise the call does nothing.
        if(dialog.isShowing() && dialog.getWindow().getDecorView().getParent() != null){
            dialog.dismiss();
        }
    }

    public void setOnCancelListener(LoadingDialog.OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(cancelListener != null){
            cancelListener.onCancel(dialog);
        }
    }

}
