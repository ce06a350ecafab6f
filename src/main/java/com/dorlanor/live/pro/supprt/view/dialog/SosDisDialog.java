/*
 * Confirmation dialog with a content text and cancel and confirm buttons. setContent and
 * setConfirmListener configure it; onCreate then applies the text, sizes the window and binds the
 * buttons. Confirm runs the listener, if one is set, before dismissing, while cancel only
 * dismisses.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class SosDisDialog extends Dialog {

    /**
     * Read once in onCreate, so setContent must be called before the dialog is first shown; an
     * empty or null value keeps the layout's own text.
     */
    private String content;
    private Context context;
    /**
     * Applied in onCreate to both back-press cancelling and outside-touch cancelling; false by
     * default.
     */
    private boolean cancelable;
    /**
     * -1 means keep the gravity set in the layout.
     */
    private int gravity = -1;
    private float dimAmount = 0.3F;

    public SosDisDialog(@NonNull Context context) {
        this(context, 0);
    }

    public SosDisDialog(@NonNull Context context, int themeResId) {
        // themeResId is ignored; portrait_set_dialog is always applied.
        super(context, R.style.portrait_set_dialog);
        this.context = context;
    }


    public SosDisDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public void setConfirmListener(ConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView contentText;
    public ConfirmClickListener confirmListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sos_dis);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        contentText = (TextView) findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
        if (gravity != -1) {
            contentText.setGravity(gravity);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both sides are derived from the screen width, giving a square, e.g. a 1080 px wide
        // screen gives 864 by 864.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(params);

        SosDisDialog.this.setCancelable(cancelable);
        SosDisDialog.this.setCanceledOnTouchOutside(cancelable);

        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SosDisDialog.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is allowed; the dialog still closes.
                if (confirmListener != null) {
                    confirmListener.onClick();
                }

                SosDisDialog.this.dismiss();
            }
        });
    }


    /**
     * Callback for the confirm button, invoked just before the dialog dismisses.
     */
    public interface ConfirmClickListener {
        public void onClick();
    }


    public interface CancelClickListener {
        public void onClick();
    }

}
