/*
 * Shows a dialog with a message and one button that dismisses it. Text passed to the setters is
 * kept in fields and copied into the views in onCreate. This lets the setters work whether they
 * are called before or after the dialog is first shown; after that, they update the views
 * directly.
 */
package com.xj.common_lib.widget.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xj.common_lib.R;

/**
 * A one-button notice that the phone's location (GPS) must be switched on; the button closes it.
 * The text and button label can be set before or after it is shown.
 */
public class GpsDialog extends Dialog {

    private TextView contentView;
    private TextView buttonView;
    private CharSequence content = "";
    private CharSequence buttonText = "";

    public GpsDialog(Context context) {
        super(context, R.style.confirm_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gps);
        // These views stay null until onCreate runs, which is why the setters check them before
        // using them.
        contentView = (TextView) findViewById(R.id.tv_gps_content);
        buttonView = (TextView) findViewById(R.id.tv_gps_confirm);
        contentView.setText(content);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(CharSequence content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * setMessage and setTipText both just forward to setContent.
     */
    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public void setTipText(CharSequence tip) {
        setContent(tip);
    }

    /**
     * Same pattern as setContent, applied to the button label.
     */
    public void setButtonText(CharSequence text) {
        this.buttonText = text;
        if (buttonView != null) {
            buttonView.setText(text);
        }
    }
}
