/*
 * Builds a cancel/confirm dialog with content text and a notice line that starts with an icon,
 * sized against the screen. The chainable setters store values in fields, and onCreate, which
 * Dialog runs on the first show, applies them to the views it finds. The update and setHide
 * methods also post a Handler message so that views which already exist pick up the change. Before
 * onCreate the handler finds null views and does nothing, and onCreate applies the stored value
 * instead. Each button calls its listener and then dismisses. LoginDialogFactory fills in the
 * texts for a login prompt.
 */
package com.xj.common_lib.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xj.common_lib.R;

public class UnBindDeviceDialog extends Dialog {

    private Context context;

    private TextView cancelButton; //取消按钮

    private TextView confirmButton; //确认按钮

    private TextView contentView; //内容

    private TextView noticeView;

    private String content; //内容文本

    private String cancelText; //取消按钮文本

    private String confirmText; //确认按钮文本

    private Drawable confirmBackground; //确认按钮背景

    private Drawable cancelBackground; //取消按钮背景

    private boolean cancelableFlag; //按dialog之外的地方可以取消标志位

    /**
     * -1 keeps the layout's own gravity for the content text.
     */
    private int gravity = -1; //内容文本对齐方式

    /**
     * Fraction of screen height used for the window height. setHeightRatio keeps it within 0..1,
     * and the default is 0.3.
     */
    private float heightRatio = 0.3f;

    /**
     * Holds a color resource id, not a color value; 0 keeps the layout's color.
     */
    private int cancelTextColor; //取消按钮文字颜色

    private int confirmTextColor; //确认按钮文字颜色

    private boolean hideConfirm; //是否隐藏确认按钮标志位

    private boolean hideCancel; //是否隐藏取消按钮标志位

    private boolean hideBoth; //是否同时隐藏两个按钮标志位

    private CancelClickListener cancelListener; //取消按钮点击事件监听器

    public ConfirmClickListener confirmListener; //确认按钮点击事件监听器

    private String notice;

    /**
     * These are the Message.what codes, one for each kind of view update the handler applies.
     */
    private int msgContent = 1; //消息内容

    private int msgCancelText = 2; //取消按钮消息内容

    private int msgConfirmText = 3;//确认按钮消息内容

    private int msgHideCancel = 4; //隐藏取消

    private int msgHideConfirm = 5; //隐藏确认

    private int msgHideBoth = 6;//隐藏两个按钮

    /**
     * A Handler built without a Looper uses the Looper of the thread that constructs the dialog,
     * so updates run there. Each branch reads the field when the message is handled, so only the
     * latest value is shown. Null views before onCreate make every branch a no-op.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgContent) {
                if (contentView != null && context != null) {
                    contentView.setText(content);
                }
            } else if (msg.what == msgCancelText) {
                if (cancelButton != null && context != null) {
                    cancelButton.setText(cancelText);
                }
            } else if (msg.what == msgConfirmText) {
                if (confirmButton != null && context != null) {
                    confirmButton.setText(confirmText);
                }
            } else if (msg.what == msgHideCancel) {
                if (confirmButton != null && cancelButton != null && context != null) {
                    // The confirm button is left alone at the bottom, so it gets the bottom-corner
                    // background. Clearing the flag only shows the cancel button again and does
                    // not restore the confirm background.
                    if (hideCancel) {
                        cancelButton.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.VISIBLE);
                        confirmButton.setBackground(context.getResources().getDrawable(R.drawable.shape_bottom_corner_sys));
                    } else {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                }
            } else if (msg.what == msgHideConfirm) {
                if (confirmButton != null && cancelButton != null && context != null) {
                    if (hideConfirm) {
                        confirmButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setBackground(context.getResources().getDrawable(R.drawable.shape_bottom_corner_sys));
                    } else {
                        confirmButton.setVisibility(View.VISIBLE);
                    }
                }
            } else if (msg.what == msgHideBoth) {
                if (confirmButton != null && cancelButton != null && context != null) {
                    // hideBoth false changes nothing here; the buttons keep their current
                    // visibility.
                    if (hideBoth) {
                        cancelButton.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    };



    public UnBindDeviceDialog(@NonNull Context context) {
        this(context, 0);
    }

    public UnBindDeviceDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.portrait_set_dialog);
        this.context = context;
    }

    public UnBindDeviceDialog setConfirmBackground(Drawable confirmBackground) {
        this.confirmBackground = confirmBackground;
        return this;
    }

    public UnBindDeviceDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Removing the pending msgContent keeps at most one content update queued. Repeated calls show
     * only the last text.
     */
    public UnBindDeviceDialog updateContent(String content) {
        this.content = content;
        handler.removeMessages(msgContent);
        Message msg = new Message();
        msg.what = msgContent;
        handler.sendMessage(msg);
        return this;
    }

