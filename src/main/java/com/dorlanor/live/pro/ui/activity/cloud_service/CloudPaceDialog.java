/*
 * Shows a one-button dialog whose message comes from setContent; tapping confirm dismisses it.
 */
package com.dorlanor.live.pro.ui.activity.cloud_service;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.dorlanor.live.pro.R;

public class CloudPaceDialog extends Dialog {
    private Context context;
    private String content;
    private TextView confirmView;
    private TextView contentView;


    /**
     * onCreate copies the content into the view only once, so set it before the first show. Later
     * calls do not change a dialog that is already built.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public CloudPaceDialog(@NonNull Context context) {
        // Without an explicit theme the confirm_dialog style is used.
        this(context, R.style.confirm_dialog);
    }

    public CloudPaceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_pace);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(content);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
