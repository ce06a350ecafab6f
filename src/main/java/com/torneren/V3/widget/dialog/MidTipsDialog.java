/*
 * Shows a centered tips dialog spanning the full screen width, with a title, body text, and cancel
 * and confirm buttons. The button handlers come from the caller. All views are bound in onCreate,
 * so every setter here must be called after the dialog has been created, such as after show.
 * Neither button has a handler of its own; the supplied listeners decide whether the dialog
 * closes.
 */
package com.torneren.V3.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.AppUtils;

public class MidTipsDialog extends Dialog {

	private TextView titleText;
	private TextView contentText;
	private Button cancelButton;
	private Button confirmButton;
	private View separatorView;

	public MidTipsDialog(Context context) {
		this(context, R.style.confirm_dialog);
	}

	public MidTipsDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_midtips);
		cancelButton = findViewById(R.id.midtips_cancel);
		confirmButton = findViewById(R.id.midtips_confirm);
		titleText = findViewById(R.id.midtips_title);
		contentText = findViewById(R.id.midtips_content);
		separatorView = findViewById(R.id.midtips_sepview);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppUtils.getScreenWidth(getContext());
		window.setGravity(Gravity.CENTER);
		onWindowAttributesChanged(lp);
	}

	/**
	 * 设置确认按钮及分隔线是否可见
	 * 
	 * @param show 是否显示
	 */
	public void setButtonsVisible(boolean show) {
		// Hiding the confirm button also hides the separator, so the divider does not stay on
		// screen without it.
		if (show) {
			separatorView.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
		} else {
			separatorView.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
		}
	}

	public void setTitleText(int resId) {
		titleText.setText(resId);
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setContent(int resId) {
		contentText.setText(resId);
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	/**
	 * No default handler is attached, so without this call tapping cancel does nothing.
	 */
	public void cancelOnClickListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void confirmOnClickListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
}
