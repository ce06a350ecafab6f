/*
 * Shows a confirmation dialog anchored to the bottom of the screen, spanning the full screen
 * width, with a slide-in window animation. The caller sets its text and confirm action. Views are
 * looked up in onCreate, so setContent and the listener setters need the dialog to have been
 * created first, for example by show.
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

public class ConfirmDialog extends Dialog {

	private TextView contentText;
	private Button cancelButton;
	private Button confirmButton;

	public ConfirmDialog(Context context) {
		this(context, R.style.confirm_dialog);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_confirm);
		cancelButton = findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel rather than dismiss, so an OnCancelListener set on the dialog also
				// fires.
				ConfirmDialog.this.cancel();
			}
		});
		confirmButton = findViewById(R.id.dialog_button_confirm);
		contentText = findViewById(R.id.dialog_content);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppUtils.getScreenWidth(getContext());
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.style_bottom_window_animation);
		// Pushes the full-width params to the window; gravity and animation were set on the window
		// directly.
		onWindowAttributesChanged(lp);
	}

	public void setContent(int resId) {
		contentText.setText(resId);
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	/**
	 * Replaces the default cancel handler, so the dialog no longer closes on that tap unless the
	 * new listener closes it.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
}
