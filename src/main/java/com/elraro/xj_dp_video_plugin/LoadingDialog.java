/*
 * Shows the inflated loading layout, with a message label, inside a Dialog styled by
 * R.style.Dialog. Callers call one of the show overloads and later dismiss. isNeedControll is read
 * on every show and dismiss: while it is set, the dialog is shown non-cancelable, and dismiss
 * makes it cancelable again. The context given to the constructor must be an Activity, because
 * isValidContext casts it.
 */
package com.elraro.xj_dp_video_plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A loading dialog wrapper that refuses to show once its Activity is finishing or destroyed,
 * and forwards cancel events to an optional listener.
 */
public class LoadingDialog implements DialogInterface.OnCancelListener {
    private Dialog dialog;
    private View loadView;
    private OnCancelListener cancelListener;
    private String showText;
    public boolean isNeedControll;
    private Context context;
    private TextView loadText;

    public LoadingDialog(Context context) {
        this.context = context;
        showText = context.getString(R.string.loading);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadView = inflater.inflate(R.layout.dialog_loading, null);
        loadText = (TextView) loadView.findViewById(R.id.lab_message);
        dialog = new Dialog(context, R.style.Dialog);
        // Outside touches cannot cancel the dialog until show applies the isNeedControll setting.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
    }

    /**
     * Any Context that is not an Activity fails the cast. isDestroyed exists only from API 17, so
     * older systems check isFinishing alone.
     */
    public static boolean isValidContext(Context c) {
        Activity a = (Activity) c;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (a.isDestroyed() || a.isFinishing()) {
                return false;
            } else {
                return true;
            }
        } else {
            if (a.isFinishing()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Calls made while the Activity is finishing or destroyed return silently. On every call the
     * loading layout is set as the window's content after the dialog is shown.
     */
    public void show() {
        if(!isValidContext(context)) {
            return;
        }
        if (isNeedControll){
            setCancelable(false);
            LogUtils.e("==false==");
        }else{
            setCancelable(true);
            LogUtils.e("==true==");
        }


        dialog.show();
        dialog.getWindow().setContentView(loadView);
    }

    /**
     * The label text changes even when the validity check in show() then prevents the dialog from
     * appearing.
     */
    public void show(String message) {
        if (isNeedControll){
            LogUtils.e("==false=2121=");
            setCancelable(false);
        }

        loadText.setText(message);

        show();
    }

    /**
     * Resolves a string resource id through the constructor's context, then follows the same path
     * as show(String).
     */
    public void show(int msgid){
        String msg = context.getString(msgid);
        show(msg);
    }

    public void setText(String message) {
        loadText.setText(message);
    }

    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void dismiss() {
        // Cancelability is restored even when the dismiss itself is skipped; a showing dialog is
        // dismissed while its Activity is finishing, unless its window is already taken down.
        if (isNeedControll){
            LogUtils.e("==true=disss=");

            setCancelable(true);
        }

        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().getParent() != null) {
            dialog.dismiss();
        }
    }

    public void setOnCancelListener(OnCancelListener l) {
        this.cancelListener = l;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }

    /**
     * Relays cancels from the back key or an outside touch to the listener set with
     * setOnCancelListener; if no listener is set, nothing else happens here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null)
            cancelListener.onCancel(dialog);
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

}
