/*
 * Builds a centred column of title, fixed message and button in code; what the button does depends
 * on whether setNoticeListener was called before it is pressed.
 */
package com.dorlanor.live.pro.supprt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells the user that an album (named by the title) is empty so far; its button calls the
 * listener's onPhotoClicked.
 */
public class NoticePhotoDialog extends Dialog {

    public interface NoticeDis {
        void onPhotoClicked();
    }

    /**
     * Null until setNoticeListener is called; it may be set after the dialog is shown, since the
     * click handler reads it at tap time.
     */
    private NoticeDis noticeListener;

    public NoticePhotoDialog(Context context, String title) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setGravity(Gravity.CENTER);
        TextView messageText = new TextView(context);
        messageText.setText("暂无内容");
        messageText.setGravity(Gravity.CENTER);
        Button button = new Button(context);
        button.setText("知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open, so the listener must dismiss it if that
                // is wanted; without one the tap just closes it.
                if (noticeListener != null) {
                    noticeListener.onPhotoClicked();
                } else {
                    dismiss();
                }
            }
        });
        layout.addView(titleText);
        layout.addView(messageText);
        layout.addView(button);
        setContentView(layout);
    }

    /**
     * Passing null brings back the plain dismiss behaviour.
     */
    public void setNoticeListener(NoticeDis listener) {
        this.noticeListener = listener;
    }
}
