package com.xj.common_lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.common_lib.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects texts, listeners and content, then builds the dialog in create(); nothing is shown
	 * until the caller shows it.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String positiveText, negativeText;
		private OnClickListener positiveListener,
				negativeListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Returns nothing, so unlike the String overload this cannot be chained.
		 */
		public void setMessage(int message) {
			setMessage(context.getResources().getString(message));
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from the View
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(int positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */
		public Builder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(int negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom styles
			final CustomDialog dialog = new CustomDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Window width is 60% of the screen width, for example 648 px on a 1080 px display.
			lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6); // 宽度
			dialogWindow.setAttributes(lp);
			// set the positive button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.positiveTextView))
						.setText(positiveText);
				if (positiveListener != null) {
					((TextView) layout.findViewById(R.id.positiveTextView))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if there is no positive button, just hide it
				layout.findViewById(R.id.positiveTextView).setVisibility(
						View.GONE);
			}
			// set the negative button
			if (negativeText != null) {
				((TextView) layout.findViewById(R.id.negativeTextView))
						.setText(negativeText);
				if (negativeListener != null) {
					((TextView) layout.findViewById(R.id.negativeTextView))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if there is no negative button, just hide it
				layout.findViewById(R.id.negativeTextView).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				// if message has been set, set it
				((TextView) layout.findViewById(R.id.message))
						.setText(message);
			} else if (contentView != null) {
				// if message has not been set
				// but contentView view has been set
				// show contentView view
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
			}
			dialog.setContentView(layout);
			// The dialog cannot be closed with the back button, so a listener has to dismiss it.
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
