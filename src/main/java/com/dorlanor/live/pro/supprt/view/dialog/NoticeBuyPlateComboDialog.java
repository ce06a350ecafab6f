/*
 * Both public constructors build a message and pass it to the private one, which lays out the text
 * above a single dismiss button in a padded vertical column.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user that the cloud storage package is used up or missing: with the package's total
 * and remaining space when known, or that no package has been bought.
 */
public class NoticeBuyPlateComboDialog extends Dialog {

    public NoticeBuyPlateComboDialog(Context context) {
        this(context, "您还未购买云存储套餐");
    }

    public NoticeBuyPlateComboDialog(Context context, double storageTotal, double storageLeft) {
        // The sizes go through Java's double-to-string conversion, so 10 and 2.5 show as 10.0 and
        // 2.5 in the message.
        this(context, "云存储空间不足：共" + storageTotal + "G，剩余" + storageLeft + "G");
    }

    private NoticeBuyPlateComboDialog(Context context, String message) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Twenty density-independent pixels: at a density of 3.0 this gives 60 pixels of padding
        // on each side.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView messageText = new TextView(context);
        messageText.setText(message);
        Button button = new Button(context);
        button.setText("知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes the dialog; no result is reported to the caller.
                dismiss();
            }
        });
        layout.addView(messageText);
        layout.addView(button);
        setContentView(layout);
    }
}
