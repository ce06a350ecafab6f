/*
 * A centred confirm dialog with an optional title, a plain or styled message, an OK button and an
 * optional cancel button. Values from the constructor, the public fields and the text setters are
 * read only in initView during onCreate. They must therefore be set before the dialog is first
 * shown; later changes do not reach the views. OK calls the ClickListenerInterface and then
 * dismisses, while cancel only dismisses.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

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

import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.LogUtils;

public class IosDialog extends Dialog implements View.OnClickListener {

    private String tag = IosDialog.class.getSimpleName();
    private Context context;
    TextView cancelView;
    TextView contentView;
    TextView titleView;
    TextView okView;
    View dividerView;

    private ClickListenerInterface clickListener;

    /**
     * False hides the cancel button and its divider, leaving only OK.
     */
    private boolean showButtons;
    public boolean visibleFlag;
    private String cancelButtonText;
    public String message;
    /**
     * Both okText and setOkText set the OK label. okButtonText is applied after okText in
     * initView, so the setter wins when both are set.
     */
    public String okText;


    private String title;
    private String okButtonText;

    /**
     * When true, spannableContent replaces message in the content view.
     */
    public boolean useSpannable;
    public SpannableStringBuilder spannableContent;

    public IosDialog(Context context, String title, String message, boolean showButtons) {
        super(context, R.style.IosDialogStyle);
        this.context = context;
        this.message = message;
        this.showButtons = showButtons;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ios_dialog_view, null);
        cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        okView = (TextView) view.findViewById(R.id.tv_ok);
        dividerView = view.findViewById(R.id.view_vertical);
        titleView.setText(title);
        if (useSpannable) {
            contentView.setText(spannableContent);
        } else {
            contentView.setText(message);
        }
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Cancel text starts gray. setCancelTextColor can change it afterwards.
        cancelView.setTextColor(context.getResources().getColor(R.color.gray_60));
        if (!TextUtils.isEmpty(okText)) {
            okView.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelButtonText)) {
            cancelView.setText(cancelButtonText);
            LogUtils.error("cancelStr：" + cancelButtonText);
        }
        if (!TextUtils.isEmpty(okButtonText)) {
            okView.setText(okButtonText);
        }
        // Without buttons, only OK stays visible, and the divider goes with the cancel view.
        if (!showButtons) {
            dividerView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        }

        // The content view hides only when there is neither message text nor spannable content.
        if (TextUtils.isEmpty(message) && spannableContent == null) {
            contentView.setVisibility(View.GONE);

        }
        setContentView(view);
        //使dialog 占80%的宽度
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 80% of the display width, e.g. 1080 * 0.8 = 864 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度
        dialogWindow.setAttributes(lp);
        // The back key closes the dialog unless the caller made it non-cancelable before showing
        // (setCancelable, or setCancelableFlag together with outside touches).
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // With no listener set, OK does nothing and the dialog stays open.
                if (clickListener != null) {
                    clickListener.onConfirm();
                    dismiss();
                }
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    public IosDialog setOkText(String okButtonText) {
        this.okButtonText = okButtonText;
        return this;
    }

    public IosDialog setCancelText(String cancelStr) {
        this.cancelButtonText = cancelStr;
        return this;
    }


    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    /**
     * Uses cancelView, which exists only after onCreate, so call it after the dialog has been
     * shown.
     */
    public void setCancelTextColor(int disabled_text) {
        cancelView.setTextColor(context.getResources().getColor(disabled_text));
    }

    public void setCancelableFlag(boolean flag) {
        this.setCancelable(flag);
        setCanceledOnTouchOutside(flag);
    }

    /**
     * 设置dialog弹出框按钮的监听接口
     */
    public interface ClickListenerInterface {
        void onConfirm();
    }


}
