/*
 * Shows a fixed, non-cancellable two-button dialog sized to 80% of screen width and 40% of screen
 * height. The keep button calls the CameraKeepListener and then dismisses; the cancel button only
 * dismisses. The listener is read at click time, so it may be set before or after show.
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

public class QrCodeDialog extends Dialog {
    private TextView keepText, cancelText;


    public CameraKeepListener keepListener;

    public QrCodeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public QrCodeDialog(@NonNull Context context, int themeResId) {
        super(context,R.style.IosDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torneren.V3.R.layout.dialog_qr_code_layout);
        cancelText = (TextView) findViewById(com.torneren.V3.R.id.tv_cancel);
        keepText = (TextView) findViewById(com.torneren.V3.R.id.tv_keep);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: on a 1080x1920 display this gives a window of 864 by 768 pixels, with fractions
        // truncated by the int cast.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.4f);
        dialogWindow.setAttributes(lp);
        // The back key and touches outside cannot close the dialog, so one of the two buttons must
        // be tapped.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        keepText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still closes without a callback.
                if (keepListener != null) {
                    keepListener.onKeep();
                }
                dismiss();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setKeepListener(CameraKeepListener keepListener) {
        this.keepListener = keepListener;
    }

    public interface CameraKeepListener {
        void onKeep();
    }
}