    /**
     * This only stores content, unlike updateContent, so after onCreate it does not change the
     * text on screen.
     */
    public UnBindDeviceDialog setMessage(String content) {
        return setContent(content);
    }

    /**
     * Both setters go through the update path, so they work before and after the dialog is
     * created.
     */
    public UnBindDeviceDialog setCancelText(String text) {
        return updateCancelText(text);
    }

    public UnBindDeviceDialog setConfirmText(String text) {
        return updateConfirmText(text);
    }

    public UnBindDeviceDialog setCancelBackground(Drawable cancelBackground) {
        this.cancelBackground = cancelBackground;
        return this;
    }

    public UnBindDeviceDialog updateCancelText(String text) {
        this.cancelText = text;
        handler.removeMessages(msgCancelText);
        Message msg = new Message();
        msg.what = msgCancelText;
        handler.sendMessage(msg);

        return this;
    }

    public UnBindDeviceDialog updateConfirmText(String text) {
        this.confirmText = text;
        handler.removeMessages(msgConfirmText);
        Message msg = new Message();
        msg.what = msgConfirmText;
        handler.sendMessage(msg);

        return this;
    }

    public UnBindDeviceDialog setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    public UnBindDeviceDialog setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    public UnBindDeviceDialog setHideConfirm(boolean hideConfirm) {
        this.hideConfirm = hideConfirm;
        handler.removeMessages(msgHideConfirm);
        Message msg = new Message();
        msg.what = msgHideConfirm;
        handler.sendMessage(msg);

        return this;
    }

    public UnBindDeviceDialog setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
        handler.removeMessages(msgHideCancel);
        Message msg = new Message();
        msg.what = msgHideCancel;
        handler.sendMessage(msg);

