/*
 * Shows a centered password prompt with an SSID label, a password field, and connect and cancel
 * buttons. show clears the field and, 100 ms later, opens the soft keyboard on it. A connect
 * handler can call isPasswordValid, which reports failures through the field's hint, and then read
 * the trimmed text with getPassword. Setters use views bound in onCreate, so call them after show.
 */
package com.torneren.V3.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torneren.V3.R;
import com.torneren.V3.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PwdInputDialog extends Dialog {

	private TextView ssidText;
	private EditText pwdEdit;
	private Button connectButton;
	private Button cancelButton;
	private Context context;

	public PwdInputDialog(Context context) {
		this(context, R.style.confirm_dialog);
	}

	public PwdInputDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.dialog_pwdinput);
		cancelButton = findViewById(R.id.psw_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PwdInputDialog.this.cancel();
			}
		});
		connectButton = findViewById(R.id.pwdinput_connect);
		ssidText = findViewById(R.id.pwdinput_ssid);
		pwdEdit = findViewById(R.id.pwdinput_pwd);
		// Focus is requested here, so the delayed showSoftInput in show has a focused field to
		// attach the keyboard to.
		pwdEdit.setFocusable(true);
		pwdEdit.setFocusableInTouchMode(true);
		pwdEdit.requestFocus();
		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the hint on any edit, so a message left by isPasswordValid disappears as
				// soon as typing starts.
				pwdEdit.setHint("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = AppUtils.getScreenWidth(context);
		window.setGravity(Gravity.CENTER);
		onWindowAttributesChanged(lp);
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show, which calls onCreate on the first show, so pwdEdit is bound by
		// this point.
		pwdEdit.setText("");
		// The keyboard request runs once, 100 ms after show, on the Timer's background thread; run
		// cancels the timer so its thread ends after this single task.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) pwdEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pwdEdit, 0);
			}
		}, 100);
	}

	public void setSsid(String ssid) {
		ssidText.setText(ssid);
	}

	public void setConnectListener(View.OnClickListener listener) {
		connectButton.setOnClickListener(listener);
	}

	/**
	 * Empty input or fewer than 8 characters fails; the field is cleared and the reason shown as
	 * its hint. Length is checked after trimming, as getPassword trims.
	 */
	public boolean isPasswordValid() {
		// Example: "  abc  " trims to "abc" (length 3) and fails with the too-short hint, while
		// whitespace-only input trims to empty and gets the not-null hint.
		String pwd = pwdEdit.getText().toString().trim();
		if (pwd != null && !"".equals(pwd)) {
			if (pwd.length() < 8) {
				pwdEdit.setText("");
				pwdEdit.setHint(context.getResources().getString(R.string.wifi_length_short));
				pwdEdit.setFocusable(true);
				return false;
			}
		} else {
			pwdEdit.setText("");
			pwdEdit.setHint(context.getResources().getString(R.string.wifi_not_null));
			pwdEdit.setFocusable(true);
			return false;
		}
		return true;
	}

	public String getPassword() {
		return pwdEdit.getText().toString().trim();
	}
}
