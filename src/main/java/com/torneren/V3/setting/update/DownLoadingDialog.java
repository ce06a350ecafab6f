/*
 * Shows download progress as a whole percentage in a dialog anchored to the bottom of the screen
 * at full screen width, with a cancel button that the caller wires up.
 */
package com.torneren.V3.setting.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.AppUtils;

/**
 * 描述:下载dialog
 */

public class DownLoadingDialog extends Dialog {

    private TextView progressText;
    private Button cancelButton;

    public DownLoadingDialog(Context context) {
        this(context, R.style.confirm_dialog);
    }

    public DownLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Runs from onCreate, so progressText and cancelButton stay null until the dialog is first
     * shown. setProgress and setCancelButtonClickListener therefore only work after show().
     */
    private void initViews() {
        setContentView(R.layout.dialog_down_loading);
        progressText = ((TextView) findViewById(R.id.loading_progress_text));
        cancelButton = ((Button) findViewById(R.id.dialog_button_cancel));

        Window window = getWindow();
        window.getAttributes().width = AppUtils.getScreenWidth(getContext());
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void setCancelButtonClickListener(View.OnClickListener cancelButtonClickListener) {
        cancelButton.setOnClickListener(cancelButtonClickListener);
    }

    /**
     * 设置进度
     *
     * @param process 已下载百分比：1.0为100；
     */
    public void setProgress(float process) {
        // Rounds up to a whole percent: 0.5 shows 50%, and 0.001 becomes 0.1, which shows 1%.
        progressText.setText((int) Math.ceil(process * 100) + "%");

    }
}
