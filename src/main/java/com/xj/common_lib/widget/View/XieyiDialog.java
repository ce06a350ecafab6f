/*
 * Shows the agreement text with an agree button and a decline button. Each button dismisses the
 * dialog first and then calls the matching method of the listener, if one is set.
 */
package com.xj.common_lib.widget.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xj.common_lib.R;

/**
 * The user-agreement (协议) dialog: agreeing calls onConfirm, declining calls onCancel; either
 * closes it. It cannot be dismissed otherwise.
 */
public class XieyiDialog extends Dialog {

    public interface OnclickXie {
        void onConfirm();

        void onCancel();
    }

    private OnclickXie listener;

    public XieyiDialog(Context context) {
        super(context, R.style.confirm_dialog);
        // setCancelable(false) blocks the back key, and the next call blocks touches outside the
        // window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xieyi);
        findViewById(R.id.tv_xieyi_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is read at click time, so it may be set after the dialog is shown;
                // with no listener, the button only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        findViewById(R.id.tv_xieyi_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        ((TextView) findViewById(R.id.tv_xieyi_content)).setText(R.string.xieyi_content);
    }

    public void setOnclickListener(OnclickXie listener) {
        this.listener = listener;
    }

    /**
     * Alias of setOnclickListener; calling either one replaces the previous listener.
     */
    public void setOnclickXie(OnclickXie listener) {
        setOnclickListener(listener);
    }
}
