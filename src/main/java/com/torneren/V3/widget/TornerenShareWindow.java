/*
 * Declares a share popup that listens for its own clicks and ignores them.
 */
package com.torneren.V3.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 分享弹窗
 */
public class TornerenShareWindow extends PopupWindow implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
