/*
 * Bottom-anchored, full-width input dialog that posts either a plain comment on targetId or a
 * reply to replyToId, chosen by isReply, which callers set on the public fields before the user
 * taps send. onCreate inflates the layout, styles the window, then finds the views and wires the
 * send button. The soft keyboard is raised after a short delay and lowered in dismiss. Both
 * request paths show a result toast, and on success post an EventBusMsg carrying position so a
 * subscriber can update the matching list item.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dorlanor.live.pro.R;
import com.dorlanor.live.pro.supprt.utils.ApiUtils;
import com.dorlanor.live.pro.supprt.utils.LogUtils;
import com.dorlanor.live.pro.supprt.view.DialogEditTextView;
import com.dorlanor.live.pro.supprt.view.ToastUtil;
import com.xj.common_lib.widget.bean.EventBusMsg;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;

public class ReplyDialog extends Dialog {

    private String tag = "ReplyDialog";

    private DialogEditTextView contentEditText;
    private TextView sendButton;
    /**
     * Id of the item a plain comment is posted to; only sendReply reads it.
     */
    public String targetId;

    /**
     * Turned into a string for sendReplyTo when isReply is true, e.g. 42 becomes "42".
     */
    public int replyToId;
    public boolean isReply;

    /**
     * Echoed back in the success event so the receiver knows which item changed.
     */
    public int position;

    private Context context;

    public ReplyDialog(@NonNull Context context, @StyleRes int themeResId) {
        // Both constructors end here and always apply ReplyDialogStyle.
        super(context, R.style.ReplyDialogStyle);
        this.context = context;
        LogUtils.error("mContext:" + this.context);
    }

    public ReplyDialog(@NonNull Context context) {
        this(context, R.style.ReplyDialogStyle);
    }

    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = View.inflate(getContext(), R.layout.dialog_replyform, null);
        setContentView(rootView);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim amount of zero leaves the content behind the dialog undimmed, and the empty
        // BitmapDrawable replaces the theme's window background.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new BitmapDrawable());

        // Views exist only after setContentView, and setListeners uses sendButton, so initViews
        // must run first.
        initViews();
        setListeners();
    }


    private void initViews() {

        contentEditText = (DialogEditTextView) rootView.findViewById(R.id.dialog_reply_etContent);
        sendButton = (TextView) rootView.findViewById(R.id.btn_send);

        contentEditText.setFocusable(true);
        contentEditText.setFocusableInTouchMode(true);
        contentEditText.requestFocus();

        // The 50 ms delay lets the dialog window attach before the keyboard is requested; the
        // requestFocus above is what lets showSoftInput target the edit field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEditText, 0);
            }
        }, 50);

        // Hands the edit view a reference to this dialog.
        contentEditText.setReplyDialog(this);
    }

    private void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = contentEditText.getText().toString().trim();
                // Blank or whitespace-only text sends nothing, but the dialog is still dismissed
                // and the field cleared below.
                if (!TextUtils.isEmpty(content)) {

                    if (!isReply) {
                        sendReply(content);
                    } else {
                        sendReplyTo(content, replyToId + "");
                    }
                }

                ReplyDialog.this.dismiss();
                // Clearing after dismiss means a reused dialog opens with an empty field.
                contentEditText.setText("");
            }
        });
    }


    /**
     * 发送普通评论
     */
    private void sendReply(final String content) {
        ApiUtils.postComment(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The response arrives after the click handler has already dismissed the dialog,
                // so feedback goes through the stored context.
                Log.e(tag, new String(bytes));
                ToastUtil.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_55, position));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Plain comments show a fixed failure text; replies below show the server body
                // when there is one.
                ToastUtil.makeText(context, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }, targetId, content);
    }

    /**
     * 发送回复评论
     */
    public void sendReplyTo(final String content, String replyId) {
        ApiUtils.postReply(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.e(tag, new String(bytes));
                ToastUtil.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new EventBusMsg(EventBusMsg.MSG_55, position));
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // the response body is null when no response arrived
                ToastUtil.makeText(context, bytes != null ? new String(bytes) : "发布失败", Toast.LENGTH_SHORT).show();
            }
        }, replyId, content);
    }

    private Activity getActivity() {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override
    public void dismiss() {
        // Hides the keyboard from the focused view's window before the dialog closes, so it does
        // not stay on screen over the activity.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        super.dismiss();
    }

    public void showWithKeyboard() {

        // Posted before show() so the delayed keyboard request runs once the window is up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(contentEditText, 0);
            }
        }, 50);

        show();
    }

}
