/*
 * A dialog with a message or a custom view plus up to two text buttons, assembled by the nested
 * Builder. Callers set texts, listeners and content on the Builder, then call create(). create()
 * inflates dialog_normal_layout, hides any button whose text was never set and fills the content
 * area. It returns a non-cancelable CustomDialog sized to 60% of the screen width, and the caller
 * is left to show it.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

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

import com.dorlanor.live.pro.R;

/**
 * Description: 自定义的dialog
 */
public class CustomDialog extends Dialog {

    /**
     * Uses the default dialog theme; create() uses the themed constructor instead.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Helper class for creating a custom dialog
     * 对话框构造器
     */
    public static class Builder {

        /**
         * Needed by create() for resources, inflation and the dialog itself, so it must stay valid
         * until create() runs.
         */
        private Context context;
        private String message;
        private View contentView;
        private OnClickListener positiveListener, negativeListener;
        private String positiveText, negativeText;

        /**
         * 构造器
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string immediately. Unlike the other setters it returns void, so it cannot
         * sit inside a call chain.
         */
        public void setMessageRes(int messageRes) {
            String message = context.getResources().getString(messageRes);
            this.setMessage(message);
        }


        /**
         * 消息
         */
        public Builder setMessage(String message) {
            // When set, the message wins over any custom view in create().
            this.message = message;
            return this;
        }



        public Builder setCustomView(View v) {
            // Used only when no message is set.
            contentView = v;
            return this;
        }


        /**
         * 正面的
         */
        public Builder setPositiveButtonRes(int positiveButtonText, OnClickListener listener) {
            // The cast to String throws ClassCastException if the resource holds styled text,
            // since getText then returns a Spanned.
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * 正面的
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            // A null text hides this button in create(), even when a listener is given.
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 背面的
         */
        public Builder setNegativeButtonRes(int negativeButtonText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * 背面的
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }


        /**
         * 创建一个自定义的对话框
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 60% of the display width, truncated by the cast, e.g. 1080 * 0.6 = 648 px.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.6);
            window.setAttributes(params);
            // A button shows only when its text is set. The click listener is attached only if it
            // is also non-null, so a button with text but no listener does nothing and does not
            // close the dialog.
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
                // 如果没有正面按钮不显示
                layout.findViewById(R.id.positiveTextView).setVisibility(
                        View.GONE);
            }
            // Same rule as the positive button: text decides visibility, and the listener is
            // optional.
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
                // 如果没有负面按钮不显示
                layout.findViewById(R.id.negativeTextView).setVisibility(
                        View.GONE);
            }
            // The message takes precedence. With neither a message nor a custom view set, the
            // content area keeps whatever the layout inflated.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            // Back key and outside taps do not close it, so button listeners must call dismiss on
            // the dialog they receive.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
