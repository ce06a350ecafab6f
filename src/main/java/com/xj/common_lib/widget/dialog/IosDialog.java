/*
 * Shows a titled message dialog at 80% of the screen width, with an OK button and an optional
 * Cancel button. The constructor inflates and binds the views straight away, so the setters can
 * change button text and colour before or after show(). OK calls the confirm listener and then
 * dismisses, while Cancel only dismisses. The title and message views are hidden when empty, and
 * passing showButtons as false hides Cancel and the divider.
 */
package com.xj.common_lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xj.common_lib.R;

public class IosDialog extends Dialog implements View.OnClickListener {
    TextView cancelButton;
    TextView okButton;
    TextView contentText;
    TextView titleText;
    View verticalDivider;
    private Context context;
    private boolean showButtons;
    private String tag = IosDialog.class.getSimpleName();
    private String title;
    private String okLabel;
    public String content;

    public String okText;
    private String cancelText;
    public boolean isSpannable;
    public SpannableStringBuilder spannableContent;
    public boolean isHighlighted;

    public IosDialog(Context context, String title, String content, boolean showButtons) {
        super(context, R.style.IosDialogStyle);
        this.context = context;
        this.content = content;
        this.showButtons = showButtons;
        this.title = title;

        // initView reads isSpannable, spannableContent and okText here, during construction. Later
        // assignments to these public fields do not reach the views.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceStateIntance) {
        super.onCreate(savedInstanceStateIntance);

    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.ios_dialog_view, null);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancle);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        okButton = (TextView) view.findViewById(R.id.tv_ok);
        verticalDivider = view.findViewById(R.id.view_vertical);
        titleText.setText(title);
        if (isSpannable) {  //是富文本SpannableString
            contentText.setText(spannableContent);
        } else {
            contentText.setText(content);
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setTextColor(context.getResources().getColor(R.color.gray_60));
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        // okLabel is applied after okText, so it wins when both are set.
        if (!TextUtils.isEmpty(okLabel)) {
            okButton.setText(okLabel);
        }
        if (!showButtons) {
            verticalDivider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(title)) { //如果标题为空
            titleText.setVisibility(View.GONE);
        }
        // The message view is hidden only when there is neither plain content nor spannable
        // content.
        if (TextUtils.isEmpty(content) && spannableContent == null) { //如果 拼接富文体为空
            contentText.setVisibility(View.GONE);
        }
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        setCancelable(true);//false 不能直接点击外侧，取消屏幕

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // OK calls the listener and then dismisses, but only when a confirm listener is set;
        // without one, a tap on OK does nothing.
        if (viewId == R.id.tv_ok) {
            if (clickListener != null) {
                clickListener.onConfirm();
                dismiss();
            }
        } else if (viewId == R.id.tv_cancle) {
            dismiss();
        }
    }

    /**
     * Writes straight to the button, which exists from the constructor on. An empty or null label
     * leaves the current text in place.
     */
    public IosDialog setOkLabel(String okLabel) {
        this.okLabel = okLabel;
        if (!TextUtils.isEmpty(okLabel)) {
            okButton.setText(okLabel);
        }
        return this;
    }

    /**
     * Writes straight to the button; an empty or null text leaves the current label in place.
     */
    public IosDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        return this;
    }

    private ClickListenerInterface clickListener;

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListenerInterface {
        void onConfirm();
    }

    /*设置取消按钮的颜色*/
    public void setCancelButtonColor(int resource) {
        cancelButton.setTextColor(context.getResources().getColor(resource));
    }

    /**
     * Sets back-key cancelling and touch-outside cancelling together.
     */
    public void setCancelableOnOutside(boolean canAble) {
        setCancelable(canAble);
        setCanceledOnTouchOutside(canAble);//false 不能直接点击外侧，取消屏幕
    }
}
