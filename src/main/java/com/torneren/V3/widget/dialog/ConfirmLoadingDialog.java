/*
 * Builds its content in code: a ProgressBar above a centred message, under the confirm_dialog
 * style. The message is set later by resource id.
 */
package com.torneren.V3.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torneren.V3.R;

/**
 * Small dialog with a spinner and a message, shown while the recorder carries out a command.
 */
public class ConfirmLoadingDialog extends Dialog {
    private final TextView messageView;

    public ConfirmLoadingDialog(Context context) {
        super(context, R.style.confirm_dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp turned into pixels by the screen density, e.g. 48 px at density 2.0.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setLoadingText(int resId) {
        messageView.setText(resId);
    }

    /**
     * Another entry point that sets the same message text.
     */
    public void setContent(int resId) {
        setLoadingText(resId);
    }
}
