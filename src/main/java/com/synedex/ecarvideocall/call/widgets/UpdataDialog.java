/*
 * Shows a non-cancelable loading dialog from the updata_dialog layout through a single lazily
 * created instance. One Dialog field is shared by the three show variants and dismiss.
 * show(Context, String) reuses a dialog that is already on screen and only swaps its content and
 * message. The other two variants dismiss first and then build a new dialog. dismiss clears the
 * field, so the next show builds again.
 */
package com.synedex.ecarvideocall.call.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synedex.ecarvideocall.call.R;

public class UpdataDialog {
    private static UpdataDialog updataDialog=null;
    private Dialog dialog = null;

    public static UpdataDialog newInstance(){
        // The first call creates the instance, and every later call returns that same object along
        // with its current dialog.
        if (updataDialog==null){
            updataDialog=new UpdataDialog();
        }
        return updataDialog;
    }
    private UpdataDialog(){

    }

    /**
     * Reuses the existing dialog if one is showing, so a repeat call only swaps the content view and
     * message.
     */
    public void show(Context mContext, String msg){
        View v = LayoutInflater.from(mContext).inflate(R.layout.updata_dialog, null);
        TextView tv = v.findViewById(R.id.updata_dialog_loading_message);
        tv.setText(msg);
        if (dialog == null || !dialog.isShowing()) {
            // A dialog that is not showing is rebuilt with this Context.
            dialog = new AlertDialog.Builder(mContext,R.style.MyDialog).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The layout is set on the window after show(), so it replaces the content the AlertDialog
        // set up when it was shown.
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        // Because the dialog cannot be cancelled, the key listener below is what closes it. The
        // back key dismisses it and is consumed by returning true, and other keys are left alone.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                boolean result = false;
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    result =  true;
                }
                return result;
            }
        });
    }
    /**
     * Always builds a new dialog, dismissing any one already showing first.
     */
    public void show(Context mContext){
        View v = LayoutInflater.from(mContext).inflate(R.layout.updata_dialog, null);
        TextView tv = v.findViewById(R.id.updata_dialog_loading_message);
        // Closes any dialog still on screen before the field is overwritten, so no old dialog is
        // left showing with no reference to it.
        dismiss();
        dialog = new AlertDialog.Builder(mContext,R.style.MyDialog).create();
        if (!dialog.isShowing() && dialog != null) {
            dialog.show();
        }
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
    }
    public void show(Context mContext,boolean isCancel){
        View v = LayoutInflater.from(mContext).inflate(R.layout.updata_dialog, null);
        TextView tv = v.findViewById(R.id.updata_dialog_loading_message);
        dismiss();
        dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
        if (!dialog.isShowing() && dialog != null) {
            dialog.show();
        }
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        // Passing true blocks cancel by the back key; false keeps the dialog's default cancelable
        // setting.
        if(isCancel){
            dialog.setCancelable(false);
        }
    }

    public void dismiss() {
        // Only a showing dialog is dismissed and cleared. A dialog that is held but not showing
        // stays in the field until a show call replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
