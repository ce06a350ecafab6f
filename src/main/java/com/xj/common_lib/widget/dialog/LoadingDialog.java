/*
 * Wraps a plain Dialog around a loading layout with one message line; the layout is inflated once
 * and reused on every show. show() requires the activity to be alive and applies the cancel mode
 * chosen by the public toggled flag before showing. A cancel by back press or outside touch goes
 * through this object's onCancel to the one registered listener, while dismiss listeners go
 * straight to the wrapped dialog. The methods at the end only forward to the members above.
 */
package com.xj.common_lib.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xj.common_lib.R;
import com.xj.common_lib.widget.Utils.LogUtils;

public class LoadingDialog implements DialogInterface.OnCancelListener{

    private Context context;

    private Dialog dialog;

    private View view;

    private OnCancelListener cancelListener;

    private String loadingText;

    private TextView messageView;

    //为 true 时，显示期间不可取消，关闭时恢复可取消
    public boolean toggled;

    /**
     * The context must be an Activity, because it is cast without a check. Activity.isDestroyed
     * exists only from API 17, so above API 16 both destroyed and finishing count as not alive;
     * older versions only check finishing.
     */
    public static boolean isActivityAlive(Context context){
        boolean alive = true;
        Activity activity = (Activity) context;
        if(Build.VERSION.SDK_INT > 16){
            if(activity.isDestroyed() || activity.isFinishing()){
                alive = false;
            }
        }else if(activity.isFinishing()){
            alive = false;
        }
        return alive;
    }

    /**
     * Outside touches never cancel by default. Back-press cancel keeps the Dialog default until
     * show() sets it.
     */
    public LoadingDialog(Context context){
        this.context = context;
        loadingText = context.getString(R.string.loading);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_loading, null);
        messageView = (TextView)view.findViewById(R.id.lab_message);
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(this);
    }

    /**
     * Does nothing for a finishing or destroyed activity, so no window is added to it. This
     * overrides any earlier setCancelable call: toggled true blocks both back press and outside
     * touch, and false allows both.
     */
    public void show() {
        if(isActivityAlive(context)){
            if(toggled){
                this.setCancelable(false);
                LogUtils.log("==false==");

            }else {
                this.setCancelable(true);
                LogUtils.log("==true==");
            }
            dialog.show();
            dialog.getWindow().setContentView(view);
        }
    }

    /**
     * The text is set before show(), so it stays on the view even when the activity is not alive
     * and nothing is shown.
     */
    public void showWithMessage(String message){
        if(toggled){
            LogUtils.log("==false=2121=");
            this.setCancelable(false);
        }
        messageView.setText(message);
        show();
    }

    public void showWithMessage(int resId) {
        showWithMessage(context.getString(resId));
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    /**
     * Back press and outside touch are switched together, so one flag controls both ways of
     * cancelling.
     */
    public void setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void dismiss(){
        // Cancelability is restored, and a showing dialog is dismissed even when the activity
        // is finishing; a window already taken down with its destroyed activity is left alone.
        if(toggled){
            LogUtils.log("==true=disss=");
            this.setCancelable(true);
        }
        if(dialog != null){
            if(dialog.isShowing() && dialog.getWindow().getDecorView().getParent() != null){
                dialog.dismiss();
            }
        }
    }

    public void setOnCancelListener(OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }

    public interface OnCancelListener {
        void onCancel(DialogInterface dialog);
    }

    /**
     * The wrapped dialog calls this on a cancel but not on a plain dismiss. If no listener is set,
     * the cancel is not reported.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if(cancelListener != null){
            cancelListener.onCancel(dialog);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    // Other names the callers use for the members above.
    public void showLoading() {
        show();
    }

    public void showDialog() {
        show();
    }

    public void show(String message) {
        showWithMessage(message);
    }

    public void showLoading(String message) {
        showWithMessage(message);
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void close() {
        dismiss();
    }

    public boolean isLoadingShowing() {
        return isShowing();
    }

    public void setCancelOutside(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelEnabled(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }
}
