/*
 * EditText that dismisses its attached reply dialog when the back key arrives before the input
 * method, then lets normal key handling continue.
 */
package com.dorlanor.live.pro.supprt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorlanor.live.pro.supprt.view.dialog.ReplyDialog;

public class DialogEditTextView extends EditText {
    private ReplyDialog replyDialog;
    private String tag = "DialogEditTextView";

    public DialogEditTextView(Context context) {
        super(context);
    }

    public DialogEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setReplyDialog(ReplyDialog replyDialog) {
        this.replyDialog = replyDialog;
    }



    /**
     * Called before the input method handles the key, so back closes a showing dialog; the event
     * is still passed to super in every case.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && replyDialog != null && replyDialog.isShowing()){
            replyDialog.dismiss();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