        return this;

    }

    public UnBindDeviceDialog setHideBoth(boolean hideBoth){
        this.hideBoth = hideBoth;
        handler.removeMessages(msgHideBoth);
        Message msg = new Message();
        msg.what = msgHideBoth;
        handler.sendMessage(msg);

        return this;
    }

    /**
     * Example: before onCreate, appendNotice("A") and then appendNotice("B") store "AB", and
     * onCreate shows the loaded notice followed by "AB". After onCreate the whole spannable is
     * rebuilt, which keeps the icon on the first character.
     */
    public UnBindDeviceDialog appendNotice(String append) {
        // notice is null until onCreate loads it; text appended earlier is kept and added after the
        // loaded notice in onCreate.
        notice = (notice == null ? "" : notice) + append;
        if (noticeView != null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_prompt2x);
            drawable.setBounds(0, 0, 50, 50);
            SpannableString spannable = new SpannableString(notice);
            spannable.setSpan(new VerticalImageSpan(drawable), 0, 1, 1);
            noticeView.setText(spannable);
        }
        return this;
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelClickListener(CancelClickListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Example: 1.5 becomes 1.0, -0.2 becomes 0.0, and 0.5 is kept.
     */
    public UnBindDeviceDialog setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio > 1.0f ? 1.0f : heightRatio;
        this.heightRatio = this.heightRatio < 0.0f ? 0.0f : this.heightRatio;
        return this;
    }

    public UnBindDeviceDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Default false: neither back press nor outside touch closes the dialog, only the buttons.
     */
    public UnBindDeviceDialog setCancelableFlag(boolean cancelableFlag) {
        this.cancelableFlag = cancelableFlag;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unbind_device); //布局

        // The notice from resources goes in front of any text appended earlier.
        notice = context.getString(R.string.unbind_notice) + (notice == null ? "" : notice);

        noticeView = findViewById(R.id.tv_notice);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        contentView = findViewById(R.id.tv_content);

        // A null or empty text field keeps the layout's default text.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (gravity != -1) {
            contentView.setGravity(gravity);
        }

        //文本显示配置（文本与文本背景颜色等设置）
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }

        if (cancelBackground != null) {
            cancelButton.setBackground(cancelBackground);
        }

        if(confirmBackground != null) {
            confirmButton.setBackground(confirmBackground);
        }

        if (cancelTextColor != 0) {
            cancelButton.setTextColor(context.getResources().getColor(cancelTextColor));
        }

        if (confirmTextColor != 0) {
            confirmButton.setTextColor(context.getResources().getColor(confirmTextColor));
        }

        // The hide steps run after the custom backgrounds, so the bottom-corner drawable replaces
        // a custom background on the button that stays visible. If both hideConfirm and hideCancel
        // are set, both buttons are gone.
        if (hideConfirm) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setBackground(context.getResources().getDrawable(R.drawable.shape_bottom_corner_sys));
        }

        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackground(context.getResources().getDrawable(R.drawable.shape_bottom_corner_sys));
        }

        if (hideBoth) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        }

        // Width is always 80% of the screen width. Height is heightRatio times the screen height,
        // e.g. 1920 px at 0.3 gives 576 px.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * heightRatio);
        window.setAttributes(params);
        setCancelable(cancelableFlag);
        setCanceledOnTouchOutside(cancelableFlag);
        bindClickListeners();

        //在提示文本的第一个字符处显示提示图标
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_prompt2x);
        drawable.setBounds(0, 0, 50, 50);
        SpannableString spannable = new SpannableString(notice);
        spannable.setSpan(new VerticalImageSpan(drawable), 0, 1, 1);
        noticeView.setText(spannable);

    }


    // 绑定事件
    private void bindClickListeners() {
        // The listener runs before dismiss, so the dialog is still showing while it runs.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener!= null) {
                    cancelListener.onClick();
                }
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
                dismiss();
            }
        });
    }


    /**
     * With no strings, the button texts come from login resources. Otherwise strings[0] is the
     * cancel text and strings[1] the confirm text, so two strings are needed. The content is
     * always the login resource string, and the cancel background is written directly to the
     * private field.
     */
    public static class LoginDialogFactory {

        public static UnBindDeviceDialog create(Activity context, String... strings) {
            UnBindDeviceDialog loginDialog = new UnBindDeviceDialog(context);

            if (strings.length == 0) {
                loginDialog.updateCancelText(context.getString(R.string.later_login))
                .updateConfirmText(context.getString(R.string.immediately_login))
                .setContent(context.getString(R.string.login_tuyun));

            } else {
                loginDialog.updateCancelText(strings[0])
                        .updateConfirmText(strings[1])
                        .setContent(context.getString(R.string.login_tuyun));
            }
            loginDialog.cancelBackground = context.getResources().getDrawable(R.drawable.gray_corrner_bg);
            return loginDialog;
        }
    }

    /**
     * This ImageSpan centres its drawable on the text line instead of resting it on the baseline.
     */
    public static class VerticalImageSpan extends ImageSpan{

        public VerticalImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            Drawable drawable = getDrawable();
            if (drawable != null) {
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();

                // Takes the midpoint between the ascent and descent lines and subtracts half the
                // drawable height. Example: baseline y 100, ascent -40, descent 10 gives (110 +
                // 60) / 2 = 85, and 85 minus 50 / 2 gives 60, so the icon spans 60 to 110 with its
                // centre at 85.
                int transY = (int)(y + fontMetrics.descent + y + fontMetrics.ascent) / 2 - drawable.getBounds().bottom/2;
                canvas.save();
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Listeners take no arguments, and the dialog dismisses after each call.
     */
    public interface ConfirmClickListener {
        void onClick();
    }

    public interface CancelClickListener {
        void onClick();
    }

}
