/*
 * Shows one padded line of text with no button; the user closes it by tapping outside, which
 * setCanceledOnTouchOutside enables, or by pressing back.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Tells the user that the payment went through.
 */
public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        text.setText("支付成功");
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
